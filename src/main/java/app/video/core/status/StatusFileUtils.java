package app.video.core.status;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saving a status: the file copy and the media scan that makes the copy visible to gallery apps.
 */
public class StatusFileUtils {

    /** Copies src to dst, replacing dst. False when the copy fails. */
    public static boolean copyFile(String src, String dst) {
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dst);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Scans the file into the media store; type is "img" for an image, anything else a video. */
    public static void scanMedia(Context context, File file, String type) {
        String mimeType = "img".equals(type) ? "image/*" : "video/*";
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }
}
