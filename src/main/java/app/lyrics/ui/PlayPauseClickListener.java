/*
 * Drives the video editor's play/pause button through the activity's isPlaying flag. A tap on the
 * visible button either stops playback and shows the play icon, or refreshes the view, shows the
 * pause icon and hides the button. A tap while the button is not visible only reveals it, so
 * during playback the first tap shows the button and the second one pauses.
 */
package app.lyrics.ui;

import android.view.View;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;
import vid.vido.android.R;

public final class PlayPauseClickListener implements View.OnClickListener {

    public final LYRCMagicVideoEditActivity activity;

    public PlayPauseClickListener(LYRCMagicVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LYRCMagicVideoEditActivity editActivity = activity;
        if (editActivity.playPauseButton.getVisibility() == View.VISIBLE) {
            if (editActivity.isPlaying) {
                editActivity.playPauseButton.setImageResource(R.drawable.ic_playbutton);
                try {
                    // The flag flips before stopPlayback, and any failure there is caught inside.
                    // The flag therefore reads false, and the button stays visible, even if
                    // stopping throws.
                    editActivity.isPlaying = !editActivity.isPlaying;
                    try {
                        editActivity.stopPlayback();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    editActivity.playPauseButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editActivity.playPauseButton.setImageResource(R.drawable.ic_pausebutton);
                try {
                    editActivity.isPlaying = !editActivity.isPlaying;
                    editActivity.refreshView();
                    editActivity.playPauseButton.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            editActivity.playPauseButton.setVisibility(View.VISIBLE);
        }
    }
}
