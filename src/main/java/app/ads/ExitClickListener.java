/*
 * Plays the bounce animation on the tapped view, then 50 ms later calls finishAffinity on the
 * given MainActivity. That closes it and the activities below it in its task that share its
 * affinity.
 */
package app.ads;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vid.vido.android.MainActivity;
import vid.vido.android.R;

public final class ExitClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Animation buttonClick = AnimationUtils.loadAnimation(activity, R.anim.anim_bounce);
        v.startAnimation(buttonClick);
        // The short delay lets the animation start before the activities close.
        new Handler().postDelayed(activity::finishAffinity, 50L);
    }
}
