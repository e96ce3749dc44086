/*
 * Handles a tap on a grid row's apply button. It plays the bounce animation on the tapped view,
 * then after a delay hands the listener and view to an ApplyClickRunnable, so the parent grid
 * receives an item click for the stored position.
 */
package app.face.thumb;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vid.vido.android.R;

public class ApplyClickListener implements View.OnClickListener {
    public final FaceAdapter adapter;
    public final ViewGroup parent;
    public final int position;

    public ApplyClickListener(FaceAdapter adapter, ViewGroup parent, int position) {
        this.adapter = adapter;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        final Animation myAnim = AnimationUtils.loadAnimation(adapter.context, R.anim.anim_bounce);
        view.startAnimation(myAnim);
        // The 500 ms delay lets the bounce play before the grid click fires; the Handler posts to
        // the looper of the thread running onClick.
        new Handler().postDelayed(new ApplyClickRunnable(this, view), 500);
    }
}
