package com.sysator.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that tells of each touch that starts on it, and lets the touch go on to its children
 * and the map beneath.
 */
public class TouchThroughDetectorFrame extends FrameLayout {

    public interface Listener {
        void onTouched();
    }

    private Listener listener;

    public TouchThroughDetectorFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouched();
        }
        return false;
    }
}
