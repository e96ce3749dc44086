/*
 * Closes the music list screen on tap by finishing its activity, with no result set and no other
 * cleanup.
 */
package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicListMusicActivity;

public class MusicCloseClickListener implements View.OnClickListener {
    public final magicListMusicActivity activity;

    public MusicCloseClickListener(magicListMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
