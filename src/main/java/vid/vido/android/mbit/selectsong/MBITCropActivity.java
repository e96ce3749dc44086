/*
 * Lets the user turn one picked image into a picture sized to the application's video dimensions,
 * then returns the saved file's location to the caller. The image arrives as the "mUrl" extra.
 * onCreate decodes it, sizes the preview frame to the output aspect ratio and wires two modes that
 * setCropMode switches between. In crop mode an ImageCropView is held to the output aspect ratio;
 * in full mode the whole image sits over a blurred copy of itself, and the seek bar sets the blur
 * radius. Done turns whichever mode is showing into a bitmap, scales it to videoWidth by
 * videoHeight, saves it and passes the result to finishWithResult, while back passes a cancel.
 */
package vid.vido.android.mbit.selectsong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.util.Calendar;

import app.ads.BaseActivity;
import app.home.ActivityNavigator;
import app.magic.album.AdBannerLoader;
import app.magic.album.MagicUtils;
import app.gallery.list.BlurRequest;
import app.gallery.list.CropConfig;

import pl.droidsonroids.gif.GifImageView;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class MBITCropActivity extends BaseActivity {
    public Uri imageUri;
    public TextView blurText;
    /**
     * Output size and file name, built once in onCreate from the application's video dimensions;
     * its width-to-height ratio drives both the frame size and the crop box ratio.
     */
    public CropConfig cropInfo;
    /**
     * originalBitmap is the decoded source and the input to every blur; resultBitmap holds the
     * last scaled output.
     */
    public Bitmap originalBitmap, resultBitmap;
    public String imagePath;
    public ImageCropView cropView;
    public ImageView cropFramePreview, previewImageView, previewImageView1;
    public ImageView cropsFull1, cropFull;

    public ImageView backButton;
    public SeekBar blurSeekBar;
    public GifImageView imageLoader;
    public FrameLayout mainFrame;
    public RelativeLayout relativeImgViews;
    /**
     * Which mode is showing: true at start, flipped by the two mode buttons, and read by Done to
     * choose where the output comes from.
     */
    public boolean isCrop = true;
    public MBITMagicMyApplication app;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The caller receives RESULT_CANCELED with an empty intent, so no "cropUrl" comes back.
        finishWithResult(null, true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_activity_crop);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        TextView textView = (TextView) findViewById(R.id.txtCatName);
        blurText = (TextView) findViewById(R.id.txtBlur);
        LinearLayout llBlur = (LinearLayout) findViewById(R.id.llBlur);
        cropsFull1 = (ImageView) findViewById(R.id.txtCrops);
        cropFull = (ImageView) findViewById(R.id.txtFullImg);

        MagicUtils.setTextFontStyled(MBITCropActivity.this, blurText);

        backButton = (ImageView) findViewById(R.id.imgExitBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            onBackPressed();
            }
        });
        cropView = (ImageCropView) findViewById(R.id.btncropview);
        // The current time in milliseconds goes into the output name, so each crop gets its own
        // image<millis>.png.
        Calendar c4 = Calendar.getInstance();
        long timeInMillis2 = c4.getTimeInMillis();
        Log.d("asdfgh","timeMilli2 "+timeInMillis2);
        previewImageView = (ImageView) findViewById(R.id.btnDone);
        MagicUtils.styleDoneButton(MBITCropActivity.this, previewImageView);
        imageLoader = (GifImageView) findViewById(R.id.imageLoaders);
        previewImageView1 = (ImageView) findViewById(R.id.imgCrop2);
        cropFramePreview = (ImageView) findViewById(R.id.imgCrop1);
        mainFrame = (FrameLayout) findViewById(R.id.frameMain1);
        relativeImgViews = (RelativeLayout) findViewById(R.id.relativeImgViews);
        blurSeekBar = (SeekBar) findViewById(R.id.seekBlur1);
        app = MBITMagicMyApplication.instance;
        imageUri = getIntent().getParcelableExtra("mUrl");
        cropInfo = new CropConfig(app.videoHeight, "image" + timeInMillis2 + ".png", app.videoWidth);
        // The Uri's string form is handed to decodeFile and to the crop view as a file path, so
        // the extra must hold a plain filesystem path; decodeFile gives null when the file can't
        // be decoded.
        imagePath = imageUri.toString();
        originalBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainFrame.getLayoutParams();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Fit the frame to the screen while keeping the output aspect ratio
        if (screenWidth < screenHeight) {
            // Portrait example: a 1080-pixel-wide screen with a 1000 by 500 output gives a frame
            // of 1080 by 540.
            layoutParams.width = screenWidth;
            layoutParams.height = (int) ((screenWidth * cropInfo.height) / cropInfo.width);
        } else {
            // Landscape example: a 1080-pixel-high screen with the same 1000 by 500 output gives a
            // frame 2160 wide, keeping the 2:1 ratio.
            layoutParams.width = (int) ((screenHeight * cropInfo.width) / cropInfo.height);
            layoutParams.height = screenHeight;
        }
        new StringBuilder().append("Width : ").append(screenWidth).append("\tHeight : ").append(screenHeight);
        new StringBuilder().append("Width : ").append(cropInfo.width).append("\tHeight : ").append(cropInfo.height)
                .append("\nF_Width : ").append(layoutParams.width).append("\tF_Height : ").append(layoutParams.height);
        mainFrame.setLayoutParams(layoutParams);
        // Shows the starting mode once the frame has its final size.
        setCropMode(isCrop);
        // The two mode buttons swap both button images to mark the active mode, then switch modes
        // through setCropMode.
        cropsFull1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cropsFull1.setImageDrawable(getResources().getDrawable(R.drawable.crop_bg_btn));
                cropFull.setImageDrawable(getResources().getDrawable(R.drawable.full_bg_btn));
                isCrop = true;
                setCropMode(isCrop);
            }
        });
        cropFull.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cropsFull1.setImageDrawable(getResources().getDrawable(R.drawable.crop_btn_white));
                cropFull.setImageDrawable(getResources().getDrawable(R.drawable.crop_full_2));
                isCrop = false;
                setCropMode(isCrop);
            }
        });
        previewImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The Done button is swapped for the loading GIF while the output is made and
                // saved.
                previewImageView.setVisibility(View.GONE);
                imageLoader.setVisibility(View.VISIBLE);
                // Either the cropped region or a snapshot of the blurred full-image frame
                Bitmap bitmap = isCrop ? cropView.getCroppedImage() : ActivityNavigator.captureView(mainFrame);
                // Scaling to the exact video size gives every output the same dimensions. Because
                // the crop box and the frame both keep the output aspect ratio, this scale does
                // not stretch the picture.
                resultBitmap = Bitmap.createScaledBitmap(bitmap, app.videoWidth, app.videoHeight, true);
                // The string that saveBitmap returns becomes the "cropUrl" extra.
                finishWithResult(ActivityNavigator.saveBitmap(cropInfo.fileName, resultBitmap, MBITCropActivity.this), false);
            }
        });
        // setMin exists only from API 26; on older devices the bar can reach 0, which
        // onStopTrackingTouch raises to 1.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            blurSeekBar.setMin(1);
        }
        // Blur radius runs up to 25 and starts at 10.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(10);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Left empty, so the blur is recomputed once when the user lets go rather than on
            // every step of a drag.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar p1) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pg = seekBar.getProgress();
                new StringBuilder().append("Progress: ").append(pg);
                if (pg == 0) {
                    pg = 1;
                }
                // Each release blurs the original bitmap again rather than the last result, so
                // radii never stack.
                BlurRequest request = new BlurRequest(getApplicationContext());
                request.bitmap = originalBitmap;
                request.setRadius(pg);
                request.enabled = true;
                request.into(cropFramePreview);
            }
        });
    }
    /**
     * Shows one of the two views and hides the other. Crop mode reloads the image file into the
     * crop view and reapplies the output aspect ratio. Full mode shows the unblurred image in
     * previewImageView1 over the blurred copy in cropFramePreview.
     */
    public void setCropMode(boolean isCrop) {
        if (isCrop) {
            cropView.setVisibility(View.VISIBLE);
            relativeImgViews.setVisibility(View.GONE);
            cropView.setImageFilePath(imagePath);
            cropView.setAspectRatio(cropInfo.width, cropInfo.height);
        } else {
            cropView.setVisibility(View.GONE);
            relativeImgViews.setVisibility(View.VISIBLE);
            // Every switch to full mode resets the bar to 10 and redraws the background at that
            // radius.
            blurSeekBar.setProgress(10);
            BlurRequest blurRequest = new BlurRequest(getApplicationContext());
            blurRequest.bitmap = originalBitmap;
            blurRequest.setRadius(blurSeekBar.getProgress());
            blurRequest.enabled = true;
            blurRequest.into(cropFramePreview);
            previewImageView1.setImageURI(imageUri);
        }
    }



    /**
     * Ends the activity with RESULT_CANCELED or RESULT_OK; url is ignored when isCancelled is
     * true. The caller parses "cropUrl" back with Uri.parse and uses its path.
     */
    public void finishWithResult(String url, boolean isCancelled) {
        Intent intent = new Intent();
        int resultCode;
        if (isCancelled) {
            resultCode = RESULT_CANCELED;
        } else {
            intent.putExtra("cropUrl", url);
            resultCode = RESULT_OK;
        }
        setResult(resultCode, intent);
        finish();
    }

}
