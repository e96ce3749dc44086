/*
 * Lists the device's audio files on a full-screen page with a banner ad and a close button.
 * onCreate checks read-external-storage permission first, and only when it is already granted does
 * it query the media store, copy each row's title and file path into songs, and close the cursor.
 * Whether or not the query ran, songs goes to a SongListAdapter, so a missing permission or an
 * empty library leaves the list empty.
 */
package vid.vido.android.Boo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.ads.BaseActivity;
import app.video.core.home.PermissionClickListener;
import app.video.core.home.SongListAdapter;
import app.home.StringPair;
import app.magic.album.AdBannerLoader;

import vid.vido.android.R;

public class BooAllSongListActivity extends BaseActivity {
    /**
     * Title and file-path pairs, one per audio row, in query order; stays empty when permission is
     * missing.
     */
    public ArrayList<StringPair> songs;
    public Cursor cursor;
    public Uri mediaUri;
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.statusactivity_all_song_list);

        songs = new ArrayList<StringPair>();
        closeButton = (ImageView) findViewById(R.id.ivClose1GL);


        ListView list = (ListView) findViewById(R.id.listMusiclibGL);
        boolean havePermission = true;
        int permissionReadExtStorCheck = PackageManager.PERMISSION_GRANTED;
        // Below API 23 the permission is granted at install, so the check keeps its GRANTED
        // default.
        if (Build.VERSION.SDK_INT >= 23) {
            permissionReadExtStorCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Without permission, havePermission becomes false and the query below is skipped for this
        // onCreate.
        if (permissionReadExtStorCheck != PackageManager.PERMISSION_GRANTED) {
            havePermission = false;
            boolean hasPermisition = false;
            if (Build.VERSION.SDK_INT >= 23) {
                // The platform returns true here when the user has denied the permission before,
                // so a rationale dialog is shown instead of a direct request.
                hasPermisition = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (hasPermisition) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("External storage permission is necessary");
                PermissionClickListener listener = new PermissionClickListener(
                        this, this, Manifest.permission.READ_EXTERNAL_STORAGE);
                alertBuilder.setPositiveButton(android.R.string.yes, listener);
                AlertDialog alert = alertBuilder.create();
                alert.show();

            } else {
                // Request code 123 is the one onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        123);
            }
        }
        if (havePermission) {
            mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            // A null projection returns every column, but only TITLE and DATA are read.
            cursor = getContentResolver().query(mediaUri, null, null, null, null);

            if (cursor == null) {
                Toast.makeText(this, "Something Went Wrong.", Toast.LENGTH_LONG).show();
            } else if (!cursor.moveToFirst()) {
                Toast.makeText(this, "No Music Found on SD Card.", Toast.LENGTH_LONG).show();
            } else {
                int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int songPath = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                // This is a do-while because moveToFirst already placed the cursor on the first
                // row; a plain while on moveToNext would skip that row.
                do {
                    String currentTitle = cursor.getString(title);
                    String path = cursor.getString(songPath);
                    songs.add(new StringPair(currentTitle, path));
                } while (cursor.moveToNext());
            }
            // The cursor is closed as soon as its rows are copied, so the cursor field refers to a
            // closed cursor afterwards.
            if (cursor != null) {
                cursor.close();
            }
        }
        SongListAdapter songListAdapter = new SongListAdapter(this, songs);
        list.setAdapter(songListAdapter);

        LinearLayout llBanner = findViewById(R.id.llBanner);
        AdBannerLoader.loadAdaptiveBanner(BooAllSongListActivity.this, llBanner);

        // Close just finishes this activity.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        // Requests with code 123 stop here; any other code is passed to the base class.
        switch (requestCode) {
            case 123: {
                if (grantResults.length > 0) {
                    int permission = grantResults[0];
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
            }
        }
    }

}
