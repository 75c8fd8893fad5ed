// Stand-in for WorldGuard's RegionAssociable: who a region query is asked for.
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {
}
