/*
 * Lets the user place SharedState.selectedBitmap under a face border, with touch handled by
 * ScaleRotateTouchListener. On done it snapshots the square save layout and masks it with
 * face_mask, then scales the result to 640x640. SaveCroppedImageTask writes it as a PNG into the
 * MyPic folder. On success it stores the path in SharedState.faceId and opens
 * FaceStatusCreateActivity. The border is hidden before the snapshot so it is not captured, and
 * shown again if saving fails.
 */
package vid.vido.android.Face;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.BaseActivity;
import app.face.thumb.ScaleRotateTouchListener;
import app.face.thumb.SharedState;

import vid.vido.android.R;

public class FaceStatusChooseStorageFaceActivity extends BaseActivity {
    /**
     * Used for both the square save layout and the mask size, so the snapshot and the mask line up
     * pixel for pixel.
     */
    public int screenWidth;
    public ImageView doneButton;
    public ImageView faceBorderView;
    public ImageView faceImage;
    /**
     * Assigned in the done handler before the save task starts; the task compresses it.
     */
    public Bitmap croppedBitmap;
    public ProgressDialog progressDialog;
    public Bitmap maskedBitmap;
    public RelativeLayout saveLayout;

    public class SaveCroppedImageTask extends AsyncTask<String, Void, String> {
        public File outputFile;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strArr) {
            String str2 = File.separator;
            // The same MyPic folder the chooser grid scans for PNG files.
            File file = new File(new StringBuilder(Environment.getExternalStorageDirectory() + str2 + "MyPic").toString());
            file.mkdirs();
            // Named from the current time in milliseconds; an existing file with that name is
            // deleted first.
            this.outputFile = new File(file, "img_" + System.currentTimeMillis() + ".png");
            if (this.outputFile.exists()) {
                this.outputFile.delete();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(this.outputFile);
                // PNG keeps the transparency added by the mask, and the quality value is ignored
                // for this lossless format.
                FaceStatusChooseStorageFaceActivity.this.croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // faceId is set only after a successful write. On failure it keeps its old value,
                // and the next screen does not open.
                SharedState.faceId = this.outputFile.getAbsolutePath();
                return SharedState.faceId;
            } catch (Exception unused) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            // The dialog is dismissed on both the success and the failure path.
            FaceStatusChooseStorageFaceActivity.this.progressDialog.dismiss();
            Runtime.getRuntime().gc();
            System.gc();
            if (str == null) {
                FaceStatusChooseStorageFaceActivity.this.faceBorderView.setVisibility(View.VISIBLE);
                Toast.makeText(FaceStatusChooseStorageFaceActivity.this, "Could not save image", Toast.LENGTH_SHORT).show();
                super.onPostExecute(str);
                return;
            }
            Intent intent = new Intent(FaceStatusChooseStorageFaceActivity.this.getApplicationContext(), FaceStatusCreateActivity.class);
            FaceStatusChooseStorageFaceActivity.this.startActivity(intent);
            super.onPostExecute(str);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.edit_activity_face);
        getWindow().setFlags(1024, 1024);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        this.croppedBitmap = null;
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.setCancelable(false);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        this.faceImage = findViewById(R.id.img);
        this.doneButton = findViewById(R.id.done);
        this.faceBorderView = findViewById(R.id.face_border);
        this.saveLayout = findViewById(R.id.save_lay);
        // The save layout is made screenWidth square so its drawing cache matches the scaled mask.
        this.saveLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth));
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceStatusChooseStorageFaceActivity.this.progressDialog.show();
                // The border is hidden before the cache is built so it does not appear in the
                // saved face.
                FaceStatusChooseStorageFaceActivity.this.faceBorderView.setVisibility(View.GONE);
                // Turning the cache off drops any old snapshot, so the rebuilt cache shows the
                // image's current position.
                FaceStatusChooseStorageFaceActivity.this.saveLayout.setDrawingCacheEnabled(false);
                FaceStatusChooseStorageFaceActivity.this.saveLayout.setDrawingCacheEnabled(true);
                FaceStatusChooseStorageFaceActivity.this.saveLayout.buildDrawingCache();
                Bitmap drawingCache = FaceStatusChooseStorageFaceActivity.this.saveLayout.getDrawingCache();
                try {
                    // The mask drawable is decoded and scaled to the same screenWidth square as
                    // the snapshot.
                    Bitmap maskBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(FaceStatusChooseStorageFaceActivity.this.getResources(), R.drawable.face_mask), FaceStatusChooseStorageFaceActivity.this.screenWidth, FaceStatusChooseStorageFaceActivity.this.screenWidth, true);
                    FaceStatusChooseStorageFaceActivity.this.maskedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(FaceStatusChooseStorageFaceActivity.this.maskedBitmap);
                    Paint paint = new Paint(1);
                    // DST_IN keeps the snapshot only where the mask is opaque, scaling its alpha
                    // by the mask's. A fully transparent mask pixel leaves that pixel transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(drawingCache, 0.0f, 0.0f, null);
                    canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
                    paint.setXfermode(null);
                    // Scaled to a fixed 640x640 without filtering; with a 1080-pixel screen that
                    // shrinks each side by about 0.59.
                    FaceStatusChooseStorageFaceActivity.this.croppedBitmap = Bitmap.createScaledBitmap(FaceStatusChooseStorageFaceActivity.this.maskedBitmap, 640, 640, false);
                    new SaveCroppedImageTask().execute(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Glide.with(this).load(Integer.valueOf(R.drawable.face_border)).into(this.faceBorderView);
        Glide.with(this).load(SharedState.selectedBitmap).into(this.faceImage);
        // The selected bitmap fills the face image view, and touch on it goes to
        // ScaleRotateTouchListener.
        this.faceImage.setOnTouchListener(new ScaleRotateTouchListener());
    }
}
