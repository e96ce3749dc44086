/*
 * Makes a video view that draws into its own TextureView while playing through the one MediaPlayer
 * held by PlayerManager. ActivityNavigator.currentPlayer marks which view owns that player at the
 * moment. setUp only records the source. startVideo takes ownership, asks PlayerManager to reset
 * and prepare with this view as listener, and attaches the surface now or, if the texture is not
 * ready yet, in onSurfaceTextureAvailable. The MediaPlayer callbacks move state to playing,
 * complete or error. releaseAll clears ownership and resets the shared player.
 */
package app.video.maker.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import app.home.ActivityNavigator;

/**
 * A video view over the shared PlayerManager MediaPlayer: setUp names the source, startVideo
 * plays it on a TextureView. state follows the STATE_* values, screen the SCREEN_* values.
 */
public class BaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 2;

    public static long lastClickTime = 0;

    public String url = "";
    public int screen = SCREEN_NORMAL;
    public int state = STATE_NORMAL;
    public Object[] objects;
    public TextureView textureView;

    public BaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The texture fills the frame, so the video takes the view's whole size.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.screen = screen;
        this.objects = objects;
        // setUp does not touch the MediaPlayer; playback needs a later startVideo.
        setState(STATE_NORMAL);
    }

    /** Makes this the current player and prepares its source; playback starts once prepared. */
    public void startVideo() {
        // previousPlayer changes only when ownership moves, so calling startVideo again on the
        // same view keeps the earlier previous player.
        if (ActivityNavigator.currentPlayer != this) {
            ActivityNavigator.previousPlayer = ActivityNavigator.currentPlayer;
            ActivityNavigator.currentPlayer = this;
        }
        setState(STATE_PREPARING);
        // prepare registers this view as the listener, and onPrepared starts playback.
        PlayerManager.getInstance().prepare(url, this);
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches it later, provided
        // this view is still the current player.
        if (textureView.isAvailable()) {
            PlayerManager.getInstance().setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }

    /**
     * Only stores the value; no view is redrawn here.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * This and resumeVideo record the state only; the shared MediaPlayer is not called.
     */
    public void pauseVideo() {
        setState(STATE_PAUSE);
    }

    public void resumeVideo() {
        setState(STATE_PLAYING);
    }

    /** Leaves full screen when the current player is in it; true when back was used that way. */
    public static boolean handleBackPressed() {
        // Only flips the screen field; the caller uses true to treat the back press as handled.
        BaseVideoPlayer player = ActivityNavigator.currentPlayer;
        if (player != null && player.screen == SCREEN_FULLSCREEN) {
            player.screen = SCREEN_NORMAL;
            return true;
        }
        return false;
    }

    /**
     * Clearing both references means a texture that becomes available later will not attach itself
     * to the shared player.
     */
    public static void releaseAll() {
        BaseVideoPlayer player = ActivityNavigator.currentPlayer;
        if (player != null) {
            player.setState(STATE_NORMAL);
        }
        PlayerManager.getInstance().release();
        ActivityNavigator.currentPlayer = null;
        ActivityNavigator.previousPlayer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback begins as soon as preparation ends; there is no separate play step.
        mediaPlayer.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        setState(STATE_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        setState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the owner attaches its surface, so another view's texture cannot take over the
        // shared player's picture.
        if (ActivityNavigator.currentPlayer == this) {
            PlayerManager.getInstance().setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
