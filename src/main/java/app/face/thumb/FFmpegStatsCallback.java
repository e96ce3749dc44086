/*
 * Passes FFmpeg statistics to FaceStatusCreateActivity. Each callback adds a Callable to the
 * activity's static mainThreadTasks list. When that Callable runs, it stores the statistics on the
 * activity and logs a progress figure.
 */
package app.face.thumb;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.concurrent.Callable;

import vid.vido.android.Face.FaceStatusCreateActivity;

public class FFmpegStatsCallback implements StatisticsCallback {

    public final FaceStatusCreateActivity activity;

    public FFmpegStatsCallback(final FaceStatusCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(final Statistics statistics) {
        FaceStatusCreateActivity.mainThreadTasks.add(new Callable<Object>() {
            @Override
            public Object call() {
                Log.d("BackGround", "call Activated");
                activity.statistics = statistics;
                if (activity.statistics == null ){
                    Log.d("BackGround", "statistics Activated null");
                }
                else
                {
                    if(activity.statistics.getTime()>0 ){

                        // The frame number is scaled by 10/100, so frame 250 logs "25%"; nothing
                        // is logged unless the reported time is positive.
                        int vv = (int) ((activity.statistics.getVideoFrameNumber() / 100.0f) * 10);

                        Log.d("BackGround", vv + "%");

                    }

                }
                return null;
            }
        });
    }

}
