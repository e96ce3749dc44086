/*
 * Runs a photo-template video editor. It loads a template's description and per-frame photo motion
 * data, downloading the template first when its infor.txt is absent, and lets the user pick and
 * crop photos. It plays a preview in which photo ImageViews are moved, rotated, scaled and faded
 * frame by frame over a TextureView video. The preview video comes from a two-step FFmpeg chain
 * that trims the template video to the template duration and muxes in either the template music or
 * music the user picked. Control runs onCreate → LoadTask → onSurfaceTextureAvailable →
 * startVideoCreation → runCommandChain → MediaPlayer, after which onSurfaceTextureUpdated
 * positions the overlays for each drawn frame. Most shared state lives in static EditorState
 * fields, which LoadTask fills and the other methods read and update.
 */
package vid.vido.android.MagicEffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import android.graphics.drawable.Drawable;

import app.ads.BaseActivity;
import app.magic.album.AdBannerLoader;
import app.home.ActivityNavigator;
import app.magic.ui.EditorState;
import app.magic.ui.MainCallbackHolder;
import app.magic.ui.MainCloseClick;
import app.magic.ui.MainPreparedListener;
import app.magic.ui.MusicLoopListener;
import app.magic.ui.OpenMusicListClick;
import app.magic.ui.ProceedClick;
import app.magic.ui.ReplaceMusicClick;
import app.magic.ui.SelectPhotosClick;
import app.magic.ui.SpacingItemDecoration;
import app.media.picker.SelectedThumbAdapter;
import app.magic.ui.util.FileUtils;
import app.video.maker.magic.util.LayerItem;
import app.magic.ui.util.PathUtils;
import app.lyric.render.AdBanner;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Activity that owns the preview player and its TextureView. It is its own SurfaceTextureListener,
 * so the arrival of a surface starts the video build, and each drawn frame drives the overlay
 * animation.
 */
public class magicMainActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    // --- Layout references loaded from actmagiactivity_main.xml ---
    public ImageView startButton;
    public TextView titleText;
    public FrameLayout videoFrame;
    public ImageView backButton;
    public ImageView deleteMusicIcon;
    public TextView messageText;
    public RecyclerView chooseRecycler;
    public SelectedThumbAdapter thumbnailAdapter;
    /**
     * Static, so it is shared by every instance of the activity. onPause sets it, and onResume
     * uses it to reset the frame view and restart the preview from the start before clearing it.
     */
    public static boolean paused;

    // --- Audio player ---
    public MediaPlayer mediaPlayer;
    /**
     * Starts as "Replace music" and later shows the shortened name of the music in use. Tapping it
     * opens the music list through OpenMusicListClick.
     */
    public TextView audioNameText;

    // --- Thumbnail strip at the bottom ---
    public FrameLayout thumbnailScroll;
    /**
     * Row of thumbnails filled by addPhotoThumbnail. The crop result handler clears it and
     * rebuilds it from EditorState.selectedPaths.
     */
    public LinearLayout thumbnailsLayout;
    public FrameLayout rootLayout;
    /**
     * The same object as this, kept so the anonymous click listener in addPhotoThumbnail can
     * launch the crop screen for a result.
     */
    public Activity activity;

    /**
     * Built in onCreate only so that videoFrame can copy its layout params. onPostExecute later
     * replaces those params with centered ones.
     */
    public FrameLayout videoContainer;

    // --- Preview (MediaPlayer/TextureView) used during editing ---
    public TextureView previewTextureView;
    /**
     * Scratch values that onSurfaceTextureUpdated rewrites for each photo on each frame. They
     * carry nothing from one frame to the next.
     */
    public FrameLayout.LayoutParams overlayParams;
    public int overlayWidth;
    /**
     * Position of the photo whose thumbnail was tapped last. The crop result for request 203 is
     * written back at this index in both EditorState.selectedPaths and EditorState.thumbnails.
     */
    public int selectedIndex;
    public int overlayHeight;
    /**
     * Gate for the per-frame overlay update. runCommandChain clears it before loading a new video,
     * onPause clears it, and onResume sets it after restarting playback.
     */
    public boolean playing = false;

    // --- Layer-related helper objects ---
    public String musicName;
    /**
     * One ImageView per template photo, where index i matches EditorState.selectedItems and
     * EditorState.thumbnails at i. addPreviewViews appends to this list.
     */
    public ArrayList<ImageView> photoViews = new ArrayList<>();
    /**
     * Per-frame layer list of the photo currently being positioned. Its index is the frame number
     * computed from the player position.
     */
    public ArrayList<LayerItem> currentLayers;

    // --- Background and frame images shown over the preview ---
    public ImageView overlayImage;
    /**
     * Shows the per-frame d<N> picture and is added after the photo views, so it draws above them.
     * overlayImage holds the template background and is created only when infor.txt reports a
     * background.
     */
    public ImageView previewImage;

    // --- Drawing surface and screen metrics ---
    public Surface previewSurface;
    /**
     * Screen size in pixels, read in onCreate. Most preview sizes are fractions of screenWidth,
     * with 0.97 × screenWidth as the long side of the preview box.
     */
    public static int screenWidth;
    public static int screenHeight;

    // --- Paths and misc state ---
    public String sourceLink;
    /**
     * Output file of the last FFmpeg chain whose final command succeeded. This is the file the
     * player was last given.
     */
    public String outputPath;

    /**
     * Filled by LoadTask. It stays null when the template has no background, when the load fails,
     * or when a missing data file ends LoadTask early.
     */
    public Bitmap backgroundBitmap;
    /**
     * Set when new music arrives. If no surface exists at that moment, the flag makes the next
     * startVideoCreation take its new-music branch. startVideoCreation clears it before returning.
     */
    public boolean pendingRebuild = false;
    /**
     * Path from the "new_music" extra. It is replaced by the template music path when no file
     * exists there.
     */
    public String newMusicPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four request codes, each checked separately. 304 brings a chosen song, 203 is
        // the crop screen launched from addPhotoThumbnail, 256 refreshes the selected-photo list,
        // and 288 is the template download started in onCreate.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 304) {
            // New music selected from picker
            if (resultCode == RESULT_OK) {
                Log.d("BackGround", "song name");
                newMusicPath = data.getStringExtra("new_music");
                // Titles over 20 characters are cut to 19 plus "..". A 25-character title becomes
                // 21 characters, while a title of exactly 20 stays whole.
                String title = data.getStringExtra("name_music");
                String song = title;
                if (title.length() > 20) {
                    Log.d("BackGround11", "song name");
                    song = title.substring(0, 19) + "..";
                }
                audioNameText.setText(song);
                // Set before the surface check. When no preview surface exists, the next
                // onSurfaceTextureAvailable then rebuilds the video with this music through
                // startVideoCreation.
                pendingRebuild = true;
                // With a live surface the video is rebuilt right here, following the same steps as
                // the new-music branch of startVideoCreation.
                if (previewSurface != null) {
                    if (mediaPlayer != null) {
                        // Playback stops before the temp directory holding the file being played
                        // is deleted and its files are rebuilt.
                        mediaPlayer.stop();
                    }
                    deleteMusicIcon.setVisibility(View.VISIBLE);
                    // Puts a fresh, empty frame view on top. addPreviewViews then adds another set
                    // of photo and frame views above it for the new video.
                    resetPreviewView();
                    String audioMusic = PathUtils.getTempFile("new_audio.mp4");
                    // Clears earlier trim and merge results from the temp directory before the new
                    // commands write their outputs there.
                    deleteRecursively(new File(PathUtils.getTempDir()));
                    addPreviewViews();
                    String videoSource = PathUtils.getVideoPath();
                    String videoTrim = PathUtils.getTempFile("trim_audio.mp4");
                    pendingRebuild = true;
                    // The assignment inside the test first stores the picked path in
                    // EditorState.outputPath. If no file exists there, both fields fall back to
                    // the template music from getMusicPath(EditorState.musicPath); otherwise the
                    // label is set again from the song title.
                    if (!FileUtils.exists(EditorState.outputPath = newMusicPath)) {
                        EditorState.outputPath = newMusicPath = PathUtils.getMusicPath(EditorState.musicPath);
                    } else {
                        String shortName = song.length() > 20 ? song.substring(0, 19) + ".." : song;
                        audioNameText.setText(shortName);
                    }
                    // With trimDurationMs 15000 this reads "-ss 0:0:0 -i <video> -t 15.0 -c copy
                    // <trim>", which copies the first 15 seconds of the template video without
                    // re-encoding. It is split on spaces, so the paths must contain none.
                    String cmdTrim = "-ss 0:0:0 -i " + videoSource + " -t " + (EditorState.trimDurationMs / 1000.0f)
                            + " -c copy " + videoTrim;

                    String[] args1 = cmdTrim.split(" ");
                    // Muxes the trimmed video with the music by stream copy. -shortest ends the
                    // output at the shorter input, so music longer than the trimmed video is cut
                    // off.
                    String[] args2 = {"-i", videoTrim, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s",
                            EditorState.outputWidth + "x" + EditorState.outputHeight, audioMusic};
                    ArrayList<String[]> queue = new ArrayList<>();
                    queue.add(args1);
                    queue.add(args2);
                    // Runs the trim command, then the mux command. new_audio.mp4, the output of
                    // the mux, is what the player loads once both succeed.
                    runCommandChain(0, queue, audioMusic);
                } else {
                    Log.d("BackGround55", "song namesss  ");
                }
            }
        }

        if (requestCode == 203) {
            // The crop screen returns its result as a Parcelable extra. When no data comes back,
            // result stays null.
            CropImageView.CropResult result = data != null
                    ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (resultCode == Activity.RESULT_OK) {
                // Crop ok
                Uri cropped = result.getUri();
                // Posted to the UI thread because it rebuilds views and notifies the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The strip is rebuilt from scratch, so each thumbnail's click
                            // listener captures an index that matches its path again.
                            thumbnailsLayout.removeAllViews();
                            messageText.setVisibility(View.INVISIBLE);
                            // The cropped file replaces the original path at the tapped position.
                            // The adapter is then told to redraw the selected-photo list.
                            EditorState.selectedPaths.set(selectedIndex, cropped.getPath());
                            thumbnailAdapter.notifyDataSetChanged();

                            for (int i = 0; i < EditorState.selectedPaths.size(); i++) {
                                addPhotoThumbnail(
                                        thumbnailsLayout,
                                        EditorState.selectedPaths.get(i),
                                        i
                                );
                            }

                            // Loads the cropped file as a Bitmap without a view target. When it is
                            // ready, the listener stores it in EditorState.thumbnails at
                            // selectedIndex, where onSurfaceTextureUpdated picks it up on the next
                            // frame. Returning false from both callbacks leaves Glide's normal
                            // handling in place.
                            RequestBuilder<Bitmap> details = Glide.with(magicMainActivity.this).asBitmap();
                            details.load(cropped.getPath());
                            details.listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    Bitmap b = (Bitmap) resource;
                                    EditorState.thumbnails.set(selectedIndex, b);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }
                            });
                            details.submit();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                });
            } else if (resultCode == 204) {
                // Crop error
                Exception error = result.getError();
                // A crop error only shows a short toast. The photo and its thumbnail are left as
                // they were.
                Toast.makeText(this, "Could not crop the photo", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 256) {
            if (resultCode == RESULT_OK) {
                // The prompt is replaced by the recycler only when at least one photo path was
                // selected.
                if (EditorState.selectedPaths.size() > 0) {
                    messageText.setVisibility(View.GONE);
                    chooseRecycler.setVisibility(View.VISIBLE);
                    thumbnailAdapter.notifyDataSetChanged();
                }
            }
        }
        if (requestCode == 288) {
            // Template downloaded, load it
            if (resultCode == RESULT_OK) {
                // Loading starts only if infor.txt now exists. EditorState.reset runs before
                // LoadTask fills EditorState, the same order used in onCreate.
                if (FileUtils.exists(PathUtils.getTemplateDir(sourceLink) + "/infor.txt")) {
                    EditorState.reset();
                    new LoadTask(sourceLink).execute();
                }
            }
            // Downloader failed or was cancelled
            if (resultCode == RESULT_CANCELED) {
                // If the download is cancelled or fails, the editor closes, since there is no
                // template to show.
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the editor screen, sizes the video frame from the output aspect ratio, and then
        // either loads the template at once or downloads it first. The preview itself is created
        // later by LoadTask and the surface callbacks.
        super.onCreate(savedInstanceState);

        try {
            // White status bar with dark icons. A failure here is only logged and does not stop
            // setup.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.actmagiactivity_main);
        activity = this;

        LinearLayout adLinearLayout = findViewById(R.id.llBanner);
        AdBannerLoader.loadAdaptiveBanner(activity, adLinearLayout);

        Display display = getWindowManager().getDefaultDisplay();
        // The screen size is stored in static fields that the sizing code across this class uses.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        rootLayout = findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        AdBanner exportingDialog = new AdBanner();
        exportingDialog.setCancelable(false);

        RelativeLayout layout1 = findViewById(R.id.main_mainlayout);

        startButton = findViewById(R.id.imgStartMaking);
        titleText = findViewById(R.id.txtTitle);
        videoFrame = findViewById(R.id.rlVideo);
        backButton = findViewById(R.id.imgBack);
        ImageView galleryFab = findViewById(R.id.img_gallery);
        ImageView musicFab = findViewById(R.id.img_music);
        messageText = findViewById(R.id.txtMsg);
        audioNameText = findViewById(R.id.txtMsgAudio);
        deleteMusicIcon = findViewById(R.id.icon_delete_music);
        chooseRecycler = findViewById(R.id.recycleChoose);
        // A horizontal list of the selected photos with 5 units of spacing. It stays hidden until
        // request 256 reports that at least one photo was chosen.
        chooseRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        chooseRecycler.addItemDecoration(new SpacingItemDecoration(5));
        ArrayList<String> selectedPaths = EditorState.selectedPaths;
        MainCallbackHolder callback = new MainCallbackHolder(this);
        thumbnailAdapter = new SelectedThumbAdapter(this, selectedPaths, callback);
        chooseRecycler.setAdapter(thumbnailAdapter);
        chooseRecycler.setVisibility(View.GONE);

        backButton.setOnClickListener(new MainCloseClick(this));

        // Intent extras give the music title, the template link that names its directory through
        // PathUtils, and the icon link passed on to the downloader.
        musicName = getIntent().getStringExtra("music");
        sourceLink = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("name");
        String linkIcon = getIntent().getStringExtra("icon_link");
        PathUtils.prepareTemplate(sourceLink);

        try {
            // Hides the navigation bar in sticky immersive mode. The same call is repeated in many
            // callbacks of this activity.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioNameText.setText("Replace music");
        audioNameText.setOnClickListener(new OpenMusicListClick(this));
        deleteMusicIcon.setVisibility(View.GONE);
        deleteMusicIcon.setOnClickListener(new ReplaceMusicClick(this));

        HorizontalScrollView scrollThumbnail = new HorizontalScrollView(this);
        // Scroll box for the thumbnail strip. On a 1080-pixel-wide screen it measures 918 × 213,
        // since 1080 × 0.95 × 150 / 720 = 213.75.
        int width = (int) (screenWidth * 0.85);
        int height = (int) (screenWidth * 0.95 * 150.0 / 720.0);

        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(width, height);
        scrollParams.gravity = Gravity.RIGHT;
        scrollThumbnail.setHorizontalScrollBarEnabled(false);

        scrollThumbnail.setLayoutParams(scrollParams);

        thumbnailsLayout = new LinearLayout(this);
        scrollParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        scrollParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        thumbnailsLayout.setLayoutParams(scrollParams);

        // Strip height is 218.25 on a 1080-pixel screen (1080 × 0.97 × 150 / 720). The same factor
        // sizes the thumbnails in addPhotoThumbnail.
        double stripHeight = screenWidth * 0.97 * 150.0 / 720.0;
        thumbnailScroll = FileUtils.createFrameLayout(this, 0,
                (int) stripHeight + screenWidth + (int) (screenWidth * 0.9 * 150.0 / 720.0),
                screenWidth,
                (int) (screenHeight * 0.0 + stripHeight));
        // onPostExecute sets this text again after LoadTask has read the template's photo count
        // into EditorState.photoLimit.
        messageText.setText("Please select " + EditorState.photoLimit + " photos");
        messageText.setOnClickListener(new SelectPhotosClick(this));

        startButton.setOnClickListener(new ProceedClick(this));
        FrameLayout videoRoot = FileUtils.createFrameLayout(this,
                0,
                0,
                (int) (0.97 * screenWidth),
                (int) (0.97 * screenWidth));
        videoRoot.setBackgroundColor(0xff000000);

        // The preview box keeps the output aspect ratio, with its long side at 0.97 × screenWidth.
        // On a 1080-pixel screen, 720 × 1280 (ratio 0.5625) gives 589 × 1047, and 1280 × 720 gives
        // 1047 × 589.
        if (EditorState.outputHeight != 0) {
            float ratio = (float) EditorState.outputWidth / EditorState.outputHeight;
            if (ratio < 1) {

                videoContainer = FileUtils.createVideoFrame(
                        this,
                        0,
                        0,
                        (int) (0.97 * screenWidth * ratio),
                        (int) (0.97 * screenWidth)
                );
            } else {
                videoContainer = FileUtils.createVideoFrame(
                        this,
                        0,
                        0,
                        (int) (0.97 * screenWidth),
                        (int) (0.97 * screenWidth / ratio)
                );
            }

        } else {
            // When no output height is known yet, a 9:16 portrait box is used: 589 × 1047 on a
            // 1080-pixel screen.
            videoContainer = FileUtils.createVideoFrame(this,
                    0,
                    0,
                    (int) (9.0 * (0.97 * screenWidth) / 16.0),
                    (int) (0.97 * screenWidth));
        }
        videoContainer.setBackgroundColor(0xff000000);

        videoFrame.setLayoutParams(videoContainer.getLayoutParams());

        // Load the template if it is already downloaded, otherwise download it first
        if (FileUtils.exists(PathUtils.getTemplateDir(sourceLink) + "/infor.txt")) {
            EditorState.reset();
            new LoadTask(sourceLink).execute();
        } else {
            // The downloader gets the template and icon links. Its result comes back under request
            // 288, which onActivityResult turns into a LoadTask or a finish.
            Intent downloadIntent = new Intent(this, magicDownloadIpFileActivity.class);
            downloadIntent.putExtra("linkvideo", sourceLink);
            downloadIntent.putExtra("linkicon", linkIcon);
            startActivityForResult(downloadIntent, 288);
        }

        this.titleText.setText("Music By\n" + musicName);
    }

    @Override
    public void onDestroy() {
        // The surface is detached before release. Setting the field to null makes the later null
        // checks skip the player.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    // Add small thumbnail to the bottom strip with click handler
    public void addPhotoThumbnail(LinearLayout container, String uriString, int index) {

        // Glide options: keep both original and resized data in the disk cache and center-crop
        // into the square view.
        BaseRequestOptions<RequestOptions> sharedOptions = new RequestOptions();
        sharedOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        sharedOptions.centerCrop();

        // On a 1080-pixel screen the holder is 185 pixels square (218.25 × 0.85) and the image
        // inside it is 141 (218.25 × 0.65).
        int thumbSize = (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.85);

        FrameLayout holder = FileUtils.createThumbFrame(this,
                0,
                0,
                thumbSize, thumbSize);

        int imageSize = (int) (screenWidth * 0.97 * 150.0 / 720.0 * 0.65);
        ImageView image = FileUtils.createImageView(this,
                0,
                0,
                imageSize,
                imageSize);
        RequestBuilder<Drawable> request7 = Glide.with(magicMainActivity.this).asDrawable();
        request7.load(uriString);
        request7.apply(sharedOptions).into(image);

        holder.addView(image);
        container.addView(holder);
        // Each thumbnail captures its own index. Tapping it looks up the template size of that
        // photo, which infor.txt numbers from 1 (hence index + 1), and opens the crop screen with
        // the aspect ratio fixed to that width and height. The result returns under request code
        // 203.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = index;
                String infoPath = PathUtils.getTemplateDir(sourceLink) + "/infor.txt";
                int cropWidth = ActivityNavigator.getPhotoWidth(index + 1, infoPath);
                String infoPath2 = PathUtils.getTemplateDir(sourceLink) + "/infor.txt";
                int cropHeight = ActivityNavigator.getPhotoHeight(index + 1, infoPath2);
                Uri select = Uri.fromFile(new File(uriString));
                CropImageOptions options = new CropImageOptions();
                options.fixAspectRatio = true;
                options.aspectRatioX = cropWidth;
                options.aspectRatioY = cropHeight;
                options.validate();
                options.validate();
                Intent intent = new Intent();

                intent.setClass(activity, CropImageActivity.class);
                Bundle bundle = new Bundle();
                // The crop activity reads its source URI and its options from a bundle stored
                // under CROP_IMAGE_EXTRA_BUNDLE.
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", select);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                activity.startActivityForResult(intent, 203);
            }
        });
    }

    /**
     * Template loader. doInBackground reads infor.txt and the data<i>.txt files into EditorState
     * and loads starting thumbnails and the background bitmap. onPostExecute then builds the
     * MediaPlayer and the TextureView on the UI thread.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {
        public String sourcePath;

        public LoadTask(String linkSource) {
            sourcePath = linkSource;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();

        }

        @Override
        public Void doInBackground(Void... params) {
            BaseRequestOptions<RequestOptions> reqOpts = new RequestOptions();
            reqOpts.diskCacheStrategy(DiskCacheStrategy.ALL);
            reqOpts.centerCrop();
            Environment.getExternalStorageDirectory().getPath();
            // The EditorState values come from infor.txt through ActivityNavigator.
            // EditorState.trimStartMs receives the frame count, which onSurfaceTextureUpdated uses
            // as the upper bound of the frame index.
            int totalPhotos = ActivityNavigator.getPhotoCount(PathUtils.getTemplateDir(sourcePath) + "/infor.txt");
            EditorState.musicPath = sourcePath;
            EditorState.photoLimit = totalPhotos;
            EditorState.trimDurationMs = ActivityNavigator.getDuration(PathUtils.getTemplateDir(sourcePath) + "/infor.txt");
            EditorState.trimStartMs = ActivityNavigator.getFrameCount(PathUtils.getTemplateDir(sourcePath) + "/infor.txt");
            EditorState.outputWidth = ActivityNavigator.getVideoWidth(PathUtils.getTemplateDir(sourcePath) + "/infor.txt");
            EditorState.outputHeight = ActivityNavigator.getVideoHeight(PathUtils.getTemplateDir(sourcePath) + "/infor.txt");
            // The crop screen crops the photos to the template's size.
            MBITMagicMyApplication.instance.outputWidth = EditorState.outputWidth;
            MBITMagicMyApplication.instance.outputHeight = EditorState.outputHeight;

            // Load sample images as initial thumbnails
            int idx = 0;
            // Fills EditorState.thumbnails with sample photos, cycling through six files, so for 8
            // photos idx runs 1,2,3,4,5,6,1,2. The sample assets are copied into the example
            // directory when the needed file is missing.
            for (int i = 1; i <= totalPhotos; i++) {

                idx = idx + 1;
                if (idx > 6) {
                    idx = 1;
                }
                try {
                    if (!FileUtils.exists(PathUtils.getExampleDir() + "/d" + idx + ".jpg")) {
                        FileUtils.copyAssets(magicMainActivity.this, getAssets(), "image_ex", PathUtils.getExampleDir());
                    }

                    int widthPixels = ActivityNavigator.getPhotoWidth(i, PathUtils.getTemplateDir(sourcePath) + "/infor.txt");
                    int heightPixels = ActivityNavigator.getPhotoHeight(i, PathUtils.getTemplateDir(sourcePath) + "/infor.txt");
                    RequestBuilder<Bitmap> details = Glide.with(magicMainActivity.this).asBitmap();
                    details.load(PathUtils.getExampleDir() + "/d" + idx + ".jpg");
                    // submit(width, height) asks for the bitmap at the template size of photo i,
                    // and get() blocks this background thread until it is decoded. A failed load
                    // adds no entry, so EditorState.thumbnails can end up shorter than
                    // totalPhotos.
                    FutureTarget<Bitmap> futureResult = details.apply(reqOpts).submit(widthPixels, heightPixels);

                    try {
                        Bitmap bm = (Bitmap) futureResult.get();
                        if (bm != null) {
                            EditorState.thumbnails.add(bm);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                } catch (Exception error) {
                    error.getMessage();
                }
            }

            // Read layer definitions from each data file
            for (int i = 1; i <= totalPhotos; i++) {
                String dataFilePath = PathUtils.getTemplateDir(sourcePath) + "/data" + i + ".txt";
                String fileContent = FileUtils.readFile(dataFilePath);

                // A missing data file ends the whole load. Later photos get no layer list and the
                // background is not loaded, but onPostExecute still runs.
                if (fileContent == null) {
                    return null;
                }
                String[] linesArray = fileContent.split("\n");
                ArrayList<LayerItem> layerList = new ArrayList<>();
                for (int j = 0; j < linesArray.length; j++) {
                    String[] partsArray = linesArray[j].split(" ");
                    float x = Float.parseFloat(partsArray[1]);
                    float y = Float.parseFloat(partsArray[2]);
                    float rotation = Float.parseFloat(partsArray[3]);
                    float scale = Float.parseFloat(partsArray[4]);

                    if (partsArray.length > 5) {
                        float transparency = Float.parseFloat(partsArray[5]);
                        layerList.add(new LayerItem(x, y, rotation, scale, transparency));
                    } else {
                        layerList.add(new LayerItem(x, y, rotation, scale));
                    }
                    new StringBuilder().append(x).append(" ").append(y).append(" ").append(rotation);
                }
                // selectedItems gains one list per photo, in photo order, so list i belongs to
                // photo view i.
                EditorState.selectedItems.add(layerList);
            }
            try {
                // The background bitmap is loaded only when infor.txt reports a background.
                if (!ActivityNavigator.hasBackground(PathUtils.getTemplateDir(sourcePath) + "/infor.txt")) {
                    return null;
                }

                RequestBuilder<Bitmap> details = Glide.with(magicMainActivity.this).asBitmap();
                details.load(PathUtils.getBackgroundPath(sourcePath));
                FutureTarget<Bitmap> futureResult = details.submit();

                try {
                    // If the blocking get fails, backgroundBitmap keeps its earlier value.
                    backgroundBitmap = (Bitmap) futureResult.get();
                } catch (Exception e) {
                    e.getMessage();
                }

            } catch (Exception error) {
                error.getMessage();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } catch (Exception e) {
                e.printStackTrace();
            }

            messageText.setText("Please select " + EditorState.photoLimit + " photos");
            // A fresh player, created on the UI thread. It receives a surface and a data source
            // once runCommandChain finishes.
            mediaPlayer = new MediaPlayer();

            previewTextureView = new TextureView(activity);
            // The flag is 1 for landscape, 0 for square and -1 for portrait. For 1280 × 720 on a
            // 1080-pixel screen the view is 1047 × 589, a square output gives 1047 × 1047, and 720
            // × 1280 gives 589 × 1047.
            float videoRatio = (float) EditorState.outputWidth / EditorState.outputHeight;
            int orientationFlag = videoRatio > 1 ? 1 : (videoRatio == 1 ? 0 : -1);
            previewTextureView.setLayoutParams(
                    orientationFlag < 0
                            ? new FrameLayout.LayoutParams((int) (0.97 * screenWidth * videoRatio), (int) (0.97 * screenWidth))
                            : new FrameLayout.LayoutParams((int) (0.97 * screenWidth), (int) (0.97 * screenWidth / videoRatio))
            );

            // The video frame is recentered at the same size. A zero output height falls back to
            // the 9:16 box that onCreate uses.
            if (EditorState.outputHeight == 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        (int) (0.97 * screenWidth * 9.0 / 16),
                        (int) (0.97 * screenWidth)
                );
                lp.gravity = Gravity.CENTER;
                videoFrame.setLayoutParams(lp);
            } else {
                FrameLayout.LayoutParams lp = (orientationFlag < 0
                        ? new FrameLayout.LayoutParams((int) (0.97 * screenWidth * videoRatio), (int) (0.97 * screenWidth))
                        : new FrameLayout.LayoutParams((int) (0.97 * screenWidth), (int) (0.97 * screenWidth / videoRatio))
                );
                lp.gravity = Gravity.CENTER;
                videoFrame.setLayoutParams(lp);
            }

            // The listener is set before the view is attached, so onSurfaceTextureAvailable, which
            // starts the video build, is not missed. Photo and frame views that addPreviewViews
            // adds later stack above this TextureView.
            previewTextureView.setSurfaceTextureListener(magicMainActivity.this);
            videoFrame.addView(previewTextureView);
        }
    }

    /**
     * Called once the TextureView's surface exists. This is the point where the FFmpeg build of
     * the preview video starts.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("BackGround", "onSurfaceTextureAvailable");

        // Start video editing processes via FFmpeg and set up the video
        previewSurface = new Surface(surfaceTexture);
        try {
            startVideoCreation();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture; the Surface wrapping it is
     * released here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached first so it stops drawing into a surface that is about to be
        // released. With previewSurface null, runCommandChain and the music branch of
        // onActivityResult skip player setup until a new surface arrives.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
        return true;
    }

    /**
     * Runs whenever the TextureView receives a new video frame and moves the overlays to match
     * that frame. It does nothing unless the player exists, is playing and playing is set.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("xx", "load");
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying() && playing) {

            // Frame index of the template at 30 fps
            int videoTimeNow = (int) (mediaPlayer.getCurrentPosition() * 30L / 1000);
            // For example, 2500 ms gives frame 75. Frames at or beyond the template frame count
            // stored in EditorState.trimStartMs leave the overlays as they are.
            if (videoTimeNow >= 0 && videoTimeNow < EditorState.trimStartMs) {

                if (!playing) {
                    return;
                }
                int nCenterX = 0;
                int nCenterY = 0;
                for (int i = 0; i < this.photoViews.size(); i++) {
                    try {

                        // Frame data for photo i. An error for one photo, such as a frame index
                        // past the end of its list, is caught so the remaining photos still
                        // update.
                        currentLayers = (ArrayList<LayerItem>) EditorState.selectedItems.get(i);

                        // x and y are given in output-video pixels and become fractions of the
                        // output size. They are scaled back up against the preview box further
                        // down.
                        float xCoord = currentLayers.get(videoTimeNow).x / EditorState.outputWidth;
                        float yCoord = currentLayers.get(videoTimeNow).y / EditorState.outputHeight;
                        float rotationValue = currentLayers.get(videoTimeNow).rotation;
                        float sizePercentage = currentLayers.get(videoTimeNow).scale;
                        float alphaValue = currentLayers.get(videoTimeNow).alpha;
                        // Width-to-height ratio of template photo i, as given in infor.txt.
                        float ratio = (float) ActivityNavigator.getPhotoWidth(i + 1, PathUtils.getTemplateDir(sourceLink) + "/infor.txt") / ActivityNavigator.getPhotoHeight(i + 1, PathUtils.getTemplateDir(sourceLink) + "/infor.txt");
                        float outputAspectRatio = (float) EditorState.outputWidth / (float) EditorState.outputHeight;
                        // Rebuilds the preview box size used elsewhere, with its long side at 0.97
                        // × screenWidth.
                        if (outputAspectRatio > 1) {
                            nCenterX = (int) (0.97 * screenWidth);
                            nCenterY = (int) (0.97 * screenWidth / outputAspectRatio);
                        } else {
                            nCenterX = (int) (0.97 * screenWidth * outputAspectRatio);
                            nCenterY = (int) (0.97 * screenWidth);
                        }
                        // The base photo size fits the short side of the preview box. For a 1047 ×
                        // 589 box and a square photo, both sides are 589.
                        if (nCenterX < nCenterY) {
                            this.overlayWidth = nCenterX;
                            this.overlayHeight = (int) (nCenterX / ratio);

                        } else {
                            this.overlayHeight = nCenterY;
                            this.overlayWidth = (int) (nCenterY * ratio);

                        }

                        // Size is scaled by the percentage from the frame data, and the margins
                        // place the photo's center at the frame position, measured from the
                        // top-left corner (51 is Gravity.TOP | Gravity.LEFT). Example: 1047 × 589
                        // box, square 589 photo, scale 50, x 640 of a 1280-wide output gives size
                        // 294 and left margin 1047 × 0.5 − 147 = 376.5, stored as 376.
                        if (EditorState.outputWidth > EditorState.outputHeight) {
                            this.overlayParams = new FrameLayout.LayoutParams((int) (this.overlayWidth * sizePercentage / 100), (int) (this.overlayHeight * sizePercentage / 100));
                            this.overlayParams.gravity = 51;
                            this.overlayParams.leftMargin = (int) (nCenterX * xCoord - (int) (this.overlayWidth * sizePercentage / 100.0f) / 2);
                            this.overlayParams.topMargin = (int) (nCenterY * yCoord - (int) (this.overlayHeight * sizePercentage / 100.0f) / 2);
                            this.photoViews.get(i).setRotation(rotationValue);
                            this.photoViews.get(i).setLayoutParams(this.overlayParams);
                            // Rebinding the bitmap from EditorState.thumbnails on every frame lets
                            // a newly cropped photo appear without rebuilding the views.
                            this.photoViews.get(i).setImageBitmap(null);
                            this.photoViews.get(i).setImageBitmap(EditorState.thumbnails.get(i));
                            // A value of -1 in the frame data leaves alpha as it is. Other values
                            // are percentages, so 40 gives an alpha of 0.4.
                            if (alphaValue != -1) {
                                this.photoViews.get(i).setAlpha(alphaValue / 100);
                            }
                        } else {
                            this.overlayParams = new FrameLayout.LayoutParams((int) (this.overlayWidth * sizePercentage / 100), (int) (this.overlayHeight * sizePercentage / 100));
                            this.overlayParams.gravity = 51;
                            this.overlayParams.leftMargin = (int) (nCenterX * xCoord - (int) (this.overlayWidth * sizePercentage / 100.0f) / 2);
                            this.overlayParams.topMargin = (int) (nCenterY * yCoord - (int) (this.overlayHeight * sizePercentage / 100.0f) / 2);
                            this.photoViews.get(i).setRotation(rotationValue);
                            this.photoViews.get(i).setLayoutParams(this.overlayParams);
                            this.photoViews.get(i).setImageBitmap(null);
                            this.photoViews.get(i).setImageBitmap(EditorState.thumbnails.get(i));
                            if (alphaValue != -1) {
                                this.photoViews.get(i).setAlpha(alphaValue / 100);
                            }
                        }


                    } catch (Exception e2) {

                    }

                }
                try {
                    if (overlayImage != null && backgroundBitmap != null) {
                        overlayImage.setImageBitmap(backgroundBitmap);

                    }

                    // The picture data/d<N>.png, or the .jpg when no .png exists, is decoded from
                    // disk on each frame and shown in previewImage above the photos. When neither
                    // file exists, the previous picture stays.
                    if (FileUtils.exists(PathUtils.getTemplateDir(sourceLink) + "/data/d" + videoTimeNow + ".png")) {

                        BitmapFactory.Options options = new BitmapFactory.Options();

                        Bitmap bitmap2
                                = BitmapFactory.decodeFile(
                                PathUtils.getTemplateDir(sourceLink) + "/data/d" + videoTimeNow + ".png",
                                options);
                        if (previewImage != null) {
                            previewImage.setImageBitmap(null);
                            previewImage.destroyDrawingCache();
                            previewImage.setImageBitmap(bitmap2);

                        }

                    } else if (FileUtils.exists(PathUtils.getTemplateDir(sourceLink) + "/data/d" + videoTimeNow + ".jpg")) {

                        BitmapFactory.Options options = new BitmapFactory.Options();

                        Bitmap bitmap2
                                = BitmapFactory.decodeFile(
                                PathUtils.getTemplateDir(sourceLink)
                                        + "/data/d" + videoTimeNow + ".jpg",
                                options);
                        if (previewImage != null) {
                            previewImage.setImageBitmap(null);
                            previewImage.destroyDrawingCache();
                            previewImage.setImageBitmap(bitmap2);

                        }
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Deletes a file or a whole directory tree depth first and returns whether the top-level
     * delete succeeded. It stops at the first child that cannot be deleted and returns false. On
     * an exception it tries once more to delete dir itself and returns false. A path that does not
     * exist returns false.
     */
    public static boolean deleteRecursively(File dir) {
        try {
            if (dir.isDirectory()) {
                for (String file : dir.list()) {
                    if (!deleteRecursively(new File(dir, file))) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } catch (Exception err) {
            dir.delete();
            return false;
        }
    }

    // Runs the FFmpeg commands one after another and plays the final result
    public void runCommandChain(final int i, final ArrayList<String[]> args, final String pat) {
        // Runs args[i] asynchronously and, when it succeeds, calls itself with i + 1 from the
        // callback, so each command starts only after the previous one succeeded. pat is the
        // output of the last command. A cancelled or failed command hides the progress dialog and
        // ends the chain, leaving the player as it was.
        try {
            String resultCode = "";
            for (String s : args.get(i)) {
                resultCode += s;
            }
            Log.d("BackGround", "commands  =" + Arrays.toString(args.get(i)));
            FFmpeg.executeAsync(args.get(i), new ExecuteCallback() {

                @Override
                public void apply(long executionId, int returnCode) {
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        Log.d("BackGround", "Async command execution completed successfully.");
                        // After the last command, the progress dialog shown by startVideoCreation
                        // is hidden and the result is loaded into the player, provided a surface
                        // still exists.
                        if (i + 1 == args.size()) {
                            ActivityNavigator.hideProgress();
                            outputPath = pat;
                            Log.d("BackGround", "path22   =" + outputPath);
                            try {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (previewSurface != null) {
                                try {
                                    // Clearing playing stops the overlay updates while the player
                                    // is reset to idle and given the new file. prepare() runs
                                    // synchronously here, and any exception during this setup is
                                    // ignored.
                                    playing = false;
                                    mediaPlayer.reset();
                                    mediaPlayer.setSurface(previewSurface);
                                    mediaPlayer.setDataSource(pat);
                                    mediaPlayer.prepare();
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setOnCompletionListener(new MusicLoopListener(magicMainActivity.this));
                                    mediaPlayer.setOnPreparedListener(new MainPreparedListener(magicMainActivity.this));
                                } catch (Exception e) {
                                }
                            }
                            return;
                        }
                        // Not the last command yet, so the next one starts from inside this
                        // completion callback.
                        runCommandChain(i + 1, args, pat);
                        Log.d(Config.TAG, "Async command execution completed successfully.");
                    } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                        ActivityNavigator.hideProgress();
                        Log.d("ffmpge", "Fail with output " + pat);
                    } else {
                        ActivityNavigator.hideProgress();
                        Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    // Trim the template video and merge it with the selected music
    public final void startVideoCreation() {
        // Takes one of two paths. Without pendingRebuild, the music comes from
        // EditorState.outputPath or the template music; with it, the music comes from newMusicPath
        // and the delete-music icon is shown. Both paths clear the temp files, add the preview
        // views, show progress and start a two-command FFmpeg chain. pendingRebuild is false when
        // the method returns.
        if (!pendingRebuild) {
            deleteRecursively(new File(PathUtils.getTempDir()));
            addPreviewViews();
            String merged = PathUtils.getVideoPath();
            String out = PathUtils.getTempFile("add_audio.mp4");
            String trimmed = PathUtils.getTempFile("trim_audio.mp4");
            String selectedMusic = EditorState.outputPath;
            // If the earlier music file is missing, the template music path is used and stored.
            // Otherwise the label shows the file name, with names over 20 characters cut to 19
            // plus "..".
            if (FileUtils.exists(selectedMusic) == false) {

                selectedMusic = EditorState.outputPath = PathUtils.getMusicPath(EditorState.musicPath);
            } else {
                File inputFile = new File(selectedMusic);
                String name = inputFile.getName();
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }
                audioNameText.setText(name);
            }

            // With -ss 0, -to gives the same end point as a duration would. trimDurationMs 15000
            // keeps the first 15.0 seconds of the template video.
            String cmd1 = "-ss 0 -i " + merged + " -to " + (EditorState.trimDurationMs / 1000.0f) + " -c copy " + trimmed;

            // Splitting on single spaces needs the paths in the first command to contain no spaces.
            String[] aa = cmd1.split(" ");
            // Muxes by stream copy at the template's output size. -shortest stops at the shorter
            // of the trimmed video and the music.
            String[] bb = {"-i", trimmed, "-i", selectedMusic, "-codec", "copy", "-shortest", "-s",
                    EditorState.outputWidth + "x" + EditorState.outputHeight, out};
            ArrayList<String[]> commands = new ArrayList<>();
            commands.add(aa);
            commands.add(bb);
            // The progress dialog is not shown while the activity is finishing. runCommandChain
            // hides it when the chain ends, whether the chain succeeds, fails or is cancelled.
            if (!isFinishing()) {
                ActivityNavigator.showProgress(this, "Creating..");
            }
            runCommandChain(0, commands, out);

        } else {
            // The current playback stops before its source files in the temp directory are deleted
            // and rebuilt.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            deleteMusicIcon.setVisibility(View.VISIBLE);
            String out = PathUtils.getTempFile("new_audio.mp4");
            deleteRecursively(new File(PathUtils.getTempDir()));
            addPreviewViews();
            String videoSrc = PathUtils.getVideoPath();
            String trimmed = PathUtils.getTempFile("trim_audio.mp4");
            pendingRebuild = true;
            String selectedMusic = newMusicPath;
            // The assignment inside the test stores newMusicPath in EditorState.outputPath before
            // its existence is checked. When the file is missing, all three fields fall back to
            // the template music.
            if (FileUtils.exists(EditorState.outputPath = newMusicPath)) {
                File inputFile = new File(selectedMusic);
                String name = inputFile.getName();
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }
                audioNameText.setText(name);
            } else {
                selectedMusic = EditorState.outputPath = newMusicPath = PathUtils.getMusicPath(EditorState.musicPath);
            }

            String cmd1 = "-ss 0:0:0 -i " + videoSrc + " -t " + (EditorState.trimDurationMs / 1000.0f) + " -c copy " + trimmed;
            String[] aa = cmd1.split(" ");
            String[] bb = {"-i", trimmed, "-i", selectedMusic, "-codec", "copy", "-shortest", "-s",
                    EditorState.outputWidth + "x" + EditorState.outputHeight, out};
            ArrayList<String[]> commands = new ArrayList<>();
            commands.add(aa);
            commands.add(bb);
            if (!isFinishing()) {
                ActivityNavigator.showProgress(this, "Creating..");
            }
            runCommandChain(0, commands, out);
        }
        // Reached after either branch, so a rebuild requested by onActivityResult is consumed
        // here.
        pendingRebuild = false;
    }

    /**
     * Adds overlay views above the TextureView in z-order: first one 0 × 0 photo view per template
     * photo, then the background view when the template has one, and last the frame-picture view,
     * which covers both. onSurfaceTextureUpdated later sets the size and position of the photo
     * views.
     */
    public void addPreviewViews() {
        // Populate all photo views and set layout params
        for (int i = 0; i < EditorState.photoLimit; i++) {
            ImageView previewView = new ImageView(this);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(0, 0);
            imageParams.gravity = Gravity.CENTER;
            previewView.setLayoutParams(imageParams);
            // A photo with no loaded thumbnail starts empty. The bounds check handles a thumbnails
            // list shorter than photoLimit.
            if (i < EditorState.thumbnails.size()) {
                previewView.setImageBitmap(EditorState.thumbnails.get(i));
            }
            videoFrame.addView(previewView);
            photoViews.add(previewView);
        }

        // Frame image drawn over the photos, plus an optional background image
        previewImage = new ImageView(this);

        // The same orientation rule as onPostExecute: portrait takes its width from the height,
        // landscape and square take their height from the width.
        float aspectRatio = (float) EditorState.outputWidth / EditorState.outputHeight;
        int orientation;
        if (aspectRatio > 1) {
            orientation = 1;
        } else if (aspectRatio == 1) {
            orientation = 0;

        } else {
            orientation = -1;
        }
        FrameLayout.LayoutParams bgParams;
        if (orientation < 0) {
            bgParams = new FrameLayout.LayoutParams((int) (0.97 * screenWidth * aspectRatio), (int) (0.97 * screenWidth));
        } else {
            bgParams = new FrameLayout.LayoutParams((int) (0.97 * screenWidth), (int) (0.97 * screenWidth / aspectRatio));
        }
        bgParams.gravity = Gravity.CENTER;
        previewImage.setLayoutParams(bgParams);
        if (ActivityNavigator.hasBackground(PathUtils.getTemplateDir(sourceLink) + "/infor.txt")) {
            overlayImage = new ImageView(this);
            if (orientation < 0) {
                bgParams = new FrameLayout.LayoutParams((int) (0.97 * screenWidth * aspectRatio), (int) (0.97 * screenWidth));
            } else {
                bgParams = new FrameLayout.LayoutParams((int) (0.97 * screenWidth), (int) (0.97 * screenWidth / aspectRatio));
            }
            bgParams.gravity = Gravity.CENTER;
            overlayImage.setLayoutParams(bgParams);
            videoFrame.addView(overlayImage);
        }
        videoFrame.addView(previewImage);
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resetPreviewView() {
        // Replaces the frame-picture view with a new empty one added last, so it sits on top and
        // the picture from the last frame disappears. videoAspect < 1 picks the same sizes as
        // orientation < 0 in addPreviewViews.
        videoFrame.removeView(previewImage);
        previewImage = new ImageView(this);
        float videoAspect = (float) EditorState.outputWidth / EditorState.outputHeight;
        FrameLayout.LayoutParams bgParams;
        if (videoAspect < 1) {
            bgParams = new FrameLayout.LayoutParams((int) (0.97 * screenWidth * videoAspect), (int) (0.97 * screenWidth));
        } else {
            bgParams = new FrameLayout.LayoutParams((int) (0.97 * screenWidth), (int) (0.97 * screenWidth / videoAspect));

        }
        bgParams.gravity = Gravity.CENTER;
        previewImage.setLayoutParams(bgParams);
        videoFrame.addView(previewImage);
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onPause() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pausing the player and clearing playing stop the overlay updates. The static paused flag
        // tells onResume to restart playback.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playing = false;
        paused = true;
        new StringBuilder().append(paused).append("");
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringBuilder().append(paused).append("");
            // After a pause, the frame view is reset and playback restarts from 0, so overlay
            // frame indexes start over together with the video. playing is set even when no player
            // exists, and paused is cleared in either case.
            if (paused) {
                resetPreviewView();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                playing = true;
            }
            paused = false;
        } catch (Exception err) {
            err.getMessage();
        }


        super.onResume();
    }
}
