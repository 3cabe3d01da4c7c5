package com.sysator.common.services.map.renderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a function when a handler gets to it.
 */
final class PostedAction implements Runnable {

    private final Function0<Unit> action;

    PostedAction(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.invoke();
    }
}
