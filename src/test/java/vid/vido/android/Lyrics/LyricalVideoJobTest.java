/*
 * The test drives the Lyrical flow through Robolectric screens backed by real files. Before each
 * test, setUp makes a song with the machine's ffmpeg and sets LanguageSelectFragment.categoryUrl
 * and LyricViewFactory.lyricsText, which the screens read statically. photos() writes solid-colour
 * JPEGs under DCIM, and each screen's started intent, taken with nextActivity(), builds the next
 * screen, so those calls must follow the order in which the screens start. The main test waits on
 * the save screen's readyToSave flag, then polls for the share screen, and checks the output with
 * ffprobe and with a still taken by ffmpeg.
 */
package vid.vido.android.Lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.home.ActivityNavigator;
import app.lyric.render.LabeledText;
import app.lyric.render.LyricViewFactory;
import app.lyrics.ui.LanguageSelectFragment;
import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicImagePickerActivity;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicSwapAndEditActivity;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.activity.MBITMagicShareActivity;
import vid.vido.server.MediaStoreStandIn;

/**
 * Lyrical, from the picked photos on: picker → Swap &amp; Edit → lyric editor (change photos through its
 * picker, a colour on the colour bar) → save screen → background service, whose FFmpeg (the
 * machine's ffmpeg behind the mobile-ffmpeg stand-in) makes the video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricalVideoJobTest {

    /**
     * The Robolectric application; its shadow records every started activity and service, and
     * nextActivity() and getNextStartedService() read them back from it.
     */
    private Application app;
    /**
     * The generated song; the save screen must receive exactly this path as its "audiofile" extra.
     */
    private File songFile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The lyric folders, as MainActivity makes them on start.
        ActivityNavigator.loadContent();
        File root = Environment.getExternalStorageDirectory();
        songFile = new File(root, "song.mp3");
        // A lavfi sine source gives 35 s of a 440 Hz tone at -q:a 9, the smallest VBR setting.
        // Because the song runs longer than the 30.1 s limit checked at the end, that check cannot
        // pass just because the audio ran out.
        run("ffmpeg", "-y", "-hide_banner", "-loglevel", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=35", "-q:a", "9", songFile.getAbsolutePath());
        // The song path goes straight into the static field rather than through the language
        // screen.
        LanguageSelectFragment.categoryUrl = songFile.getAbsolutePath();
        // Eight newline-separated lines, as many as the photos, with a comma inside the first.
        LyricViewFactory.lyricsText = "first line,of the song\nsecond line\nthird\nfourth\nfifth\nsixth\nseventh\neighth";
    }

    /**
     * Merges stderr into stdout and reads all output before waitFor, so a full pipe cannot stall
     * the process. A non-zero exit fails the test with that output as the message; the text is
     * returned for the ffprobe parsing.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /**
     * Photo i is a 600x800 JPEG at quality 90 in one colour, rgb(30*i, 255-30*i, blue). For
     * example, i=0 gives (0,255,blue) and i=7 gives (210,45,blue). The colours let later pixel
     * checks tell which photo landed where.
     */
    private ArrayList<LabeledText> photos(String folder, int count, int blue) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        // Two tests use the "Test" folder, so it may already exist; then mkdirs does nothing and
        // the files are overwritten.
        dir.mkdirs();
        ArrayList<LabeledText> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(30 * i, 255 - 30 * i, blue));
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each entry pairs the folder name with the file's absolute path, the form the
            // picker's selectedImages list holds.
            photos.add(new LabeledText(folder, file.getAbsolutePath()));
        }
        return photos;
    }

    private Intent nextActivity() {
        // Each call consumes the oldest started activity that has not been taken yet, or returns
        // null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eightPhotosAndSongBecomeA720x1280VideoOfAtMost30Seconds() throws Exception {
        LYRCImagePickerActivity picker = Robolectric.buildActivity(LYRCImagePickerActivity.class).setup().get();
        // The selection is filled directly instead of through taps on the grid.
        picker.selectedImages.addAll(photos("Test", 8, 120));
        picker.findViewById(R.id.iv_next).performClick();
        Intent toSwap = nextActivity();
        assertEquals(LYRCMagicSwapAndEditActivity.class.getName(), toSwap.getComponent().getClassName());

        LYRCMagicSwapAndEditActivity swap = Robolectric.buildActivity(LYRCMagicSwapAndEditActivity.class, toSwap).setup().get();
        // Tapping slot 0 and then slot 7 selects the two photos to exchange.
        swap.onImageClick(0);
        swap.onImageClick(7);
        swap.findViewById(R.id.iv_next).performClick();
        for (int i = 0; i < 8; i++) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the size, so each of 0.jpg..7.jpg is checked at
            // 720x1280 without decoding pixels, though the source photos are 600x800.
            BitmapFactory.decodeFile(new File(ActivityNavigator.storageDir, i + ".jpg").getAbsolutePath(), bounds);
            assertEquals(720, bounds.outWidth);
            assertEquals(1280, bounds.outHeight);
        }
        // The swap put the last photo first.
        Bitmap first = BitmapFactory.decodeFile(new File(ActivityNavigator.storageDir, "0.jpg").getAbsolutePath());
        // This is the centre of 720x1280. Photo 7 is (210,45,120), so it passes red > 180 and
        // green < 80; photo 0, at (0,255,120), would fail.
        int pixel = first.getPixel(360, 640);
        assertTrue(Color.red(pixel) > 180 && Color.green(pixel) < 80);
        Intent toEditor = nextActivity();
        assertEquals(LYRCMagicVideoEditActivity.class.getName(), toEditor.getComponent().getClassName());

        LYRCMagicVideoEditActivity editor = Robolectric.buildActivity(LYRCMagicVideoEditActivity.class, toEditor).setup().get();
        // No ad fills the banner, which is then gone: the preview keeps its room above the tab strip.
        shadowOf(Looper.getMainLooper()).idle();
        // A height above 0 needs a layout pass, which only happens after the looper has idled.
        assertTrue(editor.findViewById(R.id.container).getHeight() > 0);

        // Change photos: the editor's gallery button opens its picker; 8 photos of another album
        // bring up that picker's own Done, which leads through Swap & Edit to a new editor.
        photos("Repick", 8, 255);
        // The provider is registered under the "media" authority before the picker is built, so
        // the picker's queries to that authority reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        editor.findViewById(R.id.gallery).performClick();
        Intent toPicker = nextActivity();
        assertEquals(LYRCMagicImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
        LYRCMagicImagePickerActivity repicker = Robolectric.buildActivity(LYRCMagicImagePickerActivity.class, toPicker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // It opens on the first album's photos; the title's arrow brings up the album list.
        repicker.findViewById(R.id.title).performClick();
        RecyclerView albums = repicker.albumFragment.albumList;
        // Only attached rows are searched, and the card of the row titled "Repick" is clicked.
        for (int i = 0; i < albums.getChildCount(); i++) {
            if ("Repick".equals(((TextView) albums.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                albums.getChildAt(i).findViewById(R.id.card).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap on the album shows its photos in place of the album list.
        assertEquals(View.GONE, repicker.findViewById(R.id.frame_image_picker).getVisibility());
        assertEquals(View.VISIBLE, repicker.findViewById(R.id.frame_image_picker1).getVisibility());
        RecyclerView grid = repicker.currentFragment.imageList;
        assertEquals(8, grid.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            // A holder exists only for a bound position, so the test scrolls and idles before
            // findViewHolderForAdapterPosition.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With eight photos picked, iv_next is shown and iv_next2 is hidden.
        assertEquals(View.VISIBLE, repicker.findViewById(R.id.iv_next).getVisibility());
        assertEquals(View.GONE, repicker.findViewById(R.id.iv_next2).getVisibility());
        repicker.findViewById(R.id.iv_next).performClick();
        swap = Robolectric.buildActivity(LYRCMagicSwapAndEditActivity.class, nextActivity()).setup().get();
        // This second Swap & Edit passes the photos on in their picked order, with no swap.
        swap.findViewById(R.id.iv_next).performClick();
        editor = Robolectric.buildActivity(LYRCMagicVideoEditActivity.class, nextActivity()).setup().get();

        // The theme tab shows the colour bar; a touch at its middle picks red.
        editor.findViewById(R.id.lv_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View colourBar = editor.findViewById(R.id.ColorPickerView2);
        // The event has down time and event time 0 and sits at x = width/2, y = height/4. Only
        // ACTION_DOWN is dispatched.
        colourBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, colourBar.getWidth() / 2f, colourBar.getHeight() / 4f, 0));
        editor.findViewById(R.id.iv_next).performClick();
        Intent toSave = nextActivity();
        assertEquals(LYRCMagicSaveActivity.class.getName(), toSave.getComponent().getClassName());
        assertEquals(songFile.getAbsolutePath(), toSave.getStringExtra("audiofile"));

        LYRCMagicSaveActivity save = Robolectric.buildActivity(LYRCMagicSaveActivity.class, toSave).setup().get();
        // The frames are drawn off the main thread, and the name dialog follows them.
        for (int i = 0; i < 1200 && !save.readyToSave; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // framesDir must hold exactly FRAMES_PER_PAGE files for each of the eight pages.
        assertEquals(8 * LYRCMagicSaveActivity.FRAMES_PER_PAGE, new File(ActivityNavigator.framesDir).listFiles().length);
        // The latest dialog at this point is the name dialog raised once the frames are ready.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edtFileName)).setText("MyLyric");
        nameDialog.findViewById(R.id.txtSave).performClick();
        File output = new File(ActivityNavigator.outputDirectory, "MyLyric.mp4");
        // The typed name decides the output file: MyLyric.mp4 in outputDirectory.
        assertEquals(output, save.outputFile);

        Intent toService = shadowOf(app).getNextStartedService();
        assertEquals(LYRCMagicBackgroundService.class.getName(), toService.getComponent().getClassName());
        // On a device whose locale writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        // startCommand(0, 1) passes flags 0 and start id 1 with the captured intent.
        Robolectric.buildService(LYRCMagicBackgroundService.class, toService).create().startCommand(0, 1);

        Intent toShare = null;
        // For up to 120 s, each pass runs 200 ms of main-looper time and sleeps 50 ms for the
        // encoder thread. Any started activity that is not the share screen is consumed and
        // dropped.
        long deadline = System.currentTimeMillis() + 120_000;
        while (toShare == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            Intent started = nextActivity();
            if (started != null && MBITMagicShareActivity.class.getName().equals(started.getComponent().getClassName())) {
                toShare = started;
            }
        }
        assertNotNull("the share screen was not opened", toShare);
        assertEquals(output.getAbsolutePath(), toShare.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(output.length() > 0);

        // With csv=p=0, ffprobe prints one line per stream, such as "video,720,1280"; the audio
        // stream is expected as the bare line "audio".
        List<String> streams = Arrays.asList(run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height", "-of", "csv=p=0", output.getAbsolutePath()).trim().split("\n"));
        assertTrue(streams.toString(), streams.contains("video,720,1280"));
        assertTrue(streams.toString(), streams.contains("audio"));
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", output.getAbsolutePath()).trim());
        // 30.1 leaves 0.1 s of room over a 30 s cap.
        assertTrue("duration " + seconds, seconds > 0 && seconds <= 30.1);

        // The first page shows a re-picked photo, with the picked red behind its lyric line.
        File still = new File(ActivityNavigator.framesDir, "still.png");
        // -ss 1 seeks one second in, and a single frame is written as PNG.
        run("ffmpeg", "-y", "-loglevel", "error", "-ss", "1", "-i", output.getAbsolutePath(), "-frames:v", "1", still.getAbsolutePath());
        Bitmap frame = BitmapFactory.decodeFile(still.getAbsolutePath());
        // Repick photos have blue 255 and Test photos 120, so a blue value above 200 shows that a
        // re-picked photo is on the first page.
        assertTrue(Color.blue(frame.getPixel(360, 640)) > 200);
        int red = 0;
        // The band covers rows 1000..1139 across all 720 columns, 100800 pixels in all. More than
        // 2000 of them, about 2 %, must be strongly red.
        for (int y = 1000; y < 1140; y++) {
            for (int x = 0; x < 720; x++) {
                int p = frame.getPixel(x, y);
                if (Color.red(p) > 180 && Color.green(p) < 80 && Color.blue(p) < 80) {
                    red++;
                }
            }
        }
        assertTrue("red pixels behind the lyric: " + red, red > 2000);
    }

    @Test
    public void aRestartWithoutItsIntentStopsTheService() {
        // The service is created with no intent, as after a restart.
        LYRCMagicBackgroundService service = Robolectric.buildService(LYRCMagicBackgroundService.class).create().get();

        // A null intent is passed straight to onStartCommand; two seconds of main-looper time then
        // let any posted stop run.
        service.onStartCommand(null, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fewerThanEightPhotosAreRefused() throws Exception {
        LYRCImagePickerActivity picker = Robolectric.buildActivity(LYRCImagePickerActivity.class).setup().get();
        // Five photos, three short of the eight the flow needs.
        picker.selectedImages.addAll(photos("Test", 5, 120));
        picker.findViewById(R.id.iv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No screen was started, and a fragment is found under the tag the test looks up.
        assertNull(nextActivity());
        assertNotNull(picker.getFragmentManager().findFragmentByTag(""));
    }
}
