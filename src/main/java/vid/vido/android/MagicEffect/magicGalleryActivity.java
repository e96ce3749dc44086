/*
 * Runs an image picker that first lists the device's image albums from MediaStore, then shows the
 * photos of one album in a grid, and collects picked file paths in the static selectedPaths list.
 * onStart registers two content observers, each tied to its own handler, and then calls
 * requestLoad, which posts code 1001 to the albums handler or the photos handler depending on
 * photoMode. AlbumLoader and BucketPhotoLoader query MediaStore, refill albums or photos through
 * runOnUiThread, and report to a handler: 2001 while no adapter exists yet, 2002 when the list is
 * ready, and 2005 when the query returns null. onStop tears the handlers and observers down again,
 * so loading only works between onStart and onStop. PhotoSelectTask decodes the picked images into
 * EditorState and ends the screen with RESULT_OK.
 */
package vid.vido.android.MagicEffect;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.magic.album.AdBannerLoader;
import app.home.ActivityNavigator;
import app.magic.ui.EditorState;
import app.magic.ui.GalleryBackClick;
import app.magic.ui.GalleryCallbackHolder;
import app.magic.ui.GalleryDoneClick;
import app.magic.ui.GalleryHandler;
import app.magic.ui.GalleryHandler2;
import app.magic.ui.GalleryItemClickListener;
import app.magic.ui.MediaObserver;
import app.magic.ui.MediaStoreObserver;
import app.magic.ui.SelectImageClickListener;
import app.magic.ui.SpacingItemDecoration;
import app.magic.video.ui.album.adapter.AlbumAdapter;
import app.magic.video.ui.album.adapter.GridAdapter;
import app.magic.video.ui.album.model.Album;
import app.magic.video.ui.album.model.Photo;
import app.media.picker.SelectedPhotosAdapter;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;

import vid.vido.android.MagicEffect.magicselectphoto.magichelpers.magicHelperActivity;

public class magicGalleryActivity extends magicHelperActivity {

    public ImageView imgBack;
    public TextView selectedCountView;
    public TextView txtNext;
    public TextView titleText;
    public ArrayList<Album> albums;
    public AlbumAdapter albumAdapter;
    public GridAdapter photoAdapter;
    /**
     * Read from the "limit_number" extra, with a default of 0, and shown in the selected-count
     * text when the screen is created.
     */
    public int limitNumber = 0;
    /**
     * Static, so one list is shared by every instance of this screen. onCreate clears it, the
     * selected-photos strip adapter wraps this same object, and PhotoSelectTask reads it by index.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public RecyclerView recycleChoose;
    public SelectedPhotosAdapter selectedAdapter;
    public ArrayList<Photo> photos;
    public ListView albumList;
    public GridView imageGrid;
    public Handler albumHandler;
    public Handler photoHandler;
    public ContentObserver albumObserver;
    public ContentObserver photoObserver;
    public ProgressBar progressBar;
    /**
     * The loaders read columns by index into this array: 0 is the bucket id, 1 is the bucket name
     * and 2 is the file path. Reordering the array changes what each read returns.
     */
    public final String[] cursorKeys = {MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
    /**
     * Indexes used by BucketPhotoLoader: 0 is the row id, 1 is the display name and 2 is the file
     * path.
     */
    public final String[] photoKeys = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
    /**
     * Chooses the target handler in requestLoad: false means the albums handler, true means the
     * photos handler.
     */
    public boolean photoMode = false;

    /**
     * Used as the only selection argument when BucketPhotoLoader filters rows by bucket display
     * name.
     */
    public String bucketName;
    public Thread loaderThread;
    public Thread photoThread;

    @Override
    public void onBackPressed() {
        // The album list is INVISIBLE only while the photo grid is showing. In that case back
        // swaps the grid out for the album list again; in every other case, including before the
        // list is found, the default back handling runs.
        if (albumList == null || albumList.getVisibility() != View.INVISIBLE) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        albumList.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.INVISIBLE);
        titleText.setText("Select Photo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        setContentView(vid.vido.android.R.layout.actmagiactivity_album_select);

        // The value 1 is the portrait orientation constant, so the screen is locked to portrait on
        // every SDK level except exactly API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(1);
        }
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(vid.vido.android.R.id.llBanner));
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        this.imgBack = (ImageView) findViewById(vid.vido.android.R.id.imgBack);
        RelativeLayout main_layout = (RelativeLayout) findViewById(vid.vido.android.R.id.main_galleryLayout);
        RelativeLayout row_layout = (RelativeLayout) findViewById(vid.vido.android.R.id.relHeader2);
        this.recycleChoose = (RecyclerView) findViewById(vid.vido.android.R.id.recycleChoose);
        this.txtNext = (TextView) findViewById(vid.vido.android.R.id.txtNext);
        this.selectedCountView = (TextView) findViewById(vid.vido.android.R.id.txtSelected);
        this.titleText = (TextView) findViewById(vid.vido.android.R.id.titleText);
        this.txtNext.setOnClickListener(new GalleryDoneClick(this));
        // 0 selects a horizontal layout, and false keeps the items in normal, unreversed order.
        this.recycleChoose.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        this.recycleChoose.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(vid.vido.android.R.dimen.item_margin)));
        // The adapter is given the static list itself, so the clear further down and any later
        // selection changes show up in this strip.
        this.selectedAdapter = new SelectedPhotosAdapter(this, selectedPaths, new GalleryCallbackHolder(this));
        this.recycleChoose.setAdapter(this.selectedAdapter);
        this.limitNumber = getIntent().getIntExtra("limit_number", 0);
        int limit = intent.getIntExtra("limit", 10);
        this.progressBar = findViewById(vid.vido.android.R.id.progress_bar_album_select);
        setView(findViewById(vid.vido.android.R.id.layout_album_select));
        titleText.setText("Select photos");
        albumList = findViewById(vid.vido.android.R.id.listViewAlbum);
        albumList.setOnItemClickListener(new GalleryItemClickListener(this));
        imageGrid = findViewById(vid.vido.android.R.id.gridView_Image);
        imageGrid.setVisibility(View.INVISIBLE);
        this.selectedCountView.setText(limitNumber + " Photos Selected");
        imageGrid.setOnItemClickListener(new SelectImageClickListener((this)));
        // Without this clear, paths picked in an earlier instance would still be in the static
        // list and would be counted again.
        selectedPaths.clear();
        try {
            // Deletes the image_temp folder under PathUtils.basePath. Any failure, such as the
            // folder not existing, is swallowed so that screen creation goes on.
            File d_album = new File(PathUtils.basePath + "/image_temp");
            FileUtils.delete(d_album);
        } catch (Exception e) {
        }
        imgBack.setOnClickListener(new GalleryBackClick(this));
    }

    @Override
    public void onDestroy() {
        // Drops the adapters' references back to this activity and their listeners, and detaches
        // the item click listeners, so no callback can reach the destroyed activity. The lists are
        // set to null for the same reason.
        super.onDestroy();
        albums = null;
        if (albumAdapter != null) {
            albumAdapter.activity = null;
            albumAdapter.listener = null;
        }
        albumList.setOnItemClickListener(null);
        photos = null;
        if (photoAdapter != null) {
            photoAdapter.listener = null;
            photoAdapter.activity = null;
        }
        imageGrid.setOnItemClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start begins in album mode, so the first requestLoad targets the albums handler.
        photoMode = false;
        albumHandler = new GalleryHandler2(this);
        albumObserver = new MediaStoreObserver(this, albumHandler);
        // Both observers watch the same images URI with notifyForDescendants set to false, and
        // each forwards changes to its own handler. A single media change therefore notifies both.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, albumObserver);

        photoHandler = new GalleryHandler(this);
        photoObserver = new MediaObserver(this, photoHandler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, photoObserver);

        photoMode = false;
        // 0 is PERMISSION_GRANTED. Without the permission, loading is skipped here and permission
        // is requested with request code 1000 instead.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            requestLoad();
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions, 1000);
        }
    }

    // Asks the handler of the current mode (albums or photos) to start loading
    @Override
    public void requestLoad() {
        // Code 1001 is the "start loading" request. The same code goes to either handler, and only
        // the handler chosen by photoMode receives it.
        Message message = (photoMode ? photoHandler : albumHandler).obtainMessage();
        message.what = 1001;
        message.sendToTarget();
    }

    public void refreshScreenSize() {
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);

    }

    /**
     * Only ever targets the albums handler, and does nothing when that handler is null, as it is
     * after onStop.
     */
    public void sendMessage(int what) {
        Handler handler = albumHandler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.sendToTarget();
        }
    }

    /**
     * Interrupting and joining blocks the caller until the thread has finished. The row loop in
     * AlbumLoader checks Thread.interrupted before each next row, so an interrupted run stops at
     * the next row and skips the remaining rows.
     */
    public final void stopLoaderThread() {
        Thread thread = loaderThread;
        if (thread != null && thread.isAlive()) {
            loaderThread.interrupt();
            try {
                loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as stopLoaderThread, but for the thread that runs the bucket photo loader.
     */
    public final void stopPhotoThread() {
        Thread thread = photoThread;
        if (thread != null && thread.isAlive()) {
            photoThread.interrupt();
            try {
                photoThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one Album per bucket, using the newest existing file as its cover, because rows
     * arrive sorted by DATE_ADDED descending. For example, rows A (bucket 5, newest), B (bucket 5)
     * and C (bucket 7) give two albums: bucket 5 with cover A and bucket 7 with cover C.
     */
    public class AlbumLoader implements Runnable {

        public AlbumLoader(GalleryHandler handler) {
        }

        @Override
        public void run() {
            try {
                Process.setThreadPriority(10);
                // 2001 is sent only while no album adapter exists yet, that is, on the first load.
                if (albumAdapter == null) {
                    sendMessage(2001);
                }
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursorKeys, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                if (cursor == null) {
                    sendMessage(2005);
                    return;
                }
                // The row count is used only as an initial capacity; after duplicate buckets are
                // dropped the list usually holds fewer albums.
                final ArrayList<Album> albumList = new ArrayList<>(cursor.getCount());
                HashSet<Long> albumSet = new HashSet<>();

                while (cursor.moveToNext() && !Thread.interrupted()) {
                    long albumId = cursor.getLong(cursor.getColumnIndex(cursorKeys[0]));
                    String album = cursor.getString(cursor.getColumnIndex(cursorKeys[1]));
                    String image = cursor.getString(cursor.getColumnIndex(cursorKeys[2]));
                    // A bucket is marked as seen only once a row with an existing file is found.
                    // If a bucket's newest file is gone from disk, its next existing file becomes
                    // the cover.
                    if (!albumSet.contains(Long.valueOf(albumId))) {
                        if (new File(image).exists()) {
                            albumList.add(new Album(album, image));
                            albumSet.add(Long.valueOf(albumId));
                        }
                    }
                }
                cursor.close();
                // The list object is kept and refilled rather than replaced, so anything holding
                // this reference sees the new albums. It is refilled on the UI thread, where the
                // adapter reads it.
                if (albums == null) {
                    albums = new ArrayList<>();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears and refills the existing list rather than replacing it, so code
                        // holding a reference to the old list sees the new albums.
                        albums.clear();
                        albums.addAll(albumList);
                    }
                });
                sendMessage(2002);

            } catch (Exception e) {
                return;
            }
        }

    }

    /**
     * Lists the photos of the album named by bucketName, newest first. It carries over selection
     * flags from the previous photos list by id; for example, a previously selected photo with id
     * 42 whose file still exists comes back with selected set to true.
     */
    public class BucketPhotoLoader implements Runnable {

        public BucketPhotoLoader(GalleryHandler handler) {
        }

        @Override
        public void run() {
            Process.setThreadPriority(10);
            try {
                // The photos-handler version of the first-load signal: 2001 with arg1 set to 0,
                // sent only while no grid adapter exists yet.
                if (photoAdapter == null) {
                    Handler handler = photoHandler;
                    if (handler != null) {
                        Message photoMessage = handler.obtainMessage();
                        photoMessage.what = 2001;
                        photoMessage.arg1 = 0;
                        photoMessage.sendToTarget();
                    }
                }

                // Only photos that are both selected and still present on disk keep their
                // selection. A selected photo whose file has been deleted loses its flag.
                HashSet<Long> selectedPhotos = new HashSet<>();
                if (photos != null) {
                    int count = photos.size();
                    for (int i = 0; i < count; i++) {
                        Photo photo = photos.get(i);
                        if (new File(photo.path).exists()) {
                            if (photo.selected) {
                                selectedPhotos.add(photo.id);
                            }
                        }
                    }
                }

                // The filter matches on bucket display name rather than bucket id, so two buckets
                // that share a display name are listed together as one.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoKeys, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketName}, MediaStore.MediaColumns.DATE_ADDED + " DESC");

                if (c == null) {
                    Handler handler = photoHandler;
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.what = 2005;
                        message.arg1 = 0;
                        message.sendToTarget();
                    }
                    return;
                }
                final ArrayList<Photo> photoList = new ArrayList<>(c.getCount());
                while (c.moveToNext() && !Thread.interrupted()) {
                    long photoId = c.getLong(c.getColumnIndex(photoKeys[0]));
                    String name = c.getString(c.getColumnIndex(photoKeys[1]));
                    String path = c.getString(c.getColumnIndex(photoKeys[2]));
                    boolean selected = selectedPhotos.contains(photoId);
                    // Rows whose file no longer exists on disk are skipped, so the grid never
                    // offers a missing file.
                    if (new File(path).exists()) {
                        photoList.add(new Photo(photoId, name, path, selected));
                    }
                }
                c.close();
                if (photos == null) {
                    photos = new ArrayList<>();
                }
                // Refilled on the UI thread, where the grid reads it and selections change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photos.clear();
                        photos.addAll(photoList);
                    }
                });
                Handler handler = photoHandler;
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 2002;
                    message.arg1 = 0;
                    message.sendToTarget();
                }
            } catch (Exception err) {
                return;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (resultCode == -1) {
                    // For request 1 with RESULT_OK (-1), the returned "index_name" extra is stored
                    // in resultIndex, with 0 used when the extra is absent.
                    resultIndex = data.getIntExtra("index_name", 0);
                    if (resultIndex != -2) {
                        if (selectedPaths.size() > 0) {
                        }
                        break;
                    }
                    return;
                }
                break;
            case 2000:
                // For request 2000 with RESULT_OK, the child's data is passed through as this
                // screen's own result and the screen closes.
                if (resultCode == -1) {
                    setResult(-1, data);
                    finish();
                    break;
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
        refreshScreenSize();
    }

    @Override
    public void onStop() {
        // Stops the loader threads first, then unregisters the observers, then drops any queued
        // handler messages and sets the handlers to null. From then on requestLoad needs onStart
        // to run again before it has a handler to post to.
        super.onStop();
        stopLoaderThread();
        stopPhotoThread();
        getContentResolver().unregisterContentObserver(albumObserver);
        albumObserver = null;
        getContentResolver().unregisterContentObserver(photoObserver);
        photoObserver = null;
        if (albumHandler != null) {
            albumHandler.removeCallbacksAndMessages(null);
            albumHandler = null;
        }
        if (photoHandler != null) {
            photoHandler.removeCallbacksAndMessages(null);
            photoHandler = null;
        }
    }

    /**
     * Holds the "index_name" value returned by request 1; it stays 0 until such a result arrives.
     */
    public int resultIndex = 0;

    /**
     * Decodes each picked path with Glide on a background thread and stores the bitmaps and paths
     * in EditorState's static lists. It shows "done/total" progress while working and finishes the
     * screen with RESULT_OK when done.
     */
    public class PhotoSelectTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ActivityNavigator.showProgress(magicGalleryActivity.this, "0/" + selectedPaths.size());
        }

        @Override
        public Void doInBackground(Void... voids) {
            FutureTarget<Bitmap> future;
            int currentItem = 0;
            RequestOptions requestOptions = new RequestOptions();
            // Turns off both disk and memory caching, so every bitmap is freshly decoded and
            // center-cropped to the requested size.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
            requestOptions.centerCrop();
            // Both output lists are emptied first, so results from an earlier run never mix with
            // this one.
            EditorState.thumbnails.clear();
            EditorState.selectedPaths.clear();
            // The loop runs EditorState.photoLimit times, not selectedPaths.size() times. When
            // fewer paths were picked, get(i) throws for the extra indexes, and each of those is
            // caught and reported as -1.
            for (int i = 0; i < EditorState.photoLimit; i++) {
                try {
                    currentItem++;
                    if (currentItem > 6) {
                        currentItem = 1;
                    }

                    // The width and height passed to submit come from the two ActivityNavigator
                    // calls. Each is given the 1-based item index and the infor.txt file in the
                    // folder of EditorState.musicPath.
                    future = Glide.with(magicGalleryActivity.this).
                            asBitmap().
                            load(selectedPaths.get(i))
                            .apply(requestOptions)
                            .submit(ActivityNavigator.getOrientation(i + 1, PathUtils.getDir(EditorState.musicPath) + "/infor.txt"), ActivityNavigator.getTempFile(i + 1, PathUtils.getDir(EditorState.musicPath) + "/infor.txt"));
                    // future.get() blocks this background thread until the decode finishes. The
                    // bitmap and its path are appended together, so the two EditorState lists keep
                    // matching indexes; a failed item adds to neither list.
                    EditorState.thumbnails.add((Bitmap) future.get());
                    EditorState.selectedPaths.add(selectedPaths.get(i));
                    // Reports the 0-based index, which is shown 1-based. For example, i = 0 with 3
                    // picked paths shows "1/3".
                    publishProgress(i);
                } catch (Exception e) {
                    e.getMessage();
                    publishProgress(-1);
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (ActivityNavigator.progressDialog != null) {
                // A value of -1 marks a failed item and shows a toast instead of updating the
                // counter. Nothing is shown when the progress dialog is null.
                if (values[0].intValue() != -1) {
                    ActivityNavigator.progressDialog.setMessage((values[0].intValue() + 1) + "/" + selectedPaths.size());
                } else {
                    Toast.makeText(magicGalleryActivity.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Nothing is returned in the intent; the decoded results reach the caller only through
            // EditorState's static lists. Any exception here is swallowed.
            try {
                ActivityNavigator.hideProgress();
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            } catch (Exception e) {
            }
        }
    }

}
