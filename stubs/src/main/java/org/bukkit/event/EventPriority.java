// Stand-in for Paper's org.bukkit.event.EventPriority: handlers run in this order.
package org.bukkit.event;

/**
 * Unlike Bukkit, there is no LOWEST, LOW, HIGH or HIGHEST.
 */
public enum EventPriority { NORMAL, MONITOR }
