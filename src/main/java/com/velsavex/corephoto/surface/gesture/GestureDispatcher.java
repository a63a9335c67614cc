/*
 * Reduces each MotionEvent to the centroid of the fingers that stay down, plus the distance and
 * angle between the first two of them, and reports these to one Listener. On touch-down it asks
 * the listener what to pick, keeps that object for every later onDrag and for the final onTouchUp,
 * and then clears it. Between events it keeps the touch-down point and the previous centroid,
 * distance, angle and finger count. Events must therefore arrive in the platform's order from
 * ACTION_DOWN on. Finger changes rebase this state without reporting a drag.
 */
package com.velsavex.corephoto.surface.gesture;

import android.view.MotionEvent;

/**
 * Turns a surface's MotionEvents into a touch-down pick and drags: one finger moves, two fingers
 * also scale (their distance) and rotate (the angle of the line between them).
 */
public class GestureDispatcher {

    /** What the dispatcher asks of its surface. */
    public interface Listener {
        /** Touch-down: the overlay the touch starts on, or null. */
        Object onTouchDown(TouchEvent event);

        /** A move of the overlay picked at touch-down. */
        boolean onDrag(Object picked, DragInfo drag, TouchEvent event);

        /** The last finger lifted. */
        void onTouchUp(Object picked, TouchEvent event);
    }

    /** A touch in view pixels. */
    public static class TouchEvent {
        private final float x, y;
        private final int pointerCount;
        private final int delta;

        public TouchEvent(float x, float y, int pointerCount, int delta) {
            this.x = x;
            this.y = y;
            this.pointerCount = pointerCount;
            this.delta = delta;
        }

        public float getX() { return x; }
        public float getY() { return y; }
        public int getPointerCount() { return pointerCount; }
        /** Pixels moved since the previous event, rounded. */
        public int getDelta() { return delta; }
    }

    /**
     * A drag: the offset since touch-down, the step since the previous event, and for two fingers
     * their distance with the step's scale and rotation.
     */
    public static class DragInfo {
        private final float dx, dy, stepX, stepY, distance, scale, rotation;

        public DragInfo(float dx, float dy, float stepX, float stepY, float distance, float scale, float rotation) {
            this.dx = dx;
            this.dy = dy;
            this.stepX = stepX;
            this.stepY = stepY;
            this.distance = distance;
            this.scale = scale;
            this.rotation = rotation;
        }

        /** Offset since touch-down, in pixels. */
        public float getDx() { return dx; }
        public float getDy() { return dy; }
        /** Offset since the previous event, in pixels. */
        public float getStepX() { return stepX; }
        public float getStepY() { return stepY; }
        /** Current two-finger distance, 0 with one finger. */
        public float getDistance() { return distance; }
        /** Ratio of the two-finger distance to the previous one; 1 with one finger. */
        public float getScale() { return scale; }
        /** Change of the two-finger angle since the previous event, in radians. */
        public float getRotation() { return rotation; }
    }

    private final Listener listener;
    /**
     * Result of onTouchDown, handed back unchanged to every onDrag and onTouchUp until the gesture
     * ends; may be null.
     */
    private Object picked;
    /**
     * downX and downY are the drag origin; they shift whenever the finger count changes so that dx
     * and dy don't jump.
     */
    private float downX, downY, lastX, lastY, lastDistance, lastAngle;
    private int lastCount;

    public GestureDispatcher(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        // On ACTION_POINTER_UP the lifting finger is still in the event; its index is skipped so
        // that the centroid and the pair use only fingers that stay.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            if (i == skip) continue;
            x += event.getX(i);
            y += event.getY(i);
        }
        // That action needs at least two fingers down, so count stays at least 1 here and the
        // divisions below never divide by zero.
        if (skip >= 0) count--;
        x /= count;
        y /= count;
        float distance = 0, angle = 0;
        if (count >= 2) {
            // Takes the first two indices that aren't skipped: skip 0 gives 1 and 2, skip 1 gives
            // 0 and 2, otherwise 0 and 1. With skip 0 or 1 and count≥2 there were at least three
            // pointers, so index 2 exists.
            int a = skip == 0 ? 1 : 0, b = skip == 0 || skip == 1 ? 2 : 1;
            float ddx = event.getX(b) - event.getX(a), ddy = event.getY(b) - event.getY(a);
            distance = (float) Math.hypot(ddx, ddy);
            angle = (float) Math.atan2(ddy, ddx);
        }
        // Measured from the previous centroid, which on ACTION_DOWN is where the last gesture
        // ended; so the down event gets its own TouchEvent with delta 0.
        int delta = Math.round((float) Math.hypot(x - lastX, y - lastY));
        TouchEvent te = new TouchEvent(x, y, count, delta);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                lastCount = count;
                picked = listener.onTouchDown(new TouchEvent(x, y, count, 0));
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The centre jumps when a finger comes or goes; the drag restarts from here.
                downX += x - lastX;
                downY += y - lastY;
                lastX = x;
                lastY = y;
                // Distance and angle rebase as well, so the first move after a finger change
                // scales and rotates against the new pair.
                lastDistance = distance;
                lastAngle = angle;
                lastCount = count;
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = 1f, rotation = 0f;
                // Scale and rotation apply only when this event and the previous one both had two
                // fingers and a nonzero distance; otherwise they stay 1 and 0. Example: distance
                // 150 after 100 gives scale 1.5.
                if (count >= 2 && lastCount >= 2 && lastDistance > 0) {
                    scale = distance / lastDistance;
                    rotation = angle - lastAngle;
                }
                // dx and dy count from the rebased touch-down point, and the steps from the
                // previous event, so the steps of a gesture with a fixed finger count add up to dx
                // and dy.
                DragInfo drag = new DragInfo(x - downX, y - downY, x - lastX, y - lastY, distance, scale, rotation);
                lastX = x;
                lastY = y;
                lastDistance = distance;
                lastAngle = angle;
                lastCount = count;
                // The listener's answer becomes the event's handled result.
                return listener.onDrag(picked, drag, te);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL ends the gesture exactly as UP does; the TouchEvent carries no action, so
                // the listener can't tell them apart.
                listener.onTouchUp(picked, te);
                picked = null;
                return true;
            default:
                // Other actions are reported unhandled and leave all state as it is.
                return false;
        }
    }
}
