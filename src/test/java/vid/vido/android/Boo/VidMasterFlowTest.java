package vid.vido.android.Boo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.magic.album.MagicUtils;
import vid.vido.android.MainActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.activity.MBITMagicShareActivity;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.mbit.selectsong.MBITCropActivity;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;
import vid.vido.server.LocalContentServer;
import vid.vido.server.MediaStoreStandIn;

/**
 * Vid Master, twice in a row: a trending theme on the home tab opens its preview, Create
 * downloads and unzips the theme from the content server on loopback and opens the maker, the
 * user's photos go through the picker and the crop screen into the theme's slots, and FFmpeg
 * renders the mp4 into particleDir that the share screen is given.
 */
@RunWith(RobolectricTestRunner.class)
public class VidMasterFlowTest {
    private LocalContentServer server;
    private File work;

    @Before
    public void startServer() throws Exception {
        // Each run gets its own temporary folder, so the ffmpeg outputs of different runs never
        // overwrite one another.
        work = Files.createTempDirectory("vidmaster").toFile();
        // The content server stand-in with its sample data (categories, themes, theme zips).
        server = new LocalContentServer(new File("stubs/server/data"), 0);
        server.start();
    }

    /**
     * Builds the command line ffmpeg -y -loglevel error, then the given arguments, then the target
     * path in the work folder. For example, six arguments give a 10-entry array with the arguments
     * at indices 4 to 9, and the copy adds an eleventh entry with the output path. A nonzero exit
     * status fails the test.
     */
    private File ffmpeg(String name, String... args) throws Exception {
        File target = new File(work, name);
        String[] cmd = new String[args.length + 4];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        // The array is copied one entry longer, because the output path must come after every
        // input option.
        String[] full = java.util.Arrays.copyOf(cmd, cmd.length + 1);
        full[cmd.length] = target.getAbsolutePath();
        // inheritIO sends ffmpeg's error output to the test's console.
        Process p = new ProcessBuilder(full).inheritIO().start();
        assertEquals(0, p.waitFor());
        return target;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("vido.server");
    }

    @Test
    public void twoThemesInARowFromServerAndUserPhotosBecomeMp4s() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        shadowOf(context).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");

        // The user's photos on the emulated storage, served by the media store stand-in.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // One red and one green 240x320 frame are rendered, so the two slots can later be told
        // apart by colour.
        copy(ffmpeg("p1.jpg", "-f", "lavfi", "-i", "color=c=red:s=240x320", "-frames:v", "1"), camera);
        copy(ffmpeg("p2.jpg", "-f", "lavfi", "-i", "color=c=green:s=240x320", "-frames:v", "1"), camera);

        // Home tab: the trending grid comes from the server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trending = main.findViewById(R.id.rvTrending);
        // Waits up to 400 rounds of 25 ms, about 10 s, until the grid has an adapter and at least
        // two children, one for each theme the loop taps.
        for (int i = 0; i < 400 && (trending.getAdapter() == null || trending.getChildCount() < 2); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int theme = 0; theme < 2; theme++) {
            // Tapping a theme opens its preview.
            trending.getChildAt(theme).findViewById(R.id.imgThumb).performClick();
            // Advances the main looper 600 ms, so a delayed click action has run before the
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent previewIntent = shadowOf(main).getNextStartedActivity();
            assertEquals(BooPreview2Activity.class.getName(), previewIntent.getComponent().getClassName());

            // Preview: Create downloads and unzips the theme, counts its img_* slots and opens the maker.
            BooPreview2Activity preview = Robolectric.buildActivity(BooPreview2Activity.class, previewIntent).setup().get();
            preview.findViewById(R.id.btnCreateVideo).performClick();
            Intent makerIntent = waitForStart(preview, 60000);
            assertEquals(BooMakerMVActivity.class.getName(), makerIntent.getComponent().getClassName());

            // Maker: the picker crops one photo per slot and hands them over with Done.
            ActivityController<BooMakerMVActivity> makerController = Robolectric.buildActivity(BooMakerMVActivity.class, makerIntent).setup();
            BooMakerMVActivity maker = makerController.get();
            maker.findViewById(R.id.btnMakerPhotos).performClick();
            Intent pickerIntent = shadowOf(maker).getNextStartedActivity();
            // The maker is paused and stopped while the picker runs in front of it, as on a
            // device.
            makerController.pause().stop();
            MBITSelectPhotosActivity picker = Robolectric.buildActivity(MBITSelectPhotosActivity.class, pickerIntent).setup().get();
            for (int slot = 0; slot < 2; slot++) {
                // Each round clicks the photo at the slot's index in the picker's right-hand list,
                // so both camera photos are chosen.
                picker.recycleFolderRight.getChildAt(slot).findViewById(R.id.mView1).performClick();
                Intent crop = shadowOf(picker).getNextStartedActivity();
                assertEquals(MBITCropActivity.class.getName(), crop.getComponent().getClassName());
                MBITCropActivity cropScreen = Robolectric.buildActivity(MBITCropActivity.class, crop).setup().get();
                cropScreen.findViewById(R.id.btnDone).performClick();
                // The crop screen's result code and intent are delivered to the picker, as if the
                // crop activity had finished.
                shadowOf(picker).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
            }
            picker.findViewById(R.id.imgDone).performClick();
            // Done must finish the picker, which makes the maker the foreground screen again.
            assertTrue(picker.isFinishing());
            // The maker is brought back through restart, start and resume before its photo list is
            // checked, as when the picker closes.
            makerController.restart().start().resume();
            // Two photos are expected, one per crop round above.
            assertEquals(2, maker.photoPaths.size());

            // Create: the confirm dialog's dismissal starts FFmpeg; its result opens the share screen.
            maker.findViewById(R.id.btnMakerCreate).performClick();
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // The progress view must show as soon as rendering starts.
            assertEquals(View.VISIBLE, maker.progressView.getVisibility());
            // Allows up to 120 s, because a real ffmpeg render runs before the share screen
            // starts.
            Intent shareIntent = waitForStart(maker, 120000);
            assertEquals(MBITMagicShareActivity.class.getName(), shareIntent.getComponent().getClassName());

            File video = new File(shareIntent.getStringExtra(Intent.EXTRA_TEXT));
            // The video must be written directly in MagicUtils.particleDir.
            assertEquals(MagicUtils.particleDir.getAbsolutePath(), video.getParentFile().getAbsolutePath());
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=codec_name,width,height:format=duration", "-of", "csv=p=0", video.getAbsolutePath()).start();
            // With csv=p=0, ffprobe prints the stream line codec,width,height and then the
            // duration on its own line. Splitting on whitespace therefore gives streams[0] =
            // "h264,W,H" and streams[1] = the duration in seconds.
            String[] streams = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+");
            assertEquals(0, probe.waitFor());
            assertEquals("h264," + app.videoWidth + "," + app.videoHeight, streams[0]);
            // Each photo shows in its share of the video, one after the other.
            String shown = colour(video, 0.5) + colour(video, Double.parseDouble(streams[1]) - 0.5);
            // The photo order is not fixed, so either order passes, and any other result is shown
            // in the message.
            assertTrue(shown, shown.equals("redgreen") || shown.equals("greenred"));
            assertTrue(maker.isFinishing());
        }
    }

    /** The colour of the centre of the video at the given second. */
    @Test
    public void aThemeThatFailsToDownloadIsReportedAndOpensNoMaker() throws Exception {
        // The zip URL names a path the content server has no file for, so the download cannot
        // succeed.
        MBITMagicMyApplication.instance.zipUrl = System.getProperty("vido.server") + "/missing/theme.zip";
        // The preview is built without an intent and relies only on the zipUrl set just above.
        BooPreview2Activity preview = Robolectric.buildActivity(BooPreview2Activity.class).setup().get();

        preview.findViewById(R.id.btnCreateVideo).performClick();
        // Polls at most 200 times, each round sleeping 25 ms and moving the looper 100 ms ahead,
        // until the error toast appears.
        for (int i = 0; i < 200 && !"Something went wrong".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A failed download must start no activity at all.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    /**
     * Decodes one frame at the given second, crops the 2x2 centre and scales it to one pixel, then
     * writes that pixel to stdout as three rgb24 bytes. Red needs r > 180 and g < 90, for example
     * (255, 0, 0). Green needs g > 90 and r < 90. Any other pixel returns its bytes as text, so a
     * failed assertion shows the actual colour.
     */
    private static String colour(File video, double second) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-ss", String.valueOf(second), "-i", video.getAbsolutePath(),
                "-vf", "crop=2:2:(iw-2)/2:(ih-2)/2,scale=1:1", "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        // The bytes are masked with 0xff, because Java bytes are signed and 255 would otherwise
        // read as -1.
        int r = rgb[0] & 0xff, g = rgb[1] & 0xff;
        return r > 180 && g < 90 ? "red" : g > 90 && r < 90 ? "green" : Arrays.toString(rgb);
    }

    private static File copy(File from, File dir) throws IOException {
        File to = new File(dir, from.getName());
        // Files.copy throws if the target already exists, so each file name can be copied only
        // once into a folder.
        Files.copy(from.toPath(), to.toPath());
        return to;
    }

    /**
     * Polls every 50 ms of real time, advancing the main looper 100 ms each round, and returns the
     * first activity the given activity starts. If none starts before timeoutMs runs out,
     * assertNotNull fails the test.
     */
    private static Intent waitForStart(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
