/*
 * Shows a finished video after the editor, in one of two modes picked by the "encode" intent
 * extra. With the extra set, a VideoMergeTask renders videoPath into tempVideoPath at
 * EditorState's output size while a progress ring waits; without it, videoPath is played as it is.
 * onCreate must run first, because it copies the display size into static fields that the video
 * sizing and both dialogs read. ServerConfig.isCreating is shared state: it decides whether back
 * opens an exit confirmation or goes to MainActivity, and encode mode sets it while the delete
 * path clears it. Separately, a static queue of Callables is drained on the handler's thread by
 * taskRunner, which onResume schedules.
 */
package vid.vido.android.MagicEffect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.ads.BackAdHelper;
import app.ads.BaseActivity;
import app.magic.album.AdBannerLoader;
import app.magic.ui.DeleteTouchListener;
import app.magic.ui.DialogTouchListener;
import app.magic.ui.EditorState;
import app.magic.ui.EncoderStartClick;
import app.magic.ui.ExportClickListener;
import app.magic.ui.FacebookClickListener;
import app.magic.ui.FacebookShareClick;
import app.magic.ui.HomeClickListener;
import app.magic.ui.InstagramClickListener;
import app.magic.ui.InstagramShareClickListener;
import app.magic.ui.ShareClickListener;
import app.magic.ui.ShareVideoClick;
import app.magic.ui.VideoCompletionListener;
import app.magic.ui.VideoErrorHandler;
import app.magic.ui.VideoMergeCallback;
import app.magic.ui.VideoPreparedListener;
import app.magic.ui.WhatsAppClickListener;
import app.magic.ui.WhatsappShareClick;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;
import app.video.maker.magic.util.VideoMergeTask;
import app.home.ActivityNavigator;

import vid.vido.android.MagicEffect.magiclib.magiCircleProgressBar;
import vid.vido.android.MainActivity;
import vid.vido.android.R;

/**
 * Each listener class is constructed with this activity, and the views, paths and sizes are public
 * fields, so those classes can reach them.
 */
public class magicSaveActivityMediaEncoder extends BaseActivity {

    /**
     * Static, so it is shared by every instance, and only taskRunner drains it, on the thread that
     * owns taskHandler's looper.
     */
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * initializes this class; taskRunner and every queued Callable run there.
     */
    public static final Handler taskHandler = new Handler();
    // Runs all queued tasks on the main thread, then checks the queue again after 250 ms.
    public static final Runnable taskRunner = new Runnable() {
        @Override
        public void run() {
            Callable<Object> task;
            // Polls until the queue is empty, so tasks added while the loop runs are picked up in
            // the same pass.
            do {
                task = taskQueue.poll();
                if (task != null) {
                    // A task that throws is dropped and the loop goes on, so one failure does not
                    // hold back the rest of the queue.
                    try {
                        task.call();
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            } while (task != null);
            // taskRunner has no stop condition, so once posted it polls every 250 ms for the life
            // of the process.
            taskHandler.postDelayed(this, 250);
        }
    };
    /**
     * Written in onCreate from the default display and read by the dialogs, the video sizing and
     * the videoWidth initializer; every screen-relative size here is computed from these two.
     */
    public static int screenHeight;
    public static int screenWidth;
    public ImageView backButton;
    public ImageView facebookButton;
    public ImageView instagramButton;
    public ImageView moreButton;
    public ImageView whatsappButton;
    public ImageView deleteButton;
    public FrameLayout videoFrame;
    /**
     * In encode mode onCreate sizes it, sets it to 0 out of a maximum of 100 and gives it a %
     * suffix.
     */
    public magiCircleProgressBar progressBar;
    /**
     * Created only in playback mode when the rateMagic preference is not yet true; stays null
     * otherwise.
     */
    public RatePrompt ratePrompt;
    public FrameLayout contentFrame;
    public LinearLayout container;
    /**
     * Source video height in pixels from the file's metadata, or screenWidth when the metadata
     * can't be read.
     */
    public int videoHeight;
    /**
     * Runs at construction, before onCreate sets screenWidth, so both fields hold an earlier
     * instance's width, or 0 on the first one, until replaced below.
     */
    public int videoWidth = this.videoHeight = screenWidth;
    public FrameLayout headerFrame;
    public FrameLayout rootLayout;
    /**
     * Path from the KEY_LINK_VIDEO intent extra: the encode input in one mode, the played file in
     * the other, and the file showDeleteDialog removes.
     */
    public String videoPath;
    public VideoView videoView;
    /**
     * Output path for the merge task, taken from PathUtils.getPath("tempvideo.mp4"); set only in
     * encode mode.
     */
    public String tempVideoPath;
    public ScrollView scrollView;
    public boolean isDialogShowing;
    /**
     * Black square behind the video area, added to headerFrame in both modes.
     */
    public FrameLayout videoBackdrop;

    /**
     * While ServerConfig.isCreating is true, back builds a confirmation dialog instead of leaving;
     * otherwise it shows the back ad, finishes and opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (ServerConfig.isCreating) {
            final Dialog customDialog = new Dialog(this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.actmagicustom_show_music);
            Window window = customDialog.getWindow();
            // The dialog is 90% of screen width and a third of that tall: screenWidth = 1080 gives
            // 972 × 324.
            window.setLayout((int) (0.9 * screenWidth), (int) (screenWidth * 0.9 / 3.0));
            // Same values as the window size, kept for sizing the dialog's children: 972 and 324
            // in the 1080 example.
            int dialogWidth = (int) (0.9 * screenWidth);
            int dialogHeight = (int) (screenWidth * 0.9 / 3.0);
            FrameLayout dialogRoot = customDialog.findViewById(R.id.layout_root_dialog);
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
            dialogRoot.setBackgroundColor(0xffffffff);  // White background

            // Tinted header strip across the top fifth of the dialog, 64 px tall when the dialog
            // is 324.
            FrameLayout headerSection = new FrameLayout(this);
            FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.2));
            headerParams.gravity = Gravity.TOP;
            headerSection.setLayoutParams(headerParams);
            headerSection.setBackgroundColor(0xffece8ed);
            dialogRoot.addView(headerSection);

            TextView titleText = new TextView(this);
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            titleText.setLayoutParams(titleParams);
            titleText.setText("Are you sure exit?");
            titleText.setTextColor(0xff484747);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            dialogRoot.addView(titleText);

            FrameLayout cancelButtonFrame = new FrameLayout(this);
            int halfWidth = dialogWidth / 2;
            // Each button is half the dialog width and 40% of its height (486 × 129 for
            // screenWidth = 1080); the icon is 23% of the height, about 74 px.
            int buttonHeight = (int) (dialogHeight * 0.4);
            FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(halfWidth, buttonHeight);
            cancelParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            cancelButtonFrame.setLayoutParams(cancelParams);
            dialogRoot.addView(cancelButtonFrame);

            int iconSize = (int) (dialogHeight * 0.23);
            ImageView cancelIcon = FileUtils.createImageView(this, 0, 0, iconSize, iconSize);
            cancelIcon.setBackgroundResource(R.drawable.icon_cancel);
            cancelButtonFrame.addView(cancelIcon);

            // What cancel and OK do is handled in DialogTouchListener and DeleteTouchListener,
            // each given its own frame and the dialog.
            cancelButtonFrame.setOnTouchListener(new DialogTouchListener(this, cancelButtonFrame, customDialog));

            FrameLayout okButtonFrame = new FrameLayout(this);
            FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(halfWidth, buttonHeight);
            okParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            okButtonFrame.setLayoutParams(okParams);
            dialogRoot.addView(okButtonFrame);

            ImageView okIcon = FileUtils.createImageView(this, 0, 0, iconSize, iconSize);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.dontAnimate();
            options.priority(Priority.HIGH);
            // The OK icon is loaded by Glide from the app's assets with animation off and high
            // priority, while the cancel icon is a drawable resource.
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(options).into(okIcon);
            okButtonFrame.addView(okIcon);

            okButtonFrame.setOnTouchListener(new DeleteTouchListener(this, okButtonFrame, customDialog));

            customDialog.show();
        } else {
            // overridePendingTransition follows startActivity so the right-to-left animation
            // applies to this switch to MainActivity.
            BackAdHelper.showBackAd();
            finish();
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
        }
    }

    /**
     * Lays out the screen, then branches on the encode extra; everything after the display read
     * depends on screenWidth and screenHeight, and a missing video path ends the activity before
     * any of it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window must draw the system bar background for the white status bar color below to
        // take effect.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(8192);
        window.setStatusBarColor(Color.parseColor("#ffffff"));

        setContentView(R.layout.actsave_activity);
        AdBannerLoader.loadAdaptiveBanner(this, findViewById(R.id.llBanner));

        TextView titleText = findViewById(R.id.txtTitle);
        this.backButton = findViewById(R.id.imgBack);
        this.deleteButton = findViewById(R.id.imgDelete);
        this.videoFrame = findViewById(R.id.rlVideo);
        this.facebookButton = findViewById(R.id.imgFb);
        this.instagramButton = findViewById(R.id.imgInsta);
        this.moreButton = findViewById(R.id.imgMore);
        this.whatsappButton = findViewById(R.id.imgWhats);
        this.progressBar = findViewById(R.id.circleProgressBar);
        RelativeLayout shareLayout = findViewById(R.id.main_shareLayout);
        this.rootLayout = findViewById(R.id.layout_root);
        this.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // screenWidth and screenHeight must be set before the layout math below, which is all
        // relative to screen size.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        this.videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        // With no path there is nothing to encode or play, so the screen closes before any layout
        // or listener is set up.
        if (this.videoPath == null) {
            Log.d("apapapapasaaaa", "sdsdsss");
            finish();
            return;
        }

        // The scroll area starts 6% down and fills the rest: screenHeight = 1920 gives top 115 and
        // height 1805.
        int scrollHeight = screenHeight - (int) (screenHeight * 0.06);
        int scrollTop = (int) (screenHeight * 0.06);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth, scrollHeight);
        scrollParams.gravity = Gravity.TOP;
        scrollParams.topMargin = scrollTop;
        // The ScrollView holds container, a vertical LinearLayout that stacks headerFrame above
        // contentFrame.
        this.scrollView = new ScrollView(this);
        this.scrollView.setLayoutParams(scrollParams);
        this.rootLayout.addView(this.scrollView);

        this.container = new LinearLayout(this);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.container.setLayoutParams(linearParams);
        this.scrollView.addView(this.container);
        this.container.setOrientation(LinearLayout.VERTICAL);

        // One params object is shared by headerFrame and contentFrame, so changing it later changes
        // both.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.headerFrame = new FrameLayout(this);
        this.contentFrame = new FrameLayout(this);
        this.headerFrame.setLayoutParams(frameParams);
        this.contentFrame.setLayoutParams(frameParams);
        this.container.addView(this.headerFrame);
        this.container.addView(this.contentFrame);

        // The back arrow is handled by HomeClickListener in both modes, separately from
        // onBackPressed.
        this.backButton.setOnClickListener(new HomeClickListener(this));

        // True renders a new file from videoPath; false plays videoPath as it is.
        boolean isEncoding = getIntent().getBooleanExtra("encode", false);
        if (isEncoding) {
            // Starts from the square fallback, which the catch below also restores when either
            // dimension can't be read.
            this.videoWidth = this.videoHeight = screenWidth;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // 18 and 19 are the library's video width and height keys. A missing key makes
                // parseInt throw, and any failure falls back to a square screenWidth × screenWidth.
                retriever.setDataSource(this.videoPath);
                String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                this.videoWidth = Integer.parseInt(widthStr);
                this.videoHeight = Integer.parseInt(heightStr);
            } catch (Exception e) {
                this.videoHeight = this.videoWidth = screenWidth;
            } finally {
                try {
                    // Released in finally so the retriever is freed whether or not reading
                    // succeeded; a failure there is ignored.
                    retriever.release();
                } catch (Exception e) {
                    // Ignore
                }
            }

            // (int)(screenHeight * 0) is always 0, so the frame sits at the top.
            int topMargin = (int) (screenHeight * 0);
            // Black square backdrop, 97% of screen width: 1047 px for screenWidth = 1080.
            int frameSize = (int) (screenWidth * 0.97);
            this.videoBackdrop = new FrameLayout(this);
            FrameLayout.LayoutParams videoFrameParams = new FrameLayout.LayoutParams(frameSize, frameSize);
            videoFrameParams.leftMargin = 0;
            videoFrameParams.topMargin = topMargin;
            videoFrameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.videoBackdrop.setLayoutParams(videoFrameParams);
            this.videoBackdrop.setBackgroundColor(Color.parseColor("#000000"));
            this.headerFrame.addView(this.videoBackdrop);

            // In encode mode the view is sized from the target output size in EditorState, not
            // from the source file: 720 × 1280 gives 0.5625, the portrait branch, and a 589 × 1047
            // view for screenWidth = 1080, while 1280 × 720 gives 1047 × 589.
            float aspectRatio = (float) EditorState.outputWidth / EditorState.outputHeight;
            if (aspectRatio < 1.0f) {
                int width = (int) (screenWidth * 0.97 * aspectRatio);
                int height = (int) (screenWidth * 0.97);
                // Either branch sets the longer side to 97% of the screen width and scales the
                // shorter one by the ratio, so the view fits inside the black square.
                this.videoView = FileUtils.createVideoView(this, 0, 0, width, height);
            } else {
                int width = (int) (screenWidth * 0.97);
                int height = (int) (screenWidth * 0.97 / aspectRatio);
                this.videoView = FileUtils.createVideoView(this, 0, 0, width, height);
            }
            // The player goes into videoFrame, not into the black frame videoBackdrop.
            this.videoFrame.addView(this.videoView);

            // finish() does not end onCreate, so the return keeps listeners, the progress ring
            // and the task below from being set up for an unreadable file.
            if (!FileUtils.isValidFile(this.videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Encode-mode handlers; the playback branch installs a different class for each of
            // these five buttons.
            this.instagramButton.setOnClickListener(new InstagramShareClickListener(this));
            this.facebookButton.setOnClickListener(new FacebookShareClick(this));
            this.whatsappButton.setOnClickListener(new WhatsappShareClick(this));
            this.moreButton.setOnClickListener(new ShareVideoClick(this));
            this.deleteButton.setOnClickListener(new EncoderStartClick(this));

            // Set before the task starts so a back press during encoding shows the confirmation
            // dialog; the merge's end and the delete path clear it.
            ServerConfig.isCreating = true;
            // The ring is 35% of screen width, 378 px for screenWidth = 1080.
            int progressSize = (int) (screenWidth * 0.35);
            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(progressSize, progressSize);
            progressParams.gravity = Gravity.CENTER;
            this.progressBar.setLayoutParams(progressParams);
            this.progressBar.setProgressColor(getResources().getColor(R.color.mainbgcolor));
            this.progressBar.setBackgroundColor(getResources().getColor(R.color.white));
            this.progressBar.setMaxValue(100.0f);
            this.progressBar.setProgress(0.0f);
            this.progressBar.setSuffix("%");
            Objects.requireNonNull(this.progressBar);
            this.progressBar.setStrokeWidth(8.0f);
            this.progressBar.setBackgroundWidth(2.0f);
            this.progressBar.setPrefix("");
            this.progressBar.setTextColor(-1);
            this.progressBar.setTextSize(screenWidth / 25);

            PathUtils.prepare();
            // The task writes to this path, not to videoPath.
            this.tempVideoPath = PathUtils.getPath("tempvideo.mp4");
            // The task receives the source path, the output path, the target width and height, and
            // width × height × 30 as its fifth argument (720 × 1280 gives 27,648,000), together
            // with a VideoMergeCallback built on this activity.
            int outputHeight = EditorState.outputHeight;
            int outputWidth = EditorState.outputWidth;
            String inputPath = this.videoPath;
            String outputPath = this.tempVideoPath;
            VideoMergeCallback callback = new VideoMergeCallback(this);
            new VideoMergeTask(this, callback).execute(
                    inputPath, outputPath, Integer.valueOf(outputWidth), Integer.valueOf(outputHeight),
                    Integer.valueOf(outputWidth * outputHeight * 30));
        } else {
            // Playback mode: the given file is shown as it is, with no rendering step.
            this.videoHeight = this.videoWidth = screenWidth;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this.videoPath);
                String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                this.videoWidth = Integer.parseInt(widthStr);
                this.videoHeight = Integer.parseInt(heightStr);
            } catch (Exception e) {
                this.videoHeight = this.videoWidth = screenWidth;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // Ignore
                }
            }

            // Same backdrop as the encode branch: a black square, 97% of the screen width, at the
            // top of headerFrame.
            int topMargin = (int) (screenHeight * 0);
            int frameSize = (int) (screenWidth * 0.97);
            this.videoBackdrop = new FrameLayout(this);
            FrameLayout.LayoutParams videoFrameParams = new FrameLayout.LayoutParams(frameSize, frameSize);
            videoFrameParams.leftMargin = 0;
            videoFrameParams.topMargin = topMargin;
            videoFrameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.videoBackdrop.setLayoutParams(videoFrameParams);
            this.videoBackdrop.setBackgroundColor(Color.parseColor("#000000"));
            this.headerFrame.addView(this.videoBackdrop);

            // The aspect comes from the file's own metadata; the screenWidth × screenWidth fallback
            // gives 1.0 and a square view.
            float aspectRatio = (float) this.videoWidth / this.videoHeight;
            // A 1080 × 1920 source gives 0.5625 and a 589 × 1047 view on a 1080-wide screen.
            if (aspectRatio < 1.0f) {
                int width = (int) (screenWidth * 0.97 * aspectRatio);
                int height = (int) (screenWidth * 0.97);
                this.videoView = FileUtils.createVideoView(this, 0, 0, width, height);
            } else {
                int width = (int) (screenWidth * 0.97);
                int height = (int) (screenWidth * 0.97 / aspectRatio);
                this.videoView = FileUtils.createVideoView(this, 0, 0, width, height);
            }
            this.videoFrame.addView(this.videoView);

            if (!FileUtils.isValidFile(this.videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Playback-mode handlers for the same five buttons.
            this.whatsappButton.setOnClickListener(new WhatsAppClickListener(this));
            this.instagramButton.setOnClickListener(new InstagramClickListener(this));
            this.facebookButton.setOnClickListener(new FacebookClickListener(this));
            this.moreButton.setOnClickListener(new ShareClickListener(this));
            this.deleteButton.setOnClickListener(new ExportClickListener(this));

            // Nothing is being rendered, so back skips the exit dialog and goes straight home.
            ServerConfig.isCreating = false;
            // The video is handed over as a file URI; preparing, errors and completion are handled
            // by the listener classes attached next.
            this.videoView.setVideoURI(Uri.fromFile(new File(this.videoPath)));
            this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
            this.videoView.setOnErrorListener(new VideoErrorHandler(this));
            this.videoView.setOnCompletionListener(new VideoCompletionListener(this));

            // The preferences file is named after the package; RatePrompt is created only while
            // rateMagic is false or missing.
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            if (!prefs.getBoolean("rateMagic", false)) {
                this.ratePrompt = new RatePrompt();
                isFinishing();
            }
        }
    }

    /**
     * All cleanup runs inside one try, so a failure in any step is swallowed and super.onDestroy
     * still runs.
     */
    @Override
    public void onDestroy() {
        try {
            ActivityNavigator.release();
            // videoView is null when onCreate returned early because the path was missing.
            if (this.videoView != null) {
                this.videoView.stopPlayback();
            }
            // Walks the whole view tree from rootLayout to detach drawables and remove child
            // views.
            unbindDrawables(this.rootLayout);
            if (this.ratePrompt != null && !isFinishing()) {
                Objects.requireNonNull(this.ratePrompt);
            }
        } catch (Exception e) {
            // Ignore
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts another copy of taskRunner, and every copy reposts itself, so the
        // number of polling chains grows with each resume.
        taskHandler.postDelayed(taskRunner, 250);
    }

    /**
     * Returns true when the package manager knows the package; the lookup throws for an unknown
     * name, and any exception is read as not installed.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void shareVideo(String packageName, String videoPath) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
        shareIntent.putExtra("android.intent.extra.TEXT", "Create Amazing Videos using this app:\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        // setPackage restricts the intent to packageName, so only that app's targets are offered
        // in the chooser.
        shareIntent.setPackage(packageName);
        // FileProvider turns the file into a content URI under the authority packageName +
        // ".fileprovider"; getUriForFile throws IllegalArgumentException when the file lies
        // outside the provider's configured paths.
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(videoPath)));
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Builds the same 90% × 30% dialog as onBackPressed, with a delete question and inline touch
     * handlers instead of listener classes.
     */
    public void showDeleteDialog() {
        final Dialog customDialog = new Dialog(this);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.actmagicustom_show_music);
        Window window = customDialog.getWindow();
        window.setLayout((int) (0.9 * screenWidth), (int) (screenWidth * 0.9 / 3.0));
        int dialogWidth = (int) (0.9 * screenWidth);
        int dialogHeight = (int) (screenWidth * 0.9 / 3.0);
        FrameLayout dialogRoot = customDialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        dialogRoot.setBackgroundColor(0xffffffff);

        FrameLayout headerSection = new FrameLayout(this);
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.2));
        headerParams.gravity = Gravity.TOP;
        headerSection.setLayoutParams(headerParams);
        headerSection.setBackgroundColor(0xffece8ed);
        dialogRoot.addView(headerSection);

        TextView titleText = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        titleText.setLayoutParams(titleParams);
        titleText.setText("Are you sure delete this video?");
        titleText.setTextColor(0xff484747);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        dialogRoot.addView(titleText);

        final FrameLayout cancelButtonFrame = new FrameLayout(this);
        int halfWidth = dialogWidth / 2;
        int buttonHeight = (int) (dialogHeight * 0.4);
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(halfWidth, buttonHeight);
        cancelParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        cancelButtonFrame.setLayoutParams(cancelParams);
        dialogRoot.addView(cancelButtonFrame);

        int iconSize = (int) (dialogHeight * 0.23);
        ImageView cancelIcon = FileUtils.createImageView(this, 0, 0, iconSize, iconSize);
        cancelIcon.setBackgroundResource(R.drawable.icon_cancel);
        cancelButtonFrame.addView(cancelIcon);

        cancelButtonFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN tints the frame, and ACTION_UP restores white and closes the dialog.
                // Returning true for every event is needed, because a view that doesn't consume
                // ACTION_DOWN gets no ACTION_UP.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    cancelButtonFrame.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == MotionEvent.ACTION_UP) {
                    cancelButtonFrame.setBackgroundColor(Color.parseColor("#ffffff"));
                    customDialog.dismiss();
                }
                return true;
            }
        });

        final FrameLayout okButtonFrame = new FrameLayout(this);
        FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(halfWidth, buttonHeight);
        okParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        okButtonFrame.setLayoutParams(okParams);
        dialogRoot.addView(okButtonFrame);

        ImageView okIcon = FileUtils.createImageView(this, 0, 0, iconSize, iconSize);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(options).into(okIcon);
        okButtonFrame.addView(okIcon);

        okButtonFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same press feedback as cancel; the delete runs only on ACTION_UP.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    okButtonFrame.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == MotionEvent.ACTION_UP) {
                    okButtonFrame.setBackgroundColor(Color.parseColor("#ffffff"));
                    // Dismissing before finish keeps the dialog window from leaking. The deleted
                    // file is videoPath, the path this screen was opened with, and clearing the flag stops
                    // back from asking again.
                    customDialog.dismiss();
                    FileUtils.deleteFile(new File(magicSaveActivityMediaEncoder.this.videoPath));
                    ServerConfig.isCreating = false;
                    finish();
                }
                return true;
            }
        });

        customDialog.show();
    }

    /**
     * Recursively detaches background drawable callbacks, clears ImageView images and empties each
     * ViewGroup, so the released views no longer hold their drawables.
     */
    public void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            // An AdapterView's children come from its adapter and it rejects removeAllViews, so
            // such views are neither walked nor emptied.
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                // Children are visited before removeAllViews; emptying the group first would leave
                // getChildCount at 0 and skip them.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    public class RatePrompt {}
}
