/*
 * Responds to the range seek bar. The first value becomes the trim activity's selectedPosition,
 * and both values are formatted into the start and end labels. The player then seeks to the start
 * and starts playing again when the seek completes.
 */
package app.magic.ui;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

import vid.vido.android.MagicEffect.magicTrimMusicActicity;

public class TrimRangeListener implements OnRangeSeekbarChangeListener {
    public final magicTrimMusicActicity trimActivity;
    public final TextView startLabel;
    public final TextView endLabel;

    public TrimRangeListener(magicTrimMusicActicity a, TextView t1, TextView t2) {
        trimActivity = a;
        startLabel = t1;
        endLabel = t2;
    }

    @Override
    public void valueChanged(Number n1, Number n2) {
        try {
            int start = n1.intValue();
            trimActivity.selectedPosition = start;
            startLabel.setText(magicTrimMusicActicity.formatDuration(start));
            endLabel.setText(magicTrimMusicActicity.formatDuration(n2.intValue()));
            trimActivity.player.seekTo(start);
            // A new listener is set on every change and replaces the previous one, so the start
            // always follows the latest seek.
            trimActivity.player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    trimActivity.player.start();
                }
            });
        } catch (Exception e) {
        }
    }
}
