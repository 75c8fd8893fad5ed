package net.brivanor.steperosion;

import java.util.logging.Logger;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagConflictException;

import org.bukkit.Location;

/**
 * WorldGuard region flag "step-erosion" (default allow): deny it in a region to stop erosion there.
 * Every WorldGuard type sits in {@link Flag}, which is loaded only once registerFlag() runs, so that
 * on a server without WorldGuard isErosionAllowed() reaches none of them.
 */
public final class WorldGuardHook {

    /**
     * Stays false when the name is taken, so isErosionAllowed then never touches Flag.
     */
    private static boolean registered;

    private WorldGuardHook() {}

    /** Registers the flag; must run in onLoad, after WorldGuard has loaded and before it is enabled. */
    public static void registerFlag() {
        registered = Flag.register();
    }

    /** Whether footsteps may erode the block at this location; always yes while the flag is not registered. */
    public static boolean isErosionAllowed(Location location) {
        // The order matters: while registered is false the second operand never runs, and Flag
        // stays unloaded.
        return !registered || Flag.test(location);
    }

    private static final class Flag {

        /**
         * Default true: where no region sets the flag, erosion goes on.
         */
        static final StateFlag STEP_EROSION = new StateFlag("step-erosion", true);

        static boolean register() {
            try {
                WorldGuard.getInstance().getFlagRegistry().register(STEP_EROSION);
                return true;
            } catch (FlagConflictException e) {
                Logger.getLogger("StepErosion").warning("WorldGuard flag step-erosion is taken by another plugin: "
                        + "erosion stays on everywhere.");
                return false;
            }
        }

        static boolean test(Location location) {
            // No subject is passed: the state is asked for the location only.
            return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                    .testState(BukkitAdapter.adapt(location), null, STEP_EROSION);
        }
    }
}
