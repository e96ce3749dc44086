/*
 * Receives the media scanner's completion callback for a file deleted through
 * DurationConfirmDeleteListener and posts a DurationRefreshRunnable to the adapter's activity.
 */
package app.gallery.list;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class DurationMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DurationConfirmDeleteListener confirmListener;

    @Override
    public void onScanCompleted(final String s, final Uri uri) {
        Log.d("onScanCompleted", "delete");
        // The scan callback may come on a non-UI thread, so the adapter refresh is posted with
        // runOnUiThread.
        this.confirmListener.dialogListener.adapter.activity.runOnUiThread(new DurationRefreshRunnable(this));
    }

    public DurationMediaScanListener(final DurationConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
