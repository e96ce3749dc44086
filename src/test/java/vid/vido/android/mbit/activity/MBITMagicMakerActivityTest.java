package vid.vido.android.mbit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

@RunWith(RobolectricTestRunner.class)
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
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    static File photo(File dir, String name, String colour) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=" + colour + ":s=320x240", "-frames:v", "1", file.getAbsolutePath());
        return file;
    }

    static ImageFolder picked(File file) {
        ImageFolder image = new ImageFolder();
        image.imagePath = file.getAbsolutePath();
        return image;
    }

    private static ActivityController<MBITMagicMakerActivity> maker(File template, int photos) {
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        app.photoNumber = photos;
        app.filterName = "Rose";
        MBITMagicMyApplication.folderPath = template.getAbsolutePath();
        return Robolectric.buildActivity(MBITMagicMakerActivity.class).setup();
    }

    @Test
    public void rendersThePickedPhotosOverTheTemplateAndOpensTheShareScreen() throws Exception {
        File work = new File(MagicUtils.appDir.getParentFile(), "work");
        File template = new File(work, "Rose/Rose");
        template.mkdirs();
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=20", new File(template, "music.mp3").getAbsolutePath());
        File red = photo(work, "red.jpg", "red");
        File blue = photo(work, "blue.jpg", "blue");

        ActivityController<MBITMagicMakerActivity> controller = maker(new File(work, "Rose"), 2);
        MBITMagicMakerActivity activity = controller.get();
        assertEquals(2, activity.imagePaths.size());
        assertEquals(2, activity.slotLayout.getChildCount());

        // The picker comes back with both photos chosen.
        activity.findViewById(R.id.btnSelectPhotos).performClick();
        assertEquals(MBITSelectPhotosActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MBITMagicMyApplication.instance.photoCount);
        MBITMagicMyApplication.instance.selectedImages = new ArrayList<>();
        MBITMagicMyApplication.instance.selectedImages.add(picked(red));
        MBITMagicMyApplication.instance.selectedImages.add(picked(blue));
        MBITSelectPhotosActivity.isConfirmed = true;
        controller.pause().resume();
        assertEquals(red.getAbsolutePath(), activity.imagePaths.get(0));
        assertEquals(blue.getAbsolutePath(), activity.imagePaths.get(1));

        activity.findViewById(R.id.btnCreateVideo).performClick();
        Intent share = null;
        for (int i = 0; i < 600 && share == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the render never finished", share);
        assertEquals(MBITMagicShareActivity.class.getName(), share.getComponent().getClassName());
        String output = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(activity.videoPath, output);
        assertEquals(MagicUtils.appDir.getAbsolutePath(), new File(output).getParent());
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
        assertTrue(probe, probe.contains("width=720") && probe.contains("height=1280"));
        assertTrue(probe, probe.contains("codec_type=audio"));
        double seconds = Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        assertEquals(probe, 6.0, seconds, 0.5);
        // The first frame is the first photo (red), the last one the second (blue).
        File first = new File(work, "first.png");
        run("ffmpeg", "-y", "-v", "error", "-i", output, "-frames:v", "1", "-vf", "crop=2:2:359:639,scale=1:1", first.getAbsolutePath());
        String pixel = run("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=" + first.getAbsolutePath() + ",signalstats",
                "-show_entries", "frame_tags=lavfi.signalstats.VAVG", "-of", "default=noprint_wrappers=1");
        assertTrue(pixel, Double.parseDouble(pixel.replaceAll("(?s).*VAVG=([0-9.]+).*", "$1")) > 180);
    }

    @Test
    public void asksForEveryPhotoBeforeRendering() throws Exception {
        File template = new File(MagicUtils.appDir.getParentFile(), "work/Lily");
        template.mkdirs();
        MBITMagicMakerActivity activity = maker(template, 3).get();
        activity.imagePaths.set(0, "/some/photo.jpg");

        activity.findViewById(R.id.btnCreateVideo).performClick();

        assertEquals("Please Select All Image First!", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), activity.firstEmptyIndex);
        assertNull(activity.videoPath);
    }
}
