/*
 * Runs a list of FFmpeg commands one after another and finishes the video once the last one has
 * succeeded. apply does no work itself: it hands a no-op task and then the real task to the
 * encoder's static taskQueue. The real task either starts the command at position index with a new
 * callback holding index + 1, or, when index reaches the list size, resets shared progress state
 * and temp files and plays the final file in a loop in the encoder's video view. All other state
 * lives on the encoder activity.
 */
package app.magic.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.home.ActivityNavigator;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;
import common.util.text.helper.StringUtils;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class FfmpegConcatCallback implements ExecuteCallback {
    public final magicSaveActivityMediaEncoder encoder;
    /**
     * Number of commands that have already finished, which is also the list position of the next
     * command to run.
     */
    public final int index;
    /**
     * Raw list whose entries are String[] argument arrays, one per FFmpeg command. It is cast back
     * to String[] when the next command starts.
     */
    public final ArrayList segments;
    public final String outputPath;
    public final String finalPath;
    /**
     * Only carried forward to the next callback and into the failure message.
     */
    public final String sourcePath;

    public FfmpegConcatCallback(magicSaveActivityMediaEncoder encoder,int index, ArrayList segments, String outputPath, String finalPath, String destinationPath) {
        this.encoder = encoder;
        this.index = index;
        this.segments = segments;
        this.outputPath = outputPath;
        this.finalPath = finalPath;
        this.sourcePath = destinationPath;
    }

    @Override
    public void apply(long executionId, final int returnCode) {

        Config.printLastCommandOutput(Log.INFO);
        Callable callable = new NullCallable();
        // The no-op task is added to the queue before the task that does the real work.
        magicSaveActivityMediaEncoder.taskQueue.add(callable);

        Callable innerCallable = new Callable() {
            @Override
            public Object call() {
                if (returnCode == 0) {
                    encoder.isDialogShowing = true;

                    Log.d("BackGround FFMPEG ", "onFinish");
                    // Final work runs only when index equals the number of commands, for example 3
                    // for the merge list. Any other index starts the next command of the list.
                    if (index == segments.size()) {
                        ServerConfig.isCreating = false;
                        ActivityNavigator.resetProgress();
                        PathUtils.clearTempFiles();
                        if (encoder.isDialogShowing) {
                            // The chain's first input is deleted once the joined result exists.
                            // videoPath then points share and delete actions at the final file.
                            FileUtils.delete(new File(outputPath));
                            encoder.videoPath = finalPath;
                            encoder.videoView.setVideoURI(Uri.fromFile(new File(encoder.videoPath)));
                            encoder.videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(android.media.MediaPlayer mediaPlayer) {
                                    encoder.videoView.start();
                                }
                            });
                            // Restarting on completion makes the result loop in the preview.
                            encoder.videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(android.media.MediaPlayer mediaPlayer) {
                                    encoder.videoView.start();
                                }
                            });
                            SharedPreferences sharedPref = encoder.getSharedPreferences(encoder.getPackageName(), Context.MODE_PRIVATE);
                            boolean eval = sharedPref.getBoolean("rateMagic", false);
                            // A rating prompt is created only while the "rateMagic" preference is
                            // false or absent.
                            if (!eval) {
                                encoder.ratePrompt = encoder.new RatePrompt();
                            }

                        } else {
                            Toast.makeText(encoder, "Can not make video", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // Example with three commands: index 1 runs entry 1 with callback index 2,
                        // which runs entry 2 with callback index 3. That last callback matches
                        // size 3 and finalizes.
                        FFmpeg.executeAsync((String[]) segments.get(index), new FfmpegConcatCallback(encoder, index + 1, segments, outputPath, finalPath, sourcePath));
                    }
                } else {
                    StringUtils.newBuilder("Fail with output ").append(sourcePath);
                    // A non-zero return code ends the chain. No further command starts, and
                    // clearing both flags lets sharing and dialogs proceed.
                    ServerConfig.isCreating = false;
                    encoder.isDialogShowing = false;
                    Log.d("BackGround", String.format("Encode failed with rc=%d.", returnCode));
                }
                return null;
            }
        };

        magicSaveActivityMediaEncoder.taskQueue.add(innerCallable);

    }
}
