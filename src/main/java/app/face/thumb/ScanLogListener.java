/*
 * Media scan callback that only logs when a scan finishes.
 */
package app.face.thumb;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import vid.vido.android.Face.FaceShareActivity;

public final class ScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * It holds no state, so one shared instance serves every scan.
     */
    public static final ScanLogListener INSTANCE = new ScanLogListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        int shareRequestNone = FaceShareActivity.SHARE_REQUEST_NONE;
        Log.e("onScanCompleted", "onScanCompleted");
    }

}
