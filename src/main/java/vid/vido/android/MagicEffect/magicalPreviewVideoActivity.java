/*
 * Shows a template's title and counts from the launching intent, then either plays its video at
 * once or first starts a download whose progress the circular bar shows. onCreate looks for both
 * infor.txt and video.mp4 under PathUtils.getZipPath(sourceLink). When both are there it calls
 * onDownloadFinished itself; otherwise it hands this activity and the bar to a new DownloadTask2.
 * isReady is set true in onDownloadFinished, and onDestroy flags an unfinished task as cancelled
 * and stops playback.
 */
package vid.vido.android.MagicEffect;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import app.ads.BaseActivity;
import app.magic.album.AdBannerLoader;
import app.magic.ui.DownloadTask2;
import app.magic.ui.MagicalPreviewCloseClick;
import app.magic.ui.PreviewAnimatedOpenClick;
import app.magic.ui.PreviewOpenClick;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import vid.vido.android.MagicEffect.magiclib.magiCircleProgressBar;
import vid.vido.android.R;

/**
 * Preview of one Magically template (extras download, like, source_link, icon_link, name, music).
 * When the template is not on the device yet, DownloadTask2 fetches the source_link archive and
 * unzips it; then the template's video plays in a loop and the open buttons go on to the editor.
 */
public class magicalPreviewVideoActivity extends BaseActivity {
    public boolean isReady = false;
    public VideoView videoView;
    public magiCircleProgressBar progressBar;
    /**
     * Stays null when the files were already on the device, which is why onDestroy checks it
     * before flagging.
     */
    public DownloadTask2 downloadTask;
    /**
     * Every local path is derived from this extra through PathUtils, so it is read before either
     * branch at the end of onCreate.
     */
    public String sourceLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actmagical_preview_video);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));

        sourceLink = getIntent().getStringExtra("source_link");
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.txtDownload)).setText(getIntent().getStringExtra("download"));
        ((TextView) findViewById(R.id.txtLike)).setText(getIntent().getStringExtra("like"));
        videoView = findViewById(R.id.videoPreview);
        progressBar = findViewById(R.id.circleProgressBar);
        // With max 100, an empty prefix and the % suffix, the ring reads as a percentage:
        // setProgress(42) shows 42%.
        progressBar.setMaxValue(100.0f);
        progressBar.setSuffix("%");
        ImageView backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new MagicalPreviewCloseClick(this));
        findViewById(R.id.imgUse).setOnClickListener(new PreviewAnimatedOpenClick(this));
        findViewById(R.id.txtUse).setOnClickListener(new PreviewOpenClick(this));

        // Both files must exist; if only one of them is present, the template is fetched again.
        if (FileUtils.exists(PathUtils.getZipPath(sourceLink) + "/infor.txt")
                && FileUtils.exists(PathUtils.getZipPath(sourceLink) + "/video.mp4")) {
            onDownloadFinished();
        } else {
            // The task receives this activity and the progress bar, together with the link and the
            // file name PathUtils takes from it.
            downloadTask = new DownloadTask2(this, progressBar, sourceLink, PathUtils.getFileName(sourceLink));
            downloadTask.execute();
        }
    }

    /** The template is on the device: play its video in a loop and let the editor open. */
    public void onDownloadFinished() {
        isReady = true;
        // Hides the ring both when it was never used, because the files were already there, and
        // when the download has just ended.
        progressBar.setVisibility(View.INVISIBLE);
        videoView.setVideoURI(Uri.fromFile(new File(PathUtils.getZipPath(sourceLink) + "/video.mp4")));
        // VideoView has no looping setter of its own, so looping is switched on for its
        // MediaPlayer in the prepared callback, before playback starts.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                videoView.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only a task that has not finished is flagged; a null task means no download was started.
        if (downloadTask != null && !downloadTask.downloaded) {
            downloadTask.cancelled = true;
        }
        if (videoView != null) {
            // Releases the player whether or not the video ever started.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
