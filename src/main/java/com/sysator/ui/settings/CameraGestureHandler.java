package com.sysator.ui.settings;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sysator.common.services.engine.map.MapObject;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.ui.gesture.TwoFingerGestureDetector;

/**
 * Moves the map's camera with the fingers: one finger drags the map, two fingers drag, pinch,
 * turn and tilt it.
 */
public class CameraGestureHandler implements TouchInput, TwoFingerGestureDetector.GestureListener {

    private final MapObject map;
    private final TwoFingerGestureDetector twoFingers;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;
    private float moveFromX;
    private float moveFromY;
    private float moveToX;
    private float moveToY;

    public CameraGestureHandler(MapObject map, Context context) {
        this.map = map;
        this.twoFingers = new TwoFingerGestureDetector(this, true);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        final boolean twoFingerEvent = twoFingers.onTouchEvent(event);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
            startDrag(event);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // The finger that stays on the map carries on the drag from where it is.
            dragging = true;
            startDrag(event);
        } else if (action == MotionEvent.ACTION_MOVE && !twoFingerEvent && event.getPointerCount() == 1) {
            // A finger that has not left its slop yet is still a tap, not a drag.
            if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                return;
            }
            dragging = true;
            map.moveBy(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
        }
    }

    private void startDrag(MotionEvent event) {
        final int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    @Override
    public void onMoveFrom(float x, float y) {
        moveFromX = x;
        moveFromY = y;
    }

    @Override
    public void onMoveTo(float x, float y) {
        moveToX = x;
        moveToY = y;
    }

    @Override
    public void onMove() {
        map.moveBy(moveToX - moveFromX, moveToY - moveFromY);
    }

    @Override
    public void onTilt(float amount) {
        map.tiltBy(amount);
    }

    @Override
    public void onTap(float x, float y) {
    }

    /**
     * The amount is the fingers' distance before over after, so fingers that spread zoom in.
     */
    @Override
    public void onZoom(float amount, float xPx, float yPx) {
        map.zoomBy(1f / amount, xPx, yPx);
    }

    /**
     * A fling carries the zoom on only when the fingers left at speed.
     */
    @Override
    public void onZoomFling(float amount, float x, float y, float factor) {
        if (factor > 0) {
            map.zoomBy(1f / amount, x, y);
        }
    }

    @Override
    public void onRotate(float amount, float xPx, float yPx) {
        map.rotateBy(amount);
    }

    @Override
    public void onRotateFling(float amount, float x, float y, float factor) {
        map.rotateBy(amount);
    }
}
