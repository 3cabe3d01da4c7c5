package com.sysator.common.views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame that takes over a drag started in its draggable area once the finger has moved further
 * than a touch slop, and reports the distance from where the finger went down. Touches that are
 * no drag reach the children as usual.
 */
public class DragDetectorFrame extends FrameLayout {

    /**
     * Hears the drag: the distance moved so far, and the velocity (pixels a second) on release.
     */
    public interface Listener {
        /**
         * True while the drag goes on; false lets go of it.
         */
        boolean onDrag(float dx, float dy);

        void onDragRelease(float velocityX, float velocityY);
    }

    private final int touchSlop;
    private Listener listener;
    private boolean detectHorizontalDrag = true;
    private boolean acceptDisallowInterceptEvents = true;
    private boolean detectorEnabled = true;
    private RectF draggableRect;
    private VelocityTracker velocity;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragDetectorFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDetectHorizontalDrag(boolean detectHorizontalDrag) {
        this.detectHorizontalDrag = detectHorizontalDrag;
    }

    /**
     * Whether a child may keep the drag from this frame, as a list that scrolls does.
     */
    public void setAcceptDisallowInterceptEvents(boolean accept) {
        this.acceptDisallowInterceptEvents = accept;
    }

    public void setDetectorEnabled(boolean enabled) {
        this.detectorEnabled = enabled;
    }

    /**
     * The area, in this frame's coordinates, where a drag may start; everywhere when null.
     */
    public void setDraggableRect(RectF draggableRect) {
        this.draggableRect = draggableRect;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (acceptDisallowInterceptEvents) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!detectorEnabled || listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                track(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                track(event);
                final float dx = event.getX() - downX;
                final float dy = event.getY() - downY;
                final boolean moved = Math.abs(dy) > touchSlop || (detectHorizontalDrag && Math.abs(dx) > touchSlop);
                dragging = moved && (draggableRect == null || draggableRect.contains(downX, downY));
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragging = listener.onDrag(detectHorizontalDrag ? event.getX() - downX : 0, event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocity.computeCurrentVelocity(1000);
                listener.onDragRelease(velocity.getXVelocity(), velocity.getYVelocity());
                velocity.recycle();
                velocity = null;
                return true;
            default:
                return true;
        }
    }

    private void track(MotionEvent event) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
    }
}
