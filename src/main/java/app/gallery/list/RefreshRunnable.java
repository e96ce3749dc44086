package app.gallery.list;

/**
 * Runs on the UI thread after a media scan completes and rebinds the whole video list.
 */
public class RefreshRunnable implements Runnable {
    public final MediaScanListener scanListener;

    public RefreshRunnable(final MediaScanListener scanListener) {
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
