// Stand-in for WorldGuard's Bukkit plugin, with the command "rg flag __global__ <flag> <allow|deny>".
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin implements CommandExecutor {

    @Override
    public void onEnable() {
        getCommand("rg").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        WorldGuard worldGuard = WorldGuard.getInstance();
        if (args.length != 4 || !args[0].equals("flag") || !args[1].equals("__global__")
                || !(worldGuard.getFlagRegistry().get(args[2]) instanceof StateFlag flag) || !args[3].matches("allow|deny")) {
            sender.sendMessage("Usage: /" + label + " flag __global__ <flag> <allow|deny>");
            return true;
        }
        // One map serves all worlds; WorldGuard keeps a separate __global__ region per world.
        worldGuard.getPlatform().getRegionContainer().globalRegion.put(flag, StateFlag.State.valueOf(args[3].toUpperCase()));
        sender.sendMessage("Region flag " + flag.getName() + " set on '__global__' to '" + args[3] + "'.");
        return true;
    }
}
