// Stand-in for Paper's org.bukkit.Bukkit: static access to the running stand-in server.
package org.bukkit;

public final class Bukkit {

    static Server server;

    private Bukkit() {}

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
