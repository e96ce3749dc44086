/*
 * Handles a tap on a row's main image. It logs the position, plays the bounce animation on the
 * tapped view and, half a second later, has a PerformClickRunnable deliver an item click for that
 * position to the parent grid. It works like ApplyClickListener but uses its own runnable.
 */
package app.face.thumb;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vid.vido.android.R;

public class BounceClickListener implements View.OnClickListener {
    public final FaceAdapter adapter;
    public final int position;
    public final ViewGroup parent;

    public BounceClickListener(FaceAdapter adapter, int position, ViewGroup parent) {
        this.adapter = adapter;
        this.position = position;
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        Log.d("faceclick","position "+position);

        // The animation is loaded through the adapter's context, so the adapter must hold a
        // context by the time the row is tapped.
        final Animation myAnim = AnimationUtils.loadAnimation(adapter.context, R.anim.anim_bounce);
        view.startAnimation(myAnim);
        // Let the bounce animation play before forwarding the click to the grid
        new Handler().postDelayed(new PerformClickRunnable(this, view), 500);
    }
}
