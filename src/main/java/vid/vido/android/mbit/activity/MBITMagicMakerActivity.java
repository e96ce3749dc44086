/*
 * onCreate fills imagePaths with one empty entry per photo the template needs. onResume copies the
 * picker's result into these entries in order once MBITSelectPhotosActivity.isConfirmed is set,
 * and showSlots redraws one thumbnail per entry. createVideo builds one FFmpeg argument list from
 * imagePaths and the audio findTemplateAudio finds, then runs it asynchronously with statistics
 * and completion callbacks that receive this activity. taskRunner drains the static taskQueue
 * every 250 ms from onCreate until onDestroy.
 */
package vid.vido.android.mbit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.ads.BaseActivity;
import app.magic.album.AdBannerLoader;
import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;
import app.mbit.callbacks.EncodeCompletionCallback;
import app.mbit.callbacks.FfmpegStatisticsCallback;
import app.mbit.callbacks.MagicMakerClickListener;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

/**
 * MV Bit maker: one slot per photo the template asks for (app.photoNumber), filled through
 * MBITSelectPhotosActivity; "create" renders the photos, one after the other, over the unzipped
 * template's audio into MagicUtils.appDir with FFmpeg and then opens the share screen. FFmpeg
 * callbacks put their UI work on taskQueue, which this screen runs on the main thread.
 */
public class MBITMagicMakerActivity extends BaseActivity {
    /** Seconds each photo stays on screen. */
    public static final int PHOTO_SECONDS = 3;

    /**
     * Static and concurrent: any thread may offer tasks, while taskRunner polls them on the main
     * thread; tasks left when a screen is destroyed stay queued for the next instance.
     */
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue<>();
    public final Handler taskHandler = new Handler(Looper.getMainLooper());
    public final Runnable taskRunner = new Runnable() {
        @Override
        public void run() {
            Callable<Object> task;
            // Drains everything queued so far in one pass; a failing task is logged and the rest
            // still run.
            while ((task = taskQueue.poll()) != null) {
                try {
                    task.call();
                } catch (Exception e) {
                    Log.e("MBITMagicMaker", "queued task failed", e);
                }
            }
            // Reschedules itself, so it keeps running every 250 ms until onDestroy removes it.
            taskHandler.postDelayed(this, 250);
        }
    };

    public Context context;
    public MBITMagicMyApplication app;
    /** One entry per slot; "" marks a slot with no photo yet. */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Reset to null whenever the picker's result is applied.
     */
    public Integer firstEmptyIndex;
    public String videoPath;
    public String templateDir;
    public Statistics statistics;
    public TextView progressText;
    public View progressView;
    public LinearLayout slotLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbit_activity_maker);
        context = this;
        app = MBITMagicMyApplication.instance;
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        // ZipCheckRunnable left the unzipped template's folder here.
        templateDir = MBITMagicMyApplication.folderPath;
        // The frame the video is rendered in; the crop screen crops the photos to it.
        app.videoWidth = 720;
        // Also the scale and pad target in createVideo.
        app.videoHeight = 1280;
        // A null photo number leaves no slots at all.
        int count = app.photoNumber != null ? app.photoNumber : 0;
        for (int i = 0; i < count; i++) {
            imagePaths.add("");
        }
        ((TextView) findViewById(R.id.txtCatName)).setText(app.filterName);
        progressText = (TextView) findViewById(R.id.txtProgress);
        progressView = findViewById(R.id.rlLoader);
        slotLayout = (LinearLayout) findViewById(R.id.llSlots);
        showSlots();
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btnSelectPhotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPhotos();
            }
        });
        findViewById(R.id.btnCreateVideo).setOnClickListener(new MagicMakerClickListener(this));
        // Starts the queue-draining loop, which onDestroy removes.
        taskHandler.post(taskRunner);
    }

    /** Opens the picker for as many photos as there are slots. */
    public void selectPhotos() {
        // Both counts equal the slot count; app.photos is emptied so no earlier selection carries
        // over.
        app.photoCount = imagePaths.size();
        app.selectedCount = imagePaths.size();
        app.photos.clear();
        startActivity(new Intent(this, MBITSelectPhotosActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The picker finished with every slot chosen: its photos fill the slots in order.
        if (MBITSelectPhotosActivity.isConfirmed) {
            // Cleared before use so that a later resume, such as returning from another screen,
            // does not apply the same selection twice.
            MBITSelectPhotosActivity.isConfirmed = false;
            ArrayList<ImageFolder> selected = app.selectedImages;
            // Stops at the shorter list: extra picks are ignored and slots without a pick stay
            // empty.
            for (int i = 0; i < imagePaths.size() && i < selected.size(); i++) {
                imagePaths.set(i, selected.get(i).imagePath);
            }
            firstEmptyIndex = null;
            showSlots();
        }
    }

    public void showSlots() {
        slotLayout.removeAllViews();
        // getDimension returns pixels; they are truncated to int for the square layout params.
        int size = (int) getResources().getDimension(R.dimen.maker_slot_size);
        for (String path : imagePaths) {
            ImageView slot = new ImageView(this);
            slot.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty entry shows the gallery placeholder; any other entry is loaded through
            // Glide.
            if (path.equals("")) {
                slot.setImageResource(R.drawable.btn_gallery1);
            } else {
                Glide.with(this).load(path).into(slot);
            }
            slotLayout.addView(slot);
        }
    }

    public String getOutputFileName() {
        // Locale.US keeps the digits ASCII on any device locale, and the millisecond part keeps
        // two names made within the same second apart.
        return "MBit_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
    }

    /**
     * Renders imagePaths into videoPath: each photo scaled into the template's frame for
     * PHOTO_SECONDS, joined in order, with the template's audio (its mp3, else its mp4's sound)
     * cut to the video's length.
     */
    public void createVideo() {
        // Makes sure the output folder exists before FFmpeg writes to it.
        MagicUtils.appDir.mkdirs();
        int width = app.videoWidth;
        int height = app.videoHeight;
        List<String> cmd = new ArrayList<>();
        // -y lets FFmpeg overwrite an existing output file.
        cmd.add("-y");
        StringBuilder filter = new StringBuilder();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < imagePaths.size(); i++) {
            // Each photo becomes its own input, looped as a still for PHOTO_SECONDS, so input i is
            // photo i.
            cmd.add("-loop");
            cmd.add("1");
            cmd.add("-t");
            cmd.add(String.valueOf(PHOTO_SECONDS));
            cmd.add("-i");
            cmd.add(imagePaths.get(i));
            // For each input: scale to fit inside the frame keeping the aspect ratio, pad it
            // centred to exactly the frame, then set square pixels, 25 fps and yuv420p so all
            // segments match for concat. A 1000x1000 photo becomes 720x720 with 280 px of padding
            // above and below.
            filter.append("[").append(i).append(":v]scale=").append(width).append(":").append(height)
                    .append(":force_original_aspect_ratio=decrease,pad=").append(width).append(":").append(height)
                    .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p[v").append(i).append("];");
            joined.append("[v").append(i).append("]");
        }
        // With three photos this appends [v0][v1][v2]concat=n=3:v=1:a=0[v], joining video only.
        filter.append(joined).append("concat=n=").append(imagePaths.size()).append(":v=1:a=0[v]");
        cmd.add("-filter_complex");
        cmd.add(filter.toString());
        cmd.add("-map");
        cmd.add("[v]");
        String audio = findTemplateAudio();
        if (audio != null) {
            // Each insert lands just before -filter_complex, so the pair ends up as -i then the
            // audio path, after every photo input; the audio is therefore input number
            // imagePaths.size().
            cmd.add(cmd.indexOf("-filter_complex"), "-i");
            cmd.add(cmd.indexOf("-filter_complex"), audio);
            cmd.add("-map");
            // The ? makes this map optional, so a template mp4 without a sound track does not fail
            // the run; with 3 photos it reads 3:a?.
            cmd.add(imagePaths.size() + ":a?");
            cmd.add("-t");
            // Caps the output at photos times PHOTO_SECONDS, e.g. 12 s for 4 photos, so a longer
            // track does not lengthen the video.
            cmd.add(String.valueOf(imagePaths.size() * PHOTO_SECONDS));
        }
        // videoPath is the last argument and so the output file; it must be set before this method
        // runs.
        cmd.addAll(java.util.Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", videoPath));
        progressView.setVisibility(View.VISIBLE);
        progressText.setText("0%");
        // Statistics are reset before the callback is registered, so progress for this run starts
        // from zero.
        Config.resetStatistics();
        Config.enableStatisticsCallback(new FfmpegStatisticsCallback(this));
        // Returns at once; progress and completion arrive through the two callbacks.
        FFmpeg.executeAsync(cmd.toArray(new String[0]), new EncodeCompletionCallback(this, videoPath));
    }

    /** The template's mp3, else its first mp4; null when it has neither. */
    public String findTemplateAudio() {
        // Without a template folder no audio input is added and the video is silent.
        if (templateDir == null) {
            return null;
        }
        String video = null;
        List<File> pending = new ArrayList<>();
        pending.add(new File(templateDir));
        // Breadth-first walk: subfolders are queued and scanned after the current folder.
        while (!pending.isEmpty()) {
            File[] files = pending.remove(0).listFiles();
            // listFiles gives null for paths it cannot list, and those are skipped.
            if (files == null) {
                continue;
            }
            for (File f : files) {
                String name = f.getName().toLowerCase(Locale.US);
                if (f.isDirectory()) {
                    pending.add(f);
                } else if (name.endsWith(".mp3")) {
                    // The first mp3 found anywhere is returned at once, even after an mp4 was
                    // seen; an mp4 is only remembered as a fallback.
                    return f.getAbsolutePath();
                } else if (name.endsWith(".mp4") && video == null) {
                    video = f.getAbsolutePath();
                }
            }
        }
        return video;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue loop and clears FFmpeg's static statistics callback, so neither keeps
        // referring to this activity.
        taskHandler.removeCallbacks(taskRunner);
        Config.enableStatisticsCallback(null);
    }
}
