/*
 * Plays a remote video preview in an ExoPlayer and, when asked, downloads either that video for
 * sharing or a zip of assets that is extracted before the maker screen opens. onCreate copies the
 * URLs, expected sizes and category name from the application singleton, builds the looping player
 * and wires the buttons. showDownloadDialog opens a full-screen progress dialog and starts one of
 * two AsyncTasks, picked by isVideoDownload. The tasks write progress into the dialog's TextView
 * and hand results back to the UI thread. cancelDownloads stops whichever task is running, using
 * state the tasks share with the activity.
 */
package vid.vido.android.mbit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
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
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.gallery.list.HomeKeyWatcher;
import app.mbit.callbacks.PreviewDownloadClickListener;
import app.mbit.callbacks.PreviewOpenClickListener;
import app.mbit.callbacks.ProgressTextUpdater;
import app.magic.album.AdBannerLoader;
import app.magic.album.MagicUtils;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class MBITMagicPreviewActivity extends BaseActivity {
    /**
     * Taken from the application in onCreate; it is both the player's source and the URL the video
     * download fetches.
     */
    public String videoUrl="";
    public LinearLayout bannerLayout;
    public VideoDownloadTask videoDownloadTask;
    public ZipDownloadTask zipDownloadTask;
    public File shareFile = null;
    /**
     * Chooses which task showDownloadDialog starts and which branch cancelDownloads takes; the
     * default false selects the zip path.
     */
    public boolean isVideoDownload = false;
    public TextView catNameText,progressText;
    public RelativeLayout loaderLayout;
    public SimpleExoPlayer player;
    public MBITMagicMyApplication app;
    /**
     * Expected byte lengths from the application, used as progress denominators instead of a
     * length reported by the server.
     */
    public int videoSize;
    public int zipSize;
    public Dialog downloadDialog;
    /**
     * Set by VideoDownloadTask on its background thread; cancelDownloads and onPostExecute rebuild
     * the downloaded file's path from these two fields.
     */
    public String fileName="";
    public File rootDir;
    public PlayerView playerView;

    /**
     * Static helper taking the activity explicitly, so both the dialog's cancel button and the
     * home-key listener can call it. cancel(true) interrupts the worker thread, and AsyncTask then
     * calls onCancelled instead of onPostExecute.
     */
    public static void cancelDownloads(MBITMagicPreviewActivity activity) {
        if (activity.isVideoDownload) {
            if (activity.videoDownloadTask != null && !activity.videoDownloadTask.isCancelled()) {
                activity.videoDownloadTask.cancel(true);
            }
            // Removes the partly written video and its media-store entry so that no truncated file
            // is left behind.
            File file = new File(activity.rootDir, activity.fileName);
            if (file.exists()) {
                file.delete();
                MagicUtils.deleteVideoFromMediaStore(activity,file.getAbsolutePath());
            }
            activity.bannerLayout.setVisibility(View.VISIBLE);
            activity.downloadDialog.dismiss();
        } else {
            if (activity.zipDownloadTask != null && !activity.zipDownloadTask.isCancelled()) {
                activity.zipDownloadTask.cancel(true);
            }
            if (activity.shareFile != null && activity.shareFile.exists()) {
                activity.shareFile.delete();
                MagicUtils.deleteVideoFromMediaStore(activity,activity.shareFile.getAbsolutePath());
            }
            // progressText is only assigned in showDownloadDialog, so a null here means no dialog
            // has been shown and there is nothing to dismiss.
            if (activity.progressText != null) {
                if (activity.downloadDialog != null) {
                    activity.downloadDialog.dismiss();
                }
                activity.bannerLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides the activity's banner while the dialog, which loads its own banner, covers the screen.
     */
    public final void showDownloadDialog() {
        this.bannerLayout.setVisibility(View.GONE);
        this.downloadDialog = new Dialog(this);
        View inflate = getLayoutInflater().inflate(R.layout.magic_dialog_video_download, null);
        this.downloadDialog.setContentView(inflate);
        TextView videoName = inflate.findViewById(R.id.txtVideoName);
        TextView txtCancel = inflate.findViewById(R.id.txtCancel);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) inflate.findViewById(R.id.magillBanner));
        videoName.setText(this.app.catName);
        this.progressText = inflate.findViewById(R.id.txtProgress);
        TextView txtWait = inflate.findViewById(R.id.txtWait);
        MagicUtils.setTextFontStyled(this, videoName);
        MagicUtils.setTextFontStyled(this, this.progressText);
        MagicUtils.setTextFontStyled(this, txtWait);
        MagicUtils.setTextFontStyled(this, txtCancel);

        this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.downloadDialog.getWindow().setLayout(-1, -1);

        this.downloadDialog.getWindow().clearFlags(2);
        if (Build.VERSION.SDK_INT >= 28) {
            this.downloadDialog.getWindow().setFlags(512, 512);
            this.downloadDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }

        // Failures while changing the system UI are only logged, so the dialog is still shown.
        try {
            this.downloadDialog.getWindow().getDecorView().setSystemUiVisibility(4098);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The dialog is shown before the task starts, so progressText already points at this
        // dialog's view when the first progress update arrives.
        this.downloadDialog.show();
        if (this.isVideoDownload) {

            this.videoDownloadTask = new VideoDownloadTask();
            this.videoDownloadTask.execute(this.videoUrl);

        } else {
            zipDownloadTask = new ZipDownloadTask(MBITMagicPreviewActivity.this);
            zipDownloadTask.execute(app.zipUrl);
        }

        // Cancelling stops the running task and removes its partial output. For the video path it
        // also dismisses the dialog.
        txtCancel.setOnClickListener(view -> {
            MBITMagicPreviewActivity.cancelDownloads(this);

        });
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.magic_preview_activity);

        // Any exception in this block is swallowed. The player block below still runs, and then
        // uses whatever videoUrl holds, possibly the initial "".
        try {
            AdManager.showInterstitial(this);
            bannerLayout = findViewById(R.id.llBanner);
            AdBannerLoader.loadAdaptiveBanner(this, bannerLayout);
            // A home-key press cancels any running download and closes the screen. The receiver
            // must be assigned before startWatch registers it.
            HomeKeyWatcher mHomeKeyWatcher = new HomeKeyWatcher(this);
            mHomeKeyWatcher.listener = new HomeKeyWatcher.OnHomeKeyListener() {
                @Override
                public void onHomePressed() {
                    Log.e("StatusActivity", "onHomePressed");
                    MBITMagicPreviewActivity.cancelDownloads(MBITMagicPreviewActivity.this);
                    finish();

                }

                @Override
                public void onHomeLongPressed() {
                    Log.e("StatusActivity", "onHomeLongPressed");

                }
            };
            mHomeKeyWatcher.receiver = mHomeKeyWatcher.new InnerReceiver();
            mHomeKeyWatcher.startWatch();

            loaderLayout = findViewById(R.id.rlLoader);
            MBITMagicMyApplication app = MBITMagicMyApplication.instance;
            this.app = app;
            videoUrl = app.videoUrl;
            playerView = findViewById(R.id.exoPlayer1);

            videoSize = this.app.videoSize;
            zipSize = this.app.zipSize;
            catNameText = findViewById(R.id.txtCatName);
            try {
                // If the font asset cannot be loaded, the title keeps its default typeface.
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
                catNameText.setTypeface(myTypeface, Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();

            }

        } catch (Exception e) {

        }
        try {

            // Builds a progressive HTTP source for the preview URL and starts playback at once,
            // seeking 1 ms in.
            DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(this);
            this.player = new SimpleExoPlayer.Builder(this).setTrackSelector(defaultTrackSelector).build();

            Uri mediaUri = Uri.parse(videoUrl);
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent("exoplayer_video");

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(mediaUri));
            playerView.setPlayer(this.player);

            this.player.setMediaSource(videoSource);
            this.player.prepare();
            this.player.setPlayWhenReady(true);
            this.player.seekTo(1L);

            SimpleExoPlayer video_player = this.player;

            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackstate) {

                    // 4: ended, 3: ready, 2: buffering, 1: idle
                    switch (playbackstate) {
                        // Seeking back to 0 and keeping playWhenReady makes the preview loop
                        // endlessly.
                        case 4:
                            Log.i("EventListenerState", "Playback ended!");

                            MBITMagicPreviewActivity.this.player.seekTo(0L);
                            MBITMagicPreviewActivity.this.player.setPlayWhenReady(true);

                            break;
                        case 3:

                            // Ready hides the loading overlay and buffering shows it again, so the
                            // overlay tracks stalls during playback.
                            MBITMagicPreviewActivity.this.loaderLayout.setVisibility(View.GONE);

                            break;
                        case 2:

                            MBITMagicPreviewActivity.this.loaderLayout.setVisibility(View.VISIBLE);

                            break;
                        case 1:
                            break;
                        default:
                            break;
                    }

                }

            };

            // registers the listener on the player
            video_player.addListener(eventListener);
        } catch (Exception e) {

        }

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both listeners receive this activity. The download listener is expected to end up in
        // showDownloadDialog.
        findViewById(R.id.imgSharemagic).setOnClickListener(new PreviewOpenClickListener( this));

        findViewById(R.id.btnCreateVideo).setOnClickListener(new PreviewDownloadClickListener(this));


    }


    /**
     * Downloads the zip into the application's folder and, on success, extracts it into the
     * download folder before opening MBITMagicMakerActivity. The url field is set in
     * doInBackground and read again in onPostExecute to rebuild both paths.
     */
    public class ZipDownloadTask extends AsyncTask<String, String, String> {

        public final MBITMagicPreviewActivity activity;
        public URL url;

        public ZipDownloadTask(MBITMagicPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public String doInBackground(String... strArr) {
            String tempZipPath;
            String unzipedPath;
            BufferedInputStream input = null;
            FileOutputStream output = null;
            try {
                String path = strArr[0];
                url = new URL(path);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // Progress is measured against zipSize from the application, not against a length
                // reported by the connection.
                int lenghtOfFile = zipSize;
                InputStream is = url.openStream();
                input = new BufferedInputStream(is, 8192);
                // The temp name is the URL's last path segment. For a path ending in
                // "/packs/rain.zip" the zip goes to appFolder/rain.zip, and the unzipped name
                // below becomes "rain".
                File tempZipPathFile = new File(tempZipPath = app.appFolder + "/" + getFileNameFromUrl(url));
                if (tempZipPathFile.isFile()) {
                    tempZipPathFile.delete();
                }
                // File.delete removes a directory only when it is empty.
                File unzipedPathfile = new File(unzipedPath = app.appFolder + "/" + getFileNameFromUrl(url).replace(".zip", ""));
                if (unzipedPathfile.isDirectory()) {
                    unzipedPathfile.delete();
                }
                // Walks three levels up from the unzipped path and creates missing ancestors.
                // Errors here are only logged and the download continues.
                File parentFile = unzipedPathfile.getParentFile().getParentFile().getParentFile();
                try {
                    if (!parentFile.exists()) {
                        if (parentFile.mkdirs() && unzipedPathfile.getParentFile().getParentFile().mkdir() && unzipedPathfile.getParentFile().mkdir()) {
                            unzipedPathfile.createNewFile();
                        }
                    } else if (!unzipedPathfile.exists()) {
                        unzipedPathfile.createNewFile();
                    }

                } catch (Exception e) {
                    Log.d("createdirectory", "doInBackground: " + e.getMessage());
                }

                output = new FileOutputStream(tempZipPathFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percent is computed in long before the int cast, so 100*total cannot
                    // overflow for large files. Example: zipSize 2,000,000 and total 500,000 give
                    // 50,000,000 / 2,000,000 = 25, published as "25".
                    String str = "" + ((int) ((100 * total) / ((long) lenghtOfFile)));
                    publishProgress(new String[]{str});
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // null is returned on success. A failure returns its message, and onPostExecute
                // then shows it instead of extracting.
                return null;
            } catch (Exception e2) {
                // Any I/O or URL failure, including a too-shallow path in the parent walk above,
                // ends here, and onPostExecute shows the returned text.
                Log.e("Error: ", String.valueOf(e2.getMessage()));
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
        }

        @Override
        public void onPostExecute(String str) {
            if (str != null) {
                if (downloadDialog != null)
                    downloadDialog.dismiss();
                bannerLayout.setVisibility(View.VISIBLE);
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                String tmpUnZizpath;
                File tempunzipPathFile = new File(tmpUnZizpath = app.appFolder + "/" + getFileNameFromUrl(url));
                // Extraction target is the app folder path, plus downloadFolder, plus the zip name
                // without ".zip". unzip needs the trailing separator because it appends entry
                // names directly.
                String destinationPath = MagicUtils.getAppFolderPath(activity) + app.downloadFolder + File.separator + getFileNameFromUrl(url).replace(".zip", "");
                File destinationFile = new File(destinationPath);
                if (!destinationFile.exists()) {
                    destinationFile.mkdirs();
                }
                unzip(tmpUnZizpath, destinationPath + File.separator);
                // The temp zip is deleted only after extraction returns.
                Log.d("DELETED ", " " + tempunzipPathFile.delete());


                // If anything above throws, the Throwable is swallowed, so the dialog stays open
                // and the maker screen is not started.
                if (downloadDialog != null)
                    downloadDialog.dismiss();
                bannerLayout.setVisibility(View.VISIBLE);
                Intent intent = new Intent(activity, MBITMagicMakerActivity.class);
                Objects.requireNonNull(activity).startActivity(intent);
            } catch (Throwable e) {
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                activity.getResources().getString(R.string.str8);
            } catch (Exception e5) {
            }
        }

        @Override
        public void onProgressUpdate(String... strings) {
            super.onProgressUpdate(strings);
            Log.v("DownloadZip", "Progress: " + strings[0]);
            String progress = new String(strings[0]);
            // Writes the raw percent number into the dialog TextView that showDownloadDialog
            // assigned.
            MBITMagicPreviewActivity.this.progressText.setText(progress);
            Float.parseFloat(progress);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressText.setText("0 %");
            cancel(true);
        }
    }

    /**
     * Downloads the preview video into the public Downloads directory and then opens the share
     * chooser for it. The owner field gives code holding this task a reference to the enclosing
     * activity.
     */
    public class VideoDownloadTask extends AsyncTask<String, String, String> {
        public final MBITMagicPreviewActivity owner = MBITMagicPreviewActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strArr) {

            int total ;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(strArr[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                 // total is the expected size from the application and serves as the progress
                 // denominator.
                 total = videoSize;
                input = new BufferedInputStream(url.openStream(), 8192);

                Log.d("DownloadVideo111", "onPostExecute: vName " + fileName);
                // The file name is taken from videoUrl rather than from strArr[0].
                // showDownloadDialog passes the same value.
                fileName = MagicUtils.getFileName(videoUrl);
                Log.d("DownloadVideo111", "onPostExecute: vName " + fileName);
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "MagicalVideo";
                Log.d("DownloadVideo111", "onPostExecute: rootDir " + path);
                rootDir = new File(path);
                Log.d("DownloadVideo111", "onPostExecute: rootFile " + rootDir);
                // mkdir creates only the final MagicalVideo directory, not missing parents.
                if (!rootDir.exists()) {
                    rootDir.mkdir();
                }
                output = new FileOutputStream(new File(rootDir, fileName));
                byte data[] = new byte[1024];
                long total_ = 0;
                int count_;
                while ((count_ = input.read(data)) != -1) {
                    total_ += count_;
                    String str_;
                    // Example: videoSize 4,000,000 and total_ 1,000,000 give 100,000,000 /
                    // 4,000,000 = 25.
                    if (videoSize != 0) {
                        str_ = "" + (int) ((total_ * 100) / total);
                    } else {
                        str_ = "" + (int) (total_ * 100);
                    }
                    publishProgress(new String[]{str_});
                    output.write(data, 0, count_);
                }
                output.flush();
                output.close();
                input.close();
                // An empty result tells onPostExecute that the file is whole and can be shared.
                return "";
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
        }

        @Override
        public void onPostExecute(String str_) {
            Log.d("DownloadVideo", "onPostExecute");
            if (downloadDialog != null)
                downloadDialog.dismiss();
            bannerLayout.setVisibility(View.VISIBLE);
            if (!str_.isEmpty()) {
                Toast.makeText(MBITMagicPreviewActivity.this, str_, Toast.LENGTH_SHORT).show();
                return;
            }

            File fileShare = new File(rootDir, fileName);
            Log.d("DownloadVideo111", "onPostExecute: fileShare " + fileShare);
            shareVideo(fileShare);
        }

        @Override
        public void onProgressUpdate(final String... strArr) {
            Log.d("DownloadVideo", "Progress: " + strArr[0]);
            // Values above 100, which occur when the real file is larger than videoSize, are not
            // shown. The text update is posted through runOnUiThread.
            if (Integer.valueOf(strArr[0]).intValue() <= 100) {
                runOnUiThread(new ProgressTextUpdater(this, strArr));
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressText.setText("0");
            cancel(true);
        }
    }

    /**
     * Extracts the zip at str into directory str2, which must end with a separator because entry
     * names are appended to it as they are. Directory entries are created as needed, and file
     * entries overwrite existing files. Any Throwable, including the SecurityException below, is
     * logged and stops extraction. Files already written stay in place.
     */
    public static void unzip(String str, String str2) {
        ZipInputStream zipInputStream = null;
        try {
            File file = new File(str2);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            zipInputStream = new ZipInputStream(new FileInputStream(str));
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null) {
                    String str3 = str2 + nextEntry.getName();
                    if (nextEntry.isDirectory()) {
                        File file2 = new File(str3);
                        if (!file2.isDirectory()) {
                            file2.mkdirs();
                        }
                    } else {
                        Log.d("TAG", "downloadZip: " + new File(str3).getCanonicalPath());
                        // entries must stay inside the target directory
                        if (!new File(str3).getCanonicalPath().startsWith(new File(str2).getCanonicalPath() + File.separator)) {
                            throw new SecurityException("Unsecured unzipping");
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(str3, false);
                        byte[] bArr = new byte[1024];
                        while (true) {
                            // Copies the current entry in 1 KB chunks until read returns -1 at the
                            // entry's end.
                            int read = zipInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                        zipInputStream.closeEntry();
                        fileOutputStream.close();
                    }
                } else {
                    zipInputStream.close();
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("UnZipException", Log.getStackTraceString(e));
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the text after the last '/' of the URL's path, which excludes any query string. For
     * example, "/a/b/c.zip" gives "c.zip".
     */
    public static String getFileNameFromUrl(URL url) {
        String file = url.getPath();
        return file.substring(file.lastIndexOf('/') + 1);
    }


    /**
     * Shares the file through a chooser with an mp4 type and a promotional text line built from
     * this package name.
     */
    public final void shareVideo(File file) {
        Uri videoToShareUri;

        // On API 24 and above, a content URI from FileProvider is used, with the authority
        // packageName + ".fileprovider". Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoToShareUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);


        } else {
            videoToShareUri = Uri.fromFile(file);

        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoToShareUri);
        String appFolder = MBITMagicMyApplication.appFolder;
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Magic video status : \n" + "https://play.google.com/store/apps/details?id=" + getPackageName());

        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }


    /**
     * Releases the player's codecs and network resources when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("StatusActivity", "onDestroy");
        if (this.player != null) {
            this.player.release();
        }
    }

    /**
     * Only pauses playback and keeps the prepared player, so onResume can continue from the same
     * position.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("StatusActivity", "onPause");
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the preview with the player that onCreate built.
        this.player.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("StatusActivity", "onStop");
    }
}
