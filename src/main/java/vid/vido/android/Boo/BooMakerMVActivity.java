/*
 * Builds a video from an unzipped theme folder. onCreate reads the slot count and frame size from
 * the theme's img_* files, shows one thumbnail per slot, and wires the buttons to the photo
 * picker, the song list and a confirmation dialog. Picked photos come back through the app object
 * in onResume, and the song through onActivityResult. startEncoding builds an FFmpeg command that
 * lays each photo, in turn and for an equal share of the length, over the looped background video,
 * and runs it asynchronously. The static jobQueue is drained on the main looper every 100 ms from
 * onCreate until onDestroy.
 */
package vid.vido.android.Boo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.ads.BaseActivity;
import app.home.DismissListener;
import app.home.EncodeCallback;
import app.home.StatisticsUpdater;
import app.magic.album.AdBannerLoader;
import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;
import app.video.core.home.SongListAdapter;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

/**
 * Maker of a particle (Vid Master) video. It takes the unzipped theme in app.imageFolderPath (one
 * photo slot per img_* file, background_video.mp4), lets the user fill the slots through the photo
 * picker and pick a song, and renders the photos one after the other over the theme's background
 * video with FFmpeg into MagicUtils.particleDir. FFmpeg's callbacks queue their work on jobQueue,
 * which this screen runs on the main thread.
 */
public class BooMakerMVActivity extends BaseActivity {
    /**
     * Static and concurrent, so threads other than the main one can add to it. onCreate clears it,
     * so jobs left by an earlier instance of this screen do not run against this one.
     */
    public static Queue<Callable<Object>> jobQueue = new ConcurrentLinkedQueue<>();
    /**
     * Static, so it refers to the title view of the instance of this screen created last. It shows
     * the theme name or, when that is null, app.title.
     */
    public static TextView labelText;

    /** Picked song: request code of BooAllSongListActivity. */
    public static final int REQUEST_SONG = 124;
    /** Seconds each photo stays on screen when the background video's length is unknown. */
    public static final int SECONDS_PER_PHOTO = 3;

    public Context context;
    public MBITMagicMyApplication app;
    public View progressView;
    public TextView progressText;
    public Statistics statistics;
    /**
     * startEncoding writes to this path and dereferences its parent directory, so it must be set,
     * with a directory part, before that call.
     */
    public String outputVideoPath;

    public File themeDir;
    public File backgroundVideo;
    /**
     * Number of photos the theme needs. It is app.imageCount or, when that is 0, the count of
     * img_* files.
     */
    public int slotCount;
    /**
     * Picked photos in slot order. Create is refused until its size equals slotCount.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Null until a song is picked. Once set, it becomes the audio input of the render.
     */
    public String songPath;
    public LinearLayout slotsLayout;
    public TextView songText;

    /**
     * Bound to the main looper, so the polled jobs run on the UI thread.
     */
    public final Handler jobHandler = new Handler(Looper.getMainLooper());
    /**
     * Drains the queue, then posts itself again 100 ms later. The loop runs from onCreate until
     * onDestroy removes it.
     */
    public final Runnable jobRunner = new Runnable() {
        @Override
        public void run() {
            runQueuedJobs();
            jobHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boo_activity_maker_mv);
        context = this;
        app = MBITMagicMyApplication.instance;
        jobQueue.clear();

        themeDir = new File(app.imageFolderPath);
        backgroundVideo = new File(themeDir, "background_video.mp4");
        slotCount = app.imageCount;
        // Must follow the two lines above: it lists themeDir, and it only replaces slotCount when
        // that is still 0.
        readSlotSize();

        labelText = findViewById(R.id.txtMakerTitle);
        labelText.setText(app.themeName != null ? app.themeName : app.title);
        slotsLayout = findViewById(R.id.llMakerSlots);
        songText = findViewById(R.id.txtMakerSong);
        progressView = findViewById(R.id.rlMakerProgress);
        progressText = findViewById(R.id.txtMakerProgress);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        // Needs slotsLayout, found just above, and slotCount. No photo is picked yet, so each slot
        // shows the theme's own picture.
        showSlots();

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnMakerPhotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker asks for exactly photoCount photos and crops them to videoWidth x videoHeight.
                app.photoCount = slotCount;
                app.selectedCount = slotCount;
                app.photos.clear();
                startActivity(new Intent(BooMakerMVActivity.this, MBITSelectPhotosActivity.class));
            }
        });
        findViewById(R.id.btnMakerSong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BooMakerMVActivity.this, BooAllSongListActivity.class), REQUEST_SONG);
            }
        });
        findViewById(R.id.btnMakerCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses when the theme has no slots or when the picks do not fill every slot.
                // For example, 4 photos for 5 slots shows "Please Select 5 Photos".
                if (slotCount == 0 || photoPaths.size() != slotCount) {
                    Toast.makeText(BooMakerMVActivity.this, "Please Select " + slotCount + " Photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(BooMakerMVActivity.this)
                        .setTitle(labelText.getText())
                        .setMessage("Your video will be created now.")
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                // What follows the OK tap is handled by DismissListener, which is given this
                // activity.
                dialog.setOnDismissListener(new DismissListener(BooMakerMVActivity.this));
                dialog.show();
            }
        });
        // Starts the job loop. Its first pass runs on a later turn of the main looper.
        jobHandler.post(jobRunner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The picker finishes with isConfirmed once every slot has a cropped photo.
        if (MBITSelectPhotosActivity.isConfirmed) {
            // Reset at once, so a later resume, for example returning from the song list, does not
            // reload the same photos.
            MBITSelectPhotosActivity.isConfirmed = false;
            // Replaces rather than appends: a new pick overwrites every slot, in the order of
            // app.selectedImages.
            photoPaths.clear();
            for (ImageFolder image : app.selectedImages) {
                photoPaths.add(image.imagePath);
            }
            showSlots();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled pick and results of other requests. songPath then keeps its earlier
        // value.
        if (requestCode == REQUEST_SONG && resultCode == RESULT_OK && data != null) {
            songPath = data.getStringExtra(SongListAdapter.EXTRA_SONG_PATH);
            songText.setText(data.getStringExtra(SongListAdapter.EXTRA_SONG_TITLE));
        }
    }

    @Override
    public void onDestroy() {
        jobHandler.removeCallbacks(jobRunner);
        // Unhooks the StatisticsUpdater that startEncoding built with this activity.
        Config.enableStatisticsCallback(null);
        super.onDestroy();
    }

    public void runQueuedJobs() {
        Callable<Object> job;
        // Polls until the queue is empty, so jobs added during the drain also run in this pass. A
        // failing job is logged and does not stop the rest.
        while ((job = jobQueue.poll()) != null) {
            try {
                job.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getOutputFileName() {
        // The millisecond timestamp gives distinct names to renders started at different
        // milliseconds.
        return "Boo_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Renders outputVideoPath: the background video (looped if short) scaled to the slot size,
     * each photo shown for an equal share of the length, centred over it, with the picked song as
     * the sound (else the background video's own, if any).
     */
    public void startEncoding() {
        File outputDir = new File(outputVideoPath).getParentFile();
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        int width = app.videoWidth;
        int height = app.videoHeight;
        // For example, a 12 s background with 4 slots gives share 3 s. An unreadable video with 4
        // slots gives 4 * 3 = 12 s, so share is also 3.
        double seconds = backgroundSeconds();
        if (seconds <= 0) {
            seconds = slotCount * SECONDS_PER_PHOTO;
        }
        double share = seconds / slotCount;

        // -stream_loop -1 repeats the background, input 0, without end. The final -t cuts the
        // output to seconds, so a short background is looped to fill it.
        List<String> cmd = new ArrayList<>(Arrays.asList("-y", "-stream_loop", "-1", "-i", backgroundVideo.getAbsolutePath()));
        for (String photo : photoPaths) {
            // Photo i becomes input i+1: a still image repeated for the whole length. Its visible
            // time is limited later by the overlay's enable window.
            cmd.addAll(Arrays.asList("-loop", "1", "-t", String.valueOf(seconds), "-i", photo));
        }
        if (songPath != null) {
            // The song, when picked, is input photoPaths.size() + 1, which is the index mapped for
            // audio below.
            cmd.addAll(Arrays.asList("-i", songPath));
        }
        // The chain starts at [v0], the scaled background. setsar=1 gives square pixels, so the
        // overlay sizes line up.
        StringBuilder filter = new StringBuilder("[0:v]scale=" + width + ":" + height + ",setsar=1[v0]");
        for (int i = 0; i < photoPaths.size(); i++) {
            int input = i + 1;
            // Fits each photo inside width x height while keeping its aspect ratio. A photo
            // smaller on one side is centred by (W-w)/2:(H-h)/2.
            filter.append(";[").append(input).append(":v]scale=").append(width).append(":").append(height)
                    .append(":force_original_aspect_ratio=decrease,setsar=1[p").append(input).append("]");
            // Chains [v_i] with photo i+1 into [v_(i+1)], shown only between i*share and
            // (i+1)*share. For example, with share 3 the second photo (i = 1) shows from 3.000 to
            // 6.000. Locale.US keeps a dot as the decimal sign on any device locale.
            filter.append(";[v").append(i).append("][p").append(input).append("]overlay=(W-w)/2:(H-h)/2:enable='between(t,")
                    .append(String.format(java.util.Locale.US, "%.3f", i * share)).append(",")
                    .append(String.format(java.util.Locale.US, "%.3f", (i + 1) * share)).append(")'[v").append(input).append("]");
        }
        // The last label, [vN] with N the photo count, carries every overlay, so it is the one
        // mapped as video.
        cmd.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v" + photoPaths.size() + "]"));
        if (songPath != null) {
            cmd.addAll(Arrays.asList("-map", (photoPaths.size() + 1) + ":a"));
        } else {
            // The question mark makes this map optional, so a background without sound still
            // encodes, as a silent video.
            cmd.addAll(Arrays.asList("-map", "0:a?"));
        }
        // -t ends the output at seconds. It is needed because the background input loops forever.
        cmd.addAll(Arrays.asList("-t", String.valueOf(seconds), "-r", "25", "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", outputVideoPath));
        Log.d("BackGround", "encode " + cmd);

        Config.enableStatisticsCallback(new StatisticsUpdater(this));
        // executeAsync returns at once. EncodeCallback receives the result together with the
        // output path.
        FFmpeg.executeAsync(cmd.toArray(new String[0]), new EncodeCallback(this, outputVideoPath));
    }

    /** Length of the theme's background video in seconds, 0 when it cannot be read. */
    public double backgroundSeconds() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(backgroundVideo.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds, so "12500" gives 12.5. Any failure to read or
            // parse yields 0, which startEncoding replaces with slotCount * SECONDS_PER_PHOTO.
            return ms == null ? 0 : Long.parseLong(ms) / 1000.0;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Runs in finally, so the retriever is released on every return path. An error
                // while releasing is only logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts the theme's img_* slots when the preview did not, and takes the video size (even
     * numbers, as the encoder needs) from the first slot image.
     */
    public void readSlotSize() {
        File[] files = themeDir.listFiles();
        File first = null;
        int count = 0;
        if (files != null) {
            // Sorts by path text, so the first img_* file and the slot order are the same on every
            // run. Note that img_10 comes before img_2.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().startsWith("img_")) {
                    count++;
                    if (first == null) {
                        first = file;
                    }
                }
            }
        }
        // Keeps app.imageCount when it is already set; the file count is only a fallback.
        if (slotCount == 0) {
            slotCount = count;
        }
        // Used when there is no img_* file or its bounds cannot be decoded.
        int width = 720;
        int height = 1280;
        if (first != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image size, without allocating pixels. decodeFile then fills outWidth
            // and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(first.getAbsolutePath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                width = options.outWidth;
                height = options.outHeight;
            }
        }
        // Rounds each side down to an even number; for example, 721 x 1281 becomes 720 x 1280.
        app.videoWidth = width / 2 * 2;
        app.videoHeight = height / 2 * 2;
    }

    /** One thumbnail per slot: the picked photo, or the theme's own img_* picture while empty. */
    public void showSlots() {
        slotsLayout.removeAllViews();
        File[] files = themeDir.listFiles();
        ArrayList<File> slots = new ArrayList<>();
        if (files != null) {
            // Same sort as readSlotSize, so slot i shows the i-th img_* file in name order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().startsWith("img_")) {
                    slots.add(file);
                }
            }
        }
        // 80 dp in pixels; for example, density 2.0 gives 160 px squares. The margins below are
        // raw pixels, not dp.
        int size = (int) (getResources().getDisplayMetrics().density * 80);
        for (int i = 0; i < slotCount; i++) {
            ImageView slot = new ImageView(this);
            slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(8, 8, 8, 8);
            slot.setLayoutParams(params);
            // A picked photo comes first, then the theme picture with the same index. Slots beyond
            // both lists stay empty.
            String path = i < photoPaths.size() ? photoPaths.get(i) : (i < slots.size() ? slots.get(i).getAbsolutePath() : null);
            if (path != null) {
                // decodeFile returns null for a file it cannot read, which leaves the slot blank.
                slot.setImageBitmap(BitmapFactory.decodeFile(path));
            }
            slotsLayout.addView(slot, params);
        }
    }
}
