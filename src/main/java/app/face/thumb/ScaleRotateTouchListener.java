/*
 * Lets a view be dragged, pinch-scaled and twisted by touch. Each event first goes through a
 * MultiTouchTracker state machine. A second pointer landing starts a gesture and stores a baseline
 * focus and span vector in TransformListener; each later move scales, rotates and shifts the view
 * against that baseline. A second pass over the same event drags the view with one finger, but
 * skips moves while a two-pointer gesture is in progress. ACTION_DOWN resets the tracker, so each
 * touch sequence starts fresh.
 */
package app.face.thumb;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class ScaleRotateTouchListener implements View.OnTouchListener {

    //The active pointer is the one currently moving our object.

    public int activePointerId = INVALID_POINTER_ID;
    /**
     * Position of the active pointer at its ACTION_DOWN or at a pointer-up handoff, in the view's
     * own coordinates.
     */
    public float lastTouchX;
    public float lastTouchY;
    private static final int INVALID_POINTER_ID = -1;

    /**
     * onTouch casts tracker.listener back to TransformListener, so the tracker must be built with
     * one; any other listener type would throw ClassCastException.
     */
    public MultiTouchTracker tracker = new MultiTouchTracker(
            new ScaleRotateTouchListener.TransformListener());

    /**
     * Events given to a view's listener use that view's coordinates, which are scaled and rotated.
     * mapVectors applies the view's matrix without its translation, which turns the delta into
     * parent units. At scale 2 with no rotation, a delta of (10, 0) moves the view 20 pixels
     * right.
     */
    public static void translateView(View v, float byX, float byY) {
        final float[] point = new float[2];
        point[0] = byX;
        point[1] = byY;

        final Matrix matrix = v.getMatrix();
        matrix.mapVectors(point);

        v.setTranslationX(v.getTranslationX() + point[0]);
        v.setTranslationY(v.getTranslationY() + point[1]);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Two-finger tracking: scale, rotate and move around the focus point.
        MultiTouchTracker tracker = this.tracker;
        int actionMasked = event.getActionMasked();
        // A new touch sequence drops any leftover gesture state, including the invalid flag.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            tracker.reset();
        }

        // Once updateState flags the stream invalid, this whole block is skipped until the next
        // ACTION_DOWN; the single-finger pass below still runs.
        if (!tracker.invalid) {
            if (tracker.inProgress) {
                switch (actionMasked) {
                    case MotionEvent.ACTION_MOVE: {

                        // Frames are skipped when the pressure sum falls to 67% or less of the
                        // previousEvent sum: 1.0 before and 0.6 now gives a ratio of 0.6, so the
                        // view is left unchanged.
                        tracker.updateState(view, event);

                        // Ignore abnormal scaling
                        if (!(tracker.totalPressure / tracker.prevPressure <= 0.67f)) {
                            TransformListener listener = (TransformListener) tracker.listener;

                            // Each span is the length of its span vector; spans of 150 now and 100
                            // before give a factor of 1.5. The previous span comes from
                            // previousEvent, which is replaced only when pointers go down or up,
                            // not on each move.
                            if (tracker.scaleFactor == -1.0f) {
                                if (tracker.currentSpan == -1.0f) {
                                    tracker.currentSpan = (float) Math.sqrt(tracker.spanY * tracker.spanY
                                            + tracker.spanX * tracker.spanX);
                                }
                                float currentSpan = tracker.currentSpan;
                                if (tracker.prevSpan == -1.0f) {
                                    tracker.prevSpan = (float) Math.sqrt(tracker.prevSpanY * tracker.prevSpanY
                                            + tracker.prevSpanX * tracker.prevSpanX);
                                }
                                tracker.scaleFactor = currentSpan / tracker.prevSpan;
                            }
                            float scaleFactor = tracker.scaleFactor;

                            // lastVector is the span vector saved by the last updateFrom. atan2
                            // gives each vector's direction, so the difference is the turn between
                            // them: a last vector along +x and a current one along +y give 90
                            // degrees.
                            NormalizedPoint lastVector = listener.lastVector;
                            NormalizedPoint curVector = tracker.spanVector;
                            lastVector.normalize();
                            curVector.normalize();

                            float deltaRotation = (float) Math.toDegrees(Math.atan2(curVector.y, curVector.x)

                                    - Math.atan2(lastVector.y, lastVector.x));

                            //Translation
                            float dx = tracker.focusX - listener.focusX;
                            // Focus shift measured from the focus saved by the last updateFrom.
                            float dy = tracker.focusY - listener.focusY;

                            float prevFocusX = listener.focusX;
                            float prevFocusY = listener.focusY;

                            // Scale and rotation are applied around the pivot, so moving the pivot
                            // alone would make the view jump. The view's origin is mapped through
                            // the matrix before and after the change, and the difference is taken
                            // off the translation, so the view stays where it was on screen.
                            if (view.getPivotX() != prevFocusX || view.getPivotY() != prevFocusY) {

                                final float[] prevPoint = {0.0f, 0.0f};

                                view.getMatrix().mapPoints(prevPoint);

                                view.setPivotX(prevFocusX);
                                view.setPivotY(prevFocusY);


                                final float[] nowPoint = {0.0f, 0.0f};

                                view.getMatrix().mapPoints(nowPoint);

                                float dx1 = nowPoint[0] - prevPoint[0];
                                float dy1 = nowPoint[1] - prevPoint[1];

                                view.setTranslationX(view.getTranslationX() - dx1);
                                view.setTranslationY(view.getTranslationY() - dy1);
                            }

                            translateView(view, dx, dy);
                            float currentScale;

                            currentScale = view.getScaleX();
                            // Scale is held between 0.5 and 10: a view at 8 with a factor of 1.5
                            // would reach 12 and stops at 10. The Y scale copies X, so the view
                            // scales evenly.
                            float newScale = Math.max(0.5f, Math.min(10.0f, currentScale
                                    * scaleFactor));

                            view.setScaleX(newScale);
                            view.setScaleY(newScale);
                            float currAngle = view.getRotation();
                            currAngle += deltaRotation;

                            // Brings the angle back by one full turn when it leaves -180..180: 170
                            // plus 30 is 200, which is stored as -160.
                            if (currAngle > 180.0f) {
                                currAngle -= 360.0f;
                            } else if (currAngle < -180.0f) {
                                currAngle += 360.0f;
                            }
                            view.setRotation(currAngle);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Read before reset, because reset clears both ids to -1 and recycles both
                        // event copies.
                        int primaryId = tracker.primaryPointerId;
                        int secondaryId = tracker.secondaryPointerId;
                        tracker.reset();
                        tracker.previousEvent = MotionEvent.obtain(event);
                        // The old primary is kept when primaryActive is true, otherwise the old
                        // secondary; the pointer that just landed becomes the secondary.
                        tracker.primaryPointerId = !tracker.primaryActive ? secondaryId : primaryId;
                        tracker.secondaryPointerId = event.getPointerId(event.getActionIndex());
                        tracker.primaryActive = false;
                        // If the kept pointer is gone, or is the one that just landed, another
                        // pointer is chosen, skipping the secondary's index.
                        if (event.findPointerIndex(tracker.primaryPointerId) < 0
                                || tracker.primaryPointerId == tracker.secondaryPointerId) {
                            tracker.primaryPointerId = event.getPointerId(
                                    tracker.findNewPointerIndex(event, tracker.secondaryPointerId, -1));
                        }
                        // previousEvent is a copy of this same event, so the spans match, and
                        // updateFrom saves this moment as the baseline for later moves.
                        tracker.updateState(view, event);
                        ((TransformListener) tracker.listener).updateFrom(view, tracker);
                        tracker.inProgress = true;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        final int pointerCount = event.getPointerCount();
                        final int actionIndex = event.getActionIndex();
                        final int actionId = event.getPointerId(actionIndex);

                        // With more than two pointers the gesture continues with a replacement.
                        // Lifting a tracked pointer that has a replacement runs the inner update
                        // and all three refreshes. A lifted pointer that is neither tracked one,
                        // or a secondary with no replacement, gets two refreshes. A primary with
                        // no replacement gets one.
                        if (pointerCount > 2) {
                            int primaryId = tracker.primaryPointerId;
                            // Each exited block below refreshes the previous event once more.
                            refreshOnce:
                            {
                                refreshTwice:
                                {
                                    if (actionId == primaryId) {
                                        int newIndex = tracker.findNewPointerIndex(event,
                                                tracker.secondaryPointerId, actionIndex);
                                        if (newIndex < 0) {
                                            break refreshOnce;
                                        }
                                        tracker.primaryPointerId = event.getPointerId(newIndex);
                                        tracker.primaryActive = true;
                                    } else {
                                        if (actionId != tracker.secondaryPointerId) {
                                            break refreshTwice;
                                        }
                                        int newIndex = tracker.findNewPointerIndex(event, primaryId,
                                                actionIndex);
                                        if (newIndex < 0) {
                                            break refreshTwice;
                                        }
                                        tracker.secondaryPointerId = event.getPointerId(newIndex);
                                        tracker.primaryActive = false;
                                    }
                                    tracker.previousEvent = MotionEvent.obtain(event);
                                    tracker.updateState(view, event);
                                    ((TransformListener) tracker.listener).updateFrom(view, tracker);
                                    tracker.inProgress = true;
                                }
                                tracker.previousEvent.recycle();
                                tracker.previousEvent = MotionEvent.obtain(event);
                                tracker.updateState(view, event);
                            }
                            tracker.previousEvent.recycle();
                            tracker.previousEvent = MotionEvent.obtain(event);
                            tracker.updateState(view, event);
                            break;
                        }

                        // Down to the last pointer: the one that stays becomes the primary of a
                        // fresh one-pointer state, and reset ends the gesture by clearing
                        // inProgress.
                        tracker.updateState(view, event);
                        // Find new focus
                        int newActionId = tracker.primaryPointerId;
                        // If the lifted pointer is the primary, the secondary is the one that
                        // stays down.
                        if (actionId == newActionId) {
                            newActionId = tracker.secondaryPointerId;
                        }
                        int index = event.findPointerIndex(newActionId);
                        tracker.focusX = event.getX(index);
                        tracker.focusY = event.getY(index);

                        // reset leaves focusX and focusY alone, so the remaining pointer's
                        // position survives it.
                        tracker.reset();
                        tracker.primaryPointerId = newActionId;
                        tracker.primaryActive = true;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tracker.reset();
                        break;
                }
            } else {
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN: {
                        // Outside a gesture, the first pointer down becomes the primary.
                        tracker.primaryPointerId = event.getPointerId(0);
                        tracker.primaryActive = true;
                        break;
                    }
                    // The second pointer starts the gesture: a copy of the event becomes
                    // previousEvent and the landing pointer becomes the secondary.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        if (tracker.previousEvent != null) {
                            tracker.previousEvent.recycle();
                        }
                        tracker.previousEvent = MotionEvent.obtain(event);

                        int index1 = event.getActionIndex();
                        int index0 = event.findPointerIndex(tracker.primaryPointerId);
                        int secondaryId = tracker.secondaryPointerId = event.getPointerId(index1);

                        // The primary is replaced if it is missing from the event or shares the
                        // landing pointer's index.
                        if (index0 < 0 || index0 == index1) {
                            tracker.primaryPointerId = event.getPointerId(
                                    tracker.findNewPointerIndex(event, secondaryId, -1));
                        }

                        tracker.primaryActive = false;

                        // The event is compared with its own copy, so the first baseline has equal
                        // spans; updateFrom then saves this focus and span vector for the moves
                        // that follow.
                        tracker.updateState(view, event);

                        ((TransformListener) tracker.listener).updateFrom(view, tracker);

                        tracker.inProgress = true;
                        break;
                    }
                    // Only ACTION_UP resets here; ACTION_CANCEL outside a gesture leaves the
                    // tracker as it is until the next ACTION_DOWN.
                    case MotionEvent.ACTION_UP:
                        tracker.reset();
                        break;
                }
            }
        }

        // Second pass, for single-finger drags; it runs on every event, including those the
        // tracker has just handled.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                Rect bounds = new Rect(view.getLeft(), view.getTop(),
                        view.getRight(), view.getBottom());

                activePointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float currX = event.getX(pointerIndex);
                    float currY = event.getY(pointerIndex);
                    // lastTouch is not updated on move. Coordinates are local to the view, so once
                    // the view has followed the finger, the finger's local position is back near
                    // the down point and the difference holds only new motion. During a
                    // two-pointer gesture the focus shift moves the view instead.
                    if (!tracker.inProgress) {

                        float dx = currX - lastTouchX;
                        float dy = currY - lastTouchY;
                        translateView(view, dx, dy);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_UP:

                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:

                // Index of the lifted pointer from the action bits. If it was the active one,
                // whichever of index 0 or 1 was not lifted takes over, and its position becomes
                // the new reference.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
        }
        // Returning true consumes the event, so the view keeps receiving the rest of the stream
        // after ACTION_DOWN.
        return true;
    }

    /**
     * Saves the focus and span vector at each updateFrom as the baseline that moves are measured
     * against; updateFrom always returns true.
     */
    public class TransformListener extends MultiTouchTracker.NullGestureListener {
        public float focusX;
        public float focusY;
        public NormalizedPoint lastVector = new NormalizedPoint(0, 0);

        public boolean updateFrom(View view, MultiTouchTracker tracker) {
            focusX = tracker.focusX;
            focusY = tracker.focusY;
            lastVector.set(tracker.spanVector);

            return true;
        }
    }

}
