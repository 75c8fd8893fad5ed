// Stand-in for Folia's RegionScheduler: the stand-in's one thread owns every region; a task runs at once.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class RegionScheduler {

    public void execute(Plugin plugin, Location location, Runnable run) {
        // Runs now; Folia queues it for the region.
        run.run();
    }
}
