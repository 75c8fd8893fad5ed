package net.brivanor.steperosion.erosion;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.brivanor.steperosion.StepErosionPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Central manager for grass/dirt erosion logic.
 *
 * Block transitions triggered by the number of steps inside the rolling window:
 *   GRASS_BLOCK: stepCount >= dirtThreshold  → DIRT (steps reset)
 *   DIRT:        stepCount >= pathThreshold  → DIRT_PATH (steps reset)
 *
 * Step count decays one entry at a time on a rolling window (stepWindowTicks).
 * DIRT_PATH reverts to DIRT after recoveryWindowTicks with no footsteps.
 */
public class ErosionManager {

    /**
     * Keys are block locations with integer coordinates, so lookups must first go through
     * getBlock().getLocation(). A raw player location would miss.
     */
    private final Map<Location, BlockErosionData> erosionData;
    private final StepErosionPlugin plugin;
    private final ScheduledTask cleanupTask;
    private final ErosionPersistence persistence;

    private final int  dirtThreshold;
    private final int  pathThreshold;
    private final long stepWindowTicks;
    private final long recoveryWindowTicks;

    public ErosionManager(StepErosionPlugin plugin) {
        this.plugin  = plugin;
        this.erosionData = new ConcurrentHashMap<>();

        // The defaults are one day for the step window and three days for recovery, at 20 ticks
        // per second. Thresholds are compared with >=, so a value of 1 or less converts on the
        // first step.
        this.dirtThreshold       = plugin.getConfig().getInt ("erosion.dirt-threshold",        20);
        this.pathThreshold       = plugin.getConfig().getInt ("erosion.path-threshold",        50);
        this.stepWindowTicks     = plugin.getConfig().getLong("erosion.step-window-ticks",    1728000L);
        this.recoveryWindowTicks = plugin.getConfig().getLong("erosion.recovery-window-ticks", 5184000L);

        this.persistence  = new ErosionPersistence(plugin);
        // Loads before the cleanup task is scheduled, so the first tick already sees restored
        // entries.
        persistence.load(erosionData, stepWindowTicks);

        // The first run comes after 200 ticks and then every 200 ticks, 10 s at 20 ticks per
        // second.
        this.cleanupTask = plugin.getServer().getGlobalRegionScheduler().runAtFixedRate(
                plugin, task -> tick(), 200L, 200L);
    }

    /**
     * Registers one footstep and triggers the upgrade if threshold is reached.
     *
     * @param block The grass_block or dirt block under the player's feet
     */
    public void registerStep(Block block) {
        Material type    = block.getType();
        Location key     = block.getLocation();
        long     now     = System.currentTimeMillis();

        // DIRT_PATH: keep lastStepTime alive so recovery timer doesn't fire, then leave.
        // Reversion handled by tick().
        if (type == Material.DIRT_PATH) {
            // Creates the entry when none exists, so a path block becomes tracked and can later
            // revert.
            erosionData.computeIfAbsent(key, k -> new BlockErosionData()).touch(now);
            return;
        }

        // Any other material gets no entry.
        if (type != Material.GRASS_BLOCK && type != Material.DIRT) return;

        BlockErosionData data = erosionData.computeIfAbsent(key, k -> new BlockErosionData());
        data.addStep(now, stepWindowTicks);

        int steps = data.getStepCount();
        // The count includes the step just added, so with dirtThreshold 20 the 20th in-window step
        // converts. At most one transition happens per step: new dirt starts from zero toward
        // pathThreshold.
        if (type == Material.GRASS_BLOCK && steps >= dirtThreshold) {
            block.setType(Material.DIRT);
            data.reset();
        } else if (type == Material.DIRT && steps >= pathThreshold) {
            block.setType(Material.DIRT_PATH);
            data.reset();
        }
    }

    /**
     * Periodic tick (every 10 s):
     *  - Reverts DIRT_PATH → DIRT after recoveryWindowTicks with no step
     *  - Prunes step history for GRASS/DIRT blocks idle > stepWindowTicks
     *  - Removes fully-healed tracking data
     */
    private void tick() {
        long now      = System.currentTimeMillis();
        long recoveryMs = recoveryWindowTicks * 50L;

        for (Map.Entry<Location, BlockErosionData> entry : erosionData.entrySet()) {
            Location loc = entry.getKey();
            // Entries in unloaded chunks are left untouched until a tick finds their chunk loaded.
            if (!loc.isChunkLoaded()) continue;
            // Captured so that remove(loc, data) only drops this exact instance. An entry
            // recreated after a reset survives.
            BlockErosionData data = entry.getValue();
            // On the block's own region thread (Folia), as its footsteps are
            plugin.getServer().getRegionScheduler().execute(plugin, loc, () -> {
                Block block = loc.getBlock();

                if (block.getType() == Material.DIRT_PATH) {
                    // now is read once per tick, so every scheduled check compares against the
                    // tick's start time.
                    if (now - data.getLastStepTime() > recoveryMs) {
                        block.setType(Material.DIRT);
                        erosionData.remove(loc, data);
                    }
                    // Never drop tracking while a path block sits there
                } else {
                    // Any block that is not a path lands here, including one no longer grass or
                    // dirt. Its entry goes once it has been idle longer than stepWindowTicks.
                    data.pruneIfIdle(now, stepWindowTicks);
                    if (data.getStepCount() == 0) {
                        erosionData.remove(loc, data);
                    }
                }
            });
        }
    }

    // -------------------------------------------------------------------------
    // Debug / query helpers
    // -------------------------------------------------------------------------

    /** Step count for the block at the given location (steps inside the current window). */
    public int getStepCount(Location loc) {
        // Normalised to block coordinates to match the stored keys.
        BlockErosionData data = erosionData.get(loc.getBlock().getLocation());
        if (data == null) return 0;
        // Querying can itself clear an idle block's history.
        data.pruneIfIdle(System.currentTimeMillis(), stepWindowTicks);
        return data.getStepCount();
    }

    /** Milliseconds since last step on this block, or -1 if untracked or unknown. */
    public long getMsSinceLastStep(Location loc) {
        BlockErosionData data = erosionData.get(loc.getBlock().getLocation());
        if (data == null || data.getLastStepTime() == 0) return -1;
        return System.currentTimeMillis() - data.getLastStepTime();
    }

    /** Removes all erosion data tracked for the block at the given location. */
    public void resetData(Location loc) {
        // Removing a path block's entry also stops its recovery, so it stays a path until it is
        // stepped on again.
        erosionData.remove(loc.getBlock().getLocation());
    }

    /** Returns the number of currently tracked blocks. */
    public int getTrackedCount() { return erosionData.size(); }

    /** Returns an unmodifiable view of all tracked locations. */
    public Set<Location> getTrackedLocations() {
        // This is a view, not a snapshot: it reflects later additions and removals.
        return Collections.unmodifiableSet(erosionData.keySet());
    }

    /** Config accessors for the config subcommand */
    public int  getDirtThreshold()       { return dirtThreshold; }
    public int  getPathThreshold()       { return pathThreshold; }
    public long getStepWindowTicks()     { return stepWindowTicks; }
    public long getRecoveryWindowTicks() { return recoveryWindowTicks; }

    /** Cancels the cleanup task and persists current erosion data. */
    public void shutdown() {
        // Called on disable and before a reload replaces this manager. The save overwrites the
        // file with what is in memory.
        cleanupTask.cancel();
        persistence.save(erosionData);
    }
}
