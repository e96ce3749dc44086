/*
 * Runs on the UI thread after a media scan completes, rebinding the whole duration list.
 */
package app.gallery.list;

public class DurationRefreshRunnable implements Runnable {
    public final DurationMediaScanListener scanListener;

    public DurationRefreshRunnable(final DurationMediaScanListener scanListener) {
        this.scanListener = scanListener;
    }

    // Refreshes the list on the UI thread
    @Override
    public void run() {
        // Reaches the adapter through the chain of scan listener, confirm listener and dialog
        // listener.
        this.scanListener.confirmListener.dialogListener.adapter.notifyDataSetChanged();
    }
}
