/*
 * Runs the MV Bit template flow from the template list to a rendered mp4 under Robolectric with
 * native graphics, then checks the video's streams and pixels with the machine's ffmpeg and
 * ffprobe. The main test starts LocalContentServer on stubs/server/data, registers
 * MediaStoreStandIn as "media" and writes two camera photos. It then walks through the main,
 * preview, maker, photo picker, crop and share screens, building each one from the intent the
 * previous screen recorded. waitForStart covers the asynchronous steps by idling the main looper
 * until an intent appears. The second test builds the maker directly through maker() and checks
 * that it will not render while a slot is empty.
 */
package vid.vido.android.mbit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;

import app.magic.album.MagicUtils;
import app.magic.album.TrendingFragment;
import vid.vido.android.MainActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.mbit.selectsong.MBITCropActivity;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;
import vid.vido.server.LocalContentServer;
import vid.vido.server.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MBITMagicMakerActivityTest {

    /** Runs the machine's ffmpeg/ffprobe (the program the FFmpeg stand-in uses) and returns its output. */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line).append('\n');
        }
        // Output is read to the end before waitFor, so a full pipe cannot stall the process. A
        // failing exit puts that output in the assertion message.
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /**
     * Writes one 240x240 image of the given colour. The lime box covers x 20–79 and y 90–149, so
     * its centre (50,120) lies left of the image centre (120,120) and the picture is not
     * symmetric.
     */
    static File photo(File dir, String name, String colour) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // A square photo with a lime square left of its middle.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=" + colour + ":s=240x240", "-vf",
                "drawbox=x=20:y=90:w=60:h=60:color=lime:t=fill", "-frames:v", "1", file.getAbsolutePath());
        return file;
    }

    /**
     * Puts the photo count, filter name and template folder into the shared application and a
     * static field before the maker is set up; they stay set after the call.
     */
    private static ActivityController<MBITMagicMakerActivity> maker(File template, int photos) {
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        app.photoNumber = photos;
        app.filterName = "Rose";
        MBITMagicMyApplication.folderPath = template.getAbsolutePath();
        return Robolectric.buildActivity(MBITMagicMakerActivity.class).setup();
    }

    private static Intent waitForStart(Activity activity) throws InterruptedException {
        Intent started = null;
        // Polls up to 600 times, sleeping 50 ms and advancing the main looper 250 ms each round,
        // so both background work and delayed posts can finish. It gives up after about 30 s of
        // wall time.
        for (int i = 0; i < 600 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing was started", started);
        return started;
    }

    @Test
    public void aTemplateFromTheServerAndTheUsersPhotosBecomeAnMp4() throws Exception {
        LocalContentServer server = new LocalContentServer(new File("stubs/server/data"), 0);
        server.start();
        // Granted before any screen starts, so permission checks along the flow already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Two different colours let the video checks tell which photo fills which part of the
        // video.
        photo(camera, "red.jpg", "red");
        photo(camera, "blue.jpg", "blue");
        try {
            // The MV Bit tab lists the server's templates; tapping one opens its preview.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.llmbit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView trending = main.findViewById(R.id.rvTrending);
            // The trending list gets its grid adapter once the templates arrive. The loop polls up
            // to 400 times, 25 ms apart, and looks the view up again each round.
            for (int i = 0; i < 400 && !(trending.getAdapter() instanceof TrendingFragment.TrendingGridAdapter); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                trending = main.findViewById(R.id.rvTrending);
            }
            // Nothing lays the list out without a window, so it is measured at exactly 1080x1920
            // and laid out by hand to create row 0's holder.
            trending.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            trending.layout(0, 0, 1080, 1920);
            trending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgThumb).performClick();
            MBITMagicPreviewActivity preview = Robolectric.buildActivity(MBITMagicPreviewActivity.class, waitForStart(main)).setup().get();

            // Create downloads and unzips the template and opens the maker.
            preview.findViewById(R.id.btnCreateVideo).performClick();
            // waitForStart gives the download and unzip time to finish before the maker's intent
            // is read.
            ActivityController<MBITMagicMakerActivity> controller = Robolectric.buildActivity(MBITMagicMakerActivity.class, waitForStart(preview)).setup();
            MBITMagicMakerActivity activity = controller.get();
            assertEquals(2, activity.slotLayout.getChildCount());

            // The picker: each tapped photo goes through the crop screen; Done hands them to the maker.
            activity.findViewById(R.id.btnSelectPhotos).performClick();
            Intent pickerIntent = shadowOf(activity).getNextStartedActivity();
            // Pausing and stopping the maker mirrors it going behind the picker; it is brought
            // back once the picker is done.
            controller.pause().stop();
            MBITSelectPhotosActivity picker = Robolectric.buildActivity(MBITSelectPhotosActivity.class, pickerIntent).setup().get();
            for (int slot = 0; slot < 2; slot++) {
                picker.recycleFolderRight.getChildAt(slot).findViewById(R.id.mView1).performClick();
                Intent crop = shadowOf(picker).getNextStartedActivity();
                MBITCropActivity cropScreen = Robolectric.buildActivity(MBITCropActivity.class, crop).setup().get();
                if (slot == 0) {
                    // The first photo is shown whole over its blurred copy (Full).
                    cropScreen.findViewById(R.id.txtFullImg).performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                cropScreen.findViewById(R.id.btnDone).performClick();
                // Results do not travel between these hand-built screens, so the crop screen's
                // code and intent are delivered to the picker against the same request intent.
                shadowOf(picker).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
            }
            picker.findViewById(R.id.imgDone).performClick();
            assertTrue(picker.isFinishing());
            // Brings the maker back to the front; the check below shows that no slot is left with
            // an empty path.
            controller.restart().start().resume();
            assertFalse(activity.imagePaths.contains(""));

            activity.findViewById(R.id.btnCreateVideo).performClick();
            // Rendering finishes asynchronously; the next recorded intent is the one to the share
            // screen.
            Intent share = waitForStart(activity);
            assertEquals(MBITMagicShareActivity.class.getName(), share.getComponent().getClassName());
            String output = share.getStringExtra(Intent.EXTRA_TEXT);
            assertEquals(activity.videoPath, output);
            assertEquals(MagicUtils.appDir.getAbsolutePath(), new File(output).getParent());
            // A default of true makes this check fail if the extra is missing.
            assertFalse(share.getBooleanExtra("backFromGallery", true));
            assertTrue(activity.isFinishing());

            // The share screen opens on that file.
            MBITMagicShareActivity shareScreen = Robolectric.buildActivity(MBITMagicShareActivity.class, share).setup().get();
            assertEquals(output, MBITMagicShareActivity.videoPath);
            assertEquals(output, shareScreen.player.url);
            assertEquals(output, shareScreen.trimmer.r());

            // Two photos of three seconds each, in the template's frame, with its music.
            String probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                    "-of", "default=noprint_wrappers=1", output);
            // 720x1280 is the template's frame, not the photos' 240x240.
            assertTrue(probe, probe.contains("width=720") && probe.contains("height=1280"));
            assertTrue(probe, probe.contains("codec_type=audio"));
            double seconds = Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
            assertEquals(probe, 6.0, seconds, 0.5);
            // Each photo fills its three seconds: one red, the other blue.
            assertEquals(java.util.Set.of("red", "blue"), java.util.Set.of(colour(output, 1), colour(output, 5)));
            // The photo shown whole keeps its shape: its lime square is square in the video.
            int[] lime = limeSize(output, 1);
            // If the square photo fills the 720-pixel width, it is scaled by 3 and the 60-pixel
            // box becomes 180. The check asks only for more than 100 pixels, with width and height
            // within 4 pixels of each other.
            assertTrue(java.util.Arrays.toString(lime), lime[0] > 100 && Math.abs(lime[0] - lime[1]) <= 4);
        } finally {
            server.stop();
            // Clears vido.server so later tests in the same JVM don't inherit it.
            System.clearProperty("vido.server");
        }
    }

    /** The colour of the centre of the video at the given second. */
    private static String colour(String video, double second) throws Exception {
        // crop=2:2:359:639 takes the 2x2 block at the centre of a 720x1280 frame, and scale=1:1
        // shrinks it to one pixel, so stdout holds three bytes: R, G, B.
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-ss", String.valueOf(second), "-i", video,
                "-vf", "crop=2:2:359:639,scale=1:1", "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        int r = rgb[0] & 0xff, b = rgb[2] & 0xff;
        // A pixel that is clearly neither red nor blue comes back as its raw bytes, so the
        // assertion shows them.
        return r > 180 && b < 90 ? "red" : b > 180 && r < 90 ? "blue" : java.util.Arrays.toString(rgb);
    }

    /** The width and height of the lime part of the frame at the given second. */
    private static int[] limeSize(String video, double second) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-ss", String.valueOf(second), "-i", video,
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        // Starts from an inverted box that any lime pixel narrows; with no lime pixel the width
        // comes out as -1 - 720 + 1 = -720 and the check fails.
        int left = 720, right = -1, top = 1280, bottom = -1;
        for (int i = 0; i < rgb.length / 3; i++) {
            // Lime here means red and blue under 90 and green over 180, which leaves room for
            // compression.
            if ((rgb[3 * i] & 0xff) < 90 && (rgb[3 * i + 1] & 0xff) > 180 && (rgb[3 * i + 2] & 0xff) < 90) {
                // The index splits into column and row for a 720-wide frame; for example, i = 1450
                // gives column 10, row 2.
                left = Math.min(left, i % 720);
                right = Math.max(right, i % 720);
                top = Math.min(top, i / 720);
                bottom = Math.max(bottom, i / 720);
            }
        }
        return new int[]{right - left + 1, bottom - top + 1};
    }

    @Test
    public void asksForEveryPhotoBeforeRendering() throws Exception {
        // The folder only has to exist; this test never reaches rendering.
        File template = new File(MagicUtils.appDir.getParentFile(), "work/Lily");
        template.mkdirs();
        MBITMagicMakerActivity activity = maker(template, 3).get();
        // Only slot 0 of three gets a path, so slot 1 is the first empty one.
        activity.imagePaths.set(0, "/some/photo.jpg");

        activity.findViewById(R.id.btnCreateVideo).performClick();

        assertEquals("Please Select All Image First!", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), activity.firstEmptyIndex);
        // No render started, so videoPath was never set.
        assertNull(activity.videoPath);
    }
}
