/*
 * Handles a tap on a row's favourite icon. It plays the bounce animation on the icon, then after
 * half a second runs a FavouriteToggleRunnable, which flips and saves the favourite state for the
 * stored position.
 */
package app.face.thumb;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vid.vido.android.R;

public class FavouriteClickListener implements View.OnClickListener {
    public final FaceAdapter adapter;
    public final int position;

    public FavouriteClickListener(FaceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        final Animation myAnim = AnimationUtils.loadAnimation(adapter.context, R.anim.anim_bounce);
        view.startAnimation(myAnim);
        new Handler().postDelayed(new FavouriteToggleRunnable(this), 500);
    }
}
