package com.sysator.common.services.map.renderer;

import android.os.ConditionVariable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a function on the GL thread and then opens the condition that the queuing thread waits
 * on, even when the function fails.
 */
final class QueuedAction implements Runnable {

    private final Function0<Unit> action;
    private final ConditionVariable done;

    QueuedAction(Function0<Unit> action, ConditionVariable done) {
        this.action = action;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            action.invoke();
        } finally {
            done.open();
        }
    }
}
