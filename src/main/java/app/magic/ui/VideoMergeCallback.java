/*
 * Completion step after the encoder has written its temporary video. On success it clears the
 * creating flag and temp files, then takes one of two routes. Without intro_h.mp4 in the base
 * directory, it plays the temporary video in a loop and records it in the media store. With that
 * file, it shows a blocking progress dialog and starts a three-command FFmpeg chain, driven by
 * FfmpegConcatCallback, that joins the temporary video and the intro into final.mp4. A false
 * result does nothing.
 */
package app.magic.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;

import app.home.ActivityNavigator;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.FinishCallback;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class VideoMergeCallback implements FinishCallback {
    public final magicSaveActivityMediaEncoder encoder;

    public VideoMergeCallback(magicSaveActivityMediaEncoder magicSaveActivityMediaEncoder) {
        encoder = magicSaveActivityMediaEncoder;
    }

    @Override
    public void onFinish(boolean success) {
        Log.e("VideoSlimmer", "onFinish: ");
        if (success) {
            ServerConfig.isCreating = false;
            if (encoder.progressBar != null) {
                encoder.progressBar.setVisibility(View.INVISIBLE);
            }
            FileUtils.delete(new File(PathUtils.getTempDir()));
            PathUtils.clearTempFiles();
            String path3 = PathUtils.getTempFile("join_temp.mp4");
            String path4 = PathUtils.getOutputFile("final.mp4");

            // Whether the intro file exists decides the route.
            boolean isExist = FileUtils.exists( PathUtils.getBaseDir()+"/intro_h.mp4");
            if (!isExist) {
                // Without an intro, the temporary output itself becomes the video that share and
                // delete actions use.
                encoder.videoPath = encoder.tempVideoPath;
                encoder.videoView.setVideoURI(Uri.fromFile(new File(encoder.videoPath)));
                encoder.videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(android.media.MediaPlayer mediaPlayer) {
                        encoder.videoView.start();
                    }
                });
                encoder.videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(android.media.MediaPlayer mediaPlayer) {
                        encoder.videoView.start();
                    }
                });
                // A rating prompt is created only while the "rateMagic" preference is false or
                // missing.
                SharedPreferences sharedPref = encoder.getSharedPreferences(encoder.getPackageName(), Context.MODE_PRIVATE);
                boolean msg = sharedPref.getBoolean("rateMagic", false);
                if (!msg) {
                    encoder.ratePrompt = encoder.new RatePrompt();
                    if (!encoder.isFinishing()) {

                    }
                }
                // Registers the file by absolute path under the external video collection. Any
                // failure is swallowed, and playback goes on regardless.
                File videoTargetFile = new File(encoder.videoPath);
                try {
                    ContentValues values = new ContentValues(3);
                    values.put(MediaStore.Video.Media.TITLE, "Magic Music");
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.DATA, videoTargetFile.getAbsolutePath());
                    encoder.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception x) {
                }
                return;
            }
            String path1 = encoder.tempVideoPath;
            String path2 = PathUtils.getBaseDir()+"/intro_h.mp4";
            // Any progress dialog already held in the shared static field is dismissed and dropped
            // first. A new dialog is then built on this activity and made non-cancelable. All of
            // this is skipped while the activity is finishing.
            if (!encoder.isFinishing()) {
                try {
                    if (ActivityNavigator.progressDialog != null && ActivityNavigator.progressDialog.isShowing()) {
                        ActivityNavigator.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                } finally {
                    ActivityNavigator.progressDialog = null;
                }
                try {
                    ActivityNavigator.progressDialog = new ProgressDialog(encoder);
                    ActivityNavigator.progressDialog.setMessage("making video");
                    if (!ActivityNavigator.progressDialog.isShowing() && !encoder.isFinishing()) {
                        ActivityNavigator.progressDialog.show();
                        ActivityNavigator.progressDialog.setCancelable(false);
                    }
                } catch (Exception e) {
                }
                ActivityNavigator.progressDialog.show();
            }

            String path7 = PathUtils.getTempFile("tab1.ts");
            String path8 = PathUtils.getTempFile("tab2.ts");

            // Each input is remuxed with stream copy into MPEG-TS using the h264_mp4toannexb
            // bitstream filter, because the concat: protocol joins raw byte streams, which works
            // for TS but not for MP4 files.
            String path9 = "-i " + path1 + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + path7;
            String path10 = "-i " + path2 + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + path8;
            String path11 = "-i concat:" + path7 + "|" + path8 + " -codec copy " + path4;

            String[] callBackCommand1 = path9.split(" ");
            String[] callBackCommand2 = path10.split(" ");
            String[] callBackCommand3 = path11.split(" ");

            ArrayList<String[]> listOfCommands;
            listOfCommands = new ArrayList<>();
            listOfCommands.add(callBackCommand1);
            listOfCommands.add(callBackCommand2);
            listOfCommands.add(callBackCommand3);
            try {
                String ffmpegCommand = "";
                for (String fName : listOfCommands.get(0)) {
                    ffmpegCommand = ffmpegCommand + fName;
                }

                // Only the first command starts here, with callback index 1. The chain then goes
                // temp video to tab1.ts, intro to tab2.ts, and both joined into final.mp4. The
                // temp video path is passed as both the file to delete and the source.
                FFmpeg.executeAsync(listOfCommands.get(0), new FfmpegConcatCallback(encoder,1, listOfCommands, path1, path4, path1));

            } catch (Exception e) {
            }

        }
    }
}
