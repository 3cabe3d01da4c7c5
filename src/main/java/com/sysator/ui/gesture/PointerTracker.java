/*
 * Measures a two-finger gesture from MotionEvents. start records the two pointer ids to follow and
 * where they began. update moves each current midpoint, angle, distance, scale and time into its
 * previous slot before recomputing them. pointerUp or reset clears the state. Start values anchor
 * totals since the gesture began, previous values give per-event changes, and a move counter lets
 * hasMoved report when enough update calls have passed. Measurements fall back to zero, or to the
 * first pointer's position for the midpoint, when a tracked id is cleared or absent from the
 * event.
 */
package com.sysator.ui.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

class PointerTracker {

    private TrackedPointer pointer1 = new TrackedPointer();
    private TrackedPointer pointer2 = new TrackedPointer();

    /**
     * Counts update calls, not pixels: hasMoved turns true once moveCount reaches this value, so 0
     * makes it true at once.
     */
    private int moveThreshold = 0;
    private PointF startMidpoint;
    private PointF midpoint;
    private PointF previousMidpoint;
    private int moveCount;

    private float startDistance;
    private float previousDistance;
    private float distance;

    private float previousTime;
    private float eventTime;

    private float startAngle;
    private float previousAngle;
    private float angle;

    private float scale;
    private float previousScale;

    public PointerTracker(final int moveThreshold) {
        startMidpoint = new PointF(0f, 0f);
        midpoint = new PointF(0f, 0f);
        previousMidpoint = new PointF(0f, 0f);

        startAngle = 0f;
        angle = 0f;
        previousAngle = 0f;

        distance = 0f;
        scale = 0f;
        previousScale = 0f;
        moveCount = 0;
        this.moveThreshold = moveThreshold;
    }

    public void start(final MotionEvent event) {
        // Needs an event with at least two pointers, since getPointerId(1) is read. The ids must
        // be tracked before midpoint, distance and angle run, because those look pointers up by
        // these ids.
        pointer1.track(event, event.getPointerId(0));
        pointer2.track(event, event.getPointerId(1));

        startMidpoint = midpoint(event);

        previousMidpoint = startMidpoint;
        midpoint = startMidpoint;

        startDistance = distance(event);
        distance = startDistance;
        previousDistance = startDistance;

        startAngle = angle(event);
        angle = startAngle;
        previousAngle = startAngle;

        // Previous and current distance are equal here, so scale starts at 1; if both fingers
        // share one position the distance is 0, and 0/0 gives NaN.
        scale = getPreviousDistance() / getDistance();
        previousScale = scale;
        moveCount = 0;
        eventTime = event.getEventTime();
        previousTime = eventTime;
    }

    public void update(final MotionEvent event) {
        // Shifting into the previous slots must come first, since the scale below reads
        // previousDistance after it has taken the old current value.
        previousMidpoint = midpoint;
        previousAngle = angle;
        previousDistance = distance;
        previousScale = scale;
        previousTime = eventTime;

        midpoint = midpoint(event);
        angle = angle(event);
        distance = distance(event);

        // Ratio of old to new finger spread for this one event: fingers going from 100 px to 125
        // px apart give 0.8, and pinching from 125 px to 100 px gives 1.25.
        scale = getPreviousDistance() / getDistance();
        eventTime = event.getEventTime();

        moveCount++;
    }

    public void pointerUp(final MotionEvent event) {
        final int pointerIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(pointerIndex);

        // Only the lifted pointer loses its id and the other keeps its id, while every measurement
        // below is zeroed as in reset.
        if (pointer1.pointerId == pointerId) {
            pointer1.pointerId = -1;
        } else if (pointer2.pointerId == pointerId) {
            pointer2.pointerId = -1;
        }

        startMidpoint = new PointF(0f, 0f);
        previousMidpoint = startMidpoint;
        midpoint = startMidpoint;

        startDistance = 0f;
        distance = 0f;
        previousDistance = 0f;

        startAngle = 0f;
        angle = 0f;
        previousAngle = 0f;

        scale = 0f;
        previousScale = 0f;

        moveCount = 0;
        eventTime = 0f;
        previousTime = 0f;
    }

    public void reset() {
        pointer1.pointerId = -1;
        pointer2.pointerId = -1;

        startMidpoint = new PointF(0f, 0f);
        previousMidpoint = startMidpoint;
        midpoint = startMidpoint;

        startDistance = 0f;
        distance = 0f;
        previousDistance = 0f;

        startAngle = 0f;
        angle = 0f;
        previousAngle = 0f;

        scale = 0f;
        previousScale = 0f;
        eventTime = 0f;
        previousTime = 0f;

        moveCount = 0;
    }

    public boolean isTwoPointer(final MotionEvent event) {
        return event.getPointerCount() == 2;
    }

    public boolean hasMoved() {
        return moveCount >= moveThreshold;
    }

    private float distance(final MotionEvent event) {
        if (pointer2.pointerId <= -1 || pointer1.pointerId <= -1) {
            return 0.0f;
        }

        final int index1 = event.findPointerIndex(pointer1.pointerId);
        final int index2 = event.findPointerIndex(pointer2.pointerId);

        if (index1 < 0 || index2 < 0) {
            return 0.0f;
        }

        final float x = event.getX(index1) - event.getX(index2);
        final float y = event.getY(index1) - event.getY(index2);

        return (float) Math.sqrt((x * x) + (y * y));
    }

    private float angle(final MotionEvent event) {
        final int index1 = event.findPointerIndex(pointer1.pointerId);
        final int index2 = event.findPointerIndex(pointer2.pointerId);
        if (index1 < 0 || index2 < 0) {
            return 0.0f;
        }

        // Direction from the first tracked pointer to the second. Because screen y grows downward,
        // a second pointer straight to the right gives 0 and one straight below gives 90.
        final float x = event.getX(index2) - event.getX(index1);
        final float y = event.getY(index2) - event.getY(index1);

        float angle = (float) Math.toDegrees(Math.atan2(y, x));

        // atan2 gives -180 to 180 degrees; adding 360 to negatives maps the result into 0 to 360,
        // so -90 becomes 270.
        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    private PointF midpoint(final MotionEvent event) {
        // Without exactly two tracked pointers the midpoint is the position of the pointer at
        // index 0.
        if (event.getPointerCount() != 2 || pointer2.pointerId <= -1 || pointer1.pointerId <= -1) {
            return new PointF(event.getX(), event.getY());
        }

        final int index1 = event.findPointerIndex(pointer1.pointerId);
        final int index2 = event.findPointerIndex(pointer2.pointerId);

        if (index1 < 0 || index2 < 0) {
            return new PointF(event.getX(), event.getY());
        }

        final float x1 = event.getX(index1);
        final float y1 = event.getY(index1);
        final float x2 = event.getX(index2);
        final float y2 = event.getY(index2);

        return new PointF((x1 + x2) / 2f, (y1 + y2) / 2f);
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getAngle() {
        return angle;
    }

    public float getPreviousAngle() {
        return previousAngle;
    }

    public float getStartDistance() {
        return startDistance;
    }

    public float getDistance() {
        return distance;
    }

    public float getPreviousDistance() {
        return previousDistance;
    }

    public PointF getMidpoint() {
        return midpoint;
    }

    public PointF getPreviousMidpoint() {
        return previousMidpoint;
    }

    public float getScale() {
        return scale;
    }

    public float getEventTime() {
        return eventTime;
    }

    public float getPreviousEventTime() {
        return previousTime;
    }

    /**
     * Per axis, divides the smaller finger displacement by the larger, so each component lies
     * between -1 and 1. It is positive when both fingers moved the same way, negative when they
     * moved opposite ways, and 0 when either did not move. For example, y offsets of 10 and 20
     * give 0.5, and 10 and -20 give -0.5.
     */
    public PointF getMovementRatio(final MotionEvent event) {
        final PointF pointer1Offset = getOffset(event, pointer1);
        final PointF pointer2Offset = getOffset(event, pointer2);

        final PointF consistency = new PointF(0, 0);

        if (pointer1Offset.x != 0 && pointer2Offset.x != 0) {
            if (Math.abs(pointer1Offset.x) < Math.abs(pointer2Offset.x)) {
                consistency.x = pointer1Offset.x / pointer2Offset.x;
            } else {
                consistency.x = pointer2Offset.x / pointer1Offset.x;
            }
        }

        if (pointer1Offset.y != 0 && pointer2Offset.y != 0) {
            if (Math.abs(pointer1Offset.y) < Math.abs(pointer2Offset.y)) {
                consistency.y = pointer1Offset.y / pointer2Offset.y;
            } else {
                consistency.y = pointer2Offset.y / pointer1Offset.y;
            }
        }

        return consistency;
    }

    /**
     * Displacement since start, taken as start minus current, so a finger moving up gives a
     * positive y; it is zero when the pointer is untracked or absent from the event.
     */
    private PointF getOffset(final MotionEvent event, final TrackedPointer pointer) {
        if (pointer != null && pointer.pointerId > -1) {
            final int index = event.findPointerIndex(pointer.pointerId);

            if (index != -1) {
                return new PointF(pointer.lastX - event.getX(index), pointer.lastY - event.getY(index));
            }
        }

        return new PointF(0f, 0f);
    }

    /**
     * One followed pointer id, -1 when none, and the position it had when start was called; update
     * never changes lastX or lastY.
     */
    private class TrackedPointer {
        public int pointerId = -1;
        public float lastX = 0f;
        public float lastY = 0f;

        private void track(final MotionEvent event, final int pointerId) {
            final int index = event.findPointerIndex(pointerId);
            this.pointerId = pointerId;
            lastX = event.getX(index);
            lastY = event.getY(index);
        }
    }
}
