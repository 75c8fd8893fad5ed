// Stand-in for Paper's org.bukkit.command.CommandSender: prints what it is sent on standard output
// and keeps it for tests to read; holds every permission while it is op.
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

    public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op)                  { this.op = op; }
}
