/*
 * Handles a tap on a theme tile of LYRCMagicVideoEditActivity, first storing the tile index in the
 * activity's unusedCounter.
 */
package app.lyrics.ui;

import android.view.View;
import android.view.animation.Animation;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;

public class TabClickListener implements View.OnClickListener {

    public final LYRCMagicVideoEditActivity.ThemeAdapter owner;
    public final int index;

    public TabClickListener(LYRCMagicVideoEditActivity.ThemeAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        LYRCMagicVideoEditActivity activity = owner.activity;
        activity.unusedCounter = index;
        // Index 0 hides the theme panel, cancels and restarts the topToOriginal animation on it,
        // and re-applies the stored selectedTheme. Every other index applies the theme with that
        // index.
        if (index == 0) {
            owner.activity.themePanel.setVisibility(View.GONE);
            Animation y = owner.activity.topToOriginal;
            if (y != null) y.cancel();
            owner.activity.themePanel.startAnimation(owner.activity.topToOriginal);
            owner.activity.applyTheme(LYRCMagicVideoEditActivity.selectedTheme);
        } else {
            owner.activity.applyTheme(this.index);
        }
    }
}
