// Stand-in for Paper's org.bukkit.command.CommandSender: prints and keeps what it is sent; op has all rights.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {

    public final List<String> messages = new ArrayList<>();
    private final String name;
    private boolean op = true;

    public CommandSender(String name) {
        this.name = name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message.replaceAll("§.", ""));
    }

    /**
     * Ignores the node; answers op alone.
     */
    public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op)                  { this.op = op; }
}
