/*
 * Progress callback for an FFmpeg run: each statistics update is queued on
 * LYRCMagicSaveActivity.pendingTasks, and the queued task stores it in latestStatistics and, when
 * its time is positive, shows the frame number scaled to a percentage in percentLabel and the
 * progress bar.
 */
package app.lyric.render;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.concurrent.Callable;

import vid.vido.android.Lyrics.LYRCMagicBackgroundService;
import vid.vido.android.Lyrics.LYRCMagicSaveActivity;

public class StatisticsListener implements StatisticsCallback {
    public final LYRCMagicSaveActivity activity;

    public StatisticsListener(LYRCMagicSaveActivity activity) {
        this.activity = activity;
    }

    public void apply(final Statistics statistics) {
        LYRCMagicSaveActivity.pendingTasks.add(new Callable<Object>() {
            public Object call() {
                // Stored before the null check, so a null update also replaces the last stored
                // statistics.
                LYRCMagicSaveActivity.latestStatistics = statistics;
                try {
                    if (LYRCMagicSaveActivity.latestStatistics == null) {
                        Log.d("BackGround", "statistics Activated null");
                        return null;
                    }
                    LYRCMagicBackgroundService lYRCMagicBackgroundService = new LYRCMagicBackgroundService();
                    // Updates with zero or negative time are skipped and leave the display
                    // unchanged.
                    if (LYRCMagicSaveActivity.latestStatistics.getTime() <= 0) {
                        return null;
                    }
                    // Frame count divided by 100 and multiplied by 10 is one tenth of the frame
                    // number: frame 450 gives 45%; exceptions here are only printed.
                    LYRCMagicSaveActivity.percentLabel.setText(String.valueOf((int) ((((float) LYRCMagicSaveActivity.latestStatistics.getVideoFrameNumber()) / 100.0f) * 10.0f)) + "%");
                    LYRCMagicSaveActivity.updateProgress(LYRCMagicSaveActivity.progressBar, (int) ((((float) LYRCMagicSaveActivity.latestStatistics.getVideoFrameNumber()) / 100.0f) * 10.0f));
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }
}
