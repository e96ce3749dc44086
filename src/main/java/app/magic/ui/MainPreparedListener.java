/*
 * Starts playback as soon as the MediaPlayer is prepared and records this in the main activity's
 * playing flag.
 */
package app.magic.ui;

import android.media.MediaPlayer;

import vid.vido.android.MagicEffect.magicMainActivity;

public class MainPreparedListener implements MediaPlayer.OnPreparedListener {
    public final magicMainActivity mainActivity;

    public MainPreparedListener(magicMainActivity a) {
        mainActivity = a;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        mainActivity.playing = true;
    }
}
