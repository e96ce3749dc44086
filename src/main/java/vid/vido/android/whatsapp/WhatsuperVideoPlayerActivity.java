/*
 * Plays one video full screen: onCreate reads the path from the intent, hooks a MediaController to
 * the VideoView and starts playback at once, and onPause pauses it.
 */
package vid.vido.android.whatsapp;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import app.ads.BaseActivity;

import vid.vido.android.R;

/**
 * Full-screen player of one status video, the "medium" extra's path, with the system's playback
 * controls. Back leaves it.
 */
public class WhatsuperVideoPlayerActivity extends BaseActivity {
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsuper_video_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extra's string is handed to Uri.parse as it is, so it may be a file path or a full
        // URI.
        String path = getIntent().getStringExtra("medium");
        videoView = findViewById(R.id.wsuperVideoView);
        MediaController controller = new MediaController(this);
        // Anchoring places the playback controls over the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is only paused here; nothing in this class resumes it, so the controls restart
        // it.
        videoView.pause();
    }
}
