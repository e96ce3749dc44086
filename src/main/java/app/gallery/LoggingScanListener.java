/*
 * A stateless scan-completion callback shared through one static instance; it ignores the scanned
 * path and uri and writes the same log line every time.
 */
package app.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;

/**
 * Scan listener that only logs the completed scan.
 */
public final class LoggingScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final LoggingScanListener instance = new LoggingScanListener();

    public LoggingScanListener() {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        boolean fromPreview = cpmagiEffectSelectPhotosActivity.isFromPreview;
        Log.e("onScanCompleted", "onScanCompleted");
    }
}
