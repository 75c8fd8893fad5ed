// Stand-in for WorldEdit's com.sk89q.worldedit.util.Location: the place a region query is asked about;
// the stand-in's one region, __global__, covers every place, so it holds nothing.
package com.sk89q.worldedit.util;

public class Location {
}
