/*
 * Shows a download screen from an XML layout and drives a file download through IpDownloadTask,
 * which is handed the square progress bar and the progress text to update. onCreate styles the
 * status bar, locks orientation, loads an adaptive banner, records the display's short and long
 * sides, and shows the theme icon both in an ImageView and as the bitmap inside the square
 * progress bar, from a local file if present or from a URL otherwise. It then creates and starts
 * the task. The task is shared state: a system back press while it has not succeeded opens a
 * confirmation dialog whose OK button cancels it and closes the activity, and onDestroy cancels it
 * when it has not succeeded.
 */
package vid.vido.android.MagicEffect;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;

import app.ads.BaseActivity;
import app.download.IpDownloadTask;
import app.magic.album.AdBannerLoader;
import app.magic.ui.DownloadRetryClick;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;

import vid.vido.android.MagicEffect.magicsquareprogress.magicSquareProgressBar;
import vid.vido.android.R;

public class magicDownloadIpFileActivity extends BaseActivity {
    /**
     * Static and overwritten by each onCreate; showCancelDialog sizes its window from
     * screenShortSide, so it relies on onCreate having run.
     */
    public static int screenShortSide, screenLongSide;


    public String videoLink;
    public ImageView themeImage;
    public ImageView backButton;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Assigned only at the end of onCreate; onBackPressed and onDestroy read it without a null
     * check.
     */
    public IpDownloadTask downloadTask;
    public magicSquareProgressBar squareProgressBar;


    @Override
    public void onBackPressed() {
        // A back press while the download has not succeeded opens the cancel dialog. After success
        // the method returns without calling super, so the press has no effect here.
        if (!downloadTask.succeeded) {


            showCancelDialog();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to apply, and the
        // light-status-bar flag gives dark icons on the white bar; exceptions are logged and setup
        // continues.
        try {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#ffffff"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.actmagic_download_ipfile);


        // Portrait is forced on every API level except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        LinearLayout linear = (LinearLayout) findViewById(R.id.llBanner);
        // The adaptive banner is loaded into the llBanner container from the layout.
        AdBannerLoader.loadAdaptiveBanner(this, linear);

        //step-1 : get height of width screen
        Display display = getWindowManager().getDefaultDisplay();

        //get shortSide of screen
        screenShortSide = display.getWidth();

        //get longSide of screen
        screenLongSide = display.getHeight();


        // keep the short side as width in landscape
        if (screenShortSide > screenLongSide) {
            // Swaps the measured sides when the display is landscape, e.g. 2340x1080 becomes short
            // side 1080 and long side 2340.
            screenLongSide = screenShortSide;
            screenShortSide = display.getHeight();
        }

        backButton = (ImageView) findViewById(R.id.imgBack);

        TextView txtDetail = (TextView) findViewById(R.id.txt_detail);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);

        RelativeLayout containerRoot = (RelativeLayout) findViewById(R.id.main_content);

        themeImage = (ImageView) findViewById(R.id.imgTheme);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.txtProgress);
        squareProgressBar = (magicSquareProgressBar) findViewById(R.id.squareProgressBar);

        // Rounded corners and a stroke width of 3 are applied before any image or progress value
        // is set.
        squareProgressBar.setRoundedCorners(true);
        squareProgressBar.setWidth(3);

        // The on-screen back arrow is wired to DownloadRetryClick, not to onBackPressed, so the
        // cancel dialog appears only for the system back action.
        backButton.setOnClickListener(new DownloadRetryClick(this));

        final String imageName = getIntent().getStringExtra("linkicon");
        String videoLink = getIntent().getStringExtra("linkvideo");
        String folderPath = PathUtils.getFolderPath(videoLink);

        String iconPath = folderPath + "/" + imageName;

        // Without a local icon, the remote URL is used twice: Glide fills themeImage directly, and
        // a background task fetches the same image as a Bitmap for the square progress bar.
        if (!FileUtils.fileExists(iconPath)) {

            String urlIcon = PathUtils.getIconUrl(videoLink, imageName);


            Glide.with(this)
                    .load(urlIcon)
                    .into(themeImage);

            // The Bitmap must be fetched off the main thread because the Glide future's get()
            // blocks until the image has loaded or failed.
            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                public Bitmap doInBackground(Void... strings) {
                    FutureTarget<Bitmap> futureTarget = null;
                    Bitmap bitmap = null;


                    try {
                        futureTarget = Glide.with(magicDownloadIpFileActivity.this)
                                .asBitmap()
                                .load(urlIcon)
                                .submit();

                        // Blocks this worker thread until Glide finishes; a failed load surfaces
                        // as ExecutionException and an interrupt as InterruptedException, and both
                        // only log.
                        bitmap = (Bitmap) ((RequestFutureTarget<Bitmap>) futureTarget).get();

                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Returns null when either exception occurred, and onPostExecute passes that
                    // null on unchanged.
                    return bitmap;
                }

                @Override
                public void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // Runs on the main thread once the fetch finishes, so the progress bar's image
                    // may arrive after the download has already reported progress.
                    squareProgressBar.setImageBitmap(bitmap);
                    squareProgressBar.setProgress(0);
                }
            }.execute();
        } else {

            Uri uri_icon = Uri.fromFile(new File(iconPath));

            Glide.with(this)
                    .load(uri_icon)
                    .into(themeImage);


            // The local file is decoded synchronously on the main thread; BitmapFactory returns
            // null if the file cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
            squareProgressBar.setImageBitmap(bitmap);
            squareProgressBar.setProgress(0.0);
        }
        //start downloading the video
        this.videoLink = getIntent().getStringExtra("linkvideo");
        // The file name for the download is derived from the video link now stored in the field.
        String fileName = PathUtils.getFileName(this.videoLink);

        progressBar.setMax(100);
        progressBar.setProgress(0);

        // The task receives the square progress bar and the progress text, not the plain
        // progressBar configured just above.
        downloadTask = new IpDownloadTask(this, squareProgressBar, progressText, this.videoLink, fileName);
        downloadTask.execute();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // An unfinished download is cancelled before the activity is torn down, so it does not
        // keep running after this screen is gone.
        if (!downloadTask.succeeded) {
            downloadTask.cancel2();
        }
        super.onDestroy();
    }

    public void showCancelDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.actmagicustom_show_music);
        Window window = dialog.getWindow();


        // The dialog is 90% of the short side wide and a third of that high, e.g. 972 x 324 px on
        // a 1080 px wide screen.
        int dialogWidth = (int) (screenShortSide * 0.9);
        int dialogHeight = (int) ((float) dialogWidth / 3);

        window.setLayout(dialogWidth, dialogHeight);


        FrameLayout containerRoot = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams paramRoot = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        containerRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout frameContentTop = new FrameLayout(this);
        // The grey band along the top takes 20% of the dialog height (64 px when the dialog is 324
        // px high).
        FrameLayout.LayoutParams paramTop = new FrameLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.2));
        paramTop.gravity = Gravity.TOP;
        frameContentTop.setLayoutParams(paramTop);
        frameContentTop.setBackgroundColor(Color.parseColor("#ece8ed"));
        containerRoot.addView(frameContentTop);

        TextView txtTitle = new TextView(this);
        FrameLayout.LayoutParams paramTitle = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramTitle.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        txtTitle.setLayoutParams(paramTitle);
        txtTitle.setText("Cancel download now?");
        txtTitle.setTextColor(Color.parseColor("#484747"));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        containerRoot.addView(txtTitle);


        //Cancel-button

        final FrameLayout frameContentLeft_Bot = new FrameLayout(this);
        // Each button covers half the width and 40% of the height at the bottom, e.g. 486 x 129
        // px, with Cancel on the left and OK on the right.
        FrameLayout.LayoutParams paramLeft_Bot = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (dialogHeight * 0.4));
        paramLeft_Bot.gravity = Gravity.BOTTOM | Gravity.LEFT;
        frameContentLeft_Bot.setLayoutParams(paramLeft_Bot);
        containerRoot.addView(frameContentLeft_Bot);

        // Icons are squares 23% of the dialog height, e.g. 74 px for a 324 px dialog.
        int widthIconCancel = (int) (dialogHeight * 0.23);
        ImageView imgCancel = FileUtils.createImageView(this, 0, 0, widthIconCancel, widthIconCancel);
        imgCancel.setBackgroundResource(R.drawable.icon_cancel);
        frameContentLeft_Bot.addView(imgCancel);

        // Returning true for every event claims the gesture on ACTION_DOWN, which is what makes
        // the matching ACTION_UP reach this listener; the press tint is set on down and cleared on
        // up.
        frameContentLeft_Bot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        frameContentLeft_Bot.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;

                    case MotionEvent.ACTION_UP:

                        frameContentLeft_Bot.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Cancel only closes the dialog, and the download keeps running.
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        //OK-button

        final FrameLayout frameContentRight_Bot = new FrameLayout(this);
        FrameLayout.LayoutParams paramRight_Bot = new FrameLayout.LayoutParams(dialogWidth / 2, (int) (dialogHeight * 0.4));
        paramRight_Bot.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        frameContentRight_Bot.setLayoutParams(paramRight_Bot);
        containerRoot.addView(frameContentRight_Bot);

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        Uri uri_gif_download = Uri.parse("file:///android_asset/icon/icon_ok2.png");
        ImageView imgOK = FileUtils.createImageView(this, 0, 0, widthIconCancel, widthIconCancel);
        Glide.with(this).load(uri_gif_download)
                .apply(options)
                .into(imgOK);

        frameContentRight_Bot.addView(imgOK);

        frameContentRight_Bot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        frameContentRight_Bot.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;

                    case MotionEvent.ACTION_UP:

                        frameContentRight_Bot.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();
                        // OK closes the dialog first, then cancels the task and finishes the
                        // activity; onDestroy will then call cancel2 again if the task still
                        // reports no success.
                        downloadTask.cancel2();
                        magicDownloadIpFileActivity.this.finish();
                        break;

                    default:
                        break;
                }
                return true;
            }
        });

        //end-dialog-layout
        final Dialog finalDialog = dialog;
        // The dialog is shown only if the activity is not finishing, since a dialog cannot be
        // attached to a window that is going away; when called on the main thread, runOnUiThread
        // runs this immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {

                    finalDialog.show();
                }
            }
        });

    }
}
