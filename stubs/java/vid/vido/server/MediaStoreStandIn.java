/*
 * Builds a fresh in-memory SQLite table on every query by walking external storage for the kind
 * the URI names, then runs the caller's query against it; delete runs that query and removes the
 * files it finds.
 */
package vid.vido.server;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Stand-in for the device's media store (authority "media"), which the host doesn't have: each
 * query lists the images, videos or audio files found on the emulated external storage in a
 * table, and answers the caller's own projection, selection and sort order from it (only the
 * row of the id a URI ends in). Deleting removes the matching files. The start and the tests
 * register it.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] IMAGES = {"jpg", "jpeg", "png", "webp"};
    private static final String[] VIDEOS = {"mp4", "mkv", "3gp", "avi", "webm"};
    private static final String[] AUDIO = {"mp3", "aac", "m4a", "wav", "ogg"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No thumbnails are stored: their queries (by kind and image or video id) find none.
        if (uri.getPath().contains("/thumbnails")) {
            return new MatrixCursor(projection == null ? new String[]{"_data"} : projection);
        }
        // A content URI ending in an id names one row.
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("\\d+")) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{id});
        }
        SQLiteDatabase db = table(uri);
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values == null ? null : values.getAsString("_data");
        // Unlike the media store, insert adds no row: the returned URI only ends in the absolute
        // hash of _data, or 0 without one.
        return ContentUris.withAppendedId(uri, path == null ? 0 : Math.abs(path.hashCode()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete()) {
                    deleted++;
                }
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike the media store, which updates the matching rows, update changes nothing and
        // answers 0.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private SQLiteDatabase table(Uri uri) {
        String kind = uri.getPath().contains("/audio/") ? "audio" : uri.getPath().contains("/video/") ? "video" : "images";
        String[] extensions = kind.equals("audio") ? AUDIO : kind.equals("video") ? VIDEOS : IMAGES;
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " duration INTEGER, mime_type TEXT, _size INTEGER, artist TEXT, album TEXT, album_id INTEGER, is_music INTEGER)");
        long id = 1;
        for (File file : files(Environment.getExternalStorageDirectory(), extensions, new java.util.ArrayList<>())) {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            File parent = file.getParentFile();
            ContentValues row = new ContentValues();
            row.put("_id", id++);
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.substring(0, name.lastIndexOf('.')));
            row.put("bucket_id", String.valueOf(parent.getAbsolutePath().hashCode()));
            row.put("bucket_display_name", parent.getName());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("datetaken", file.lastModified());
            row.put("duration", kind.equals("images") ? 0 : durationMs(file));
            row.put("mime_type", (kind.equals("images") ? "image/" : kind.equals("video") ? "video/" : "audio/") + extension);
            row.put("_size", file.length());
            row.put("artist", "<unknown>");
            row.put("album", parent.getName());
            row.put("album_id", parent.getAbsolutePath().hashCode());
            row.put("is_music", kind.equals("audio") ? 1 : 0);
            db.insert("files", null, row);
        }
        return db;
    }

    private static java.util.List<File> files(File dir, String[] extensions, java.util.List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return found;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                files(child, extensions, found);
            } else {
                String name = child.getName().toLowerCase(Locale.ROOT);
                for (String extension : extensions) {
                    if (name.endsWith("." + extension)) {
                        found.add(child);
                    }
                }
            }
        }
        return found;
    }

    /** The length of a video or song as ffprobe reads it, 0 when it can't. */
    private static long durationMs(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath()).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                process.waitFor();
                return (long) (Double.parseDouble(line.trim()) * 1000);
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
