/*
 * Receives the media scanner's completion callback for a file deleted through
 * ConfirmDeleteListener and posts a RefreshRunnable to the adapter's activity.
 */
package app.gallery.list;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ConfirmDeleteListener confirmListener;

    @Override
    public void onScanCompleted(final String s, final Uri uri) {
        Log.d("onScanCompleted", "delete");
        // The callback may arrive off the UI thread, so the adapter refresh is posted with
        // runOnUiThread.
        this.confirmListener.dialogListener.adapter.activity.runOnUiThread(new RefreshRunnable(this));
    }

    public MediaScanListener(final ConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
