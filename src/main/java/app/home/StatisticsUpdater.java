/*
 * Receives FFmpeg progress statistics and queues a job on BooMakerMVActivity.jobQueue that stores
 * them on the activity and writes a percentage to progressText.
 */
package app.home;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.concurrent.Callable;

import vid.vido.android.Boo.BooMakerMVActivity;

public class StatisticsUpdater implements StatisticsCallback {
    public final BooMakerMVActivity activity;

    public StatisticsUpdater(BooMakerMVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(final Statistics stats) {
        // Queue the progress update as a job on the activity's job queue.
        BooMakerMVActivity.jobQueue.add(
                new Callable<Object>() {
                    @Override
                    public Object call() {
                        Log.d("BackGround", "call Activated");
                        // Stored before the checks, so a null or zero-time update still replaces
                        // the activity's last statistics.
                        activity.statistics = stats;
                        if (stats == null) {
                            Log.d("BackGround", "statistics Activated null");
                            return null;
                        } else if (stats.getTime() <= 0) {
                            return null;
                        } else {
                            Float.parseFloat(String.valueOf(activity.statistics.getTime()));
                            activity.statistics.getVideoFrameNumber();
                            activity.statistics.getVideoFrameNumber();
                            // The percentage is frames times 10 divided by 100, truncated: 259
                            // frames gives 25.9, shown as "25%".
                            activity.progressText.setText(((int) ((10.0f * (((float) activity.statistics.getVideoFrameNumber())
                                    / 100.0f)))) + "%");
                            return null;
                        }
                    }
                }
        );
    }
}
