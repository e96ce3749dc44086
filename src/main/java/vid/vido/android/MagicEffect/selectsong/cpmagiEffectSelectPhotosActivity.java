/*
 * Lets the user pick exactly limitNumber photos and then turns them into bitmaps for the editor.
 * The selection lives in the static selectedPaths list. The strip adapter and the Done and hint
 * views are also static, so other code can reach them through the class. Each path is added when a
 * crop result arrives in onActivityResult. After every result the Done button is switched between
 * its enabled and disabled images. Pressing the enabled Done starts LoadImagesTask. It decodes
 * each chosen file at the size set for its slot in infor.txt, fills EditorState, and returns
 * RESULT_OK.
 */
package vid.vido.android.MagicEffect.selectsong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import app.magic.ui.EditorState;
import app.magic.ui.util.PathUtils;
import app.gallery.AlbumListAdapter;
import app.gallery.ClearAllClickListener;
import app.gallery.LoggingScanListener;
import app.gallery.PhotoPickerAdapter;
import app.gallery.SelectedPhotoAdapter;
import app.gallery.SelectionBridge;
import app.home.ActivityNavigator;
import app.magic.album.AdBannerLoader;
import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;
import app.magic.album.SpacingItemDecoration;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicExpandIconView;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class cpmagiEffectSelectPhotosActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    /**
     * These are held by the class, not the instance, so they outlive one screen; onCreate
     * reassigns each view and clears selectedPaths every time the activity is created.
     */
    public static TextView buttonView;
    public static boolean isFromPreview = false;
    public static RelativeLayout folderLayout;
    public static SelectedPhotoAdapter photosAdapter;
    public static ImageView doneImage;
    public static ImageView doneDisabledImage;
    public static ImageView backgroundImage;
    public static View hintView;
    /**
     * Exact count the caller asks for, read from the "limit_number" extra (0 when absent); Done is
     * shown enabled only when selectedPaths.size() equals it.
     */
    public static int limitNumber;
    /**
     * Chosen file paths in pick order; LoadImagesTask reads entry i for slot i, so the order
     * decides which photo lands in which slot.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    public TextView totalText;
    public TextView categoryNameText;
    public TextView infoText;
    public LinearLayout toggleLayout;
    public RecyclerView folderListView;
    public RecyclerView folderImagesView;
    public RecyclerView chooseView;
    public View selectImageLayout;
    public Button clearButton;
    /**
     * Set in onPause and cleared in onResume, so the resume refresh runs only when returning from
     * a pause, not on first start.
     */
    public boolean paused = false;
    public AlbumListAdapter folderAdapter;
    public PhotoPickerAdapter imageAdapter;
    /**
     * Folder names in key order of imagesByFolder; onItemSelected treats the spinner position as
     * an index into this list.
     */
    public ArrayList folderNames = new ArrayList();
    public MBITMagicMyApplication application;
    public MBITMagicMyApplication sharedApp = MBITMagicMyApplication.instance;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPickerAdapter adapter = this.imageAdapter;
        Log.d("PhotosRightAdapter", "onActivityResult");
        // -1 is Activity.RESULT_OK. Only a successful result for request 300 is treated as a
        // returned crop: its "cropUrl" path is broadcast for media scanning so the saved file gets
        // indexed, then appended to the selection.
        if (resultCode == -1 && requestCode == 300) {
            Uri uri = Uri.parse(data.getStringExtra("cropUrl"));
            if (uri != null) {
                String path = uri.getPath();
                Activity activity = adapter.activity;
                File file = new File(path);
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(file));
                activity.sendBroadcast(scanIntent);
                selectedPaths.add(path);
                Log.d("kpkpkp", path + "///" + selectedPaths.size());
                photosAdapter.notifyDataSetChanged();
            }
        }
        // Runs for every result, cancelled ones included. For example, with limit 5, the fifth
        // crop makes the size 5, which shows the hint overlay and the enabled Done image; any
        // other count shows the disabled one.
        if (limitNumber == selectedPaths.size()) {
            hintView.setVisibility(View.VISIBLE);
            doneDisabledImage.setVisibility(View.GONE);
            doneImage.setVisibility(View.VISIBLE);
        } else {
            doneDisabledImage.setVisibility(View.VISIBLE);
            doneImage.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            photosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_mbit_activity_select_photo);
        application = MBITMagicMyApplication.instance;
        // Only the presence of the extra matters; its value is never read.
        isFromPreview = getIntent().hasExtra(EXTRA_FROM_PREVIEW);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        folderLayout = (RelativeLayout) findViewById(R.id.folder);
        buttonView = findViewById(R.id.button);
        toggleLayout = findViewById(R.id.lin);
        // The list is static and would otherwise still hold the previous session's picks.
        selectedPaths.clear();
        limitNumber = getIntent().getIntExtra("limit_number", 0);
        Log.d("sizeimage", "number limit--" + limitNumber);
        doneDisabledImage = findViewById(R.id.imgDone1);
        doneImage = findViewById(R.id.imgDone);
        infoText = findViewById(R.id.text1);
        hintView = findViewById(R.id.view);
        backgroundImage = findViewById(R.id.textbg);
        // Consumes clicks so they don't reach the views underneath
        hintView.setOnClickListener((v) -> {

        });
        infoText.setText("This requires " + limitNumber + " images");
        // Removes leftover files in the .Crop folder. After each deletion it refreshes the media
        // store and runs a scan, so the gallery stops listing the removed file.
        if ((new File(MagicUtils.appDir, ".Crop")).isDirectory()) {
            File[] listFiles = (new File(MagicUtils.appDir, ".Crop")).listFiles();
            for (File file : listFiles) {
                file.delete();
                MagicUtils.refreshMediaStore(cpmagiEffectSelectPhotosActivity.this, file.getAbsolutePath());
                MediaScannerConnection.scanFile(cpmagiEffectSelectPhotosActivity.this, new String[]{file.getAbsolutePath()}, null, LoggingScanListener.instance);
            }
        }
        // Toggles the folder panel, swapping the background drawable so it matches the open or
        // closed state.
        toggleLayout.setOnClickListener((v) -> {
            if (folderLayout.getVisibility() == View.VISIBLE) {
                folderLayout.setVisibility(View.GONE);
                backgroundImage.setImageResource(R.drawable.new_bg);
            } else {
                folderLayout.setVisibility(View.VISIBLE);
                backgroundImage.setImageResource(R.drawable.new_bg1);
            }
        });
        categoryNameText = (TextView) findViewById(R.id.txtCatName);
        try {
            MagicUtils.setTextFont(this, categoryNameText);
        } catch (Exception unused2) {
            unused2.printStackTrace();
        }
        // Loading starts only at the exact count; fewer picks instead show a toast near the
        // bottom, raised 200 px.
        doneImage.setOnClickListener((view) -> {
            if (limitNumber == selectedPaths.size()) {
                new LoadImagesTask().execute(new Void[0]);
            } else {
                Toast toast = Toast.makeText(cpmagiEffectSelectPhotosActivity.this, "Please Select " + limitNumber + " Images", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 200);
                toast.show();
            }
        });
        totalText = findViewById(R.id.txtTotal);
        MBITMagicExpandIconView mBITMagicExpandIconView = findViewById(R.id.iconView);
        folderListView = findViewById(R.id.recycleFolderLeft);
        folderImagesView = findViewById(R.id.recycleFolderRight);
        chooseView = findViewById(R.id.recycleChoose);
        try {
            MagicUtils.setTextFontStyled(this, totalText);
        } catch (Exception unused) {
            unused.printStackTrace();
        }
        selectImageLayout = findViewById(R.id.linSelectImage);
        clearButton = findViewById(R.id.btnClear);
        try {
            clearButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fontsub.ttf"), Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        folderAdapter = new AlbumListAdapter(this);
        imageAdapter = new PhotoPickerAdapter(this);
        photosAdapter = new SelectedPhotoAdapter(this, limitNumber);
        Log.d("Arrylist", "Arrylist " + limitNumber);
        // With no scanned folders the list stays empty, so any spinner position would be out of
        // range.
        if (!MBITMagicMyApplication.instance.imagesByFolder.isEmpty()) {
            Set keySet = MBITMagicMyApplication.instance.imagesByFolder.keySet();
            folderNames = new ArrayList(keySet);
        }
        // Picker grid with four columns; the chosen-photos strip below shares the same item
        // spacing.
        folderImagesView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        folderImagesView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        folderImagesView.setAdapter(imageAdapter);
        chooseView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        chooseView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        chooseView.setAdapter(photosAdapter);
        application.selectedImages.clear();
        application.selectedImages = new ArrayList<>();
        photosAdapter.notifyDataSetChanged();
        totalText.setText(String.valueOf(limitNumber));
        clearButton.setOnClickListener(new ClearAllClickListener(this));
        folderAdapter.callback = new SelectionBridge(this);
        findViewById(R.id.imgBack).setOnClickListener((v) -> {
            cpmagiEffectSelectPhotosActivity.this.finish();
        });
        folderListView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        folderListView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        folderListView.setAdapter(folderAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The folder must hold at least one image, since its first entry is read; the name is then
        // stored as the application's selected folder.
        String folderName = (String) this.folderNames.get(position);
        final ImageFolder imageFolder = (ImageFolder) this.sharedApp.getFolderImages(folderName).get(0);
        this.folderAdapter.notifyDataSetChanged();
        this.sharedApp.selectedFolder = folderName;
        // A folder change does not reset the selection, so a full selection keeps the hint overlay
        // visible.
        if (limitNumber == selectedPaths.size()) {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void onPanelAnchored(View view) {
    }

    /**
     * When the panel collapses, the select-image prompt is shown and the strip adapter is told not
     * to accept adds; expanding reverses both.
     */
    public void onPanelCollapsed(View view) {
        if (selectImageLayout != null) {
            selectImageLayout.setVisibility(View.VISIBLE);
        }
        photosAdapter.addEnabled = false;
    }

    public void onPanelExpanded(View view) {
        if (selectImageLayout != null) {
            selectImageLayout.setVisibility(View.GONE);
        }
        photosAdapter.addEnabled = true;
    }

    public void onPanelShown(View view) {
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a pause the total label is rewritten from limitNumber.
        if (paused) {
            paused = false;
            Log.d("kpkpkp", "oooooo");
            totalText.setText(String.valueOf(limitNumber));
        }
    }

    /**
     * Runs after Done. onPreExecute shows a "0/N" progress dialog; doInBackground fills
     * EditorState off the UI thread; onPostExecute dismisses the dialog and returns RESULT_OK with
     * an empty intent.
     */
    public class LoadImagesTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                ActivityNavigator.dismissDialog();
                setResult(RESULT_OK, new Intent());
                finish();
            } catch (Exception exception) {
            }
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // No disk or memory caching, so each photo is decoded fresh from its file and
            // center-cropped to fill the slot size.
            BaseRequestOptions<RequestOptions> diskCacheStrategy = new RequestOptions();
            diskCacheStrategy.diskCacheStrategy(DiskCacheStrategy.NONE);
            diskCacheStrategy.skipMemoryCache(true);
            diskCacheStrategy.centerCrop();
            // Both shared lists are emptied first so they hold only this run's output.
            EditorState.thumbnails.clear();
            EditorState.selectedPaths.clear();
            int index = 0;
            // Loops EditorState.photoLimit times, not selectedPaths.size(). photoLimit must not
            // exceed the selection, or get(i) throws and that slot is reported as -1.
            for (int i = 0; i < EditorState.photoLimit; i++) {
                index++;
                if (index > 6) {
                    index = 1;
                }
                try {
                    // Slot width and height come from infor.txt in the folder of
                    // EditorState.musicPath, keyed by the 1-based slot number i + 1.
                    int countTimeTransition = ActivityNavigator.getInfoWidth(i + 1, PathUtils.getFolderPath(EditorState.musicPath) + "/infor.txt");
                    String folderPath = PathUtils.getFolderPath(EditorState.musicPath);
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(cpmagiEffectSelectPhotosActivity.this).asBitmap();
                    requestBuilder.load(selectedPaths.get(i));
                    FutureTarget<Bitmap> futureTarget = requestBuilder.apply(diskCacheStrategy).submit(countTimeTransition, ActivityNavigator.getInfoHeight(i + 1, folderPath + "/infor.txt"));
                    // get() blocks this background thread until the bitmap is ready. Thumbnail and
                    // path are added only after it succeeds, so the two lists stay index-aligned.
                    EditorState.thumbnails.add((Bitmap) ((RequestFutureTarget<Bitmap>) futureTarget).get());
                    EditorState.selectedPaths.add(selectedPaths.get(i));
                    publishProgress(i);
                } catch (Exception e) {
                    e.getMessage();
                    // A failed slot adds nothing and publishes -1, which the UI side turns into a
                    // toast.
                    publishProgress(-1);
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ActivityNavigator.showProgress(cpmagiEffectSelectPhotosActivity.this, "0/" + selectedPaths.size());
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            if (ActivityNavigator.progressDialog != null) {
                if (numArr[0] != -1) {
                    // Progress i is zero-based, so i = 2 with 5 photos shows "3/5".
                    ActivityNavigator.progressDialog.setMessage((numArr[0] + 1) + "/" + selectedPaths.size());
                    return;
                }
                Toast.makeText(cpmagiEffectSelectPhotosActivity.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
