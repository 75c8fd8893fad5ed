// Stand-in for Paper's org.bukkit.Material: the block types that the plugin and the flat world use.
package org.bukkit;

public enum Material { AIR, DIRT, GRASS_BLOCK, DIRT_PATH }
