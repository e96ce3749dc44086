package app.magic.album.preview;

import android.os.Environment;
import android.view.View;

import java.io.File;

import app.magic.album.MagicUtils;
import vid.vido.android.Boo.BooPreview2Activity;

/**
 * Shares the preview video: a copy already in Download/MagicalVideo is shared at once, otherwise
 * the download dialog fetches it first (isVideoMode picks the video download).
 */
public final class ShareClickListener implements View.OnClickListener {
    public final BooPreview2Activity activity;

    public ShareClickListener(BooPreview2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.isVideoMode = true;
        activity.fileName = MagicUtils.getFileName(activity.videoUrl);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "MagicalVideo", activity.fileName);
        if (saved.isFile()) {
            activity.shareVideo(saved);
            return;
        }
        activity.showDownloadDialog();
    }
}
