/*
 * Forwards FFmpeg progress statistics to the maker screen. Each update is wrapped in a Callable
 * and queued on the static taskQueue, and that Callable stores the stats on the activity and
 * rewrites its progress text.
 */
package app.mbit.callbacks;

import android.util.AndroidRuntimeException;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.concurrent.Callable;

import vid.vido.android.mbit.activity.MBITMagicMakerActivity;

public class FfmpegStatisticsCallback implements StatisticsCallback {
    public final MBITMagicMakerActivity activity;

    public FfmpegStatisticsCallback(MBITMagicMakerActivity photoSlideMakerActivity) {
        activity = photoSlideMakerActivity;
    }

    @Override
    public void apply(final Statistics stats) {
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() {
                MBITMagicMakerActivity photoSlideMakerActivity = activity;
                photoSlideMakerActivity.statistics = stats;
                // Null stats or a time of 0 are still stored on the activity, but the text is left
                // unchanged.
                if (photoSlideMakerActivity.statistics != null && photoSlideMakerActivity.statistics.getTime() > 0) {
                    // The frame number is divided by 100, multiplied by 10 and truncated to int.
                    // Frame 250 gives 250/100*10 = 25, shown as "25%". Nothing caps the value at
                    // 100.
                    photoSlideMakerActivity.progressText.setText(((int) ((((float) photoSlideMakerActivity.statistics.getVideoFrameNumber()) / ((float) 100)) * ((float) 10))) + "%");
                    photoSlideMakerActivity.statistics.getVideoFrameNumber();
                    photoSlideMakerActivity.statistics.getVideoFrameNumber();
                }
                return null;
            }
        };
        MBITMagicMakerActivity.taskQueue.add(callable);
    }
}
