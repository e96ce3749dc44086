package app.magic.album.preview;

import vid.vido.android.Boo.BooPreview2Activity;

/**
 * Posted to set the download dialog's progress label from the first value, so "45" shows as "45 %".
 */
public final class VideoProgressRunnable implements Runnable {
    public final BooPreview2Activity.VideoDownloadTask task;
    public final String[] values;

    public VideoProgressRunnable(BooPreview2Activity.VideoDownloadTask task, String[] values) {
        this.task = task;
        this.values = values;
    }

    @Override
    public final void run() {
        task.owner.progressText.setText(values[0] + " %");
    }
}
