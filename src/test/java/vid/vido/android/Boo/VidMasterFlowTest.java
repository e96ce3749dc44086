package vid.vido.android.Boo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;
import vid.vido.android.MainActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.activity.MBITMagicShareActivity;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;
import vid.vido.server.LocalContentServer;

/**
 * J2 Vid Master: a trending theme on the home tab opens its preview, Create downloads and unzips
 * the theme from the content server on loopback and opens the maker, the user's photos fill the
 * theme's slots, and FFmpeg renders the mp4 into particleDir that the share screen is given.
 */
@RunWith(RobolectricTestRunner.class)
public class VidMasterFlowTest {
    private LocalContentServer server;
    private File work;

    @Before
    public void startServer() throws Exception {
        work = Files.createTempDirectory("vidmaster").toFile();
        // The content server stand-in with its sample data (categories, themes, theme zips).
        server = new LocalContentServer(new File("stubs/server/data"), 0);
        server.start();
    }

    private File ffmpeg(String name, String... args) throws Exception {
        File target = new File(work, name);
        String[] cmd = new String[args.length + 4];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        String[] full = java.util.Arrays.copyOf(cmd, cmd.length + 1);
        full[cmd.length] = target.getAbsolutePath();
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
    public void themeFromServerAndUserPhotosBecomeAnMp4() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        shadowOf(context).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");

        // The user's photos on the emulated storage.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File photo1 = copy(ffmpeg("p1.jpg", "-f", "lavfi", "-i", "color=c=red:s=240x320", "-frames:v", "1"), camera);
        File photo2 = copy(ffmpeg("p2.jpg", "-f", "lavfi", "-i", "color=c=green:s=240x320", "-frames:v", "1"), camera);

        // Home tab: the trending grid comes from the server; tapping the theme opens its preview.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trending = main.findViewById(R.id.rvTrending);
        for (int i = 0; i < 400 && (trending.getAdapter() == null || trending.getChildCount() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        trending.getChildAt(0).findViewById(R.id.imgThumb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent previewIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(BooPreview2Activity.class.getName(), previewIntent.getComponent().getClassName());
        assertTrue(app.zipUrl.endsWith("/zips/love_theme.zip"));

        // Preview: Create downloads and unzips the theme, counts its img_* slots and opens the maker.
        BooPreview2Activity preview = Robolectric.buildActivity(BooPreview2Activity.class, previewIntent).setup().get();
        preview.findViewById(R.id.btnCreateVideo).performClick();
        Intent makerIntent = waitForStart(preview, 60000);
        assertEquals(BooMakerMVActivity.class.getName(), makerIntent.getComponent().getClassName());
        assertEquals(2, app.imageCount);

        // Maker: the picker's Done hands over one cropped photo per slot.
        ActivityController<BooMakerMVActivity> makerController = Robolectric.buildActivity(BooMakerMVActivity.class, makerIntent).setup();
        BooMakerMVActivity maker = makerController.get();
        maker.findViewById(R.id.btnMakerPhotos).performClick();
        assertEquals(MBITSelectPhotosActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
        makerController.pause().stop();
        assertEquals(2, app.photoCount);
        app.selectedImages.clear();
        for (File photo : new File[]{photo1, photo2}) {
            ImageFolder image = new ImageFolder();
            image.imagePath = photo.getAbsolutePath();
            image.folderName = "Camera";
            app.selectedImages.add(image);
        }
        MBITSelectPhotosActivity.isConfirmed = true;
        makerController.restart().start().resume();
        assertEquals(2, maker.photoPaths.size());

        // Create: the confirm dialog's dismissal starts FFmpeg; its result opens the share screen.
        maker.findViewById(R.id.btnMakerCreate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, maker.progressView.getVisibility());
        Intent shareIntent = waitForStart(maker, 120000);
        assertEquals(MBITMagicShareActivity.class.getName(), shareIntent.getComponent().getClassName());

        File video = new File(shareIntent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(MagicUtils.particleDir.getAbsolutePath(), video.getParentFile().getAbsolutePath());
        assertTrue(video.length() > 0);
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-count_frames",
                "-show_entries", "stream=codec_name,width,height", "-of", "csv=p=0", video.getAbsolutePath()).start();
        String streams = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(0, probe.waitFor());
        assertEquals("h264," + app.videoWidth + "," + app.videoHeight, streams);
        assertTrue(maker.isFinishing());
    }

    private static File copy(File from, File dir) throws IOException {
        File to = new File(dir, from.getName());
        Files.copy(from.toPath(), to.toPath());
        return to;
    }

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
