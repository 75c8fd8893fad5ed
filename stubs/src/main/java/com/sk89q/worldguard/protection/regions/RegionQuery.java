// Stand-in for WorldGuard's RegionQuery: reads flag states from the global region, else the flags' defaults.
package com.sk89q.worldguard.protection.regions;

import java.util.Map;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {

    private final Map<StateFlag, StateFlag.State> globalRegion;

    RegionQuery(Map<StateFlag, StateFlag.State> globalRegion) {
        this.globalRegion = globalRegion;
    }

    /** Yes when one of the flags is ALLOW and none is DENY. */
    public boolean testState(Location location, RegionAssociable subject, StateFlag... flags) {
        boolean allowed = false;
        for (StateFlag flag : flags) {
            // Ignores location: only __global__, unlike WorldGuard's region lookup.
            StateFlag.State state = globalRegion.getOrDefault(flag, flag.getDefault());
            if (state == StateFlag.State.DENY) return false;
            allowed |= state == StateFlag.State.ALLOW;
        }
        return allowed;
    }
}
