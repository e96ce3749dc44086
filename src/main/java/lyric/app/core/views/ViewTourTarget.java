/*
 * Highlights an on-screen view in a feature tour. getBounds reads the view's position in the
 * window and its size again on every call, so the area follows any later move or resize.
 */
package lyric.app.core.views;

import android.graphics.Rect;
import android.view.View;

/**
 * A tour target on a view of the screen.
 */
public class ViewTourTarget extends TourTarget {
    public final View view;

    public ViewTourTarget(View view, String title, String description) {
        super(title, description);
        this.view = view;
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
