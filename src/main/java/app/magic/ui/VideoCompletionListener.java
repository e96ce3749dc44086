/*
 * Restarts the encoder's video view each time playback completes, so the preview loops without
 * end.
 */
package app.magic.ui;

import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class VideoCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    public final magicSaveActivityMediaEncoder encoder;

    public VideoCompletionListener(magicSaveActivityMediaEncoder magicSaveActivityMediaEncoder) {
        encoder = magicSaveActivityMediaEncoder;
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mediaPlayer) {
        encoder.videoView.start();
    }
}
