// Stand-in for Paper's org.bukkit.World: flat, GRASS_BLOCK at y 63, DIRT below, AIR above, until set.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

public class World {

    private final String name;
    private final Map<Location, Material> setBlocks = new ConcurrentHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(new Location(this, x, y, z));
    }

    public Material getType(Location block) {
        int y = block.getBlockY();
        return setBlocks.getOrDefault(block, y > 63 ? Material.AIR : y == 63 ? Material.GRASS_BLOCK : Material.DIRT);
    }

    public void setType(Location block, Material type) {
        setBlocks.put(block, type);
    }
}
