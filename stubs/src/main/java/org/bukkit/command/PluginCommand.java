// Stand-in for Paper's org.bukkit.command.PluginCommand: a command that plugin.yml declares.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public CommandExecutor getExecutor()                  { return executor; }
    /**
     * Null stays null; Bukkit falls back to the owning plugin.
     */
    public void setExecutor(CommandExecutor executor)     { this.executor = executor; }
    public TabCompleter getTabCompleter()                 { return tabCompleter; }
    public void setTabCompleter(TabCompleter completer)   { this.tabCompleter = completer; }
}
