package com.sysator.ui.gesture;

import android.view.MotionEvent;

/**
 * One handler of the touches on the map. A map screen lists its handlers and each of them sees
 * every touch, in that order.
 */
public interface TouchInput {

    void onTouchEvent(MotionEvent event);

    /**
     * A handler that only watches the touches.
     */
    abstract class TouchListener implements TouchInput {

        public abstract void onMotionEvent(MotionEvent event);

        @Override
        public void onTouchEvent(MotionEvent event) {
            onMotionEvent(event);
        }
    }
}
