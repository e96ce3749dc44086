/*
 * Lets the user pick exactly photoCount photos from the device's albums. onCreate wipes crop files
 * left in the app's .Crop folder, reloads the album data and empties the shared selection list
 * held by MBITMagicMyApplication. It then binds three lists: album names, a four-column photo grid
 * and a horizontal strip; their clicks go to listener classes that receive this activity, and
 * several views are published through static fields for the adapters. A photo sent off for
 * cropping comes back through onActivityResult, where the crop file replaces the photo's path and
 * the photo joins the selection. The Done button finishes the activity only when the selection
 * count equals photoCount, and sets isConfirmed.
 */
package vid.vido.android.mbit.selectsong;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import app.ads.AdManager;
import app.video.core.gallery.AlbumClickListener;
import app.video.core.gallery.ClearClickListener;
import app.gallery.list.ItemClickCallback;
import app.video.core.gallery.PhotoGridClickListener;
import app.video.core.gallery.SelectedPhotoClickListener;
import app.magic.album.AdBannerLoader;
import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;
import app.magic.album.SpacingItemDecoration;
import k.a.a.r.gallery.AlbumAdapter;
import k.a.a.r.gallery.MediaScanListener;
import k.a.a.r.gallery.PhotoGridAdapter;
import k.a.a.r.gallery.SelectedPhotoAdapter;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicExpandIconView;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class MBITSelectPhotosActivity extends AppCompatActivity {

    /**
     * Application object holding album data (folderMap, currentAlbum), photoCount and the
     * selectedImages list, which SelectedPhotoAdapter also reaches through its own app field.
     */
    public MBITMagicMyApplication appController;
    /**
     * Static so they outlive this instance: isConfirmed is reset on every create and set true only
     * by a completed Done; isFromPreview records whether the launching intent carried
     * "extra_from_preview".
     */
    public static boolean isConfirmed, isFromPreview, isEditMode;
    public static ImageView fullBtn, tabImg, tabImg1, doneButton, arrowImage;
    public static View tabImg2, selectionDoneView;
    public static RelativeLayout mainLayout, albumListLayout;
    public static TextView tabTxt, albumNameText;
    public LinearLayout linSelectImage;
    public RecyclerView recycleChoose;
    public TextView textCount, txtSelectInfo;
    /**
     * Adapter of the horizontal strip, recycleChoose.
     */
    public PhotoGridAdapter choosePhotosAdapter;
    /**
     * Adapter of the four-column grid, recycleFolderRight; it also keeps the pending index and
     * view that onActivityResult uses when a crop comes back.
     */
    public SelectedPhotoAdapter photosRightAdapter;
    public RecyclerView recycleFolderLeft;
    public RecyclerView recycleFolderRight;
    /**
     * Adapter of the vertical album list, recycleFolderLeft.
     */
    public AlbumAdapter folderLeftAdapter;

    public LinearLayout lin;
    public Button clear;

    public MBITSelectPhotosActivity() {
        new ArrayList<>();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedstance){
        super.onCreate(savedstance);
        setContentView(R.layout.yl_mbit_activity_select_photo);
        appController = MBITMagicMyApplication.instance;
        isFromPreview = getIntent().hasExtra("extra_from_preview");
        AdBannerLoader.loadAdaptiveBanner(MBITSelectPhotosActivity.this, (LinearLayout) findViewById(R.id.llBanner));
        // Reset on every create, so a confirmation from an earlier visit is not carried over.
        isConfirmed = false;
        // Clear crops left over from a previous session
        File folderPath = new File(MagicUtils.appFolder, ".Crop");
        if (folderPath.isDirectory()) {
            // Each leftover file is deleted from disk, removed from the gallery and rescanned so
            // the media store drops its entry.
            for (File fileEntry : folderPath.listFiles()) {
                fileEntry.delete();
                MagicUtils.deleteFromGallery(MBITSelectPhotosActivity.this, fileEntry.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{fileEntry.getAbsolutePath()}, null, MediaScanListener.INSTANCE);
            }
        }
        // A crop result points its album entry at the crop file, deleted just above: read the
        // albums afresh so the grid shows the device's photos again.
        appController.reloadData();
        // The selection starts empty however the activity was reached.
        appController.selectedImages.clear();
        TextView textView = (TextView) findViewById(R.id.txtCatName);
        tabTxt = (TextView) findViewById(R.id.button);
        lin = (LinearLayout) findViewById(R.id.lin);
        mainLayout = (RelativeLayout) findViewById(R.id.folder);
        tabImg = (ImageView) findViewById(R.id.textbg);
        tabImg2 = findViewById(R.id.view);
        // The photo adapters reach these views under the names below.
        albumNameText = tabTxt;
        albumListLayout = mainLayout;
        arrowImage = tabImg;
        selectionDoneView = tabImg2;
        txtSelectInfo = (TextView) findViewById(R.id.text1);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        fullBtn = (ImageView) findViewById(R.id.imgDone);
        tabImg1 = (ImageView) findViewById(R.id.imgDone1);
        doneButton = fullBtn;
        MagicUtils.styleDoneButton(MBITSelectPhotosActivity.this, fullBtn);
        // Tapping the album header toggles the album list; the arrow points down while it is
        // hidden and up while it is shown.
        lin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mainLayout.getVisibility() == View.VISIBLE) {
                    mainLayout.setVisibility(View.GONE);
                    tabImg.setImageResource(R.drawable.ic_down_arrow);
                    return;
                }
                mainLayout.setVisibility(View.VISIBLE);
                tabImg.setImageResource(R.drawable.ic_up_aerrow);
            }
        });
        Log.e("getPhotoCount", "--" + appController.photoCount);
        // With photoCount 5 the hint reads "Please Select 5 Photos".
        txtSelectInfo.setText("Please Select " + appController.photoCount + " Photos");

        fullBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Needs an exact match: with photoCount 5, four selected photos keep the activity
                // open and show the toast instead.
                if (appController.photoCount == appController.selectedImages.size()) {
                    isConfirmed = true;
                    finish();
                    return;
                }
                Toast toast = Toast.makeText(MBITSelectPhotosActivity.this, "Please Select " + appController.photoCount + " Images", Toast.LENGTH_SHORT);
                toast.setGravity(81, 0, 200);
                toast.show();
            }
        });
        appController.selectedImages.clear();
        textCount = (TextView) findViewById(R.id.txtTotal);
        MBITMagicExpandIconView iconView = (MBITMagicExpandIconView) findViewById(R.id.iconView);
        this.recycleFolderLeft = (RecyclerView) findViewById(R.id.recycleFolderLeft);
        this.recycleFolderRight = (RecyclerView) findViewById(R.id.recycleFolderRight);
        this.recycleChoose = (RecyclerView) findViewById(R.id.recycleChoose);
        try {
            MagicUtils.setTextFontStyled(this, textCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.linSelectImage = (LinearLayout) findViewById(R.id.linSelectImage);
        clear = (Button) findViewById(R.id.btnClear);
        folderLeftAdapter = new AlbumAdapter(this);
        this.photosRightAdapter = new SelectedPhotoAdapter(this);
        // The selection was cleared above, so the strip adapter is built with a count of 0.
        choosePhotosAdapter = new PhotoGridAdapter(this, MBITSelectPhotosActivity.this.appController.selectedImages.size());
        this.recycleFolderLeft.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        this.recycleFolderLeft.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list2)));
        this.recycleFolderLeft.setAdapter(folderLeftAdapter);
        if (!appController.folderMap.isEmpty()) {
            Set strings = appController.folderMap.keySet();
            new ArrayList(strings);
        }
        // Four photos per row.
        this.recycleFolderRight.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        this.recycleFolderRight.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list2)));
        this.recycleFolderRight.setAdapter(this.photosRightAdapter);
        this.recycleChoose.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        this.recycleChoose.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        this.recycleChoose.setAdapter(choosePhotosAdapter);
        MBITSelectPhotosActivity.this.appController.selectedImages.clear();
        MBITSelectPhotosActivity.this.appController.selectedImages.clear();
        // The selection ends as a new empty list, so the strip and the count text below start at
        // zero.
        MBITSelectPhotosActivity.this.appController.selectedImages = new ArrayList<>();
        choosePhotosAdapter.notifyDataSetChanged();
        textCount.setText(String.valueOf(this.appController.selectedImages.size()));
        // Clear, album, grid and strip clicks are each handled by a listener that receives this
        // activity.
        clear.setOnClickListener(new ClearClickListener(this));
        folderLeftAdapter.listener = new AlbumClickListener(this);
        photosRightAdapter.listener = new SelectedPhotoClickListener(this);
        choosePhotosAdapter.listener = new PhotoGridClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCount = true;
    }

    /**
     * Set in onPause and cleared in onResume, so textCount is refreshed only when returning from a
     * pause, picking up selection changes made meanwhile.
     */
    public boolean pauseCount = false;

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Reapplies system UI visibility flags on every resume; a failure is only logged.
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pauseCount) {
            pauseCount = false;
            textCount.setText(String.valueOf(appController.selectedImages.size()));
        }
        try {
            // Schedules the ad retry; an exception is logged and does not stop the resume.
            AdManager.scheduleRetry(MBITSelectPhotosActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SelectedPhotoAdapter adapter = photosRightAdapter;
        Log.d("PhotosRightAdapter", "onActivityResult");
        // A finished crop: register the file and add it to the selection
        if (resultCode == RESULT_OK && requestCode == 300) {
            // Uri.parse throws on a null string, so an OK result for request 300 must carry
            // "cropUrl".
            Uri uri = Uri.parse(data.getStringExtra("cropUrl"));
            if (uri != null) {
                String path = uri.getPath();
                Log.d("asdfrc", path);
                Activity activity = adapter.activity;
                File file = new File(path);
                // Broadcasts a media-scan request for the crop file so the gallery indexes it.
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(file));
                activity.sendBroadcast(scanIntent);
                // pendingIndex indexes the images of app.currentAlbum (the album shown), not the selection list.
                int index = adapter.pendingIndex;
                MBITMagicMyApplication app = adapter.app;
                // The photo at that index is reused: its imagePath now points at the crop file, it
                // joins the selection, and its imageCount rises by one.
                ImageFolder image = (ImageFolder) app.getFolderImages(app.currentAlbum).get(index);
                image.imagePath = path;
                adapter.app.selectedImages.add(image);
                image.imageCount++;
                Log.d("asdfrc", adapter.app.selectedImages.size() + "//////");
                ItemClickCallback listener = adapter.listener;
                // The grid's listener, when set, receives the view that was pending and the
                // updated photo.
                if (listener != null) {
                    listener.onItemClick(adapter.pendingView, image);
                }
            }
        }

        Log.d("asdfrc", "hjhj  ");
        // Runs for every result, cancelled or not. A full selection shows tabImg2 and fullBtn and
        // hides tabImg1; otherwise it does the reverse and redraws the strip.
        if (appController.photoCount == appController.selectedImages.size()) {
            Log.d("asdfrc", "hjhj .... " + appController.selectedImages.size());
            tabImg2.setVisibility(View.VISIBLE);
            tabImg1.setVisibility(View.GONE);
            fullBtn.setVisibility(View.VISIBLE);
        }else {
            Log.d("asdfrc", "hjhj11..  " + appController.selectedImages.size());
            tabImg2.setVisibility(View.GONE);
            tabImg1.setVisibility(View.VISIBLE);
            fullBtn.setVisibility(View.GONE);
            choosePhotosAdapter.notifyDataSetChanged();
        }
    }

    public void onPanelAnchored(View p1) {
    }

    /**
     * Collapsing the panel shows linSelectImage and turns the strip's add button off;
     * onPanelExpanded does the opposite.
     */
    public void onPanelCollapsed(View p1) {
        if (linSelectImage != null)
            linSelectImage.setVisibility(View.VISIBLE);

        choosePhotosAdapter.showAddButton = false;
    }

    public void onPanelExpanded(View p1) {
        if (linSelectImage != null)
            linSelectImage.setVisibility(View.GONE);
        choosePhotosAdapter.showAddButton = true;
    }

    public void onPanelShown(View p1) {
    }
}
