/*
 * Starts the encoder's video view as soon as its media is prepared, so playback begins with no
 * user action.
 */
package app.magic.ui;

import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class VideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    public final magicSaveActivityMediaEncoder encoder;

    public VideoPreparedListener(magicSaveActivityMediaEncoder magicSaveActivityMediaEncoder) {
        encoder = magicSaveActivityMediaEncoder;
    }

    @Override
    public void onPrepared(android.media.MediaPlayer mediaPlayer) {
        encoder.videoView.start();
    }
}
