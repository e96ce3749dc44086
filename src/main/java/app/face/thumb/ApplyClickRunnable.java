/*
 * Runs after the apply button's bounce delay and forwards the tap to the parent grid as an item
 * click at the listener's stored position.
 */
package app.face.thumb;

import android.view.View;
import android.widget.GridView;

public class ApplyClickRunnable implements Runnable {
    public final ApplyClickListener listener;
    public final View view;

    public ApplyClickRunnable(ApplyClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        ((GridView)listener.parent).performItemClick(view, listener.position, 0);
    }
}
