/*
 * Holds the state of a two-pointer gesture for ScaleRotateTouchListener: the two tracked pointer
 * ids, its own copies of the previous and current MotionEvent, and the spans, focus and pressure
 * sums between them. The caller must set previousEvent and both ids before calling updateState.
 * reset recycles both copies and clears the ids between gestures.
 */
package app.face.thumb;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchTracker {
    public boolean invalid;
    public boolean inProgress;
    public int primaryPointerId;
    public int secondaryPointerId;
    public boolean primaryActive;
    public float currentSpan;
    public float prevSpan;
    public float prevSpanX;
    public float prevSpanY;
    public float spanX;
    public float spanY;
    public float focusX;
    public float focusY;
    public float prevPressure;
    public float totalPressure;
    public float scaleFactor;
    public NormalizedPoint spanVector = new NormalizedPoint(0, 0);
    public MotionEvent previousEvent;
    public MotionEvent currentEvent;
    public final GestureListener listener;

    public MultiTouchTracker(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Recycles the old copy before taking a new one, since the tracker owns the events it obtains.
     * The -1 values mark span and scale as not yet computed; the caller fills them in.
     */
    public final void updateState(View hostView, MotionEvent event) {
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(event);

        currentSpan = -1;
        prevSpan = -1;
        scaleFactor = -1;
        spanVector.set(0, 0);

        MotionEvent prev = previousEvent;

        final int prevIndex0 = prev.findPointerIndex(primaryPointerId);
        final int prevIndex1 = prev.findPointerIndex(secondaryPointerId);
        final int currIndex0 = event.findPointerIndex(primaryPointerId);
        final int currIndex1 = event.findPointerIndex(secondaryPointerId);

        // If either pointer is missing from either event, the stream is marked invalid and the
        // spans keep their -1 values; onTouch then skips the tracker until ACTION_DOWN resets it.
        if (prevIndex0 < 0 || prevIndex1 < 0
                || currIndex0 < 0 || currIndex1 < 0) {
            invalid = true;
            Log.e("XXX", "Invalid MotionEvent stream detected.",
                    new Throwable());
            return;
        }

        float px0 = prev.getX(prevIndex0);
        float py0 = prev.getY(prevIndex0);
        float px1 = prev.getX(prevIndex1);
        float py1 = prev.getY(prevIndex1);
        float cx0 = event.getX(currIndex0);
        float cy0 = event.getY(currIndex0);
        float cx1 = event.getX(currIndex1);
        float cy1 = event.getY(currIndex1);

        float pvx = px1 - px0;
        float pvy = py1 - py0;
        float cvx = cx1 - cx0;
        float cvy = cy1 - cy0;
        spanVector.set(cvx, cvy);

        prevSpanX = pvx;
        prevSpanY = pvy;
        spanX = cvx;
        spanY = cvy;
        // The focus is the midpoint: pointers at (100,200) and (300,400) give a span of (200,200)
        // and a focus of (200,300).
        focusX = cvx * 0.5f + cx0;

        focusY = cvy * 0.5f + cy0;

        long deltaTime = event.getEventTime() - prev.getEventTime();

        prevPressure = prev.getPressure(prevIndex0) + prev.getPressure(prevIndex1);
        totalPressure = event.getPressure(currIndex0) + event.getPressure(currIndex1);

    }

    /**
     * Returns the first index that is neither skipIndex nor the index of pointerId, or -1 if there
     * is none. With three pointers, pointerId at index 0 and skipIndex 1, it returns 2.
     */
    public final int findNewPointerIndex(MotionEvent event, int pointerId,
                                         int skipIndex) {
        int count = event.getPointerCount();

        int index1 = event.findPointerIndex(pointerId);

        for (int i = 0; i < count; i++) {
            if (i != skipIndex && i != index1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * primaryActive, focus and span fields are left as they are by a reset.
     */
    public final void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }


        inProgress = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;

        invalid = false;
    }

    public static class NullGestureListener implements GestureListener {
    }

    public interface GestureListener {
    }
}
