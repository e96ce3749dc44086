/*
 * Checks whether a theme's zip has already been downloaded and unpacked, and routes the user
 * accordingly. It builds a folder path from the app folder, the theme's downloadFolder and the zip
 * name, and stores it in app.folderPath and shareFile. It opens the maker when that folder exists.
 * Otherwise, while isVideoDownload is false, it shows the download dialog.
 */
package app.mbit.callbacks;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.net.URL;

import vid.vido.android.mbit.activity.MBITMagicMakerActivity;
import vid.vido.android.mbit.activity.MBITMagicPreviewActivity;
import app.magic.album.MagicUtils;

public class ZipCheckRunnable implements Runnable {
    public final MBITMagicPreviewActivity activity;

    public ZipCheckRunnable(MBITMagicPreviewActivity photoSlideDownloadActivity) {
        activity = photoSlideDownloadActivity;
    }

    @Override
    public void run() {
        MBITMagicPreviewActivity photoSlideDownloadActivity = activity;
        URL url = null;
        try {
            // Cleared first, so a flag left set by an earlier share click does not block the
            // dialog below.
            photoSlideDownloadActivity.isVideoDownload = false;
            url = new URL(photoSlideDownloadActivity.app.zipUrl);
            // The connection is opened and connected but nothing is read; a failure here does not
            // stop the method.
            url.openConnection().connect();
        } catch (Exception exception) {
            // connection failures are ignored
            if (url == null) {
                // Only a malformed URL leaves url null, and then nothing else runs because the
                // later steps need the URL.
                Log.e("ZipCheckRunnable", "Invalid zip url", exception);
                return;
            }
        }
        // The path is the app folder, then downloadFolder (where the unzip writes), a separator and
        // the zip file name with every ".zip" removed, e.g. "theme.zip" gives
        // ".../downloadFolder/theme".
        StringBuilder filePath = new StringBuilder();
        filePath.append(MagicUtils.getAppFolderPath(photoSlideDownloadActivity));
        filePath.append(photoSlideDownloadActivity.app.downloadFolder);
        filePath.append(File.separator);

        Log.d("alalaal file url", url.toString());
        Log.d("alalaal file path", filePath.toString());
        filePath.append(MBITMagicPreviewActivity.getFileNameFromUrl(url)
                .replace(".zip", ""));
        // folderPath and shareFile are set before the existence check, so both branches leave them
        // filled.
        photoSlideDownloadActivity.app.folderPath = filePath.toString();
        photoSlideDownloadActivity.shareFile = new File(filePath.toString());
        Log.d("alalaal file fileZip", photoSlideDownloadActivity.shareFile.toString());
        // An existing folder counts as a finished download; its contents are not checked.
        if (new File(filePath.toString()).exists()) {
            photoSlideDownloadActivity.startActivity(
                    new Intent(photoSlideDownloadActivity, MBITMagicMakerActivity.class));
            // Finishing removes the preview from the back stack after the maker is opened.
            photoSlideDownloadActivity.finish();
        } else if (!activity.isVideoDownload) {
            Log.d("klklkl file fileZip", photoSlideDownloadActivity.shareFile.toString());
            photoSlideDownloadActivity.showDownloadDialog();
        }
    }
}
