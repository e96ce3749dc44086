/*
 * Makes the frames of the lyric video and starts its encoding. onCreate starts the shared
 * main-thread task loop once per process. Unless the encoding service is already running, it then
 * draws the frames on a worker thread and, back on the main thread, opens the file-name dialog.
 * captureFrames writes one gapless numbered sequence of JPEGs, with each photo's lyric line drawn
 * near the bottom. startEncoding hands the output file, the song and the background flag to
 * LYRCMagicBackgroundService; the background button sets that flag and closes the screen.
 */
package vid.vido.android.Lyrics;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Statistics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.home.ActivityNavigator;
import app.lyric.render.CloseDialogListener;
import app.lyric.render.FileNameConfirmListener;
import app.lyric.render.LyricViewFactory;
import app.lyric.render.StatisticsListener;
import app.magic.album.AdBannerLoader;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;
import vid.vido.android.R;

/**
 * Saves the lyric video in two steps. Step 1/2 draws the frames: each of the eight photos in
 * ActivityNavigator.storageDir with its lyric line, FRAMES_PER_PAGE times, to
 * ActivityNavigator.framesDir/Image-&lt;n&gt;.jpg. Then it asks for the file name; the name
 * dialog (FileNameConfirmListener) starts LYRCMagicBackgroundService, step 2/2, which encodes the
 * frames and the song with FFmpeg. The FFmpeg callbacks queue their work on {@link #pendingTasks},
 * which this screen runs on the main thread.
 */
public class LYRCMagicSaveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Photos read from storageDir, named 0.jpg to 7.jpg.
     */
    public static final int PAGE_COUNT = 8;
    /**
     * With every photo present and every write successful, this gives 8 * 5 = 40 frames.
     */
    public static final int FRAMES_PER_PAGE = 5;
    /**
     * Each photo is stretched to fill these exact sizes.
     */
    public static final int FRAME_WIDTH = 720;
    public static final int FRAME_HEIGHT = 1280;

    /**
     * onCreate shows step 2 instead of drawing again only when this is true and the service is
     * reported running.
     */
    public static boolean isRendering;
    public static Boolean backgroundRunning = Boolean.FALSE;
    public static Statistics latestStatistics;
    public static Statistics lastStatistics;
    public static final Queue<Callable<Object>> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * These views are static, so the static updateProgress can reach them. They refer to the views
     * of the screen created last.
     */
    public static TextView percentLabel;
    public static TextView statusText;
    public static ProgressBar progressBar;
    /**
     * Bound to the main looper, so the tasks run on the UI thread.
     */
    public static final Handler taskHandler = new Handler(Looper.getMainLooper());
    /**
     * Stops the runner from being posted twice when the screen opens again. It is never cleared,
     * so the loop outlives every instance.
     */
    public static boolean taskRunnerStarted;
    /**
     * Runs the queued FFmpeg tasks on the main thread, every 100 ms, for as long as the app lives.
     */
    public static final Runnable taskRunner = new Runnable() {
        @Override
        public void run() {
            Callable<Object> task;
            while ((task = pendingTasks.poll()) != null) {
                try {
                    // A failing task is logged, and the tasks after it still run.
                    task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            taskHandler.postDelayed(this, 100);
        }
    };

    public Button backgroundButton;
    public View controlsLayout;
    public View progressContainer;
    public View resultLayout;
    public File outputFile;
    public String audioPath;
    public boolean readyToSave;
    public boolean runInBackground;
    public boolean saveInBackground;
    public boolean saveRequested;
    public boolean encodeDone;
    public boolean exportDone;
    public boolean shareReady;
    public int frameCount;

    /**
     * Does nothing when the bar is null. captureFrames calls it from its worker thread.
     */
    public static void updateProgress(ProgressBar bar, int percent) {
        if (bar != null) {
            bar.setProgress(percent);
        }
    }

    /**
     * Resets the shared progress bar for a new step; indeterminate while nothing is known yet.
     */
    public static void updateProgress(boolean indeterminate, int percent) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
            progressBar.setProgress(percent);
        }
        if (percentLabel != null) {
            percentLabel.setText(percent + "%");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrc_activity_save);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        progressBar = findViewById(R.id.progressBar);
        percentLabel = findViewById(R.id.txtPercent);
        statusText = findViewById(R.id.txtStatus);
        backgroundButton = findViewById(R.id.btnBackground);
        controlsLayout = findViewById(R.id.llControls);
        progressContainer = findViewById(R.id.llProgress);
        resultLayout = findViewById(R.id.llResult);
        backgroundButton.setOnClickListener(this);
        // The song path comes from the caller's extra "audiofile" and goes to the service as
        // "audiopath".
        audioPath = getIntent().getStringExtra("audiofile");
        if (!taskRunnerStarted) {
            taskRunnerStarted = true;
            taskHandler.post(taskRunner);
        }
        // Needs both the static flag and a running service as reported by the system; otherwise
        // the frames are drawn again.
        if (isRendering && isServiceRunning()) {
            // Reopened from the notification while the service encodes: only show its progress.
            statusText.setText("Process Running (2/2) ");
            backgroundButton.setEnabled(true);
            return;
        }
        statusText.setText("Process Running (1/2) ");
        backgroundButton.setEnabled(false);
        updateProgress(false, 0);
        // The frames are drawn off the main thread, so the screen keeps responding and shows the
        // progress; the result comes back to it on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean captured = captureFrames();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the frames were drawn, so no dialog opens
                        // on a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        if (captured) {
                            runInBackground = true;
                            readyToSave = true;
                            // From here on, statistics go to a listener built with this activity,
                            // before the name dialog can start the encoding.
                            Config.enableStatisticsCallback(new StatisticsListener(LYRCMagicSaveActivity.this));
                            showNameDialog();
                        } else {
                            statusText.setText("Could not create the video frames");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Step 1/2: writes FRAMES_PER_PAGE frames for each photo, numbered from 0 without gaps, after
     * removing the frames of an earlier save. Returns false when no frame could be written.
     */
    public boolean captureFrames() {
        File dir = new File(ActivityNavigator.framesDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Deletes every file in the folder, so frames from an earlier, longer save cannot remain
        // after the new last number.
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        // Line n goes on photo n, and commas split a line into pieces drawn as separate rows.
        // Without lyrics, no text is drawn.
        String[] lines = LyricViewFactory.lyricsText == null ? new String[0] : LyricViewFactory.lyricsText.split("\\n");
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(LYRCMagicVideoEditActivity.selectedTextColor);
        textPaint.setTextSize(48f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(4f, 2f, 2f, Color.BLACK);
        if (LYRCMagicVideoEditActivity.defaultTypeface != null) {
            textPaint.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
        } else {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Behind each piece, as the editor's preview sets selectedBackgroundColor on each line.
        Paint backPaint = new Paint();
        backPaint.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
        // Counts only successful writes, so the names stay gapless even when a photo is missing or
        // a write fails.
        frameCount = 0;
        for (int page = 0; page < PAGE_COUNT; page++) {
            Bitmap photo = BitmapFactory.decodeFile(new File(ActivityNavigator.storageDir, page + ".jpg").getAbsolutePath());
            // A missing or unreadable photo is skipped, and its lyric line is dropped too, since
            // lines are indexed by page.
            if (photo == null) {
                continue;
            }
            Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            // A null source rectangle draws the whole photo, stretched to 720 x 1280 whatever its
            // aspect ratio. The black shows only through transparent pixels.
            canvas.drawBitmap(photo, null, new android.graphics.Rect(0, 0, FRAME_WIDTH, FRAME_HEIGHT), null);
            photo.recycle();
            if (page < lines.length) {
                String[] pieces = lines[page].split(",");
                // Puts the last row 160 px above the bottom, with rows 60 px apart; for example, 3
                // pieces sit at 1280 - 160 - 120 = 1000, then 1060 and 1120.
                float y = FRAME_HEIGHT - 160f - (pieces.length - 1) * 60f;
                for (String piece : pieces) {
                    String text = LyricViewFactory.allCaps ? piece.trim().toUpperCase() : piece.trim();
                    float half = textPaint.measureText(text) / 2f;
                    // The box spans the text width, and from the font's ascent to its descent
                    // around baseline y.
                    canvas.drawRect(FRAME_WIDTH / 2f - half, y + textPaint.ascent(), FRAME_WIDTH / 2f + half, y + textPaint.descent(), backPaint);
                    canvas.drawText(text, FRAME_WIDTH / 2f, y, textPaint);
                    y += 60f;
                }
            }
            // Writes the same frame FRAMES_PER_PAGE times, so each photo lasts that many frames in
            // the sequence.
            for (int i = 0; i < FRAMES_PER_PAGE; i++) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, "Image-" + frameCount + ".jpg"))) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    frameCount++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            frame.recycle();
            // Percent of photos done, using integer division; for example, after page 2, 3 * 100 /
            // 8 = 37.
            updateProgress(progressBar, (page + 1) * 100 / PAGE_COUNT);
        }
        // True with at least one frame, even when some photos were missing.
        return frameCount > 0;
    }

    public void showNameDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.lyrc_dialog_file_name);
        // Not cancelable, so the dialog closes only through save or cancel.
        dialog.setCancelable(false);
        EditText nameInput = dialog.findViewById(R.id.edtFileName);
        // The default name uses the current time in milliseconds.
        nameInput.setText("Lyrical_" + System.currentTimeMillis());
        dialog.findViewById(R.id.txtSave).setOnClickListener(new FileNameConfirmListener(this, nameInput, dialog));
        dialog.findViewById(R.id.txtCancel).setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * True while LYRCMagicBackgroundService is running in this app.
     */
    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Since Android 8 this returns only the caller's own services, which covers the one
        // checked here.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LYRCMagicBackgroundService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Step 2/2 without the name dialog's background start: hands the frames and the song to
     * LYRCMagicBackgroundService.
     */
    public void startEncoding() {
        // Returns without starting anything while outputFile is null.
        if (outputFile == null) {
            return;
        }
        statusText.setText("Process Running (2/2) ");
        Intent intent = new Intent(this, LYRCMagicBackgroundService.class);
        intent.putExtra("audiopath", audioPath);
        // The File is passed as a Serializable extra.
        intent.putExtra("OutputPath", outputFile);
        intent.putExtra("setSave", saveInBackground);
        // From Android 8, startForegroundService is needed for a service that may run while the
        // app is in the background. That service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBackground) {
            // The service goes on encoding; the share screen opens when it is done.
            saveInBackground = true;
            // Static, so it outlives this screen, which closes at once.
            backgroundRunning = Boolean.TRUE;
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any failure of the ad retry is logged and does not stop the resume.
            AdManager.scheduleRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
