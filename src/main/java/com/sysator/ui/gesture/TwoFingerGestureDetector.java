/*
 * Turns two-finger touch events into gesture callbacks on a GestureListener. onTouchEvent sends
 * pointer down, move, cancel and up to handlers that share one PointerTracker and the current
 * GestureMode. A gesture begins in NONE. Once the tracker has seen enough moves, the first of
 * tilt, rotate or zoom whose threshold is crossed is locked in, and rotate or zoom may still grow
 * into ZOOM_ROTATE. Each move reports the matching per-event change and pans by the midpoint, and
 * lifting a finger may send a fling or a tap and ends the gesture.
 */
package com.sysator.ui.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sysator.app.Application;
import com.sysator.utils.DisplayUtils;

/**
 * Detector for two finger gestures.
 */
public class TwoFingerGestureDetector {

    private static final int tapTimeout = ViewConfiguration.getTapTimeout();
    private final GestureListener listener;
    private final PointerTracker tracker;
    private GestureMode mode = GestureMode.NONE;
    private boolean tiltEnabled;

    public TwoFingerGestureDetector(final GestureListener listener, final boolean tiltEnabled) {
        this.listener = listener;

        float diagonalDpi = 235;

        // scale the move threshold with the screen density
        diagonalDpi = diagonalDpi / Math.max(DisplayUtils.getDensityDpi(), 160);

        // The threshold in move events is (int)(5 * max(densityDpi, 160) / 235): 160 dpi gives 3
        // events and 480 dpi gives 10.
        tracker = new PointerTracker((int) (5 / diagonalDpi));
        this.tiltEnabled = tiltEnabled;
    }

    public boolean onTouchEvent(final MotionEvent event) {
        // Only events carrying exactly two pointers are handled, including the lift of one of two
        // fingers; one- or three-pointer events return false.
        if (!tracker.isTwoPointer(event)) {
            return false;
        }

        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            onPointerDown(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            onPointerMove(event);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            cancel();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            onPointerUp(event);
        }

        return true;
    }

    private void onPointerDown(final MotionEvent event) {
        mode = GestureMode.NONE;
        tracker.start(event);
    }

    private void onPointerMove(final MotionEvent event) {
        tracker.update(event);

        if (!tracker.hasMoved()) {
            return;
        }

        final PointF movementRatio = tracker.getMovementRatio(event);
        if (Float.isInfinite(movementRatio.y) || Float.isNaN(movementRatio.y) || Float.isInfinite(movementRatio.x) || Float.isNaN(movementRatio.x)) {
            return;
        }

        // Total rotation since start, folded into 0 to 180: a start of 350 and a current angle of
        // 10 give 340, which folds to 20.
        float angleDelta = Math.abs(tracker.getStartAngle() - tracker.getAngle());
        if (angleDelta > 180) {
            angleDelta = 360 - angleDelta;
        }

        final float distanceDelta = DisplayUtils.pxToDp(Math.abs(tracker.getStartDistance() - tracker.getDistance()), Application.getContext());

        if (mode == GestureMode.NONE) {
            // Tilt needs both fingers moving vertically the same way, with the slower one covering
            // at least a fifth of the faster one's distance. When that holds but the angle or
            // spread has already changed too much, the mode stays NONE and rotate or zoom are not
            // tried.
            if (movementRatio.y >= 0.2f && tiltEnabled) {
                if (angleDelta < 7 && distanceDelta < 30) {
                    mode = GestureMode.TILT;
                }
            } else {
                // Rotation is tested before zoom, so a move past both thresholds becomes ROTATE.
                if (angleDelta >= 10) {
                    mode = GestureMode.ROTATE;
                } else if (distanceDelta >= 40) {
                    mode = GestureMode.ZOOM;
                }
            }
        } else {
            // TILT and ZOOM_ROTATE stay until the gesture ends, and ROTATE needs a larger spread
            // change (60 dp) than NONE (40 dp) before zoom is added.
            if (mode == GestureMode.ROTATE) {
                if (distanceDelta >= 60) {
                    mode = GestureMode.ZOOM_ROTATE;
                }
            } else if (mode == GestureMode.ZOOM) {
                if (angleDelta >= 10) {
                    mode = GestureMode.ZOOM_ROTATE;
                }
            }
        }

        final PointF midpoint = tracker.getMidpoint();
        final PointF prevMidpoint = tracker.getPreviousMidpoint();

        if (mode == GestureMode.TILT) {
            // Half the midpoint's upward movement in dp for this event: moving up 20 dp sends 10,
            // and moving down sends a negative amount.
            listener.onTilt(DisplayUtils.pxToDp(prevMidpoint.y - midpoint.y, Application.getContext()) * 0.5f);
        } else if (mode == GestureMode.ZOOM || mode == GestureMode.ROTATE || mode == GestureMode.ZOOM_ROTATE) {
            if (mode == GestureMode.ZOOM || mode == GestureMode.ZOOM_ROTATE) {
                final float scale = tracker.getScale();
                // Sends the tracker's per-event ratio of previous over current finger distance,
                // not the total since start.
                listener.onZoom(scale, midpoint.x, midpoint.y);
            }
            if (mode == GestureMode.ROTATE || mode == GestureMode.ZOOM_ROTATE) {
                float angle = tracker.getAngle() - tracker.getPreviousAngle();

                // Unwraps a crossing from 359 to 0 degrees; a wrap the other way above +180 is also
                // corrected.
                if (angle < -180) {
                    angle = 360 + angle;
                } else if (angle > 180) {
                    angle = angle - 360;
                }

                listener.onRotate(angle, midpoint.x, midpoint.y);
            }
        }

        // PointF equality compares x and y, so a still midpoint sends nothing; otherwise the three
        // calls always come in from, to, move order.
        if (mode != GestureMode.TILT && !midpoint.equals(prevMidpoint)) {
            listener.onMoveFrom(prevMidpoint.x, prevMidpoint.y);
            listener.onMoveTo(midpoint.x, midpoint.y);
            listener.onMove();
        }
    }

    private void cancel() {
        mode = GestureMode.NONE;
        tracker.reset();
    }

    private void onPointerUp(final MotionEvent event) {
        // Read before tracker.pointerUp below zeroes the midpoint, so the fling and tap use the
        // last gesture position.
        final PointF midpoint = tracker.getMidpoint();

        if (mode == GestureMode.ZOOM || mode == GestureMode.ZOOM_ROTATE || mode == GestureMode.ROTATE) {
            // Speeds come from the last two events only: the ms between them and the spread change
            // in dp give dp per ms, and a zero time gives 0.
            final float timeDelta = tracker.getEventTime() - tracker.getPreviousEventTime();
            final float distanceDelta = DisplayUtils.pxToDp(Math.abs(tracker.getPreviousDistance() - tracker.getDistance()), Application.getContext());

            float speed = timeDelta != 0 ? distanceDelta / timeDelta : 0;
            // For example, 6 dp over 16 ms gives speed 0.375, which is above 0.15, so overzoom is
            // 0.0375; slower releases give no overzoom.
            float overzoom = speed >= 0.15f ? speed * 0.1f : 0f;

            // same rotation alg as above
            float angleDelta = tracker.getAngle() - tracker.getPreviousAngle();

            if (angleDelta < -180) {
                angleDelta = 360 + angleDelta;
            } else if (angleDelta > 180) {
                angleDelta = angleDelta - 360;
            }

            float rotateSpeed = timeDelta != 0 ? angleDelta / timeDelta : 0f;

            // damping factor derived from the rotation speed
            float factor = (float) Math.sqrt(Math.abs(rotateSpeed)) * 0.5f;

            // A rotate fling goes out only in ROTATE mode while overzoom stays below the rotation
            // factor. ZOOM, ZOOM_ROTATE and a ROTATE with a fast enough spread change take the
            // zoom fling instead.
            if (mode == GestureMode.ROTATE && !(overzoom >= factor)) {
                if (mode != GestureMode.ZOOM) {
                    listener.onRotateFling(120 * rotateSpeed * factor, midpoint.x, midpoint.y, factor);
                }
            } else {
                final float scale = tracker.getScale();
                float desiredScale = speed * scale * overzoom + scale;
                desiredScale = desiredScale * 1.5f;

                // A scale at or below 1 means the fingers spread on the last event, so the
                // reciprocal is sent. For example, scale 0.9 with speed 0.375 and overzoom 0.0375
                // gives desiredScale 1.369, so about 0.730 is passed.
                if (scale <= 1.0f) {
                    listener.onZoomFling(1f / desiredScale, midpoint.x, midpoint.y, overzoom);
                } else {
                    listener.onZoomFling(desiredScale, midpoint.x, midpoint.y, overzoom);
                }
            }
        }

        // A tap needs that no mode was chosen and that this lift comes within the platform tap
        // timeout of the first finger's down time.
        if (mode == GestureMode.NONE && (event.getEventTime() - event.getDownTime()) <= tapTimeout) {
            listener.onTap(midpoint.x, midpoint.y);
        }

        mode = GestureMode.NONE;
        tracker.pointerUp(event);
    }

    private enum GestureMode {
        NONE,
        TILT,
        ZOOM,
        ROTATE,
        ZOOM_ROTATE
    }

    public interface GestureListener extends GestureBase.Listener {

        void onTilt(float amount);
        void onTap(float x, float y);
        void onRotate(float amount, float xPx, float yPx);
        void onRotateFling(float amount, float x, float y, float factor);
        void onZoom(float amount, float xPx, float yPx);
        void onZoomFling(float amount, float x, float y, float factor);

    }

}
