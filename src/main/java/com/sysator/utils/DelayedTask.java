package com.sysator.utils;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * Runs a task once, a fixed delay after start() on the handler's thread. Starting it again
 * restarts the delay; cancel() drops a pending run.
 */
public class DelayedTask {

    private final Handler handler;
    private final long delayMs;
    private final Runnable task;

    public DelayedTask(Handler handler, long delay, TimeUnit unit, Runnable task) {
        this.handler = handler;
        this.delayMs = unit.toMillis(delay);
        this.task = task;
    }

    public void start() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMs);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
