package app.video.maker.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

/**
 * The one MediaPlayer the video player views share. currentUrl is the source it holds.
 */
public class PlayerManager {

    public static String currentUrl = "";
    private static PlayerManager instance;

    public MediaPlayer mediaPlayer = new MediaPlayer();

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** Resets the player to the url and prepares it; the listener hears prepared/completion/error. */
    public void prepare(String url, BaseVideoPlayer listener) {
        currentUrl = url;
        try {
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnErrorListener(listener);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("PlayerManager", "prepare " + url + ": " + e);
            listener.setState(BaseVideoPlayer.STATE_ERROR);
        }
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void release() {
        currentUrl = "";
        mediaPlayer.reset();
    }
}
