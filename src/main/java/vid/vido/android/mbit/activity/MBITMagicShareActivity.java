/*
 * Shows a finished video and offers ways to play, share and leave it. onCreate reads the video
 * path from the launching intent's EXTRA_TEXT and sizes the trimmer from the file's duration. It
 * registers the file with the media store, empties the .Crop working folder and starts playback.
 * Each share button builds a SEND intent for video/mp4 that carries a content or file URI and a
 * text line with a store address, then targets one package or opens a general chooser. The static
 * videoPath and shareFile fields are rewritten by onCreate and by the share and download handlers.
 */
package vid.vido.android.mbit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.iknow.android.view.VideoTrimmerView;

import java.io.File;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.video.maker.player.PlayerManager;
import app.mbit.callbacks.ScanCompletedLogger;
import app.magic.album.AdBannerLoader;
import app.magic.album.MagicUtils;

import lombok.SneakyThrows;

import vid.vido.android.MainActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.MBITMagicJCVideoPlayerStandard;

/**
 * Serves as its own click listener for the six action buttons registered in onCreate, and onClick
 * dispatches on the view id.
 */
public class MBITMagicShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate; onPause and onResume check it for null before driving playback.
     */
    public MBITMagicJCVideoPlayerStandard player;
    /**
     * Path of the video being shown, taken from the intent in onCreate; being static, it is shared
     * by every instance and stays set after the activity finishes.
     */
    public static String videoPath;
    public VideoTrimmerView trimmer;
    /**
     * File most recently prepared for sharing; onCreate points it at videoPath, and the share and
     * download handlers repoint it at the path from trimmer.r().
     */
    public static File shareFile;
    public ImageView backButton;
    /**
     * True when the launching intent carried backFromGallery=true; it decides whether back only
     * finishes this screen or also clears the affinity and reopens MainActivity.
     */
    public boolean fromGallery;

    /**
     * Sends the file at trimmer.r() to one app chosen by package name. getPackageInfo throws
     * NameNotFoundException when the package is absent, and in that case no intent starts and a
     * toast asks the user to install Appname. Any other failure, such as a path the FileProvider
     * is not configured for, is caught and only logged.
     */
    @SuppressLint({"ShowToast"})
    public void shareToApp(String packageName, String Appname) {
        try {
            shareFile = new File(trimmer.r());
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(MBITMagicShareActivity.this, getPackageName() + ".fileprovider", shareFile);
            } else {
                uri = Uri.fromFile(shareFile);
            }
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("video/mp4");
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            shareIntent.putExtra("android.intent.extra.TEXT", "Magic video status : " + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            boolean isAppInstalled = false;
            try {
                getPackageManager().getPackageInfo(packageName, 1);
                isAppInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (isAppInstalled) {
                // With the package set, the chooser lists only that app's activities that accept
                // the intent.
                shareIntent.setPackage(packageName);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
                return;
            }
            Toast.makeText(getApplicationContext(), "Please Install " + Appname, Toast.LENGTH_SHORT).show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the on-screen back button's listener, so both follow
        // the same fromGallery rule.
        backButton.performClick();
    }

    @Override
    public void onClick(View v) {
        // Read once here; the share-all, messaging and download cases use it to choose between a
        // FileProvider URI and a file URI, as shareToApp does.
        int i = Build.VERSION.SDK_INT;
        switch (v.getId()) {
            // The two single-app buttons delegate to shareToApp, which does its own install check
            // and error handling.
            case R.id.imgFbmagic:
                try {
                    shareToApp("com.facebook.katana", "Facebook");
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case R.id.imgInstamagic:
                try {
                    shareToApp("com.instagram.android", "Instagram");
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            // No package is set, so the chooser offers every app that accepts a video/mp4 SEND
            // with a stream extra.
            case R.id.imgShareAllmagic:
                try {
                    File f = new File(trimmer.r());
                    shareFile = f;
                    Uri photoURI = null;
                    if (i >= 24) {
                        photoURI = FileProvider.getUriForFile(MBITMagicShareActivity.this, getPackageName() + ".fileprovider", shareFile);
                    } else {
                        photoURI = Uri.fromFile(f);
                    }
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
                    shareIntent.putExtra("android.intent.extra.TEXT", "Magic video status : " + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    return;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return;
                }
            // This button opens MainActivity and builds no share intent.
            case R.id.imgSharemagic:
                try {
                    startActivity(new Intent(this, MainActivity.class));
                    return;
                } catch (Exception e8) {
                    e8.printStackTrace();
                    return;
                }
            // Follows shareToApp for one fixed package, but builds the intent before the install
            // check and adds flag 1, FLAG_GRANT_READ_URI_PERMISSION, so the receiving app may read
            // the content URI.
            case R.id.imgWhatsappmagic:
                try {
                    File f2 = new File(trimmer.r());
                    shareFile = f2;
                    Uri photoURI2 = null;
                    if (i >= 24) {
                        photoURI2 = FileProvider.getUriForFile(MBITMagicShareActivity.this, getPackageName() + ".fileprovider", shareFile);
                    } else {
                        photoURI2 = Uri.fromFile(f2);
                    }
                    Intent whatsappIntent = new Intent("android.intent.action.SEND");
                    whatsappIntent.setType("video/mp4");
                    whatsappIntent.putExtra("android.intent.extra.TEXT", "Magic video status : " + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    whatsappIntent.addFlags(1);
                    whatsappIntent.putExtra("android.intent.extra.STREAM", photoURI2);
                    boolean isWhatsappInstalled = false;
                    try {
                        getPackageManager().getPackageInfo("com.whatsapp", 1);
                        isWhatsappInstalled = true;
                    } catch (PackageManager.NameNotFoundException e10) {
                    }
                    if (isWhatsappInstalled) {
                        whatsappIntent.setType("*/*");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.addFlags(1);
                        whatsappIntent.putExtra("android.intent.extra.STREAM", photoURI2);
                        startActivity(Intent.createChooser(whatsappIntent, "Share Video"));
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e11) {
                    e11.printStackTrace();
                    return;
                }
            // Repoints shareFile at the trimmer's path and confirms with a Downloaded toast.
            case R.id.imgdownlodAllmagic:
                try {
                    File f3 = new File(trimmer.r());
                    shareFile = f3;
                    if (i >= 24) {
                        FileProvider.getUriForFile(MBITMagicShareActivity.this, getPackageName() + ".fileprovider", shareFile);
                    } else {
                        Uri.fromFile(f3);
                    }
                    Toast.makeText(this, "Downloaded", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e13) {
                    e13.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    @SneakyThrows
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_activity_share);
        AdManager.showInterstitial(this);
        AdBannerLoader.loadAdaptiveBanner(this, findViewById(R.id.llBanner));
        // Uri.parse and setDataSource fail on a null path, so the caller must pass the path in
        // EXTRA_TEXT.
        videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        fromGallery = getIntent().getBooleanExtra("backFromGallery", false);
        trimmer = findViewById(R.id.k4lideoTrimmer);
        trimmer.setVideoURI(Uri.parse(videoPath));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long end;
        try {
            retriever.setDataSource(videoPath);
            // extractMetadata returns the duration in milliseconds as a string; a file without
            // that key yields null, parseLong throws, and onCreate stops there.
            end = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int tempWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int tempHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } finally {
            // The retriever is released as soon as the values are read, or reading fails.
            retriever.release();
        }
        // whole seconds of the video plus a two-second margin
        int s = (int) end / 1000 + 2;

        // For a 15400 ms video, (int) end / 1000 gives 15 and the margin makes 17, which becomes
        // the trimmer's maximum duration.
        trimmer.setMaxDuration(s);
        // Until a share button is pressed, shareFile refers to the original video rather than the
        // trimmer's path.
        shareFile = new File(videoPath);
        // The video is inserted into the media store and also rescanned; the scan callback only
        // logs.
        MagicUtils.insertVideoToMediaStore(MBITMagicShareActivity.this, videoPath);
        MediaScannerConnection.scanFile(this, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String arg0, Uri arg1) {
                Log.e("onScanCompleted", "onScanCompleted");
            }
        });
        // Empties the .Crop folder under MagicUtils.appDir: each file is deleted, its media-store
        // entry removed and its path rescanned, while the folder itself is kept.
        File dir = new File(MagicUtils.appDir, ".Crop");
        if (dir.isDirectory()) {
            File[] childFiles = dir.listFiles();
            for (File childFile : childFiles) {
                childFile.delete();
                MagicUtils.deleteVideoFromMediaStore(this, childFile.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{childFile.getAbsolutePath()}, null, ScanCompletedLogger.INSTANCE);
            }
        }
        player = (MBITMagicJCVideoPlayerStandard) findViewById(R.id.videoplayer);
        player.setUp(videoPath, 0, "");
        // Glide decodes an image from the local video path into the player's thumbnail view.
        Glide.with(getApplicationContext()).load(videoPath).into(player.thumbImageView);
        player.startVideo();
        // All six action buttons share this activity's onClick.
        findViewById(R.id.imgFbmagic).setOnClickListener(this);
        findViewById(R.id.imgWhatsappmagic).setOnClickListener(this);
        findViewById(R.id.imgInstamagic).setOnClickListener(this);
        findViewById(R.id.imgShareAllmagic).setOnClickListener(this);
        findViewById(R.id.imgSharemagic).setOnClickListener(this);
        findViewById(R.id.imgdownlodAllmagic).setOnClickListener(this);

        RelativeLayout rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        backButton = (ImageView) findViewById(R.id.imgBack);
        TextView txtCatName = (TextView) findViewById(R.id.txtCatName);
        // Coming from the gallery, only this screen closes; otherwise finishAffinity closes the
        // task's activities and a fresh MainActivity is started.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromGallery) {
                    finish();
                } else {
                    finishAffinity();
                    Intent intent = new Intent(MBITMagicShareActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (player != null) {
                // The view's state is changed before both the shared PlayerManager media player
                // and the view are paused; failures are logged and the activity keeps running.
                if (player.state == 2) {
                    try {
                        player.setState(3);
                        PlayerManager.getInstance().mediaPlayer.pause();
                        player.pausePlayback();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (player != null) {
                // Mirrors onPause: only state 5 is handled, set to 4, and the shared media player
                // restarts before the view resumes.
                if (player.state == 5) {
                    try {
                        player.setState(4);
                        PlayerManager.getInstance().mediaPlayer.start();
                        player.resumePlayback();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
