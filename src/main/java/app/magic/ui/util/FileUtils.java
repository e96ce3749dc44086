/*
 * Static file and view helpers for the Magically screens. The file side checks and removes paths,
 * emptying folders child by child before their own delete, creates folders, extracts zips into a
 * target folder, copies an asset folder to disk, reads text files and turns Uris into paths.
 * copyAssets and readFile log errors instead of throwing, while unzip declares IOException and
 * stops at the first bad entry. The view side builds views whose x and y become left and top
 * margins in FrameLayout.LayoutParams, meant for a FrameLayout parent.
 */
package app.magic.ui.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers (exists, delete, folders, unzip, asset copy, text read) and the factories of the
 * views that the Magically screens place by position and size.
 */
public class FileUtils {

    public static boolean exists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /** Exists and holds at least one byte. */
    public static boolean isValidFile(String path) {
        // A zero-byte file exists but still gives false.
        return exists(path) && new File(path).length() > 0;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        // Null and missing files both return false before anything is touched.
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file or an unreadable folder, so the loop only runs
        // for folders; children go first because a folder delete fails while it still has entries.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Child results are ignored; this returns false when any child stayed behind, since the
        // folder is then not empty.
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void createDirectory(String path) {
        createDir(path);
    }

    public static void ensureDir(String path) {
        createDir(path);
    }

    /**
     * Extracts every entry of the zip under destDir, creating folders as needed. An entry whose
     * path would leave destDir is refused.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The trailing separator makes the prefix test exact: with dest "/x/out", an entry
        // resolving to "/x/outer/a" fails because it doesn't start with "/x/out/".
        String destCanonical = dest.getCanonicalPath() + File.separator;
        // try-with-resources closes the zip stream on success and on any exception.
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve "..", so an entry named "../a.txt" lands outside dest
                // and aborts the whole extraction; entries written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are made per file, so an entry listed before its folder entry
                    // still extracts; an existing file is overwritten.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int count;
                        // zis.read returns -1 at the end of the current entry, not of the whole
                        // zip, so each file gets only its own bytes.
                        while ((count = zis.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                    }
                }
                zis.closeEntry();
            }
        }
    }

    /** Copies each file of the asset folder into destDir (created if missing). */
    public static void copyAssets(Context context, AssetManager assets, String assetDir, String destDir) {
        try {
            // A null listing means nothing to copy and leaves destDir uncreated.
            String[] names = assets.list(assetDir);
            if (names == null) {
                return;
            }
            createDir(destDir);
            byte[] buffer = new byte[8192];
            for (String name : names) {
                // The catch sits outside the loop, so the first file that can't be opened or
                // written stops every copy after it.
                try (InputStream in = assets.open(assetDir + "/" + name);
                     OutputStream out = new FileOutputStream(new File(destDir, name))) {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            // The caller can't tell a partial copy from a full one.
            Log.e("FileUtils", "copyAssets " + assetDir + ": " + e);
        }
    }

    /** The whole text of the file, lines joined with '\n'; "" when it can't be read. */
    public static String readFile(String path) {
        StringBuilder text = new StringBuilder();
        // readLine strips line endings and the join adds '\n' only between lines, so "a\nb\n"
        // reads back as "a\nb"; a failure midway returns the lines read so far.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        } catch (IOException e) {
            Log.e("FileUtils", "readFile " + path + ": " + e);
        }
        return text.toString();
    }

    /** The file path behind a content or file Uri. */
    public static String getPathFromUri(Context context, Uri uri) {
        // File Uris give their path directly; any other scheme is looked up through the content
        // resolver's DATA column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The resource is skipped when query returns null, so a null cursor reaches the return
        // below.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    /** A prefix that makes a new file name unique: the current time in milliseconds and "_". */
    public static String uniquePrefix() {
        return System.currentTimeMillis() + "_";
    }

    /**
     * Width and height are pixels or a LayoutParams constant; x and y become left and top margins,
     * so params(10, 20, 100, 50) gives a 100 by 50 view 10 px from the left and 20 px from the
     * top.
     */
    private static FrameLayout.LayoutParams params(int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    public static FrameLayout createFrameLayout(Context context, int x, int y, int width, int height) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params(x, y, width, height));
        return layout;
    }

    public static FrameLayout createFrame(Context context, int x, int y, int width, int height) {
        return createFrameLayout(context, x, y, width, height);
    }

    public static FrameLayout createThumbFrame(Context context, int x, int y, int width, int height) {
        return createFrameLayout(context, x, y, width, height);
    }

    public static FrameLayout createVideoFrame(Context context, int x, int y, int width, int height) {
        return createFrameLayout(context, x, y, width, height);
    }

    /** A frame whose own layout params centre it in its parent. */
    public static FrameLayout createCenteredFrame(Context context, int x, int y, int width, int height) {
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams params = params(x, y, width, height);
        // With CENTER gravity the FrameLayout centres the child and then shifts it by the left and
        // top margins, so x and y act as offsets from the centre.
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        return layout;
    }

    public static ImageView createImageView(Context context, int x, int y, int width, int height) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(params(x, y, width, height));
        return view;
    }

    public static TextView createTextView(Context context, int x, int y, int width, int height) {
        TextView view = new TextView(context);
        view.setLayoutParams(params(x, y, width, height));
        return view;
    }

    public static VideoView createVideoView(Context context, int x, int y, int width, int height) {
        VideoView view = new VideoView(context);
        view.setLayoutParams(params(x, y, width, height));
        return view;
    }
}
