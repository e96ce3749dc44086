/*
 * The tests drive the Magically flow with real media. Before each test, a red and a lime 100x100
 * PNG are drawn into DCIM/Camera with ffmpeg, MediaStoreStandIn serves the "media" authority,
 * LocalContentServer serves stubs/server/data, and earlier downloads are deleted. makeVideo walks
 * home tab → preview → editor → picker and crop → encoder and returns the encoder; two tests then
 * wait for its videoPath and inspect the file with ffprobe and single-pixel ffmpeg reads. waitFor
 * is the only wait: it polls a condition while advancing the main looper, so background threads
 * and posted callbacks both make progress.
 */
package vid.vido.android.MagicEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.magic.album.ImageFolder;
import app.magic.ui.EditorState;
import app.magic.ui.MagicEffectFragment;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;
import vid.vido.android.MainActivity;
import vid.vido.android.NativeLib;
import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;
import vid.vido.android.MagicEffect.selectsong.cpmagiMagicActivityCrop;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.server.LocalContentServer;
import vid.vido.server.MediaStoreStandIn;

/**
 * Magically: from the Magically tab, a template of the content server stand-in (90x160, two
 * photo slots) is downloaded and opened in the editor, which merges the template music into its
 * preview with FFmpeg; with the user's two photos picked and cropped, "make" opens the encoder,
 * which lays each photo over the template video into tempvideo.mp4, or, with intro_h.mp4 present,
 * appends the intro into final.mp4. Back asks first only while the video is being made.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicallyEncodeTest {
    /**
     * The content server for one test, started in startServer and stopped in stopServer.
     */
    private LocalContentServer server;

    @Before
    public void startServer() throws Exception {
        // The user's photos on the storage; the app's start loads the albums from the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        for (String colour : new String[]{"red", "lime"}) {
            // A lavfi colour source written as one 100x100 frame; red and lime give the two slots
            // colours the pixel checks can tell apart.
            ffmpeg("-f", "lavfi", "-i", "color=c=" + colour + ":s=100x100", "-frames:v", "1",
                    new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + colour + ".png").getPath());
        }
        // The server reads its content from a folder relative to the working directory.
        server = new LocalContentServer(new File("stubs/server/data"), 0);
        server.start();
        // ServerConfig reads the setting once per class loader; read it again for this server.
        ServerConfig.baseUrl = NativeLib.URLSEVERMagic();
        // Downloaded templates and merged music from an earlier test are removed, so each test
        // downloads and merges again.
        FileUtils.delete(new File(PathUtils.basePath));
        FileUtils.delete(new File(PathUtils.rootPath, "Music_Magic"));
    }

    @After
    public void stopServer() {
        server.stop();
        // The property is cleared after each test, so later tests read no leftover server address.
        System.clearProperty("vido.server");
    }

    @Test
    public void eachPhotoIsLaidOverTheTemplateVideoWithItsMusic() throws Exception {
        magicSaveActivityMediaEncoder encoder = makeVideo();
        // Back while the merge runs asks first.
        encoder.onBackPressed();
        // A dialog is expected at once, while the encoder is still working.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        String output = PathUtils.getPath("tempvideo.mp4");
        // videoPath becomes the tempvideo.mp4 path only when the video is done.
        waitFor(() -> output.equals(encoder.videoPath));
        // Once the video is made, back leaves with no question and the video stays.
        encoder.onBackPressed();
        assertTrue(encoder.isFinishing());
        assertTrue(new File(output).exists());

        // ffprobe prints "90,160"; the comma is swapped for x to compare with "90x160".
        assertEquals("90x160", probe(output, "v:0", "stream=width,height").replace(",", "x"));
        assertEquals("audio", probe(output, "a:0", "stream=codec_type"));
        // The template's slots are centred at (25,45) and (45,115); the served video is blue.
        int[] first = pixel(output, 30, 25, 45);
        int[] second = pixel(output, 30, 45, 115);
        assertTrue("red photo in slot 1: " + Arrays.toString(first), first[0] > 200 && first[1] < 60);
        assertTrue("green photo in slot 2: " + Arrays.toString(second), second[1] > 200 && second[0] < 60);
        int[] corner = pixel(output, 30, 5, 5);
        assertTrue("template video around them: " + Arrays.toString(corner), corner[2] > 150 && corner[0] < 60);
    }

    @Test
    public void introIsAppendedWhenPresent() throws Exception {
        new File(PathUtils.getBaseDir()).mkdirs();
        // The intro is 1 s of green 90x160 at 30 fps with a 220 Hz tone, H.264 in yuv420p with MP3
        // audio. Both -t 1 and -shortest hold it to 1 s.
        ffmpeg("-f", "lavfi", "-i", "color=c=green:size=90x160:rate=30", "-f", "lavfi",
                "-i", "sine=frequency=220:duration=1", "-t", "1", "-pix_fmt", "yuv420p", "-c:v", "libx264",
                "-c:a", "libmp3lame", "-shortest", PathUtils.getBaseDir() + "/intro_h.mp4");
        magicSaveActivityMediaEncoder encoder = makeVideo();
        String output = PathUtils.getOutputFile("final.mp4");
        waitFor(() -> output.equals(encoder.videoPath));

        double seconds = Double.parseDouble(probe(output, "v:0", "format=duration"));
        // About 3 s is expected; the window from 2.5 to 3.6 s allows for encoder rounding at each
        // joint.
        assertTrue("template 2 s + intro 1 s: " + seconds, seconds > 2.5 && seconds < 3.6);
    }

    @Test
    public void thePickerOpensWithoutPhotosAndReportsAPhotoItCannotLoad() throws Exception {
        // No album is loaded, as on a device without photos.
        cpmagiEffectSelectPhotosActivity picker = Robolectric.buildActivity(cpmagiEffectSelectPhotosActivity.class,
                new Intent().putExtra("limit_number", 1)).setup().get();
        // limit_number 1 is passed, and the folder list starts empty because no home screen has
        // loaded the albums.
        assertEquals(0, picker.folderAdapter.getItemCount());

        File notAnImage = new File(Environment.getExternalStorageDirectory(), "notes.jpg");
        // A text file named .jpg, which no image decoder can read.
        Files.write(notAnImage.toPath(), "not an image".getBytes());
        // It is added to the static selection directly, and photoLimit 1 lets Done accept that one
        // path.
        cpmagiEffectSelectPhotosActivity.selectedPaths.add(notAnImage.getAbsolutePath());
        EditorState.photoLimit = 1;
        picker.doneImage.performClick();
        waitFor(picker::isFinishing);

        // The toast text is compared character for character.
        assertEquals("Can't pick phot", ShadowToast.getTextOfLatestToast());
        // The unreadable path yields no thumbnail.
        assertEquals(0, EditorState.thumbnails.size());
    }

    /**
     * The Magically tab's template: its preview downloads and unzips it, Use opens the editor, the
     * user's two photos go through the picker and crop screen, and "make" starts the encoder.
     */
    private magicSaveActivityMediaEncoder makeVideo() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.llmagicalvideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MagicEffectFragment tab = (MagicEffectFragment) home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // The tab's adapter is set after the template list arrives from the server.
        waitFor(() -> tab.adapter != null);
        RecyclerView list = tab.recyclerView;
        // The list is measured and laid out by hand at 1080x1920, so its rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first row must be the "Love" template.
        assertEquals("Love", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        list.getChildAt(0).performClick();
        Intent toPreview = shadowOf(home).getNextStartedActivity();
        magicalPreviewVideoActivity preview = Robolectric.buildActivity(magicalPreviewVideoActivity.class, toPreview).setup().get();
        // isReady turns true once the template has been downloaded and unzipped.
        waitFor(() -> preview.isReady);
        // The template folder comes from the intent's source_link extra, and video.mp4 must be in
        // it.
        assertTrue(new File(PathUtils.getTemplateDir(toPreview.getStringExtra("source_link")), "video.mp4").exists());
        preview.findViewById(R.id.txtUse).performClick();

        magicMainActivity main = Robolectric.buildActivity(magicMainActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        waitFor(() -> main.previewTextureView != null);
        // The template's two photo slots set the photo limit to 2.
        assertEquals(2, EditorState.photoLimit);
        // With no real surface, the callback is called by hand with a 90x160 SurfaceTexture; the
        // test then waits for outputPath.
        main.onSurfaceTextureAvailable(new SurfaceTexture(0), 90, 160);
        waitFor(() -> main.outputPath != null);
        assertEquals(PathUtils.getTempFile("add_audio.mp4"), main.outputPath);
        assertEquals("audio", probe(main.outputPath, "a:0", "stream=codec_type"));

        // The picker: each photo goes through the crop screen; Done hands them to the editor.
        main.findViewById(R.id.txtMsg).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        cpmagiEffectSelectPhotosActivity picker = Robolectric.buildActivity(cpmagiEffectSelectPhotosActivity.class, pick).setup().get();
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        for (String colour : new String[]{"red", "lime"}) {
            int index = 0;
            // A linear search finds where each colour's image sits in the selected album's list;
            // that index is also the grid child clicked.
            while (!((ImageFolder) app.getImagesOfAlbum(app.selectedAlbum).get(index)).imagePath.endsWith(colour + ".png")) {
                index++;
            }
            picker.folderImagesView.getChildAt(index).findViewById(R.id.mView1).performClick();
            Intent crop = shadowOf(picker).getNextStartedActivity();
            cpmagiMagicActivityCrop cropScreen = Robolectric.buildActivity(cpmagiMagicActivityCrop.class, crop).setup().get();
            cropScreen.findViewById(R.id.btnDone).performClick();
            // The crop screen's result is handed to the picker as onActivityResult would deliver
            // it.
            shadowOf(picker).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
            // The crop file is named to the second, as a person picks.
            Thread.sleep(1000);
        }
        picker.doneImage.performClick();
        waitFor(picker::isFinishing);
        // The picker's result goes back to the editor the same way, which fills
        // EditorState.thumbnails.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, EditorState.thumbnails.size());

        main.findViewById(R.id.imgStartMaking).performClick();
        Intent encode = shadowOf(main).getNextStartedActivity();
        assertNotNull(encode);
        assertEquals(magicSaveActivityMediaEncoder.class.getName(), encode.getComponent().getClassName());
        // The encoder is started with "encode" set to true.
        assertTrue(encode.getBooleanExtra("encode", false));
        return Robolectric.buildActivity(magicSaveActivityMediaEncoder.class, encode).setup().get();
    }

    /**
     * The condition is checked first, so one that already holds returns at once. Each failed check
     * sleeps 50 ms and then runs main-looper tasks due within 300 ms. After 60 s of real time the
     * test fails with "timed out", and exceptions from the condition pass through.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static String ffmpeg(String... args) throws IOException, InterruptedException {
        // -y overwrites existing files and -loglevel error keeps the captured output short.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        return run(command);
    }

    /**
     * -select_streams limits the output to one stream, and csv=p=0 drops the section name. For the
     * 90x160 template, width and height print as "90,160".
     */
    private static String probe(String file, String stream, String entries) throws IOException, InterruptedException {
        return run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", entries,
                "-of", "csv=p=0", file)).trim();
    }

    /** The RGB of one pixel of frame n. */
    private static int[] pixel(String file, int frame, int x, int y) throws IOException, InterruptedException {
        // select=eq(n\,N) keeps frame N, counted from 0, with the comma escaped for the filter
        // graph. The frame is then converted to rgb24 and cropped to 1x1 at (x,y), and rawvideo
        // sends its 3 bytes to stdout. stderr stays separate, so only pixel bytes are read.
        Process process = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", file, "-vf",
                "select=eq(n\\," + frame + "),format=rgb24,crop=1:1:" + x + ":" + y, "-vframes", "1", "-f", "rawvideo",
                "-pix_fmt", "rgb24", "-").redirectErrorStream(false).start();
        byte[] rgb = readAll(process.getInputStream());
        process.waitFor();
        // If frame N does not exist, no bytes come out and this check fails.
        assertEquals(3, rgb.length);
        // Masking with 0xff turns Java's signed bytes into 0..255, so byte -1 reads as 255.
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    private static String run(List<String> command) throws IOException, InterruptedException {
        // stderr is merged into stdout and read fully before waitFor; a non-zero exit fails the
        // test with the command and its output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(readAll(process.getInputStream()));
        assertEquals(command + ": " + out, 0, process.waitFor());
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is copied in 8 KB chunks until read returns -1.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
