/*
 * Lets the user choose a face image from three sources: PNGs already saved in the MyPic folder on
 * external storage, a camera photo, or a gallery pick. A grid tap stores the path in
 * SharedState.faceId and opens FaceStatusCreateActivity directly. A camera result puts its bitmap
 * in SharedState.selectedBitmap and opens the crop screen. A gallery result is resolved to a file
 * path by LoadImageTask and loaded by Glide into a BitmapLoadTarget. Request codes 502 and 504
 * link each launch to its branch in onActivityResult.
 */
package vid.vido.android.Face;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.BackAdHelper;
import app.ads.BaseActivity;
import app.face.thumb.BitmapLoadTarget;
import app.face.thumb.ExtraImageAdapter;
import app.face.thumb.SharedState;
import app.magic.album.AdBannerLoader;
import app.lyric.render.AdBanner;

import vid.vido.android.MainActivity;
import vid.vido.android.R;

public class FaceStatusChooseActivity extends BaseActivity {
    public GridView gridView;
    /**
     * Set in onActivityResult just before LoadImageTask runs, which reads it on its background
     * thread.
     */
    public Uri selectedUri;
    public String folderPath;
    public LinearLayout galleryLayout;
    public LinearLayout cameraLayout;
    public LinearLayout bannerLayout;
    /**
     * Backs the grid adapter, so a grid position is an index into this list.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Shows a non-cancelable progress dialog, then resolves the picked URI to a path off the main
     * thread and hands the load to Glide.
     */
    public class LoadImageTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;
        public final FaceStatusChooseActivity outer = FaceStatusChooseActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(FaceStatusChooseActivity.this);
            this.progressDialog.setTitle("Image Loading...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Cleared first so a bitmap from an earlier pick is not mistaken for this one.
            SharedState.selectedBitmap = null;
            RequestBuilder<Bitmap> asBitmap = Glide.with(FaceStatusChooseActivity.this).asBitmap();
            Uri uri = FaceStatusChooseActivity.this.selectedUri;
            Cursor query = FaceStatusChooseActivity.this.getContentResolver().query(uri, null, null, null, null);
            String str;
            // With no cursor, the URI's own path is used. Otherwise the "_data" column of the
            // first row gives the file path, or the URI's own path when there is no such row or column.
            if (query == null) {
                str = uri.getPath();
            } else {
                try {
                    int dataIndex = query.getColumnIndex("_data");
                    str = (query.moveToFirst() && dataIndex >= 0) ? query.getString(dataIndex) : uri.getPath();
                } finally {
                    query.close();
                }
            }
            asBitmap.load(str);
            // DiskCacheStrategy.DATA caches the decoded source data, and the task itself is handed
            // to the BitmapLoadTarget.
            asBitmap.diskCacheStrategy(DiskCacheStrategy.DATA).into(new BitmapLoadTarget(this));
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, whatever screen came before.
        BackAdHelper.showBackAd();
        Intent intent = new Intent(FaceStatusChooseActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.edit_activity_choose);
        getWindow().setFlags(1024, 1024);
        this.bannerLayout = (LinearLayout) findViewById(R.id.fillBanner);
        AdBannerLoader.loadAdaptiveBanner(this, this.bannerLayout);
        AdManager.showInterstitial(this);
        this.gridView = findViewById(R.id.grid1);
        // The same MyPic folder the crop screen saves into, so faces saved there show up in this
        // grid.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.getExternalStorageDirectory());
        stringBuilder.append("/MyPic/");
        this.folderPath = stringBuilder.toString();
        // Reset so a face chosen on an earlier visit is not carried forward.
        SharedState.faceId = null;
        this.imagePaths.clear();
        File file2 = new File(this.folderPath);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File[] listFiles = file2.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                File file3 = new File(listFiles[i].getPath());
                String name = file3.getName();
                String testExt = "";
                try {
                    // The extension is the text after the last dot, so "img_1.png" gives "png". A
                    // name with no dot gives lastIndexOf -1 and substring(0), the whole name.
                    testExt = name.substring(name.lastIndexOf(".") + 1);
                } catch (Exception unused) {
                }
                String name2 = listFiles[i].getName();
                // Only PNG files are listed, compared without regard to case.
                if (testExt.equalsIgnoreCase("png")) {
                    this.imagePaths.add(listFiles[i].getPath());
                }
            }
        }
        new AdBanner().setCancelable(false);
        this.galleryLayout = (LinearLayout) findViewById(R.id.imggalleryli);
        this.cameraLayout = (LinearLayout) findViewById(R.id.imgcamerali);
        this.cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera is launched only if some activity resolves the intent; otherwise the
                // tap does nothing.
                if (intent.resolveActivity(FaceStatusChooseActivity.this.getPackageManager()) != null) {
                    FaceStatusChooseActivity.this.startActivityForResult(intent, 504);
                }
            }
        });
        this.galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceStatusChooseActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 502);
            }
        });
        findViewById(R.id.backy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.gridView.setAdapter(new ExtraImageAdapter(this, this.imagePaths, 341, 310, 0));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The tapped position indexes imagePaths, and garbage collection is requested
                // before the create screen opens.
                SharedState.faceId = (String) FaceStatusChooseActivity.this.imagePaths.get(i);
                Runtime.getRuntime().gc();
                System.gc();
                Intent intent = new Intent(FaceStatusChooseActivity.this.getApplicationContext(), FaceStatusCreateActivity.class);
                FaceStatusChooseActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only results with code -1 are handled; 502 is the gallery pick, whose data URI feeds
        // LoadImageTask.
        if (i2 == -1 && i == 502) {
            this.selectedUri = intent.getData();
            new LoadImageTask().execute(new Void[0]);
        } else if (i2 == -1 && i == 504 && intent != null && intent.getExtras() != null) {
            SharedState.selectedBitmap = null;
            SharedState.selectedBitmap = (Bitmap) intent.getExtras().get("data");
            startActivity(new Intent(this, FaceStatusChooseStorageFaceActivity.class));
        }
    }
}
