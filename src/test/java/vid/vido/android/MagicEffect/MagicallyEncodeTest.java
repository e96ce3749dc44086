package vid.vido.android.MagicEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.magic.ui.EditorState;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import vid.vido.android.MainActivity;
import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;
import vid.vido.android.MagicEffect.selectsong.cpmagiMagicActivityCrop;
import vid.vido.android.R;
import vid.vido.server.LocalContentServer;
import vid.vido.server.MediaStoreStandIn;

/**
 * Magically (J5): a downloaded template (infor.txt, video.mp4, music.mp3, data1.txt) is opened in
 * the editor, which merges the template music into its preview with FFmpeg; with the user's photo
 * picked and cropped, "make" opens the encoder, which lays the photo over the template video into tempvideo.mp4, or,
 * with intro_h.mp4 present, appends the intro into final.mp4.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicallyEncodeTest {
    private static final String LINK = "tpl1.ip";
    private static final int WIDTH = 160;
    private static final int HEIGHT = 288;
    private LocalContentServer server;

    @Before
    public void writeTemplate() throws Exception {
        // The user's photo on the storage; the app's start loads the albums from the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=100x100", "-frames:v", "1",
                new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/red.png").getPath());
        server = new LocalContentServer(new File("stubs/server/data"), 0);
        server.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        FileUtils.delete(new File(PathUtils.basePath));
        FileUtils.delete(new File(PathUtils.rootPath, "Music_Magic"));
        File dir = new File(PathUtils.getTemplateDir(LINK));
        dir.mkdirs();
        try (Writer info = new FileWriter(new File(dir, "infor.txt"))) {
            info.write("count_photo 1\nduration 2000\ncount_frame 60\nsize_video " + WIDTH + "x" + HEIGHT
                    + "\nphoto_1 100x100\nbackground 0\n");
        }
        // One slot, centred, scaled to half the box width (80 px), for all 60 frames.
        try (Writer data = new FileWriter(new File(dir, "data1.txt"))) {
            for (int frame = 0; frame < 60; frame++) {
                data.write("0 80 144 0 50\n");
            }
        }
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:size=" + WIDTH + "x" + HEIGHT + ":rate=30", "-t", "2",
                "-pix_fmt", "yuv420p", "-c:v", "libx264", new File(dir, "video.mp4").getPath());
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-c:a", "libmp3lame",
                new File(dir, "music.mp3").getPath());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("vido.server");
    }

    @Test
    public void photoIsLaidOverTheTemplateVideoWithItsMusic() throws Exception {
        magicSaveActivityMediaEncoder encoder = makeVideo();
        String output = PathUtils.getPath("tempvideo.mp4");
        waitFor(() -> output.equals(encoder.videoPath));

        assertEquals(WIDTH + "x" + HEIGHT, probe(output, "v:0", "stream=width,height").replace(",", "x"));
        assertEquals("audio", probe(output, "a:0", "stream=codec_type"));
        int[] centre = pixel(output, 30, 80, 144);
        assertTrue("red photo in the centre: " + Arrays.toString(centre), centre[0] > 200 && centre[2] < 60);
        int[] corner = pixel(output, 30, 10, 10);
        assertTrue("blue template video around it: " + Arrays.toString(corner), corner[2] > 200 && corner[0] < 60);
    }

    @Test
    public void introIsAppendedWhenPresent() throws Exception {
        ffmpeg("-f", "lavfi", "-i", "color=c=green:size=" + WIDTH + "x" + HEIGHT + ":rate=30", "-f", "lavfi",
                "-i", "sine=frequency=220:duration=1", "-t", "1", "-pix_fmt", "yuv420p", "-c:v", "libx264",
                "-c:a", "libmp3lame", "-shortest", PathUtils.getBaseDir() + "/intro_h.mp4");
        magicSaveActivityMediaEncoder encoder = makeVideo();
        String output = PathUtils.getOutputFile("final.mp4");
        waitFor(() -> output.equals(encoder.videoPath));

        double seconds = Double.parseDouble(probe(output, "v:0", "format=duration"));
        assertTrue("template 2 s + intro 1 s: " + seconds, seconds > 2.5 && seconds < 3.6);
    }

    /** Opens the editor on the template, picks one photo and starts the encoder. */
    private magicSaveActivityMediaEncoder makeVideo() throws Exception {
        Intent open = new Intent().putExtra("source_link", LINK).putExtra("icon_link", "icon.png")
                .putExtra("name", "Free").putExtra("music", "Song");
        magicMainActivity main = Robolectric.buildActivity(magicMainActivity.class, open).setup().get();
        waitFor(() -> main.previewTextureView != null);
        assertEquals(WIDTH, EditorState.outputWidth);
        assertEquals(1, EditorState.photoLimit);

        main.onSurfaceTextureAvailable(new SurfaceTexture(0), WIDTH, HEIGHT);
        waitFor(() -> main.outputPath != null);
        assertEquals(PathUtils.getTempFile("add_audio.mp4"), main.outputPath);
        assertEquals("audio", probe(main.outputPath, "a:0", "stream=codec_type"));

        // The picker: the user's photo goes through the crop screen; Done hands it to the editor.
        main.findViewById(R.id.txtMsg).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        cpmagiEffectSelectPhotosActivity picker = Robolectric.buildActivity(cpmagiEffectSelectPhotosActivity.class, pick).setup().get();
        picker.folderImagesView.getChildAt(0).findViewById(R.id.mView1).performClick();
        Intent crop = shadowOf(picker).getNextStartedActivity();
        cpmagiMagicActivityCrop cropScreen = Robolectric.buildActivity(cpmagiMagicActivityCrop.class, crop).setup().get();
        cropScreen.findViewById(R.id.btnDone).performClick();
        shadowOf(picker).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        picker.doneImage.performClick();
        waitFor(picker::isFinishing);
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, EditorState.thumbnails.size());

        main.findViewById(R.id.imgStartMaking).performClick();
        Intent encode = shadowOf(main).getNextStartedActivity();
        assertNotNull(encode);
        assertEquals(magicSaveActivityMediaEncoder.class.getName(), encode.getComponent().getClassName());
        assertTrue(encode.getBooleanExtra("encode", false));
        return Robolectric.buildActivity(magicSaveActivityMediaEncoder.class, encode).setup().get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static String ffmpeg(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        return run(command);
    }

    private static String probe(String file, String stream, String entries) throws IOException, InterruptedException {
        return run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", entries,
                "-of", "csv=p=0", file)).trim();
    }

    /** The RGB of one pixel of frame n. */
    private static int[] pixel(String file, int frame, int x, int y) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", file, "-vf",
                "select=eq(n\\," + frame + "),format=rgb24,crop=1:1:" + x + ":" + y, "-vframes", "1", "-f", "rawvideo",
                "-pix_fmt", "rgb24", "-").redirectErrorStream(false).start();
        byte[] rgb = readAll(process.getInputStream());
        process.waitFor();
        assertEquals(3, rgb.length);
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    private static String run(List<String> command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(readAll(process.getInputStream()));
        assertEquals(command + ": " + out, 0, process.waitFor());
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
