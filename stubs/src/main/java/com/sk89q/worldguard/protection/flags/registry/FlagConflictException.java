// Stand-in for WorldGuard's FlagConflictException: a flag's name is taken.
package com.sk89q.worldguard.protection.flags.registry;

public class FlagConflictException extends RuntimeException {

    public FlagConflictException(String message) {
        super(message);
    }
}
