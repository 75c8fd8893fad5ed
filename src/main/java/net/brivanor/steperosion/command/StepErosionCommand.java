/*
 * Handles the admin command /steperosion and its tab completion, sending chat output for each
 * subcommand. Most subcommands act on the block under the sender's feet. The manager is fetched
 * from the plugin at each call. Every subcommand except reload only reads from or writes to that
 * manager. Reload rereads config.yml and then swaps the manager.
 */
package net.brivanor.steperosion.command;

import java.util.List;

import net.brivanor.steperosion.StepErosionPlugin;
import net.brivanor.steperosion.erosion.ErosionManager;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class StepErosionCommand implements CommandExecutor, TabCompleter {

    /**
     * The same permission gates both running the command and getting tab suggestions.
     */
    private static final String PERM = "steperosion.admin";
    private final StepErosionPlugin plugin;

    public StepErosionCommand(StepErosionPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission(PERM)) {
            // The § codes are Minecraft chat color codes.
            sender.sendMessage("§cYou don't have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender, label);
            return true;
        }

        // Fetched before the switch, so reload's manager swap does not affect this call, since
        // reload never uses mgr.
        ErosionManager mgr = plugin.getErosionManager();

        switch (args[0].toLowerCase()) {

            case "info" -> {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage("§cOnly players can use this command.");
                    return true;
                }
                // This is the block one below the block holding the player's position. Its
                // location is the same integer block key the manager stores, so lookups match.
                Block block = player.getLocation().getBlock().getRelative(0, -1, 0);
                int steps = mgr.getStepCount(block.getLocation());
                // The manager returns -1 when the block is untracked or its last step time is 0.
                // That is why a negative value prints "no data" below.
                long msSince = mgr.getMsSinceLastStep(block.getLocation());
                sender.sendMessage("§6=== StepErosion Info ===");
                sender.sendMessage("§eBlock: §f" + block.getType() + " §7@ " + formatLoc(block.getLocation()));
                sender.sendMessage("§eSteps (in window): §f" + steps);
                sender.sendMessage("§eDirt threshold: §f" + mgr.getDirtThreshold() + " §7| path threshold: §f" + mgr.getPathThreshold());
                if (msSince < 0) {
                    sender.sendMessage("§eLast step: §7no data");
                } else {
                    sender.sendMessage("§eLast step: §f" + (msSince / 1000) + "s ago");
                }
            }

            case "list" -> {
                int count = mgr.getTrackedCount();
                sender.sendMessage("§6=== Tracked blocks: " + count + " ===");
                if (count == 0) {
                    sender.sendMessage("§7None.");
                    return true;
                }
                // The post-increment check prints at most 20 entries. For example, with 25 tracked
                // blocks, rows 1 to 20 print, then the note replaces the 21st. With exactly 20
                // tracked, the loop ends with no note.
                int shown = 0;
                for (Location loc : mgr.getTrackedLocations()) {
                    if (shown++ >= 20) {
                        sender.sendMessage("§7... and more (showing max 20)");
                        break;
                    }
                    // Each getStepCount call may prune idle history, so the listed count can be
                    // lower than what was stored.
                    int steps = mgr.getStepCount(loc);
                    long ms = mgr.getMsSinceLastStep(loc);
                    sender.sendMessage("§7" + formatLoc(loc) + " §f" + loc.getBlock().getType()
                            + " §esteps=" + steps + " §7last=" + (ms < 0 ? "?" : (ms / 1000) + "s") + " ago");
                }
            }

            case "reset" -> {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage("§cOnly players can use this command.");
                    return true;
                }
                Block block = player.getLocation().getBlock().getRelative(0, -1, 0);
                // This removes the whole tracking entry. The block itself is left as it is.
                mgr.resetData(block.getLocation());
                sender.sendMessage("§aErosion data reset for §f" + formatLoc(block.getLocation()));
            }

            case "simulate" -> {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage("§cOnly players can use this command.");
                    return true;
                }
                if (args.length < 2) {
                    sender.sendMessage("§cUsage: /" + label + " simulate <count>");
                    return true;
                }
                int n;
                try { n = Integer.parseInt(args[1]); }
                catch (NumberFormatException e) { sender.sendMessage("§cInvalid number."); return true; }
                // The count must lie in 1 to 10000, which bounds how many registerStep calls one
                // command can queue.
                if (n < 1 || n > 10000) { sender.sendMessage("§cNumber must be between 1 and 10000."); return true; }
                Block block = player.getLocation().getBlock().getRelative(0, -1, 0);
                // registerStep rereads the block type on each call, so one run can move through
                // both transitions. With thresholds 20 and 50 and n=70, step 20 turns grass to
                // dirt and resets the count. Steps 21 to 70 give 50 dirt steps, so step 70 makes a
                // path. Any steps after that only update the last step time.
                for (int i = 0; i < n; i++) {
                    mgr.registerStep(block);
                }
                // getType is read after the loop, so it shows the type after any transition.
                sender.sendMessage("§aSimulated §f" + n + " §asteps. Block is now: §f" + block.getType());
            }

            case "config" -> {
                sender.sendMessage("§6=== StepErosion Config ===");
                sender.sendMessage("§edirt-threshold: §f" + mgr.getDirtThreshold());
                sender.sendMessage("§epath-threshold: §f" + mgr.getPathThreshold());
                sender.sendMessage("§estep-window-ticks: §f" + mgr.getStepWindowTicks() + " §7(" + formatTicks(mgr.getStepWindowTicks()) + ")");
                sender.sendMessage("§erecovery-window-ticks: §f" + mgr.getRecoveryWindowTicks() + " §7(" + formatTicks(mgr.getRecoveryWindowTicks()) + ")");
            }

            case "reload" -> {
                // The manager reads its thresholds in its constructor, so the config must be
                // reloaded before the restart for new values to apply.
                plugin.reloadConfig();
                plugin.restartErosionManager();
                sender.sendMessage("§aConfiguration reloaded and erosion manager restarted.");
            }

            default -> sendHelp(sender, label);
        }

        // Returning true even for unknown subcommands stops Bukkit from printing the plugin.yml
        // usage. Help is shown by this class instead.
        return true;
    }

    private void sendHelp(CommandSender sender, String label) {
        sender.sendMessage("§6=== StepErosion Debug ===");
        sender.sendMessage("§e/" + label + " info §7— erosion data for block under your feet");
        sender.sendMessage("§e/" + label + " list §7— list all tracked blocks");
        sender.sendMessage("§e/" + label + " reset §7— clear erosion data for block under your feet");
        sender.sendMessage("§e/" + label + " simulate <n> §7— simulate n footsteps");
        sender.sendMessage("§e/" + label + " config §7— show active configuration");
        sender.sendMessage("§e/" + label + " reload §7— reload config.yml");
    }

    /**
     * Shows the world name and integer block coordinates.
     */
    private static String formatLoc(Location loc) {
        return loc.getWorld().getName() + " " + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
    }

    /**
     * Assumes 20 ticks per second and shows only the two largest units, truncating the rest. The
     * default step window of 1728000 ticks is 86400 s, which is 24 h, giving "1d 0h". 74000 ticks
     * is 3700 s, which is 61 m, giving "1h 1m" with the seconds dropped.
     */
    private static String formatTicks(long ticks) {
        long seconds = ticks / 20;
        if (seconds < 60) return seconds + "s";
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + "m " + (seconds % 60) + "s";
        long hours = minutes / 60;
        if (hours < 24) return hours + "h " + (minutes % 60) + "m";
        long days = hours / 24;
        return days + "d " + (hours % 24) + "h";
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission(PERM)) return List.of();
        // Only the first argument is completed, by a case-insensitive prefix match. For example,
        // "RE" suggests reset and reload.
        if (args.length == 1) {
            return List.of("info", "list", "reset", "simulate", "config", "reload").stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .toList();
        }
        return List.of();
    }
}
