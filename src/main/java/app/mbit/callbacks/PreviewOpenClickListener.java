/*
 * Click handler that shares the preview's video if it was already downloaded, or otherwise opens
 * the download dialog. It marks the activity as doing a video download, derives the file name from
 * videoUrl, and looks for a file of that name under "MagicalVideo" in the public Downloads folder.
 */
package app.mbit.callbacks;

import android.os.Environment;
import android.view.View;

import java.io.File;

import vid.vido.android.mbit.activity.MBITMagicPreviewActivity;
import app.magic.album.MagicUtils;
import common.util.text.helper.StringUtils;

public final class PreviewOpenClickListener
        implements View.OnClickListener {
    public final MBITMagicPreviewActivity activity;

    public PreviewOpenClickListener(MBITMagicPreviewActivity photoSlideDownloadActivity) {
        activity = photoSlideDownloadActivity;
    }

    @Override
    public final void onClick(View view) {
        MBITMagicPreviewActivity photoSlideDownloadActivity = activity;
        // ZipCheckRunnable shows its download dialog only while this flag is false.
        photoSlideDownloadActivity.isVideoDownload = true;
        photoSlideDownloadActivity.fileName = MagicUtils.getFileName(photoSlideDownloadActivity.videoUrl);
        String path = StringUtils.concat(new StringBuilder()
                .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), File.separator, "MagicalVideo");
        File file = new File(path);
        boolean alreadyExist = false;
        // A missing folder, or a plain file at that path, leaves alreadyExist false, so the dialog
        // is shown.
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            int length = listFiles.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (listFiles[i].getName().equals(photoSlideDownloadActivity.fileName)) {
                    alreadyExist = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        if (alreadyExist) {
            String path1 = StringUtils.concat(new StringBuilder()
                    .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), File.separator, "MagicalVideo");
            // The path is rebuilt and the file checked again. If it no longer exists, nothing is
            // shared, and the method still returns without showing the dialog.
            File file2 = new File(path1, activity.fileName);
            if (file2.exists())
                activity.shareVideo(file2);
            return;
        }
        activity.showDownloadDialog();
    }
}
