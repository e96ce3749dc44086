/*
 * Completion callback for an FFmpeg run started by the background render service. Instead of
 * acting on the calling thread, apply queues work on LYRCMagicSaveActivity.pendingTasks: on a zero
 * return code it fills the progress bar, has the media scanner index the output, opens the share
 * screen with the output path and shuts the service down; on any other code it deletes the partial
 * output and shuts down the same way.
 */
package app.lyric.render;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.io.File;
import java.util.concurrent.Callable;

import vid.vido.android.Lyrics.LYRCMagicBackgroundService;
import vid.vido.android.Lyrics.LYRCMagicSaveActivity;
import vid.vido.android.mbit.activity.MBITMagicShareActivity;

public class FfmpegFinishCallback implements ExecuteCallback {
    public final LYRCMagicBackgroundService service;
    public final String outputPath;

    public FfmpegFinishCallback(LYRCMagicBackgroundService service, String outputPath) {
        this.service = service;
        this.outputPath = outputPath;
    }

    @Override
    public void apply(final long executionId, final int returnCode) {
        Config.printLastCommandOutput(4);
        LYRCMagicSaveActivity.pendingTasks.add(new NullCallable());
        LYRCMagicSaveActivity.pendingTasks.add(new Callable<Object>() {
            @Override
            public Object call() {
                if (returnCode == 0) {
                    Log.d("BackGround FFMPEG ", "onFinish");
                    LYRCMagicSaveActivity.progressBar.setProgress(100);
                    try {
                        // Scanning is asynchronous; the listener only logs the path and URI once
                        // indexing ends.
                        MediaScannerConnection.scanFile(service.getApplicationContext(), new String[]{outputPath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                                    }
                                });
                        System.gc();
                        Context appContext = LYRCMagicBackgroundService.appContext;
                        // Reset on both outcomes once the run has ended.
                        LYRCMagicSaveActivity.backgroundRunning =Boolean.valueOf(false);
                        try {
                            // A failure to start the share screen is printed and does not stop the
                            // shutdown steps below.
                            Intent sharingIntent = new Intent(service.getApplicationContext(), MBITMagicShareActivity.class);
                            sharingIntent.setFlags(335577088);
                            sharingIntent.putExtra("android.intent.extra.TEXT", outputPath);
                            sharingIntent.putExtra("backFromGallery", false);
                            service.startActivity(sharingIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The notification is cancelled only when a builder exists; the service
                        // then leaves the foreground, removing its notification, and stops itself.
                        if (service.notificationBuilder != null) {
                            service.notificationManager.cancel(500);
                        }
                        if (service.intent != null) {
                            service.stopService(service.intent);
                        }
                        service.stopForeground(true);
                        service.stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("BackGround FFMPEG -->>>", "onFailure  ==>>");
                    // A failed encode leaves no output file behind; unlike the success path, no
                    // share screen opens and stopService is not called.
                    File temp = new File(outputPath);
                    if (temp.exists()) {
                        temp.delete();
                    }
                    Log.d("BackGround", String.format("Encode failed with rc=%d.", returnCode));
                    LYRCMagicSaveActivity.backgroundRunning =Boolean.valueOf(false);
                    if (service.notificationBuilder != null) {
                        service.notificationManager.cancel(500);
                    }
                    service.stopForeground(true);
                    service.stopSelf();
                }
                return null;
            }
        });
    }
}
