/*
 * Shared listener for media scanner completion that only logs the event.
 */
package app.mbit.callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import vid.vido.android.mbit.activity.MBITMagicShareActivity;

public final class ScanCompletedLogger implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * One instance serves every scan because the listener holds no state.
     */
    public static final ScanCompletedLogger INSTANCE = new ScanCompletedLogger();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        String str = MBITMagicShareActivity.videoPath;
        Log.e("onScanCompleted", "onScanCompleted");
    }
}
