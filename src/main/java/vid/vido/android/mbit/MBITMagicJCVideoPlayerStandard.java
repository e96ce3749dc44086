/*
 * Adds a thumbnail ImageView to BaseVideoPlayer and hides it only while the state is playing or
 * paused. A tap on the view records lastClickTime. It then pauses or restarts the shared
 * PlayerManager MediaPlayer along with the base class's pause and resume methods. From any other
 * state it starts the video.
 */
package vid.vido.android.mbit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.video.maker.player.BaseVideoPlayer;
import app.video.maker.player.PlayerManager;

/**
 * The standard player view: a thumbnail over the video until it plays; a tap starts, pauses or
 * resumes.
 */
public class MBITMagicJCVideoPlayerStandard extends BaseVideoPlayer implements View.OnClickListener {

    public ImageView thumbImageView;

    public MBITMagicJCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public MBITMagicJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public void prepareVideo() {
        startVideo();
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if (thumbImageView != null) {
            // The null check covers calls made before init has created the thumbnail.
            thumbImageView.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? View.GONE : View.VISIBLE);
        }
    }

    public void pausePlayback() {
        pauseVideo();
    }

    public void resumePlayback() {
        resumeVideo();
    }

    @Override
    public void onClick(View view) {
        lastClickTime = System.currentTimeMillis();
        if (state == STATE_PLAYING) {
            // The shared player is paused directly, in addition to the base class's pauseVideo.
            PlayerManager.getInstance().mediaPlayer.pause();
            pauseVideo();
        } else if (state == STATE_PAUSE) {
            PlayerManager.getInstance().mediaPlayer.start();
            resumeVideo();
        } else {
            startVideo();
        }
    }
}
