// Stand-in for Paper's (Folia's) ScheduledTask: a repeating task until cancelled.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

public class ScheduledTask {

    private final Consumer<ScheduledTask> task;
    private final long periodTicks;
    private long nextTick;
    private boolean cancelled;

    ScheduledTask(Consumer<ScheduledTask> task, long firstTick, long periodTicks) {
        this.task = task;
        this.nextTick = firstTick;
        this.periodTicks = periodTicks;
    }

    /**
     * Returns nothing, where Folia's cancel returns a CancelledState.
     */
    public void cancel() {
        cancelled = true;
    }

    void runIfDue(long tick) {
        if (cancelled || tick < nextTick) return;
        nextTick += periodTicks;
        task.accept(this);
    }
}
