/*
 * Lists the user's saved videos in five categories. Each category has a two-column grid, an
 * empty-state layout and a tab with its own indicator view. onCreate asks the media scanner to
 * rescan the main output folder and builds the views. It then runs five MediaStore video queries,
 * one per folder, each matching the folder path as a substring of the file path and sorting newest
 * first. Rows whose file is gone or whose path contains ".Crop" are dropped, and the rest fill the
 * five lists behind the adapters. onClick switches categories by toggling visibility only;
 * onCreate calls it with the magical tab so that tab is selected when the screen opens.
 */
package vid.vido.android.mbit.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.ads.BaseActivity;
import app.face.thumb.FaceAlbumAdapter;
import app.face.thumb.FileUtils;
import app.gallery.list.VideoDurationAdapter;
import app.gallery.list.VideoListAdapter;
import app.home.VideoAlbumAdapter;
import app.magic.album.AdBannerLoader;
import app.magic.album.AlbumAdapter;
import app.magic.album.MagicUtils;
import app.magic.album.SpacingItemDecoration;
import app.magic.album.VideoData;
import app.magic.ui.util.PathUtils;

/**
 * A single screen whose state lives in public fields: five parallel sets of tab, indicator, grid,
 * empty layout, list and adapter, one set per category.
 */
public class MBITMagicMyCreationActivity extends BaseActivity {
    /**
     * Each category uses a different adapter class; onClick replaces the current one with a fresh
     * instance each time its tab is selected.
     */
    public VideoDurationAdapter lyricalAdapter;
    public VideoAlbumAdapter booAdapter;
    public AlbumAdapter magicalAdapter;
    public VideoListAdapter magicVideoAdapter;
    public FaceAlbumAdapter faceAdapter;
    /**
     * Set to this in onCreate and used as the context for the banner, the fonts and the grid
     * layout managers.
     */
    public Activity activity;
    public TextView catNameText;
    public TextView magicalTab;
    public TextView lyricalTab;
    public TextView magicalVideoTab;
    public TextView booTab;
    public TextView faceTab;
    /**
     * Underline views under the tabs; onClick makes only the selected tab's indicator visible.
     */
    public View magicalIndicator;
    public View lyricalIndicator;
    public View magicalVideoIndicator;
    public View booIndicator;
    public View faceIndicator;
    /**
     * Empty-state layouts, shown in place of a grid when that category's list has no items.
     */
    public LinearLayout noDataMagicalLayout;
    public LinearLayout noDataLyricalLayout;
    public LinearLayout noDataMagicalVideoLayout;
    public LinearLayout noDataBooLayout;
    public LinearLayout noDataFaceLayout;
    /**
     * One grid per category; only the selected category's grid stays visible after onClick.
     */
    public RecyclerView magicRecycler;
    public RecyclerView lyricalRecycler;
    public RecyclerView magicVideoRecycler;
    public RecyclerView booRecycler;
    public RecyclerView faceRecycler;
    /**
     * These initial lists are replaced with new empty lists in onCreate just before each query
     * fills them, so the filled lists exist only after onCreate has run.
     */
    public ArrayList<VideoData> magicalItems = new ArrayList<VideoData>();
    public ArrayList<VideoData> lyricalItems = new ArrayList<VideoData>();
    public ArrayList<VideoData> magicVideoItems = new ArrayList<VideoData>();
    public ArrayList<VideoData> booItems = new ArrayList<VideoData>();
    public ArrayList<VideoData> faceItems = new ArrayList<VideoData>();

    /**
     * Does all loading on the main thread: views first, then the five query-and-filter passes in a
     * fixed order (magical, lyrical, magic video, boo, face), and finally the initial tab
     * selection.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Ask the media scanner to rescan the output folder so the queries below see new videos
        try {
            // Any exception from this scan request is only logged, so the screen still opens and the
            // queries run with whatever the media store already has.
            MediaScannerConnection.scanFile(this, new String[]{MagicUtils.appDir.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The scan above is requested before super.onCreate. This works because the base context
        // is already attached when onCreate starts.
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below, or every lookup returns null
        // and the first use of a view throws.
        setContentView(vid.vido.android.R.layout.magic_activity_mycreation);
        activity = this;


        // The adaptive banner is loaded into the llBanner container from this layout.
        LinearLayout adContainer = findViewById(vid.vido.android.R.id.llBanner);
        AdBannerLoader.loadAdaptiveBanner(activity, adContainer);

        catNameText = findViewById(vid.vido.android.R.id.txtCatName);
        magicalTab = findViewById(vid.vido.android.R.id.txtMagical);
        lyricalTab = findViewById(vid.vido.android.R.id.txtLyrical);
        booTab = findViewById(vid.vido.android.R.id.txtboo);
        faceTab = findViewById(vid.vido.android.R.id.txtFace);
        magicalVideoTab = findViewById(vid.vido.android.R.id.txtMagicalvideo);
        TextView createNowText = findViewById(vid.vido.android.R.id.txtCreateNowMagical);


        magicalIndicator = findViewById(vid.vido.android.R.id.viewMagical);
        lyricalIndicator = findViewById(vid.vido.android.R.id.viewLyrical);
        magicalVideoIndicator = findViewById(vid.vido.android.R.id.viewMagicalvideo);
        booIndicator = findViewById(vid.vido.android.R.id.viewboo);
        faceIndicator = findViewById(vid.vido.android.R.id.viewFace);

        // The fonts are applied inside a try block, so if one throws, that tab and the ones after
        // it keep their default typeface, and the error is only logged.
        try {
            MagicUtils.setTextFont(activity, catNameText);
            MagicUtils.setTextFontStyled(activity, magicalTab);
            MagicUtils.setTextFontStyled(activity, lyricalTab);
            MagicUtils.setTextFontStyled(activity, magicalVideoTab);
            MagicUtils.setTextFontStyled(activity, booTab);
            MagicUtils.setTextFontStyled(activity, faceTab);
        } catch (Exception e2) {
            e2.printStackTrace();
        }


        noDataMagicalLayout = findViewById(vid.vido.android.R.id.llNoDataMagical);
        noDataLyricalLayout = findViewById(vid.vido.android.R.id.llNoDataLyrical);
        noDataMagicalVideoLayout = findViewById(vid.vido.android.R.id.llNoDataMagicalvideo);
        noDataBooLayout = findViewById(vid.vido.android.R.id.llNoDataBoo);
        noDataFaceLayout = findViewById(vid.vido.android.R.id.llNoDataFace);

        magicRecycler = (RecyclerView) findViewById(vid.vido.android.R.id.recyleViewMagical);
        lyricalRecycler = (RecyclerView) findViewById(vid.vido.android.R.id.recyleViewLyrical);
        magicVideoRecycler = (RecyclerView) findViewById(vid.vido.android.R.id.recyleViewMagicalvideo);
        booRecycler = (RecyclerView) findViewById(vid.vido.android.R.id.recyleViewBoo);
        faceRecycler = (RecyclerView) findViewById(vid.vido.android.R.id.recyleViewFace);


        // Two columns per row. setHasFixedSize tells the RecyclerView that item changes do not
        // change its own size. The spacing comes from a dimension resource in pixels, and the int
        // cast truncates it, e.g. 8.75 becomes 8.
        magicRecycler.setLayoutManager(new GridLayoutManager(this.activity, 2));
        magicRecycler.setHasFixedSize(true);
        magicRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(vid.vido.android.R.dimen.item_margin_list)));

        lyricalRecycler.setLayoutManager(new GridLayoutManager(this.activity, 2));
        lyricalRecycler.setHasFixedSize(true);
        lyricalRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(vid.vido.android.R.dimen.item_margin_list)));
        magicVideoRecycler.setLayoutManager(new GridLayoutManager(this.activity, 2));
        magicVideoRecycler.setHasFixedSize(true);
        magicVideoRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(vid.vido.android.R.dimen.item_margin_list)));
        booRecycler.setLayoutManager(new GridLayoutManager(this.activity, 2));
        booRecycler.setHasFixedSize(true);
        booRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(vid.vido.android.R.dimen.item_margin_list)));
        faceRecycler.setLayoutManager(new GridLayoutManager(this.activity, 2));
        faceRecycler.setHasFixedSize(true);
        faceRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(vid.vido.android.R.dimen.item_margin_list)));

        // The back image closes the screen and returns to the previous activity.
        findViewById(vid.vido.android.R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // The list is replaced, not cleared, so any adapter built over an earlier list keeps that
        // earlier list.
        magicalItems = new ArrayList<>();
        Cursor videocursor;
        Log.d("dkdkdkdkdk", "m  " + MagicUtils.appDir.getAbsolutePath());
        // Seven columns are projected, and only duration, data, title and datetaken are read. The
        // selection is a LIKE with the absolute path wrapped in %, so the path can sit anywhere in
        // _data. With no trailing slash, a folder /a/X matches both /a/X/v.mp4 and /a/X2/v.mp4.
        // DESC on datetaken puts the newest video first.
        videocursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{ "_data", "_id", "bucket_display_name","duration","title","datetaken","_display_name"},
                "_data like '%" + MagicUtils.appDir.getAbsolutePath() + "%'", null,
                "datetaken DESC");

        // These index variables are declared once and reused by all five query passes below.
        int durationColumn;
        int column_index_data;
        int column_index_title;int column_index_date;
        // moveToFirst returns false on an empty result, so the list stays empty and the else
        // branch below shows the empty layout.
        if (videocursor.moveToFirst()) {
            // Indexes are looked up by the MediaStore constants, which name the same columns as
            // the projected strings: duration, _data, title and datetaken.
            durationColumn = videocursor.getColumnIndex(Media.DURATION);
            column_index_data = videocursor.getColumnIndex(Media.DATA);

            column_index_title = videocursor.getColumnIndex(Media.TITLE);
            column_index_date = videocursor.getColumnIndex(Media.DATE_TAKEN);

            do {
                VideoData obj_song = new VideoData();
                // Duration is in milliseconds, and dateAdded actually receives DATE_TAKEN, also in
                // milliseconds since the epoch.
                obj_song.duration = videocursor.getLong(durationColumn);
                obj_song.path = videocursor.getString(column_index_data);
                obj_song.name = videocursor.getString(column_index_title);
                obj_song.dateAdded = videocursor.getLong(column_index_date);
                // The media store can keep rows for files already deleted, so each path is checked
                // on disk. The contains check is case-sensitive and matches ".Crop" anywhere in
                // the path, in a folder or a file name.
                if (new File(obj_song.path).exists() && !obj_song.path.contains(".Crop")) {
                    this.magicalItems.add(obj_song);
                    Log.e("saasdfasdf", "" + this.magicalItems.size());
                }
            } while (videocursor.moveToNext());
        }
        // The cursor is closed before the variable is reassigned to the next query's cursor.
        videocursor.close();

        // onCreate sets the grid or the empty-state layout for all five categories, each by its
        // own list. The onClick handler narrows what is shown to the selected tab, the first one
        // (Magical) as the screen opens.
        if (this.magicalItems.size() > 0) {
            // The adapter wraps the same list instance the field holds, not a copy.
            this.noDataMagicalLayout.setVisibility(View.GONE);
            this.magicRecycler.setVisibility(View.VISIBLE);
            this.magicalAdapter = new AlbumAdapter(MBITMagicMyCreationActivity.this, this.magicalItems);
            this.magicRecycler.setAdapter(this.magicalAdapter);
        } else {
            this.magicRecycler.setVisibility(View.GONE);
            this.noDataMagicalLayout.setVisibility(View.VISIBLE);
        }

        // The lyrical query uses PathUtils.folderPath as it is, with no trailing slash.
        lyricalItems = new ArrayList<>();
        Log.d("dkdkdkdkdk", "l  " + PathUtils.folderPath);

        // Same projection, filter and sort as the first query, but the substring is
        // PathUtils.folderPath.
        videocursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{ "_data", "_id", "bucket_display_name","duration","title","datetaken","_display_name"},
                "_data like '%" + PathUtils.folderPath + "%'", null,
                "datetaken DESC");


        if (videocursor.moveToFirst()) {
            durationColumn = videocursor.getColumnIndex(Media.DURATION);
            column_index_data = videocursor.getColumnIndex(Media.DATA);

            column_index_title = videocursor.getColumnIndex(Media.TITLE);
            column_index_date = videocursor.getColumnIndex(Media.DATE_TAKEN);

            do {
                VideoData obj_song = new VideoData();
                obj_song.duration = videocursor.getLong(durationColumn);
                obj_song.path = videocursor.getString(column_index_data);
                obj_song.name = videocursor.getString(column_index_title);
                obj_song.dateAdded = videocursor.getLong(column_index_date);

                // Same existence and ".Crop" filter as the magical pass.
                if (new File(obj_song.path).exists() && !obj_song.path.contains(".Crop")) {

                    this.lyricalItems.add(obj_song);
                }
            } while (videocursor.moveToNext());
        }
        videocursor.close();

        if (this.lyricalItems.size() > 0) {
            this.noDataLyricalLayout.setVisibility(View.GONE);
            this.lyricalRecycler.setVisibility(View.VISIBLE);
            // Lyrical items use VideoDurationAdapter, unlike the other categories.
            this.lyricalAdapter = new VideoDurationAdapter(MBITMagicMyCreationActivity.this, this.lyricalItems);
            this.lyricalRecycler.setAdapter(this.lyricalAdapter);
        } else {
            this.lyricalRecycler.setVisibility(View.GONE);
            this.noDataLyricalLayout.setVisibility(View.VISIBLE);
        }

        // The Music_Magic folder lives under PathUtils.rootPath. The same path is built twice,
        // once for logging and once for the query.
        magicVideoItems = new ArrayList<>();
        String musicMagicPath = PathUtils.rootPath + "/Music_Magic";
        PathUtils.checkPath(musicMagicPath);
        Log.d("dkdkdkdkdk", "mv  " + musicMagicPath);

        String musicMagicQueryPath = PathUtils.rootPath + "/Music_Magic";
        PathUtils.checkPath(musicMagicQueryPath);
        // The Music_Magic path has no trailing slash, so sibling folders whose names start with
        // Music_Magic match too.
        videocursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{ "_data", "_id", "bucket_display_name","duration","title","datetaken","_display_name"},
                "_data like '%" + musicMagicQueryPath + "%'", null,
                "datetaken DESC");


        if (videocursor.moveToFirst()) {
            durationColumn = videocursor.getColumnIndex(Media.DURATION);
            column_index_data = videocursor.getColumnIndex(Media.DATA);

            column_index_title = videocursor.getColumnIndex(Media.TITLE);
            column_index_date = videocursor.getColumnIndex(Media.DATE_TAKEN);

            do {
                VideoData obj_song = new VideoData();
                obj_song.duration = videocursor.getLong(durationColumn);
                obj_song.path = videocursor.getString(column_index_data);
                obj_song.name = videocursor.getString(column_index_title);
                obj_song.dateAdded = videocursor.getLong(column_index_date);

                if (new File(obj_song.path).exists() && !obj_song.path.contains(".Crop")) {

                    this.magicVideoItems.add(obj_song);
                }
            } while (videocursor.moveToNext());
        }
        videocursor.close();

        if (this.magicVideoItems.size() > 0) {
            this.noDataMagicalVideoLayout.setVisibility(View.GONE);
            this.magicVideoRecycler.setVisibility(View.VISIBLE);
            // Magic-video items use VideoListAdapter.
            this.magicVideoAdapter = new VideoListAdapter(MBITMagicMyCreationActivity.this, this.magicVideoItems);
            this.magicVideoRecycler.setAdapter(this.magicVideoAdapter);
        } else {
            this.magicVideoRecycler.setVisibility(View.GONE);
            this.noDataMagicalVideoLayout.setVisibility(View.VISIBLE);
        }

        this.booItems = new ArrayList<>();
        // Unlike the other four queries, this path ends in "/". The match therefore needs the
        // folder name followed by a separator: the folder itself matches, but a sibling whose name
        // only starts the same way does not.
        String path = MagicUtils.particleDir.getAbsolutePath() + "/";
        Log.d("dkdkdkdkdk", "b  " + path);


        videocursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{ "_data", "_id", "bucket_display_name","duration","title","datetaken","_display_name"},
                "_data like '%" + path + "%'", null,
                "datetaken DESC");


        if (videocursor.moveToFirst()) {
            durationColumn = videocursor.getColumnIndex(Media.DURATION);
            column_index_data = videocursor.getColumnIndex(Media.DATA);

            column_index_title = videocursor.getColumnIndex(Media.TITLE);
            column_index_date = videocursor.getColumnIndex(Media.DATE_TAKEN);

            do {
                VideoData obj_song = new VideoData();
                obj_song.duration = videocursor.getLong(durationColumn);
                obj_song.path = videocursor.getString(column_index_data);
                obj_song.name = videocursor.getString(column_index_title);
                obj_song.dateAdded = videocursor.getLong(column_index_date);

                if (new File(obj_song.path).exists() && !obj_song.path.contains(".Crop")) {

                    this.booItems.add(obj_song);
                }
            } while (videocursor.moveToNext());
        }
        videocursor.close();

        // The boo category is shown through VideoAlbumAdapter.
        if (this.booItems.size() > 0) {
            this.noDataBooLayout.setVisibility(View.GONE);
            this.booRecycler.setVisibility(View.VISIBLE);
            this.booAdapter = new VideoAlbumAdapter(MBITMagicMyCreationActivity.this, this.booItems);
            this.booRecycler.setAdapter(this.booAdapter);
        } else {
            this.booRecycler.setVisibility(View.GONE);
            this.noDataBooLayout.setVisibility(View.VISIBLE);
        }

        // The face query runs on FileUtils.getOutputTempPath(). The getOutputPath() call whose result
        // is discarded has no effect here beyond whatever the method itself does.
        this.faceItems = new ArrayList<>();
        FileUtils.getOutputTempPath();
        Log.d("dkdkdkdkdk", "f  " + FileUtils.getOutputTempPath());

        // getOutputTempPath is called a third time here to build the selection, so this query uses
        // whatever that call returns now.
        videocursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{ "_data", "_id", "bucket_display_name","duration","title","datetaken","_display_name"},
                "_data like '%" + FileUtils.getOutputTempPath() + "%'", null,
                "datetaken DESC");



        if (videocursor.moveToFirst()) {
            durationColumn = videocursor.getColumnIndex(Media.DURATION);
            column_index_data = videocursor.getColumnIndex(Media.DATA);

            column_index_title = videocursor.getColumnIndex(Media.TITLE);
            column_index_date = videocursor.getColumnIndex(Media.DATE_TAKEN);

            do {
                VideoData obj_song = new VideoData();

                obj_song.duration = videocursor.getLong(durationColumn);
                obj_song.path = videocursor.getString(column_index_data);
                obj_song.name = videocursor.getString(column_index_title);
                obj_song.dateAdded = videocursor.getLong(column_index_date);


                // Same filter as the other passes.
                if (new File(obj_song.path).exists() && !obj_song.path.contains(".Crop")) {

                    this.faceItems.add(obj_song);
                }
            } while (videocursor.moveToNext());
        }
        videocursor.close();

        if (this.faceItems.size() > 0) {
            this.noDataFaceLayout.setVisibility(View.GONE);
            this.faceRecycler.setVisibility(View.VISIBLE);
            // Face items use FaceAlbumAdapter.
            this.faceAdapter = new FaceAlbumAdapter(MBITMagicMyCreationActivity.this, this.faceItems);
            this.faceRecycler.setAdapter(this.faceAdapter);
        } else {
            this.faceRecycler.setVisibility(View.GONE);
            this.noDataFaceLayout.setVisibility(View.VISIBLE);
        }
        // Selecting the magical tab hides the grids and empty layouts that the five blocks above
        // made visible for the other categories. It also builds a second AlbumAdapter over
        // magicalItems.
        onClick(magicalTab);
    }

    /**
     * Handles the five tab ids. For each, it shows that tab's indicator and hides the others,
     * hides every other grid and every empty layout, then shows the selected category's grid with
     * a new adapter if its list has items, or its empty layout if not. Any other view id falls to
     * default and changes nothing. The lists are not queried again here, so a video saved while
     * the screen is open appears only after onCreate runs again.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case vid.vido.android.R.id.txtFace:
                this.magicalIndicator.setVisibility(View.INVISIBLE);
                this.lyricalIndicator.setVisibility(View.INVISIBLE);
                this.magicalVideoIndicator.setVisibility(View.INVISIBLE);
                this.booIndicator.setVisibility(View.INVISIBLE);
                this.faceIndicator.setVisibility(View.VISIBLE);

                // The face grid is made visible here before the item count is known; the size
                // check below is what finally decides between grid and empty layout.
                this.magicVideoRecycler.setVisibility(View.GONE);
                this.magicRecycler.setVisibility(View.GONE);
                this.lyricalRecycler.setVisibility(View.GONE);
                this.booRecycler.setVisibility(View.GONE);
                this.faceRecycler.setVisibility(View.VISIBLE);


                // Every empty layout is hidden, including this tab's own, so that only the branch
                // below can show one.
                this.noDataLyricalLayout.setVisibility(View.GONE);
                this.noDataMagicalVideoLayout.setVisibility(View.GONE);
                this.noDataMagicalLayout.setVisibility(View.GONE);
                this.noDataBooLayout.setVisibility(View.GONE);
                this.noDataFaceLayout.setVisibility(View.GONE);
                if (this.faceItems.size() > 0) {
                    this.noDataFaceLayout.setVisibility(View.GONE);
                    this.faceRecycler.setVisibility(View.VISIBLE);
                    // A new adapter is built on every selection and replaces the field; the list
                    // it wraps is the same one filled in onCreate.
                    FaceAlbumAdapter adapter = new FaceAlbumAdapter(MBITMagicMyCreationActivity.this, this.faceItems);
                    this.faceAdapter = adapter;
                    this.faceRecycler.setAdapter(adapter);
                    // The return ends the case after the grid is shown, so the empty-layout lines
                    // below run only for an empty list.
                    return;
                }
                this.faceRecycler.setVisibility(View.GONE);
                this.noDataFaceLayout.setVisibility(View.VISIBLE);
                return;
            // Same steps as the face case, with the lyrical indicator, grid and list.
            case vid.vido.android.R.id.txtLyrical:
                this.magicalIndicator.setVisibility(View.INVISIBLE);
                this.lyricalIndicator.setVisibility(View.VISIBLE);
                this.magicalVideoIndicator.setVisibility(View.INVISIBLE);
                this.booIndicator.setVisibility(View.INVISIBLE);
                this.faceIndicator.setVisibility(View.INVISIBLE);

                // The face views are hidden first here, since the lyrical case starts by clearing
                // that category.
                this.noDataFaceLayout.setVisibility(View.GONE);
                this.faceRecycler.setVisibility(View.GONE);
                this.magicVideoRecycler.setVisibility(View.GONE);
                this.magicRecycler.setVisibility(View.GONE);
                this.booRecycler.setVisibility(View.GONE);
                this.lyricalRecycler.setVisibility(View.VISIBLE);


                this.noDataLyricalLayout.setVisibility(View.GONE);
                this.noDataMagicalVideoLayout.setVisibility(View.GONE);
                this.noDataMagicalLayout.setVisibility(View.GONE);
                this.noDataBooLayout.setVisibility(View.GONE);
                if (this.lyricalItems.size() > 0) {
                    this.noDataLyricalLayout.setVisibility(View.GONE);
                    this.lyricalRecycler.setVisibility(View.VISIBLE);
                    // The lyrical grid again gets a VideoDurationAdapter over lyricalItems.
                    VideoDurationAdapter adapter = new VideoDurationAdapter(MBITMagicMyCreationActivity.this, this.lyricalItems);
                    this.lyricalAdapter = adapter;
                    this.lyricalRecycler.setAdapter(adapter);
                    return;
                }
                this.lyricalRecycler.setVisibility(View.GONE);
                this.noDataLyricalLayout.setVisibility(View.VISIBLE);
                return;
            // Same steps for the magical category; this is the branch onCreate runs when the
            // screen opens.
            case vid.vido.android.R.id.txtMagical:
                this.magicalIndicator.setVisibility(View.VISIBLE);
                this.lyricalIndicator.setVisibility(View.INVISIBLE);
                this.magicalVideoIndicator.setVisibility(View.INVISIBLE);
                this.booIndicator.setVisibility(View.INVISIBLE);
                this.faceIndicator.setVisibility(View.INVISIBLE);

                this.noDataFaceLayout.setVisibility(View.GONE);
                this.faceRecycler.setVisibility(View.GONE);
                this.magicVideoRecycler.setVisibility(View.GONE);
                this.magicRecycler.setVisibility(View.VISIBLE);
                this.lyricalRecycler.setVisibility(View.GONE);
                this.booRecycler.setVisibility(View.GONE);


                this.noDataLyricalLayout.setVisibility(View.GONE);
                this.noDataMagicalVideoLayout.setVisibility(View.GONE);
                this.noDataMagicalLayout.setVisibility(View.GONE);
                this.noDataBooLayout.setVisibility(View.GONE);
                // The magical tab shows the list from the first query, the one under MagicUtils.appDir.
                if (this.magicalItems.size() > 0) {
                    this.noDataMagicalLayout.setVisibility(View.GONE);
                    this.magicRecycler.setVisibility(View.VISIBLE);
                    // Each selection creates a new AlbumAdapter in place of the one from onCreate.
                    AlbumAdapter adapter = new AlbumAdapter(MBITMagicMyCreationActivity.this, this.magicalItems);
                    this.magicalAdapter = adapter;
                    this.magicRecycler.setAdapter(adapter);
                    return;
                }
                this.magicRecycler.setVisibility(View.GONE);
                this.noDataMagicalLayout.setVisibility(View.VISIBLE);
                return;
            // Same steps with the magic-video indicator, grid and list.
            case vid.vido.android.R.id.txtMagicalvideo:
                this.magicalIndicator.setVisibility(View.INVISIBLE);
                this.lyricalIndicator.setVisibility(View.INVISIBLE);
                this.booIndicator.setVisibility(View.INVISIBLE);
                this.magicalVideoIndicator.setVisibility(View.VISIBLE);
                this.faceIndicator.setVisibility(View.INVISIBLE);

                this.noDataFaceLayout.setVisibility(View.GONE);
                this.faceRecycler.setVisibility(View.GONE);
                this.magicVideoRecycler.setVisibility(View.VISIBLE);
                this.magicRecycler.setVisibility(View.GONE);
                this.lyricalRecycler.setVisibility(View.GONE);
                this.booRecycler.setVisibility(View.GONE);


                this.noDataLyricalLayout.setVisibility(View.GONE);
                this.noDataMagicalVideoLayout.setVisibility(View.GONE);
                this.noDataMagicalLayout.setVisibility(View.GONE);
                this.noDataBooLayout.setVisibility(View.GONE);
                // magicVideoItems decides between the VideoListAdapter grid and the empty layout.
                if (this.magicVideoItems.size() > 0) {
                    this.noDataMagicalVideoLayout.setVisibility(View.GONE);
                    this.magicVideoRecycler.setVisibility(View.VISIBLE);
                    VideoListAdapter adapter = new VideoListAdapter(MBITMagicMyCreationActivity.this, this.magicVideoItems);
                    this.magicVideoAdapter = adapter;
                    this.magicVideoRecycler.setAdapter(adapter);
                    return;
                }
                this.magicVideoRecycler.setVisibility(View.GONE);
                this.noDataMagicalVideoLayout.setVisibility(View.VISIBLE);
                return;
            // Same steps with the boo indicator, grid and list.
            case vid.vido.android.R.id.txtboo:
                this.magicalIndicator.setVisibility(View.INVISIBLE);
                this.lyricalIndicator.setVisibility(View.INVISIBLE);
                this.magicalVideoIndicator.setVisibility(View.GONE);
                this.booIndicator.setVisibility(View.VISIBLE);
                this.faceIndicator.setVisibility(View.INVISIBLE);

                this.noDataFaceLayout.setVisibility(View.GONE);
                this.faceRecycler.setVisibility(View.GONE);
                this.booRecycler.setVisibility(View.VISIBLE);
                this.magicVideoRecycler.setVisibility(View.GONE);
                this.magicRecycler.setVisibility(View.GONE);
                this.lyricalRecycler.setVisibility(View.GONE);


                this.noDataLyricalLayout.setVisibility(View.GONE);
                this.noDataMagicalVideoLayout.setVisibility(View.GONE);
                this.noDataMagicalLayout.setVisibility(View.GONE);
                this.noDataBooLayout.setVisibility(View.GONE);
                // booItems decides between the VideoAlbumAdapter grid and the empty layout.
                if (this.booItems.size() > 0) {
                    this.noDataBooLayout.setVisibility(View.GONE);
                    this.booRecycler.setVisibility(View.VISIBLE);
                    VideoAlbumAdapter adapter = new VideoAlbumAdapter(MBITMagicMyCreationActivity.this, this.booItems);
                    this.booAdapter = adapter;
                    this.booRecycler.setAdapter(adapter);
                    return;
                }
                this.booRecycler.setVisibility(View.GONE);
                this.noDataBooLayout.setVisibility(View.VISIBLE);
                return;
            // Ids other than the five tabs leave all visibility as it was.
            default:
                return;
        }
    }
}
