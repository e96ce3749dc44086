/*
 * Handles the end of an FFmpeg run. It prints the last command output, then queues two jobs on
 * BooMakerMVActivity's static jobQueue instead of acting inside the callback. The first job does
 * nothing. On success the second job scans the output file, opens MBITMagicShareActivity and
 * finishes the activity; otherwise it logs why encoding failed.
 */
package app.home;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.util.Queue;
import java.util.concurrent.Callable;

import vid.vido.android.Boo.BooMakerMVActivity;
import vid.vido.android.mbit.activity.MBITMagicShareActivity;

public class EncodeCallback implements ExecuteCallback {
    public final BooMakerMVActivity activity;
    public final String outputPath;

    public EncodeCallback(BooMakerMVActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void apply(long executionId, int rc) {
        // Print the last command output at info level
        Config.printLastCommandOutput(Log.INFO);
        // jobQueue is static and also receives StatisticsUpdater's progress jobs; the empty job is
        // added before the result job.
        Queue<Callable<Object>> queue = BooMakerMVActivity.jobQueue;
        queue.add(new EmptyCallable(activity));
        queue.add(new Callable<Object>() {
            @Override
            public Object call() {
                String outputFile;
                // Any code other than Config.RETURN_CODE_SUCCESS goes to the failure branch; for
                // example, rc 1 logs "Encode failed with rc=1."
                if (rc == Config.RETURN_CODE_SUCCESS) {
                    try {
                        Log.d("BackGround", "Encode completed successfully; playing video.");
                        MediaScannerConnection.scanFile(activity.context, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                            }
                        });
                        System.gc();
                        Intent intent = new Intent(activity.context, MBITMagicShareActivity.class);
                        // The share screen receives activity.outputVideoPath, while the scan above
                        // uses the outputPath given to this callback.
                        intent.putExtra("android.intent.extra.TEXT", activity.outputVideoPath);
                        intent.putExtra("backFromGallery", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(67108864);
                        activity.startActivity(intent);
                        activity.finish();
                        return null;
                    } catch (Exception e) {
                        e.getMessage();
                        // String.valueOf turns a null message into the text "null", so the log
                        // call below never gets null.
                        outputFile = String.valueOf(e.getMessage());
                    }
                } else {
                    outputFile = String.format("Encode failed with rc=%d.", rc);

                }
                Log.d("BackGround", outputFile);
                return null;
            }
        });
    }
}
