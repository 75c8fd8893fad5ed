// Stand-in for WorldGuard's RegionContainer: one region, the global region __global__, and its flag states.
package com.sk89q.worldguard.protection.regions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionContainer {

    /** The flags set on __global__. */
    public final Map<StateFlag, StateFlag.State> globalRegion = new ConcurrentHashMap<>();

    public RegionQuery createQuery() {
        return new RegionQuery(globalRegion);
    }
}
