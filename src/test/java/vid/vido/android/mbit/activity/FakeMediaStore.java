/*
 * Answers every URI with the same SQLite table named video; query, insert, delete and update
 * ignore the URI they get. onCreate stores the database in the static db, which addVideo also
 * writes to. addVideo therefore works only after a provider instance has been created, for example
 * through Robolectric.setupContentProvider.
 */
package vid.vido.android.mbit.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/**
 * Test double for the media store's video table (authority "media"), kept in an in-memory SQLite
 * database so the app's own selections and sort orders run as written.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Shared by every provider instance and by addVideo; each onCreate replaces it with a new,
     * empty database.
     */
    public static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_display_name TEXT,"
                + " duration INTEGER, title TEXT, datetaken INTEGER, _display_name TEXT, mime_type TEXT, date_added INTEGER)");
        return true;
    }

    /** Adds a row for this file, as the media scanner would. */
    public static void addVideo(File file, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("bucket_display_name", file.getParentFile().getName());
        // Every added row reports 3000 ms, and mime_type and date_added stay null.
        values.put("duration", 3000);
        // For example, beach.mp4 gets the title beach.
        values.put("title", file.getName().replace(".mp4", ""));
        values.put("datetaken", dateTaken);
        values.put("_display_name", file.getName());
        db.insert("video", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order go straight to SQLite; grouping and having are
        // always null.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports video/mp4, whatever it names.
        return "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id returned by SQLiteDatabase.insert is appended to the caller's URI.
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("video", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("video", values, selection, selectionArgs);
    }
}
