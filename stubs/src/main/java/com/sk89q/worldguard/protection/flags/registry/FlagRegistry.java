// Stand-in for WorldGuard's FlagRegistry: flags by name, one flag a name.
package com.sk89q.worldguard.protection.flags.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldguard.protection.flags.Flag;

public class FlagRegistry {

    private final Map<String, Flag<?>> flags = new ConcurrentHashMap<>();

    /**
     * Unlike WorldGuard, never refuses late registration with IllegalStateException.
     */
    public void register(Flag<?> flag) throws FlagConflictException {
        if (flags.putIfAbsent(flag.getName().toLowerCase(), flag) != null) {
            throw new FlagConflictException("A flag already exists by the name " + flag.getName());
        }
    }

    public Flag<?> get(String name) {
        return flags.get(name.toLowerCase());
    }
}
