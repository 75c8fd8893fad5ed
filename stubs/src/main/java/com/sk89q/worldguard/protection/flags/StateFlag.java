// Stand-in for WorldGuard's StateFlag: a flag that is ALLOW or DENY, with a default.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {

    public enum State { ALLOW, DENY }

    private final boolean defaultAllow;

    public StateFlag(String name, boolean defaultAllow) {
        super(name);
        this.defaultAllow = defaultAllow;
    }

    public State getDefault() {
        return defaultAllow ? State.ALLOW : null;
    }
}
