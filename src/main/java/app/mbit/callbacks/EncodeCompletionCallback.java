/*
 * Handles the end of an FFmpeg run that encodes the slideshow video. It logs FFmpeg's last output,
 * then hands the result to Callables on MBITMagicMakerActivity's static taskQueue instead of
 * touching the activity here. On return code 0 the output file goes to the media scanner and the
 * share screen opens with the activity's videoPath. On any other code the progress view is hidden
 * and a toast is shown. The activity and output path are fixed at construction.
 */
package app.mbit.callbacks;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.util.Objects;
import java.util.concurrent.Callable;

import vid.vido.android.mbit.activity.MBITMagicMakerActivity;
import vid.vido.android.mbit.activity.MBITMagicShareActivity;
import common.util.text.helper.StringUtils;

public class EncodeCompletionCallback implements ExecuteCallback {
    public final MBITMagicMakerActivity activity;
    /**
     * Path of the file FFmpeg writes; this is the path given to the media scanner.
     */
    public final String outputPath;

    public EncodeCompletionCallback(MBITMagicMakerActivity photoSlideMakerActivity, String string) {
        activity = photoSlideMakerActivity;
        outputPath = string;
    }

    @Override
    public void apply(long executionId, final int returnCode) {
        Config.printLastCommandOutput(Log.INFO);

        MBITMagicMakerActivity photoSlideMakerActivity = activity;
        Objects.requireNonNull(photoSlideMakerActivity);
        // The no-op is added before the result handler, so each completion puts two entries on the
        // queue in this order.
        MBITMagicMakerActivity.taskQueue.add(new NoOpCallable(photoSlideMakerActivity));
        MBITMagicMakerActivity.taskQueue.add(new Callable<Object>() {
            @Override
            public Object call() {
                // A return code of 0 means FFmpeg succeeded. Any other value is logged, the loader
                // is hidden and the user is told.
                if (returnCode == 0) {
                    MediaScannerConnection.scanFile(activity.context, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String str, Uri uri) {
                            new StringBuilder().append("file ").append(str).append(" was scanned seccessfully: ").append(uri);
                        }
                    });
                    System.gc();
                    Intent intent = new Intent(activity.context, MBITMagicShareActivity.class);
                    // The share screen gets activity.videoPath, not outputPath; the two are
                    // separate fields.
                    intent.putExtra("android.intent.extra.TEXT", activity.videoPath);
                    // NEW_TASK and CLEAR_TOP are set along with a false "backFromGallery" extra.
                    StringUtils.putExtraAndFlags(intent, "backFromGallery", false, Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // Finishing the maker removes it from the back stack once the share screen has
                    // been started.
                    activity.finish();
                } else {
                    Log.d("BackGround", String.format("Encode failed with rc=%d.", new Object[]{Integer.valueOf(returnCode)}));
                    // On failure the maker stays open and only its progress view is hidden.
                    activity.progressView.setVisibility(View.GONE);
                    Toast.makeText(activity.context, "Unable to create video!", Toast.LENGTH_LONG).show();
                }
                return null;
            }
        });
    }
}
