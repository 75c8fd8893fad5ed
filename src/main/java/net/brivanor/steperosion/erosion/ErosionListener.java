package net.brivanor.steperosion.erosion;

import net.brivanor.steperosion.WorldGuardHook;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Counts a footstep on the block under a player's feet each time the player enters a new block.
 */
public class ErosionListener implements Listener {

    /**
     * Not final: setErosionManager swaps it after a reload.
     */
    private ErosionManager erosionManager;

    public ErosionListener(ErosionManager erosionManager) {
        this.erosionManager = erosionManager;
    }

    /** Hands over the manager that replaced the old one after a reload. */
    public void setErosionManager(ErosionManager erosionManager) {
        this.erosionManager = erosionManager;
    }

    /**
     * MONITOR with ignoreCancelled: runs after other plugins and skips moves one of them
     * cancelled, so a turned-back step counts nothing.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to   = event.getTo();
        // Head turns and small moves fire this event many times a second: count only a new block
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY()
                && from.getBlockZ() == to.getBlockZ()) return;

        // The block stood on, one below the feet: standing at y 64.0 counts block y 63.
        Block block = to.getBlock().getRelative(0, -1, 0);
        if (!WorldGuardHook.isErosionAllowed(block.getLocation())) return;
        erosionManager.registerStep(block);
    }
}
