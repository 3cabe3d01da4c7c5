package com.sysator.ui.route_planner;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sysator.ui.gesture.TouchInput;

/**
 * Tells of the taps on the map, where a route may be chosen, and of the end of each touch.
 */
public class RouteSelectionTouchInput implements TouchInput {

    public interface Listener {
        /**
         * The map was tapped at the point of the screen.
         */
        void onTap(int x, int y);

        void onTouchEnd();
    }

    private final Listener listener;
    private final GestureDetector detector;

    public RouteSelectionTouchInput(Context context, Listener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                listener.onTap((int) event.getX(), (int) event.getY());
                return true;
            }
        });
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            listener.onTouchEnd();
        }
    }
}
