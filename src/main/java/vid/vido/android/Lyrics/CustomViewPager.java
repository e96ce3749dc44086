/*
 * A ViewPager that ignores all touch input, so pages change only when code asks for them, and
 * whose page scrolls last a fixed time. The constructor uses reflection to put a
 * FixedSpeedScroller with a decelerating curve in place of the pager's private scroller. If that
 * reflection throws, the pager keeps its stock scroller and the public field stays null.
 */
package vid.vido.android.Lyrics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    /**
     * Null when the reflection in the constructor failed; otherwise it is the live scroller, so
     * changing its duration affects the next page change.
     */
    public FixedSpeedScroller scroller = null;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swap ViewPager's internal scroller for one with a fixed, slow scroll duration
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedSpeedScroller(getContext(),
                    new DecelerateInterpolator());
            mScroller.set(this, scroller);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means swipes and taps never start paging.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public class FixedSpeedScroller extends Scroller {

        /**
         * In milliseconds, read by both startScroll overloads at the moment a scroll starts.
         */
        public int duration = 3500;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                int duration) {
            // The duration argument is ignored in favour of the field, so every scroll the pager
            // starts takes the same time however far it travels.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

    }

}
