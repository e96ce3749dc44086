/*
 * When the encoder's video cannot be played, deletes the file at videoPath and finishes the
 * activity, so a broken video is neither kept on disk nor left on screen.
 */
package app.magic.ui;

import java.io.File;

import app.magic.ui.util.FileUtils;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class VideoErrorHandler implements android.media.MediaPlayer.OnErrorListener {
    public final magicSaveActivityMediaEncoder encoder;

    public VideoErrorHandler(magicSaveActivityMediaEncoder magicSaveActivityMediaEncoder) {
        encoder = magicSaveActivityMediaEncoder;
    }

    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        FileUtils.delete(new File(encoder.videoPath));
        encoder.finish();
        return false;
    }
}
