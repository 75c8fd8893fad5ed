// Stand-in for WorldEdit's BukkitAdapter: turns a Bukkit location into WorldEdit's.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public final class BukkitAdapter {

    private BukkitAdapter() {}

    public static Location adapt(org.bukkit.Location location) {
        // Ignores the argument; WorldEdit's keeps its world and coordinates.
        return new Location();
    }
}
