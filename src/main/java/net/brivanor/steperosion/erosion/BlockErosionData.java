package net.brivanor.steperosion.erosion;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stores the step history for a single block position.
 * Uses a time-windowed queue: only timestamps within the most recent
 * stepWindowTicks are kept. addStep() always preserves the current step,
 * so count is 1 minimum, and old steps drop off over time.
 */
public class BlockErosionData {

    private final Deque<Long> stepTimestamps = new ArrayDeque<>();
    private long lastStepTime = 0;

    public synchronized void addStep(long nowMs, long windowTicks) {
        lastStepTime = nowMs;
        stepTimestamps.addLast(nowMs);
        // One tick is 50 ms at 20 ticks per second. The default 1728000 ticks is 86400000 ms, one
        // day.
        long windowMs = windowTicks * 50L;
        // Strictly: keep at least 1 step (the new one), remove only if elapsed > window
        while (stepTimestamps.size() > 1 && nowMs - stepTimestamps.peekFirst() > windowMs) {
            stepTimestamps.pollFirst();
        }
    }

    /** Clears step history if the block has been idle longer than windowTicks. */
    public synchronized void pruneIfIdle(long nowMs, long windowTicks) {
        // A lastStepTime of 0 means the block was never stepped on, so it is never pruned here. A
        // block idle for exactly the window keeps its steps.
        if (lastStepTime > 0 && nowMs - lastStepTime > windowTicks * 50L) {
            stepTimestamps.clear();
        }
    }

    public synchronized int getStepCount() { return stepTimestamps.size(); }
    public long getLastStepTime()       { return lastStepTime; }
    public void setLastStepTime(long t) { this.lastStepTime = t; }
    public synchronized List<Long> getTimestamps() { return new ArrayList<>(stepTimestamps); }

    /** Used by persistence on load: clears and re-adds timestamps within the current window. */
    public void loadTimestamps(List<Long> timestamps, long nowMs, long windowTicks) {
        // Assumes the list is oldest-first, as getTimestamps returns it, because peekLast is taken
        // as the newest.
        stepTimestamps.clear();
        for (long ts : timestamps) stepTimestamps.addLast(ts);
        if (stepTimestamps.isEmpty()) return;
        long windowMs = windowTicks * 50L;
        // If the newest timestamp is outside the window the block went cold during downtime
        long newest = stepTimestamps.peekLast();
        // When the newest entry is in range, older entries are measured against the newest, not
        // against now.
        if (nowMs - newest > windowMs) { stepTimestamps.clear(); return; }
        // Drop older steps that have fallen outside the window
        while (stepTimestamps.size() > 1 && newest - stepTimestamps.peekFirst() > windowMs)
            stepTimestamps.pollFirst();
    }

    /** Resets step history and sets lastStepTime to now (used after forced block transitions). */
    public synchronized void reset() {
        stepTimestamps.clear();
        // Uses the wall clock, so a block that just changed looks freshly stepped on. For a new
        // DIRT_PATH this starts the recovery countdown.
        lastStepTime = System.currentTimeMillis();
    }

    /** Updates lastStepTime without touching step timestamps (used for dirt_path tracking). */
    public void touch(long nowMs) {
        // Leaves the step count unchanged, so a path block never reaches a threshold.
        this.lastStepTime = nowMs;
    }
}
