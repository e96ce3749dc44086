/*
 * SelectedPhotoAdapter passes this to MediaScannerConnection.scanFile after deleting a photo; the
 * scan result is not needed.
 */
package app.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Empty listener.
 */
public final class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final EmptyScanListener instance = new EmptyScanListener();

    public EmptyScanListener() {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
