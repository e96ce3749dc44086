/*
 * Loops the main activity's music. When playback completes, it sets playing to true and starts the
 * same MediaPlayer again, which plays from the beginning after a completion.
 */
package app.magic.ui;

import android.media.MediaPlayer;

import vid.vido.android.MagicEffect.magicMainActivity;

public class MusicLoopListener implements MediaPlayer.OnCompletionListener {
    public final magicMainActivity mainActivity;

    public MusicLoopListener(magicMainActivity a) {
        mainActivity = a;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mainActivity.playing = true;
        mp.start();
    }
}
