// Stand-in for Paper's org.bukkit.block.Block: reads and writes its world's state each time.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {

    private final Location location;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType()            { return location.getWorld().getType(location); }
    /**
     * Applies no physics, unlike Paper's setType, which updates neighbours by default.
     */
    public void setType(Material type)   { location.getWorld().setType(location, type); }
    public Location getLocation()        { return location; }

    public Block getRelative(int modX, int modY, int modZ) {
        return location.getWorld().getBlockAt(location.getBlockX() + modX,
                location.getBlockY() + modY, location.getBlockZ() + modZ);
    }
}
