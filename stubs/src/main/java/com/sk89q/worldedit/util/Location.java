// Stand-in for WorldEdit's com.sk89q.worldedit.util.Location: empty, as __global__ covers every place.
package com.sk89q.worldedit.util;

public class Location {
}
