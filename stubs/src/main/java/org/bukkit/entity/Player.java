// Stand-in for Paper's org.bukkit.entity.Player: a command sender that stands somewhere.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * Unlike Paper's, teleport here only sets the location and fires no event.
 */
public class Player extends CommandSender {

    private Location location;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    public Location getLocation()             { return location; }
    public void teleport(Location location)   { this.location = location; }
}
