/*
 * Once the trim screen's player is prepared, it seeks to the activity's trimStart and starts
 * playback, so listening begins at the trim point rather than at zero.
 */
package app.magic.ui;

import android.media.MediaPlayer;

import vid.vido.android.MagicEffect.magicTrimMusicActicity;

public class TrimPreparedListener implements MediaPlayer.OnPreparedListener {
    public final magicTrimMusicActicity trimActivity;

    public TrimPreparedListener(magicTrimMusicActicity a) {
        trimActivity = a;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        trimActivity.player.seekTo(trimActivity.trimStart);
        trimActivity.player.start();
    }
}
