/*
 * Saves the manager's map of block locations to erosion-data.yml in the plugin data folder and
 * rebuilds it on startup. save writes one list under "blocks", with world name, block coordinates,
 * last step time and step timestamps for each entry. load reads that list back. It drops entries
 * whose world is not loaded or whose block is no longer grass, dirt or path, and entries whose
 * steps have expired. ErosionManager calls load from its constructor and save from shutdown.
 */
package net.brivanor.steperosion.erosion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import net.brivanor.steperosion.StepErosionPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Persists erosion state to disk so it survives plugin reloads and server restarts.
 * File: erosion-data.yml in the plugin's data folder
 *
 * Format per entry:
 *   - world: world_name
 *     x: 0
 *     y: 63
 *     z: 0
 *     lastStep: 1234567890   (System.currentTimeMillis at last step)
 *     steps:
 *       - 1234567000         (timestamps, one per step, within current window)
 */
public class ErosionPersistence {

    private final StepErosionPlugin plugin;
    private final File dataFile;

    private static final String FILE_NAME = "erosion-data.yml";

    public ErosionPersistence(StepErosionPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), FILE_NAME);
    }

    /**
     * Builds a fresh YAML document each time, so the file is fully replaced and entries removed
     * from the map disappear from disk.
     */
    public void save(Map<Location, BlockErosionData> erosionData) {
        YamlConfiguration yaml = new YamlConfiguration();
        List<Map<String, Object>> entries = new ArrayList<>();
        for (var entry : erosionData.entrySet()) {
            Location loc = entry.getKey();
            if (loc.getWorld() == null) continue;
            BlockErosionData data = entry.getValue();
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("world",    loc.getWorld().getName());
            map.put("x",        loc.getBlockX());
            map.put("y",        loc.getBlockY());
            map.put("z",        loc.getBlockZ());
            map.put("lastStep", data.getLastStepTime());
            // getTimestamps returns a copy taken under the data object's lock, so later steps do
            // not alter what is written.
            map.put("steps",    data.getTimestamps());
            entries.add(map);
        }
        yaml.set("blocks", entries);
        try {
            yaml.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.WARNING, "Could not save erosion data", e);
        }
    }

    /** Loads saved erosion data into the given erosionData map. */
    public void load(Map<Location, BlockErosionData> erosionData, long stepWindowTicks) {
        // With no file, or no "blocks" list, the map is left unchanged and nothing is logged.
        if (!dataFile.exists()) return;
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
        List<?> entries = yaml.getList("blocks");
        if (entries == null) return;

        // One shared "now" is used to judge the window for every entry.
        long nowMs = System.currentTimeMillis();
        int loaded = 0;

        for (Object obj : entries) {
            if (!(obj instanceof Map<?, ?> raw)) continue;
            try {
                // A missing key or wrong type throws here. The catch below logs the entry and
                // skips it, so one bad entry does not stop the rest.
                String worldName = (String)  raw.get("world");
                int    x        = ((Number) raw.get("x")       ).intValue();
                int    y        = ((Number) raw.get("y")       ).intValue();
                int    z        = ((Number) raw.get("z")       ).intValue();
                long   lastStep = ((Number) raw.get("lastStep")).longValue();

                // getWorld returns null for worlds not loaded yet, so their entries are dropped
                // rather than kept.
                World world = Bukkit.getWorld(worldName);
                if (world == null) continue;
                // Built from ints with zero yaw and pitch, so the key equals Block.getLocation and
                // matches the keys registerStep uses.
                Location loc = new Location(world, x, y, z);

                // Only restore entries for blocks that can still be eroded.
                Material blockType = loc.getBlock().getType();
                // Paths are tracked only so they can revert. Grass and dirt are tracked for their
                // step count.
                boolean isDirtPath  = blockType == Material.DIRT_PATH;
                boolean isErosionEligible = isDirtPath
                        || blockType == Material.GRASS_BLOCK
                        || blockType == Material.DIRT;
                if (!isErosionEligible) continue;

                Object rawStepsObj = raw.get("steps");
                // A missing or non-list "steps" value becomes an empty list, which leaves a grass
                // or dirt entry with no steps.
                List<Number> rawSteps = rawStepsObj instanceof List<?> l
                        ? (List<Number>) l : List.of();
                List<Long> steps = new ArrayList<>(rawSteps.size());
                for (Number n : rawSteps) steps.add(n.longValue());

                BlockErosionData data = new BlockErosionData();
                // Rebuild in-window timestamps (drops steps that expired while offline)
                data.loadTimestamps(steps, nowMs, stepWindowTicks);
                // loadTimestamps does not set the last step time, so it is restored here. The
                // manager's recovery check for paths compares against this saved value.
                data.setLastStepTime(lastStep);

                // Non-DIRT_PATH blocks with no in-window steps can be discarded
                if (!isDirtPath && data.getStepCount() == 0) continue;

                // Grass or dirt entries reach here only with at least one step inside the window.
                // Path entries are kept even with none.
                erosionData.put(loc, data);
                loaded++;
            } catch (Exception e) {
                // The raw entry is included in the log so the bad data can be found in the file.
                plugin.getLogger().log(Level.WARNING,
                        "Skipping malformed erosion entry: " + raw, e);
            }
        }

        // Logs only when at least one entry was restored.
        if (loaded > 0)
            plugin.getLogger().info("Loaded erosion state for " + loaded + " block(s).");
    }
}
