// Stand-in for Paper's org.bukkit.Server, and the stand-in server itself: a flat world, an op player, a
// console, the plugin that plugin.yml names (after WorldGuard's, if asked), and ticks on demand.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final World world = new World("world");
    public final Player player = new Player("Player", new Location(world, 0.5, 64, 0.5));
    public final CommandSender console = new CommandSender("CONSOLE");

    private final File folder;
    private final boolean worldGuard;
    private final PluginManager pluginManager = new PluginManager();
    private final GlobalRegionScheduler scheduler = new GlobalRegionScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public Server(File folder, boolean worldGuard) {
        this.folder = folder;
        this.worldGuard = worldGuard;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager()                 { return pluginManager; }
    public GlobalRegionScheduler getGlobalRegionScheduler() { return scheduler; }
    /**
     * Returns a new scheduler on each call, where Paper returns one shared instance.
     */
    public RegionScheduler getRegionScheduler()             { return new RegionScheduler(); }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** Creates the plugins, then calls onLoad on each, then onEnable. */
    public void start() throws IOException, ReflectiveOperationException {
        if (worldGuard) add(new WorldGuardPlugin(), "WorldGuard", Set.of("rg"));
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        add(plugin, (String) description.get("name"), (Set<String>) declared.keySet());
        for (JavaPlugin each : pluginManager.plugins.values()) each.onLoad();
        for (JavaPlugin each : pluginManager.plugins.values()) each.onEnable();
    }

    private void add(JavaPlugin plugin, String name, Set<String> commandNames) {
        Map<String, PluginCommand> own = new HashMap<>();
        for (String commandName : commandNames) own.put(commandName, new PluginCommand());
        commands.putAll(own);
        plugin.init(this, name, new File(folder, "plugins/" + name), own);
        pluginManager.plugins.put(name, plugin);
    }

    public void stop() {
        for (JavaPlugin each : pluginManager.plugins.values()) each.onDisable();
    }

    /** Runs a command line, without its slash, through the executor of the command it names. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        // The executor's return value is ignored; Bukkit sends the plugin.yml usage text when it
        // is false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions of a partial command line, without its slash; its last word may be empty. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // No completer gives an empty list here; Bukkit would try the executor if it is a
        // TabCompleter, then player names.
        if (command == null || command.getTabCompleter() == null) return List.of();
        return command.getTabCompleter().onTabComplete(sender, command, words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player walks to x, y, z: a PlayerMoveEvent from where it stood to there. */
    public void move(double x, double y, double z) {
        Location to = new Location(world, x, y, z);
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) player.teleport(to);
    }
}
