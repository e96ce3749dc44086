/*
 * Runnable that writes a download percentage to the preview activity's progress text. Only the
 * first value is used, so {"42"} shows "42 %".
 */
package app.mbit.callbacks;

import vid.vido.android.mbit.activity.MBITMagicPreviewActivity;

public final class ProgressTextUpdater implements Runnable {
    public final MBITMagicPreviewActivity.VideoDownloadTask host;
    public final String[] values;

    public ProgressTextUpdater(MBITMagicPreviewActivity.VideoDownloadTask task, String[] string) {
        host = task;
        values = string;
    }

    @Override
    public final void run() {
        MBITMagicPreviewActivity.VideoDownloadTask task = host;
        String []string = values;
        // Needs at least one element; an empty array throws ArrayIndexOutOfBoundsException.
        task.owner.progressText.setText(string[0] + " %");
    }
}
