/*
 * Plugin entry point that builds the erosion system and keeps one manager shared by the listener
 * and the command. On load it calls WorldGuardHook.registerFlag only when a plugin named
 * WorldGuard is present. On enable it writes the default config, builds an ErosionManager,
 * registers a listener holding it and binds the command. onEnable must have run before
 * restartErosionManager, which relies on the listener field.
 */
package net.brivanor.steperosion;

import net.brivanor.steperosion.command.StepErosionCommand;
import net.brivanor.steperosion.erosion.ErosionListener;
import net.brivanor.steperosion.erosion.ErosionManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class StepErosionPlugin extends JavaPlugin {

    private ErosionManager erosionManager;
    private ErosionListener erosionListener;

    @Override
    public void onLoad() {
        if (getServer().getPluginManager().getPlugin("WorldGuard") != null) {
            WorldGuardHook.registerFlag();
        }
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();

        erosionManager = new ErosionManager(this);
        erosionListener = new ErosionListener(erosionManager);
        getServer().getPluginManager().registerEvents(erosionListener, this);

        StepErosionCommand cmd = new StepErosionCommand(this);
        PluginCommand pluginCommand = getCommand("steperosion");
        if (pluginCommand != null) {
            pluginCommand.setExecutor(cmd);
            pluginCommand.setTabCompleter(cmd);
        }

        getLogger().info("StepErosion enabled. Blocks will be eroded by player footsteps.");
    }

    @Override
    public void onDisable() {
        if (erosionManager != null) erosionManager.shutdown();
        getLogger().info("StepErosion disabled.");
    }

    /**
     * The old manager's shutdown saves its data before the new manager's constructor loads that
     * file and rereads config, so history carries over. The listener is repointed instead of
     * registered again.
     */
    public void restartErosionManager() {
        if (erosionManager != null) erosionManager.shutdown();
        erosionManager = new ErosionManager(this);
        erosionListener.setErosionManager(erosionManager);
    }

    public ErosionManager getErosionManager() {
        return erosionManager;
    }
}
