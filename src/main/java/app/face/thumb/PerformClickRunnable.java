/*
 * Runs after the image's bounce delay. It logs the stored position and the view, then forwards the
 * tap to the parent grid as an item click at that position.
 */
package app.face.thumb;

import android.util.Log;
import android.view.View;
import android.widget.GridView;

public class PerformClickRunnable implements Runnable {
    public final BounceClickListener listener;
    public final View view;

    public PerformClickRunnable(BounceClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        Log.d("faceclick","position22 "+listener.position);
        Log.d("faceclick","position33"+view);
       ((GridView)listener.parent).performItemClick(view, listener.position, 0);
    }
}
