// Stand-in for Paper's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

/**
 * Declares none of Bukkit's Plugin methods.
 */
public interface Plugin {
}
