/*
 * Bounces the tapped view, dismisses MainActivity's exitDialog when one is set, and then puts
 * hide-navigation and immersive-sticky flags on that dialog's window decor view.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vid.vido.android.MainActivity;
import vid.vido.android.R;

public final class FullscreenDismissListener implements View.OnClickListener {
    public final MainActivity activity;

    public FullscreenDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Animation buttonClick = AnimationUtils.loadAnimation(activity, R.anim.anim_bounce);
        v.startAnimation(buttonClick);
        Dialog dialog = this.activity.exitDialog;
        if (dialog != null)
            dialog.dismiss();

        // When exitDialog or its window is null, this chain throws a NullPointerException, which
        // the catch prints and swallows, so a click never crashes here.
        try {
            this.activity.exitDialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
