// Stand-in for Paper's (Folia's) GlobalRegionScheduler: runs tasks on the ticks that the stand-in server advances.
package io.papermc.paper.threadedregions.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public class GlobalRegionScheduler {

    private final List<ScheduledTask> tasks = new ArrayList<>();
    private long currentTick;

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task,
                                        long initialDelayTicks, long periodTicks) {
        // Takes delay or period below 1; Paper throws.
        ScheduledTask scheduled = new ScheduledTask(task, currentTick + initialDelayTicks, periodTicks);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Advances the clock one tick at a time, running each task that is due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (int t = 0; t < tasks.size(); t++) tasks.get(t).runIfDue(currentTick);
        }
    }
}
