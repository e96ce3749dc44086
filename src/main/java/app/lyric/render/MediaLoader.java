/*
 * The playback role keeps one MediaPlayer and a main-thread Handler loop that copies the play
 * position into the seek bar every 200 ms. The order the code expects is prepare with a Uri, then
 * bind the seek bar and buttons, then start, and release when done. The playback methods check
 * mediaPlayer for null, so calls after a failed prepare or after release do nothing.
 */
package app.lyric.render;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;

/**
 * Serves the lyric screens in two roles. Built with an Activity it loads the device images into
 * {@link #images} (text = folder name, label = file path), newest first. Built without arguments
 * (the shared {@link #instance}) it plays an audio preview bound to a seek bar and play/pause
 * buttons.
 */
public class MediaLoader {

    public static MediaLoader instance;

    public ArrayList<LabeledText> images = new ArrayList<>();

    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public ImageView playButton;
    public ImageView pauseButton;
    /**
     * The main looper makes progressUpdater run on the UI thread, where it may touch seekBar.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends when the player or bar is null, or when getCurrentPosition throws for
            // a player in the wrong state; returning without postDelayed stops the rescheduling.
            if (mediaPlayer != null && seekBar != null) {
                try {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                } catch (IllegalStateException e) {
                    return;
                }
                handler.postDelayed(this, 200);
            }
        }
    };

    public MediaLoader() {
    }

    public MediaLoader(Activity activity) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves images empty.
        if (cursor == null) {
            return;
        }
        try {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows with no file path are skipped; the folder name may still be null.
                if (path != null) {
                    images.add(new LabeledText(cursor.getString(bucketColumn), path));
                }
            }
        } finally {
            // The cursor is closed in finally, even when getColumnIndexOrThrow throws for a
            // missing column.
            cursor.close();
        }
    }

    public void prepare(Context context, Uri uri) {
        // Any earlier player is freed and its updater stopped before it is replaced.
        release();
        mediaPlayer = MediaPlayer.create(context, uri);
        // MediaPlayer.create returns null when the Uri can't be played.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the track the play button shows again.
                    showPlaying(false);
                }
            });
        }
    }

    public void bindSeekBar(SeekBar bar) {
        seekBar = bar;
        if (mediaPlayer != null) {
            // The max is set only if prepare already ran; duration and progress are both in
            // milliseconds, so a 3 minute clip gives a max of 180000.
            bar.setMax(mediaPlayer.getDuration());
        }
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the updater's setProgress calls arrive with fromUser
                // false, so they don't seek playback to where it already is.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void bindPlayButton(ImageView button) {
        playButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    public void bindPauseButton(ImageView button) {
        pauseButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // This runs even when nothing was playing, so the buttons always end up showing
                // play.
                showPlaying(false);
            }
        });
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        showPlaying(true);
        // Removing first keeps a repeated start from running two loops side by side.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public void release() {
        // The loop is stopped before release, so it never reads a released player.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showPlaying(boolean playing) {
        if (playButton != null) {
            playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }
}
