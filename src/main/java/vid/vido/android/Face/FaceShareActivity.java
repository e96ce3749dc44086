/*
 * Shows a finished video in a player and shares it, either to one app package or through an open
 * chooser. onCreate reads the video path from the TEXT extra and registers it with the media store
 * and the scanner. It then empties the .Crop folder under MagicUtils.appDir, sets up the player
 * and wires the buttons to onClick. Both share paths read the videoFile set in onCreate, so they
 * rely on onCreate having run with a valid path. fromGallery, also set in onCreate, decides
 * whether back only finishes this screen or clears the task and restarts MainActivity. onPause and
 * onResume pause and restart the shared PlayerManager media player, but only from specific player
 * states.
 */
package vid.vido.android.Face;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import java.io.File;

import app.ads.AdManager;
import app.ads.BackAdHelper;
import app.ads.BaseActivity;
import app.face.thumb.ScanLogListener;
import app.home.ActivityNavigator;
import app.video.maker.player.BaseVideoPlayer;
import app.video.maker.player.PlayerManager;
import app.magic.album.AdBannerLoader;
import app.magic.album.MagicUtils;

import vid.vido.android.MainActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.MBITMagicJCVideoPlayerStandard;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class FaceShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to setUp as the screen mode for the embedded player.
     */
    public static final int NORMAL_SCREEN = 0;
    public static final int SHARE_REQUEST_NONE = 0;
    public ImageView backButton;
    public MBITMagicJCVideoPlayerStandard videoPlayer;
    /**
     * Built from the TEXT extra in onCreate; both share paths turn it into a stream URI.
     */
    public File videoFile;
    /**
     * Read from the "backFromGallery" extra, defaulting to false; both back paths branch on it.
     */
    public boolean fromGallery;
 
    /**
     * Shares videoFile only to the app whose package is uriString. If getPackageInfo throws
     * NameNotFoundException, z stays false and a toast naming appName is shown instead. For
     * example, a call with a package that is not installed never builds a chooser.
     */
    @SuppressLint({"ShowToast"})
    public void shareVideo(String uriString, String appName) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", this.videoFile);
        } else {
            uri = Uri.fromFile(this.videoFile);
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/mp4");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        String str = MBITMagicMyApplication.shareText;
        // The caption is fixed text plus a store link ending in this app's own package name.
        shareIntent.putExtra("android.intent.extra.TEXT", "Magic video status : \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        boolean z = false;
        try {
            getPackageManager().getPackageInfo(uriString, 1);
            z = true;
        } catch (PackageManager.NameNotFoundException e) {
           
        }

        if (z) {
            // setPackage narrows the chooser to the one target package checked above.
            shareIntent.setPackage(uriString);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));

        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The back ad is requested before any navigation decision, even when the player then
        // handles back itself.
        BackAdHelper.showBackAd();
        // When the player handles back itself, nothing else happens here.
        if (!BaseVideoPlayer.handleBackPressed()) {
            if (this.fromGallery) {
                finish();
                BaseVideoPlayer jCVideoPlayer = this.videoPlayer;
                // Release is considered only when this player's url is the current one and more
                // than 300 ms have passed since lastClickTime. A back press 200 ms after a click
                // skips it.
                if (jCVideoPlayer.url.equals(PlayerManager.currentUrl) && System.currentTimeMillis() - BaseVideoPlayer.lastClickTime > 300) {
                    BaseVideoPlayer cPlayer = ActivityNavigator.currentPlayer;
                    // Release is skipped when the current player's screen is 2, or when there is
                    // no current player and the previous player's screen is 2.
                    if (cPlayer == null || cPlayer.screen != 2) {
                        if (cPlayer == null) {
                            BaseVideoPlayer previousPlayer = ActivityNavigator.previousPlayer;
                            if (previousPlayer != null && previousPlayer.screen == 2) {
                                return;
                            }
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("release [");
                        stringBuilder.append(jCVideoPlayer.hashCode());
                        stringBuilder.append("]");
                        BaseVideoPlayer.releaseAll();
                    }
                }
                // After the gallery branch the method returns, so MainActivity is not restarted.
                return;
            }
            // When not opened from the gallery, the whole task is cleared and MainActivity starts
            // fresh.
            finishAffinity();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
          
            case R.id.imgSharemagic:
                startActivity(new Intent(this, MainActivity.class));
                return;
            case R.id.imgShareAllmagic:
                // Builds the same stream URI and caption as shareVideo but sets no package, so the
                // chooser lists every app accepting video/mp4. Each branch logs which URI path it
                // took.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("share ");
                stringBuilder.append(getPackageName().toString());
                Log.d("packagename", stringBuilder.toString());
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("if ");
                    stringBuilder2.append(getPackageName().toString());
                    Log.d("packagename", stringBuilder2.toString());
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", this.videoFile);
                } else {
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("else ");
                    stringBuilder3.append(getPackageName().toString());
                    Log.d("packagename", stringBuilder3.toString());
                    uri = Uri.fromFile(this.videoFile);
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/mp4");
                intent.putExtra("android.intent.extra.STREAM", uri);
                String str = MBITMagicMyApplication.shareText;
                StringBuilder stringBuilder4 = new StringBuilder();
                stringBuilder4.append("Magic video status : \nhttps://play.google.com/store/apps/details?id=");
                stringBuilder4.append(getPackageName());
                intent.putExtra("android.intent.extra.TEXT", stringBuilder4.toString());
                startActivity(Intent.createChooser(intent, "Share Video"));
                return;
            case R.id.imgWhatsappmagic:
                shareVideo("com.whatsapp", "Whatsapp");
                return;
            case R.id.imgFbmagic:
                shareVideo("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInstamagic:
                shareVideo("com.instagram.android", "Instagram");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.statusmagic_activity_share);
        AdBannerLoader.loadAdaptiveBanner(this, findViewById(R.id.llBanner));
        AdManager.showInterstitial(this);
        // The video path comes from the TEXT extra; if it is absent, new File(null) throws
        // NullPointerException and the screen fails to open.
        String stringExtra = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.fromGallery = getIntent().getBooleanExtra("backFromGallery", false);
        this.videoFile = new File(stringExtra);
        // Registers the video with the media store and the scanner so other apps can find it; the
        // scan callback only logs.
        MagicUtils.insertVideoToMediaStore(this, stringExtra);
        MediaScannerConnection.scanFile(this, new String[]{stringExtra}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {
                Log.e("onScanCompleted", "onScanCompleted");
            }
        });
        // Every file left in .Crop is deleted, removed from the media store and rescanned, so
        // stale crops are not listed.
        File file = new File(MagicUtils.appDir, ".Crop");
        if (file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                file2.delete();
                MagicUtils.deleteVideoFromMediaStore(this, file2.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{file2.getAbsolutePath()}, null, ScanLogListener.INSTANCE);
            }
        }
        this.videoPlayer = (MBITMagicJCVideoPlayerStandard) findViewById(R.id.videoplayer);
        // The player is set up on the same path, Glide draws a frame into its thumbnail, and
        // prepareVideo follows.
        this.videoPlayer.setUp(stringExtra, NORMAL_SCREEN, "");
        Glide.with(getApplicationContext()).load(stringExtra).into(this.videoPlayer.thumbImageView);
        this.videoPlayer.prepareVideo();
        findViewById(R.id.imgFbmagic).setOnClickListener(this);
        findViewById(R.id.imgWhatsappmagic).setOnClickListener(this);
        findViewById(R.id.imgInstamagic).setOnClickListener(this);
        findViewById(R.id.imgShareAllmagic).setOnClickListener(this);
        findViewById(R.id.imgSharemagic).setOnClickListener(this);
        RelativeLayout rlLoader = findViewById(R.id.rlLoader);
        this.backButton = (ImageView) findViewById(R.id.imgBack);
        TextView txtCatName = (TextView) findViewById(R.id.txtCatName);
        // Mirrors onBackPressed's navigation, but shows no back ad and releases no player.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromGallery) {
                    finish();
                } else {
                    finishAffinity();
                    startActivity(new Intent(FaceShareActivity.this, MainActivity.class));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Acts only when the player state is 2; it sets state 3, then pauses both the shared
            // media player and the view.
            if (this.videoPlayer != null && this.videoPlayer.state == 2) {
                try {
                    this.videoPlayer.setState(3);
                    PlayerManager.getInstance().mediaPlayer.pause();
                    this.videoPlayer.pauseVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The mirror of onPause: only from state 5, it sets state 4 and restarts the shared
            // media player and the view.
            if (this.videoPlayer != null && this.videoPlayer.state == 5) {
                try {
                    this.videoPlayer.setState(4);
                    PlayerManager.getInstance().mediaPlayer.start();
                    this.videoPlayer.resumeVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

     
}
