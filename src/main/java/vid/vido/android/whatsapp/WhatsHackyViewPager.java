package vid.vido.android.whatsapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The status viewer's pager. A pinch on a zoomable page can hand the pager a pointer index it no
 * longer has; the IllegalArgumentException that ViewPager then throws is swallowed.
 */
public class WhatsHackyViewPager extends ViewPager {

    public WhatsHackyViewPager(Context context) {
        super(context);
    }

    public WhatsHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
