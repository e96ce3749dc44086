/*
 * Plays a template's preview video in a looping ExoPlayer view and, on a create tap, either opens
 * a maker screen for a template whose image folder already exists or downloads the template zip,
 * unpacks it and then opens the maker. Template data comes from the shared MBITMagicMyApplication
 * instance: URLs, byte sizes used for progress, the folder name, and the image folder path and
 * image count written back for the next screen. The create handler sets outputDir before any
 * download starts, and ZipDownloadTask.onPostExecute later counts images and builds videoUri from
 * it. Both AsyncTasks share the dialog, progress text and banner with cancelDownload, which undoes
 * a partial download. MagicUtils.scaleMode decides whether the folder name is nested and which
 * maker activity starts.
 */
package vid.vido.android.Boo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ads.AdManager;
import app.ads.BackAdHelper;
import app.ads.BaseActivity;
import app.magic.album.preview.BackClickListener;
import app.magic.album.preview.CancelClickListener;
import app.magic.album.preview.ShareClickListener;
import app.magic.album.preview.VideoProgressRunnable;
import app.magic.album.preview.ZipProgressRunnable;
import app.gallery.list.HomeKeyWatcher;
import app.magic.album.AdBannerLoader;
import app.magic.album.MagicUtils;

import vid.vido.android.R;
import vid.vido.android.mbit.activity.MBITMagicMakerActivity;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Plays the preview video from app.videoUrl in a loop. A tap on create either opens the
 * maker screen for an already unpacked template, or downloads and unpacks the template zip first.
 * Home presses cancel any download and close the screen.
 */
public class BooPreview2Activity extends BaseActivity {

    /**
     * Created in onCreate, paused in onPause, resumed in onResume and released in onDestroy.
     */
    public PlayerView playerView;
    public SimpleExoPlayer player;
    /**
     * fileName and saveDir are set by VideoDownloadTask on its background thread and read on the
     * main thread by cancelDownload and onPostExecute to find the downloaded video.
     */
    public String fileName = "";
    public File saveDir;

    public MBITMagicMyApplication app;
    /**
     * Set by the create handler to the folder images are counted in; ZipDownloadTask.onPostExecute
     * and cancelDownload both read it, so it is assigned before showDownloadDialog starts a task.
     */
    public File outputDir = null;

    /**
     * Decides which task showDownloadDialog starts and which task and files cancelDownload undoes;
     * it starts false and the create tap sets it false again.
     */
    public boolean isVideoMode = false;

    /**
     * Expected byte sizes copied from app, used as the denominators for the percentages the tasks
     * publish; zero switches to an unscaled value.
     */
    public int downloadSize, zipSize;
    public RelativeLayout loaderLayout;

    /**
     * Static and set after unzipping to the background_video.mp4 path inside outputDir, so it can
     * be read without an instance of this activity.
     */
    public static Uri videoUri;
    public VideoDownloadTask videoDownloadTask;
    public ZipDownloadTask zipDownloadTask;

    /**
     * Static count set only in the existing-folder branch; the zip branch writes its count to
     * app.imageCount instead, and only in scaleMode 1.
     */
    public static int imageCount;
    public Dialog downloadDialog;
    public TextView progressText;
    TextView txtWait;
    public LinearLayout bannerLayout;

    public String videoUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.magic_preview_activity);
        // Any exception in this setup is swallowed, so fields assigned below it may stay null; the
        // player block that follows has its own catch and stops at its first null use.
        try {
            AdManager.showInterstitial(this);
            bannerLayout = findViewById(R.id.llBanner);
            AdBannerLoader.loadAdaptiveBanner(this, bannerLayout);

            HomeKeyWatcher mHomeWatcher = new HomeKeyWatcher(this);
            // установка слушателя нажатия клавиши Home
            mHomeWatcher.listener = new HomeKeyWatcher.OnHomeKeyListener() {
                @Override
                public void onHomePressed() {
                    Log.e("StatusActivity", "onHomePressed");

                    // cancelDownload runs before finish() so a running task is cancelled and its
                    // partial output deleted; its zip branch null-checks the dialog and text, so
                    // it also works when no download was ever started.
                    cancelDownload();
                    finish();
                }

                @Override
                public void onHomeLongPressed() {
                    Log.e("StatusActivity", "onHomeLongPressed");
                }
            };
            mHomeWatcher.receiver = mHomeWatcher.new InnerReceiver();
            mHomeWatcher.startWatch();
            loaderLayout = findViewById(R.id.rlLoader);
            RelativeLayout btnCreateVideo = findViewById(R.id.btnCreateVideo);

            // Everything this screen plays and downloads comes from values already stored on the
            // application instance (URLs, sizes, folder name).
            app = MBITMagicMyApplication.instance;
            videoUrl = app.videoUrl;
            playerView = findViewById(R.id.exoPlayer1);
            downloadSize = app.videoSize;
            zipSize = app.zipSize;
            TextView templateName = findViewById(R.id.txtCatName);
        } catch (Exception e) {

        }

        try {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            Uri videoURI = Uri.parse(videoUrl);
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent("exoplayer_video");
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // A progressive source over plain HTTP with default extractors reads a single media
            // file such as an MP4 directly.
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(videoURI));
            playerView.setPlayer(player);
            player.setMediaSource(videoSource);
            player.prepare();
            player.setPlayWhenReady(true);
            // Playback starts 1 ms into the media.
            player.seekTo(1L);

            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onSeekProcessed() {
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                	// The raw ints match ExoPlayer's Player.STATE_* values; idle (1) hits no case,
                	// so the loader keeps whatever visibility it had.
                	switch (playbackState) {
                		// ready
                		case 3:
                			loaderLayout.setVisibility(View.GONE);
                			break;
                		// buffering
                		case 2:
                			loaderLayout.setVisibility(View.VISIBLE);
                			break;
                		// ended
                		case 4:
                			Log.i("EventListenerState","Playback ended!");
                			// Manually rewind to the beginning of the media
                			player.seekTo(0L);
                			//  Manually set the playing state to 'true' so that it will start playing again
                			// immediately, and keep looping
                			player.setPlayWhenReady(true);
                			break;
                	}
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }
            };
            // The player was built on the main thread, so its callbacks arrive there and
            // loaderLayout can be changed directly.
            player.addListener(eventListener);

        } catch (Exception e) {

        }

        findViewById(R.id.imgBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.imgSharemagic).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.btnCreateVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MagicUtils.playBounceAnimation(getApplicationContext(),v);
                // The Handler is created inside onClick and so posts to the main looper; the
                // folder check, file listing and startActivity all run there 500 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            isVideoMode = false;
                            URL url = new URL(app.zipUrl);

                            // Example: app folder ".../App/", folderName "Love" and zip URL
                            // ".../pack.zip" give ".../App/Love/pack".
                            StringBuilder imageFolderPath = new StringBuilder("");
                            imageFolderPath.append(MagicUtils.getAppFolderPath(BooPreview2Activity.this));
                            imageFolderPath.append(app.folderName);
                            imageFolderPath.append(File.separator);
                            imageFolderPath.append(getFileName(url).replace(".zip", ""));

                            // In scaleMode 1 the name is appended twice, giving
                            // ".../Love/pack/pack"; since the unzip target is always
                            // ".../Love/pack/", images are found there only when the archive's
                            // entries start with "pack/".
                            if (MagicUtils.scaleMode == 1) {
                                imageFolderPath.append(File.separator);
                                imageFolderPath.append(getFileName(url).replace(".zip", ""));
                            }

                            app.imageFolderPath = imageFolderPath.toString();
                            outputDir = new File(imageFolderPath.toString());
                            // Only existence decides: an existing but empty folder skips the
                            // download and opens the maker with a count of 0.
                            if (!new File(imageFolderPath.toString()).exists()) {
                                if (!isVideoMode) {
                                    showDownloadDialog();
                                }
                            } else {
                                // Only names starting with "img_" are counted, so img_1.jpg,
                                // img_2.jpg and background_video.mp4 give 2.
                                File ff1[] = new File(outputDir + "/").listFiles();
                                imageCount = 0;
                                for (File temp : ff1) {
                                    if (temp.getName().startsWith("img_")) {
                                        imageCount++;
                                    }
                                }

                                if (MagicUtils.scaleMode == 1) {
                                    app.imageCount = imageCount;
                                }

                                if (MagicUtils.scaleMode == 1) {
                                    Intent intent = new Intent(BooPreview2Activity.this, BooMakerMVActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(BooPreview2Activity.this, MBITMagicMakerActivity.class);
                                    startActivity(intent);
                                }

                            }
                        } catch (Exception e) {

                        }

                    }
                }, 500);
            }
        });
    }

    /**
     * Builds a full-screen dialog, sets progressText and txtWait that the tasks write to, then
     * starts the task matching isVideoMode; the dialog is shown before execute so these views
     * exist when onPreExecute and the progress updates run.
     */
    public final void showDownloadDialog() {
        try {
            // The banner is hidden while the dialog is up; cancelDownload and both onPostExecute
            // methods make it visible again.
            bannerLayout.setVisibility(View.GONE);
            downloadDialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.magic_dialog_video_download, null);
            downloadDialog.setContentView(view);
            TextView txtVideoName = view.findViewById(R.id.txtVideoName);
            TextView txtCancel = view.findViewById(R.id.txtCancel);
            LinearLayout magillBanner = view.findViewById(R.id.magillBanner);
            AdBannerLoader.loadAdaptiveBanner(this, magillBanner);
            txtVideoName.setText(app.videoName);
            progressText = (TextView) view.findViewById(R.id.txtProgress);
            txtWait = view.findViewById(R.id.txtWait);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            downloadDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // On P and later the dialog window may extend beyond layout limits and into short-edge
            // display cutouts, and the sticky immersive flags below hide the navigation bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                downloadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                downloadDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                downloadDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadDialog.show();
            if (isVideoMode) {
                videoDownloadTask = new VideoDownloadTask();
                videoDownloadTask.execute(videoUrl);
            } else {
                zipDownloadTask = new ZipDownloadTask(this);
                zipDownloadTask.execute(app.zipUrl);
            }
            txtCancel.setOnClickListener(new CancelClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getFileName(URL extUrl) {
        String filename = "";
        filename = new String(extUrl.getPath().substring(extUrl.getPath().lastIndexOf('/') + 1));
        return filename;
    }

    /**
     * Stops the task matching isVideoMode, deletes its output, resets the text to "0 %" and closes
     * the dialog; the banner is shown again in both branches. The video branch uses progressText
     * and downloadDialog without null checks, so it expects showDownloadDialog to have run.
     */
    public final void cancelDownload() {
        if (isVideoMode) {

            if (videoDownloadTask != null && !videoDownloadTask.isCancelled()) {
                // cancel(true) interrupts the background thread, and AsyncTask then calls
                // onCancelled instead of onPostExecute, so no share or unzip follows.
                videoDownloadTask.cancel(true);
            }
            File videoFile = new File(saveDir, fileName);
            if (videoFile.exists()) {
                videoFile.delete();
                MagicUtils.deleteVideoFromMediaStore(this, videoFile.getAbsolutePath());
            }
            progressText.setText("0 %");
            downloadDialog.dismiss();

        } else {
            if (zipDownloadTask != null && !zipDownloadTask.isCancelled()) {
                zipDownloadTask.cancel(true);
            }
            if (outputDir != null) {
                if (outputDir.exists()) {
                    // Only the outputDir folder is targeted here; a partly written zip under
                    // zipFolderPath stays until the next ZipDownloadTask deletes the old copy
                    // before writing.
                    outputDir.delete();
                    MagicUtils.deleteVideoFromMediaStore(this, outputDir.getAbsolutePath());
                }
            }
            if (progressText != null) {
            progressText.setText("0 %");
            }
            if (downloadDialog != null) {
            downloadDialog.dismiss();
            }
        }
        bannerLayout.setVisibility(View.VISIBLE);
    }

    // Видео Async
    public class VideoDownloadTask extends AsyncTask<String, String, String> {
        // Owning activity, used by the progress runnable
        public final BooPreview2Activity owner = BooPreview2Activity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Streams the URL into Downloads/MagicalVideo/fileName in 1 KB chunks and returns "" on
         * success or "Something went wrong" on any exception; onPostExecute treats a non-empty
         * result as the error to show.
         */
        @Override
        public String doInBackground(String... urls) {
            String downloadedFileName = "";
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(urls[0]);
                // This connection is connected, but the bytes are read through url.openStream(),
                // which opens its own connection.
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = downloadSize;
                input = new BufferedInputStream(url.openStream(), 8192);
                String storePath = "";
                fileName = MagicUtils.getFileName(videoUrl);
                storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "MagicalVideo";
                saveDir = new File(storePath);
                if (!saveDir.exists()) {
                    // mkdir creates only the last level, so the public Downloads directory has to
                    // exist already.
                    saveDir.mkdir();
                }
                output = new FileOutputStream(new File(saveDir, fileName));
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Example: 2,560,000 of 5,120,000 bytes gives 50; total is a long, so total *
                    // 100 does not overflow before the division. With downloadSize 0 the value is
                    // total * 100, so 3,000 bytes publishes "300000".
                    if (downloadSize != 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    } else {
                        publishProgress("" + (int) (total * 100));
                    }
                    output.write(data, 0, count);
                }
                // Closed here on success and again in finally; closing an already closed stream
                // has no further effect.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                downloadedFileName = "Something went wrong";
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                }
            }
            return downloadedFileName;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            Log.v("kfasdbi", "Progress: " + progress[0]);
            // onProgressUpdate already runs on the main thread, so runOnUiThread runs
            // VideoProgressRunnable at once with this task and the values.
            runOnUiThread(new VideoProgressRunnable(this, progress));

            int progressUnits = Integer.parseInt(new String(progress[0]));
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressText.setText("0 %");
            cancel(true);
        }

        @Override
        public void onPostExecute(String downloadedFileName) {
            Log.v("DownloadVideo", "onPostExecute");
            if (downloadDialog != null) {
            downloadDialog.dismiss();
            }
            bannerLayout.setVisibility(View.VISIBLE);
            if (!downloadedFileName.isEmpty()) {
                Toast.makeText(BooPreview2Activity.this, downloadedFileName, Toast.LENGTH_SHORT).show();
                return;
            }

            File videoFile = new File(saveDir, fileName);
            shareVideo(videoFile);
        }
    }

    // Zip Async
    public class ZipDownloadTask extends AsyncTask<String, String, String> {

        /**
         * Used for resources, toasts and startActivity; showDownloadDialog passes the outer
         * activity itself.
         */
        public final BooPreview2Activity activity;
        /**
         * Set in doInBackground and read in onPostExecute for the zip name; AsyncTask makes writes
         * in doInBackground visible to onPostExecute.
         */
        public URL url;

        public ZipDownloadTask(BooPreview2Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // txtWait was set by showDownloadDialog before execute; if setting the text fails,
                // the download still goes ahead.
                txtWait.setText(activity.getResources().getString(R.string.str8));
            } catch (Exception e) {
                return;
            }
        }

        /**
         * Returns null on success and a message on failure, the reverse of VideoDownloadTask's
         * empty-string success, which is why onPostExecute tests for non-null.
         */
        @Override
        public String doInBackground(String... urls) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                input = new BufferedInputStream(url.openStream(), 8192);

                File fideozip = new File(MBITMagicMyApplication.zipFolderPath + "/" + getFileName(url));
                if (fideozip.isFile()) {
                    fideozip.delete();
                }
                File nonedit = new File(MBITMagicMyApplication.zipFolderPath + "/" + getFileName(url).replace(".zip", ""));
                if (nonedit.isDirectory()) {
                    nonedit.delete();
                }
                // Example: zipFolderPath "/s/A/B/zips" makes nonedit "/s/A/B/zips/pack" and fpre
                // "/s/A"; if "/s/A" is missing, it, "/s/A/B" and "/s/A/B/zips" are created and
                // nonedit is created as an empty file.
                File fpre = nonedit.getParentFile().getParentFile().getParentFile();
                try {
                    if (!(fpre.exists())) {
                        if (fpre.mkdirs() && nonedit.getParentFile().getParentFile().mkdir()
                                && nonedit.getParentFile().mkdir()) {
                            nonedit.createNewFile();
                        }
                    } else if (!nonedit.exists()) {
                        nonedit.createNewFile();
                    }
                } catch (Exception e) {
                    Log.d("createdirectory", "doInBackground: " + e.getMessage());
                }
                // The zip lands at zipFolderPath/name; onPostExecute rebuilds that same path from
                // url to read it back.
                output = new FileOutputStream(fideozip);
                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Same percentage rule as the video task, against zipSize: 300 KB of 1,200 KB
                    // gives 25.
                    if (zipSize != 0) {
                        publishProgress("" + (int) ((total * 100) / zipSize));
                    } else {
                        publishProgress("" + (int) (total * 100));
                    }

                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return "Something went wrong";
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            Log.v("DownloadZip", "Progress: " + progress[0]);
            // Runs at once on the main thread with this task and the values, as in the video task.
            runOnUiThread(new ZipProgressRunnable(this, progress));
            float progressUnits = Float.parseFloat(new String(progress[0]));
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressText.setText("0 %");
            cancel(true);
        }


        @Override
        public void onPostExecute(String downloadedFileName) {
            Log.v("DownloadZip", "onPostExecute");
            // A failed download returns its message, which is shown instead of extracting. A zip
            // that downloaded but can't be read fails inside the unzip try, is logged, and the
            // flow still goes on to delete the zip and open the next screen.
            if (downloadedFileName != null) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                bannerLayout.setVisibility(View.VISIBLE);
                Toast.makeText(activity, downloadedFileName, Toast.LENGTH_SHORT).show();
                return;
            }
            // Built from the same zipFolderPath and name as the file written in doInBackground, so
            // it points at the zip just downloaded.
            String fileZip = MBITMagicMyApplication.zipFolderPath + "/" + getFileName(url);
            StringBuilder imageFolderPath = new StringBuilder("");
            // This path never gets the scaleMode doubling, so the archive always unpacks into
            // ".../Love/pack/" while outputDir may be the nested ".../pack/pack".
            imageFolderPath.append(MagicUtils.getAppFolderPath(activity));
            imageFolderPath.append(app.folderName);
            imageFolderPath.append(File.separator);
            imageFolderPath.append(getFileName(url).replace(".zip", ""));

            File imagefolder = new File(imageFolderPath.toString());
            if (!imagefolder.exists()) {
                imagefolder.mkdirs();
            }

            //UNZIP
            String destination = imageFolderPath.append(File.separator).toString();
            ZipInputStream zipInputStream = null;
            FileOutputStream fout = null;
            try {
                File unzipDestinationDirectory = new File(destination);
                if (!unzipDestinationDirectory.isDirectory()) {
                    unzipDestinationDirectory.mkdirs();
                }
                Log.d("jijiji", fileZip);
                // Extraction runs here in onPostExecute, on the main thread, after the background
                // download has finished.
                zipInputStream = new ZipInputStream(new FileInputStream(fileZip));

                ZipEntry entry = null;
                while ((entry = zipInputStream.getNextEntry()) != null) {

                    String entryName = destination + entry.getName();

                    if (entry.isDirectory()) {
                        File folderEntry = new File(entryName);
                        if (!folderEntry.isDirectory()) {
                            folderEntry.mkdirs();
                        }

                    } else {
                        // reject entries that would land outside the destination folder
                        if (!new File(entryName).getCanonicalPath().startsWith(new File(destination).getCanonicalPath() + File.separator)) {
                            throw new SecurityException("Unsecured unzipping");
                        }
                        // fout is reopened for each entry, overwriting any existing file (append
                        // false), and closed after the copy; finally closes it if a copy fails
                        // midway.
                        fout = new FileOutputStream(entryName, false);

                        int n;
                        byte[] buffer = new byte[1024];
                        while ((n = zipInputStream.read(buffer)) != -1) {
                            fout.write(buffer, 0, n);
                        }
                        zipInputStream.closeEntry();
                        fout.close();
                    }
                }

                zipInputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("UnZipException", Log.getStackTraceString(e));
            } finally {
                try {
                    if (fout != null) {
                        fout.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                } catch (Exception e) {
                }
            }
            // The zip is deleted whether or not extraction succeeded; the delete result is only
            // logged.
            File fdelete = new File(fileZip);
            Log.d("DELETED ", " " + fdelete.delete());
            if (downloadDialog != null) {
            downloadDialog.dismiss();
            }
            bannerLayout.setVisibility(View.VISIBLE);

            // outputDir comes from the create handler; listFiles returns null when it is not a
            // directory, which is counted as zero images.
            File ff1[] = new File(outputDir + "/").listFiles();
            if (ff1 == null) {
                ff1 = new File[0];
            }
            int countimg = 0;
            for (File temp : ff1) {
                if (temp.getName().startsWith("img_")) {
                    countimg++;
                }
            }

            if (MagicUtils.scaleMode == 1) {
                app.imageCount = countimg;
            }

            // Built as a plain path string with no scheme, pointing into outputDir rather than the
            // unzip destination.
            videoUri = Uri.parse(outputDir + "/background_video.mp4");

            // scaleMode picks the maker activity the same way as the existing-folder branch.
            if (MagicUtils.scaleMode == 1) {
                Intent intent = new Intent(this.activity, BooMakerMVActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(this.activity, MBITMagicMakerActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    public final void shareVideo(File videoFile) {
        Uri videoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = getPackageName() + ".fileprovider";
            videoURI = FileProvider.getUriForFile(this, authority, videoFile);
        } else {
            videoURI = Uri.fromFile(videoFile);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        String shareBody = MBITMagicMyApplication.zipFolderPath;
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Magic video status : \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share Video"));

    }

    @Override
    public void onDestroy() {
        // After release the player cannot be used again, and onResume would need a new instance.
        super.onDestroy();
        Log.e("StatusActivity", "onDestroy");
        if (player != null) {
            player.release();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // The ad helper runs before super, which finishes the activity.
        BackAdHelper.showBackAd();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("StatusActivity", "onPause");
        // Playback is paused, not stopped, so onResume continues from the same position.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("StatusActivity", "onStop");
    }
}
