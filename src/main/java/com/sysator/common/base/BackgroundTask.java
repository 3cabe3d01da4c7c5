package com.sysator.common.base;

/**
 * Work that runs once on its own thread, away from the main thread.
 */
public abstract class BackgroundTask {

    protected abstract void doInBackground();

    public void start() {
        execute();
    }

    public void execute() {
        new Thread(this::doInBackground, getClass().getName()).start();
    }
}
