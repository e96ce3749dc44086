/*
 * Logs each completed media scan, shared through the single INSTANCE.
 */
package k.a.a.r.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        boolean isVideo = MBITSelectPhotosActivity.isEditMode;
        Log.e("onScanCompleted", "onScanCompleted");
    }
}
