/*
 * Prepares one photo for a slot at the application's output size and returns it to the caller. The
 * image comes from the "mUrl" extra, and the user switches between two modes. Crop mode frames the
 * image in an ImageCropView with the aspect ratio locked to the output's. Full mode shows the
 * whole image over a blurred copy inside a frame sized to that ratio. Done grabs the crop or a
 * capture of the frame, scales it to outputWidth by outputHeight, and saves it under a timestamped
 * PNG name. It then returns the path as "cropUrl"; back returns RESULT_CANCELED.
 */
package vid.vido.android.MagicEffect.selectsong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.sql.Time;
import java.text.SimpleDateFormat;

import app.home.ActivityNavigator;
import app.gallery.list.BlurRequest;
import app.gallery.list.CropConfig;
import app.magic.album.AdBannerLoader;
import app.magic.album.MagicUtils;

import pl.droidsonroids.gif.GifImageView;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class cpmagiMagicActivityCrop extends Activity {

    public String imagePath;
    public Uri imageUri;
    /**
     * Holds the output width, height and file name; the frame size and crop aspect ratio are
     * derived from it.
     */
    public CropConfig cropConfig;
    public ImageCropView cropView;
    public ImageView cropsButton;
    public ImageView exitButton;
    public ImageView doneButton;
    public ImageView crop2Image;
    public ImageView crop1Image;
    public ImageView fullButton;
    public GifImageView loadingView;
    public FrameLayout mainFrame;
    public RelativeLayout imageViewsLayout;
    /**
     * originalBitmap is decoded once in onCreate and is the source for every blur; croppedBitmap
     * holds the last scaled result.
     */
    public Bitmap croppedBitmap, originalBitmap;
    public SeekBar blurSeekBar;
    public LinearLayout blurLayout;
    public TextView blurText;
    /**
     * Chooses what Done captures: the crop rectangle when true, the composed frame when false.
     */
    public boolean isCropMode = true;
    public MBITMagicMyApplication app;

    /**
     * Crop mode reloads the file and locks the aspect ratio. Full mode resets the blur slider to
     * 10 and blurs originalBitmap asynchronously into the back image, with the sharp image in
     * front. Switching modes therefore discards any earlier blur setting.
     */
    public void showCropMode(boolean crop) {
        if (crop) {
            cropView.setVisibility(View.VISIBLE);
            imageViewsLayout.setVisibility(View.GONE);
            cropView.setImageFilePath(imagePath);
            cropView.setAspectRatio(cropConfig.width, cropConfig.height);
        } else {
            cropView.setVisibility(View.GONE);
            imageViewsLayout.setVisibility(View.VISIBLE);
            blurSeekBar.setProgress(10);
            Context ctx = getApplicationContext();
            BlurRequest request = new BlurRequest(ctx);
            request.bitmap = originalBitmap;
            request.setRadius(blurSeekBar.getProgress());
            request.async = true;
            request.into(crop1Image);
            crop2Image.setImageURI(imageUri);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.magic_activity_crop);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        final TextView header = (TextView) findViewById(R.id.txtCatName);
        blurText = (TextView) findViewById(R.id.txtBlur);
        blurLayout = (LinearLayout) findViewById(R.id.llBlur);
        cropsButton = (ImageView) findViewById(R.id.txtCrops);
        fullButton = (ImageView) findViewById(R.id.txtFullImg);
        MagicUtils.setTextFontStyled(this, blurText);
        exitButton = (ImageView) findViewById(R.id.imgExitBack);
        cropView = (ImageCropView) findViewById(R.id.btncropview);
        doneButton = (ImageView) findViewById(R.id.btnDone);
        loadingView = (GifImageView) findViewById(R.id.imageLoaders);
        crop2Image = (ImageView) findViewById(R.id.imgCrop2);
        crop1Image = (ImageView) findViewById(R.id.imgCrop1);
        mainFrame = (FrameLayout) findViewById(R.id.frameMain1);
        imageViewsLayout = (RelativeLayout) findViewById(R.id.relativeImgViews);
        blurSeekBar = (SeekBar) findViewById(R.id.seekBlur1);
        app = MBITMagicMyApplication.instance;
        // The URI's string form is passed to decodeFile and the crop view as a path, so the caller
        // must send a URI whose string is a plain file path.
        imageUri = (Uri) getIntent().getParcelableExtra("mUrl");
        int appWidth = app.outputHeight;
        System.currentTimeMillis();
        cropConfig = new CropConfig(appWidth, "image" + (new SimpleDateFormat("ddMMyyyymmss")).format(new Time(System.currentTimeMillis())) + ".png", app.outputWidth);
        imagePath = imageUri.toString();
        originalBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        RelativeLayout.LayoutParams frameLayout = (RelativeLayout.LayoutParams) mainFrame.getLayoutParams();
        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Fits the frame to the screen while keeping the output ratio. For example, a 1080x1920
        // portrait screen with a 720x1280 output gives height 1080*1280/720 = 1920. A 1920x1080
        // landscape screen gives width 1080*720/1280 = 607 after integer division.
        if (displayWidth < displayHeight) {
            frameLayout.width = displayWidth;
            frameLayout.height = (displayWidth * cropConfig.height) / cropConfig.width;
        } else {
            frameLayout.width = (displayHeight * cropConfig.width) / cropConfig.height;
            frameLayout.height = displayHeight;
        }
        new StringBuilder().append("Width : ").append(displayWidth).append("\tHeight : ").append(displayHeight);
        new StringBuilder().append("Width : ").append(cropConfig.width).append("\tHeight : ").append(cropConfig.height).append("\nF_Width : ")
                .append(frameLayout.width).append("\tF_Height : ").append(frameLayout.height);
        mainFrame.setLayoutParams(frameLayout);
        showCropMode(isCropMode);
        cropsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropsButton.setImageDrawable(getResources().getDrawable(R.drawable.crop_bg_btn));
                fullButton.setImageDrawable(getResources().getDrawable(R.drawable.full_bg_btn));
                blurLayout.setVisibility(View.GONE);
                isCropMode = true;
                showCropMode(true);
            }
        });
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropsButton.setImageDrawable(getResources().getDrawable(R.drawable.crop_btn_white));
                fullButton.setImageDrawable(getResources().getDrawable(R.drawable.crop_full_2));
                blurLayout.setVisibility(View.VISIBLE);
                isCropMode = false;
                showCropMode(false);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cpmagiMagicActivityCrop.this.loadingView.setVisibility(View.VISIBLE);
                // In full mode the capture includes the blurred background. Either bitmap is then
                // stretched to exactly outputWidth by outputHeight before saving, so the caller
                // always gets the output size.
                Bitmap bitmap = isCropMode ? cropView.getCroppedImage() : ActivityNavigator.captureView(mainFrame);
                croppedBitmap = Bitmap.createScaledBitmap(bitmap, app.outputWidth, app.outputHeight, true);
                String imageUrl = ActivityNavigator.saveBitmap(cropConfig.fileName, croppedBitmap, cpmagiMagicActivityCrop.this);
                finishWithResult(imageUrl, false);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The minimum of 1 can only be set on API 26 and later; on older devices the slider can
        // reach 0, which the stop handler raises to 1.
        if (Build.VERSION.SDK_INT >= 26) {
            blurSeekBar.setMin(1);
        }
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(10);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The blur is rebuilt only when the finger lifts, so a drag triggers one blur rather
            // than one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                new StringBuilder().append("Progress: ").append(progress);
                if (progress == 0)
                    progress = 1;
                Context ctx = getApplicationContext();
                BlurRequest request = new BlurRequest(ctx);
                request.bitmap = originalBitmap;
                request.setRadius(progress);
                request.async = true;
                request.into(crop1Image);
            }
        });
    }

    /**
     * Only a successful finish carries "cropUrl"; a cancelled one returns an intent with no
     * extras.
     */
    public void finishWithResult(String path, boolean isCanceled) {
        Intent returnIntent = new Intent();
        int resultCode = isCanceled ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        if (!isCanceled) {
            returnIntent.putExtra("cropUrl", path);
        }
        setResult(resultCode, returnIntent);
        finish();
    }

    /**
     * Back always reports RESULT_CANCELED with no path, so a caller that checks for RESULT_OK adds
     * nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithResult(null, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reapplies the same system UI visibility flags on every resume, since they can be
            // cleared while the screen is in the background.
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
