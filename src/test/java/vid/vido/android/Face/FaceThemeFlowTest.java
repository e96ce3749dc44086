package vid.vido.android.Face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.face.thumb.SharedState;
import vid.vido.android.MainActivity;
import vid.vido.android.R;
import vid.vido.server.LocalContentServer;
import vid.vido.server.MediaStoreStandIn;

/**
 * App Face: the face tab lists the face themes of the local content server, Apply
 * downloads the theme zip, a photo picked from the gallery is saved as a face, the create screen
 * unpacks the zip, reads its infor.txt and has FFmpeg put the face over theme.mp4; the mp4 lands
 * in Android/output_tempdd and the share screen is given it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceThemeFlowTest {
    private LocalContentServer server;
    private File work;

    @Before
    public void startServer() throws Exception {
        work = Files.createTempDirectory("facetheme").toFile();
        // The content server's face list has one theme, "smile": a blue 320x320 theme.mp4 of 2 s at
        // 10 fps whose infor.txt puts the face in the middle, 25% of 640 = 160 px wide, on frames
        // 0..19 (last line: video size, face width %, -, no sub.png, -, -, fps).
        server = new LocalContentServer(new File("stubs/server/data"), 0);
        server.start();
    }

    private File ffmpeg(String name, String... args) throws Exception {
        String[] cmd = new String[args.length + 5];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        File target = new File(work, name);
        cmd[cmd.length - 1] = target.getAbsolutePath();
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        assertEquals(0, p.waitFor());
        return target;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("vido.server");
    }

    @Test
    public void faceThemeFromServerAndPickedPhotoBecomeAnMp4() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        // The storage has its Android folder, as a device's has; the gallery two photos (640x640 PNGs).
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        for (String colour : new String[]{"red", "lime"}) {
            Files.copy(ffmpeg(colour + ".png", "-f", "lavfi", "-i", "color=c=" + colour + ":s=640x640", "-frames:v", "1").toPath(),
                    new File(dcim, colour + ".png").toPath());
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");

        // Face tab, opened three times: each time the list comes from the server, with each theme
        // once; Apply downloads the zip and opens the chooser.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView list = null;
        for (int visit = 0; visit < 3; visit++) {
            main.findViewById(R.id.llboo).performClick();
            main.findViewById(R.id.llface).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            list = main.findViewById(R.id.grid1);
            for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, list.getAdapter().getCount());
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnapply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent chooseIntent = waitForStart(main, 30000);
        assertEquals(FaceStatusChooseActivity.class.getName(), chooseIntent.getComponent().getClassName());
        assertEquals("smile", SharedState.faceName);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/smile.zip").length() > 0);

        // Choose: the gallery gives back the second of its photos; the face screen saves it under MyPic.
        FaceStatusChooseActivity choose = Robolectric.buildActivity(FaceStatusChooseActivity.class, chooseIntent).setup().get();
        choose.galleryLayout.performClick();
        Intent pick = shadowOf(choose).getNextStartedActivity();
        Uri second;
        String picked;
        try (Cursor photos = context.getContentResolver().query(pick.getData(), new String[]{"_id", "_data"}, null, null, null)) {
            assertEquals(2, photos.getCount());
            photos.moveToPosition(1);
            second = ContentUris.withAppendedId(pick.getData(), photos.getLong(0));
            picked = photos.getString(1);
        }
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(second));
        Intent faceIntent = waitForStart(choose, 30000);
        FaceStatusChooseStorageFaceActivity faceScreen = Robolectric.buildActivity(FaceStatusChooseStorageFaceActivity.class, faceIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        faceScreen.doneButton.performClick();
        Intent createIntent = waitForStart(faceScreen, 30000);
        assertEquals(FaceStatusCreateActivity.class.getName(), createIntent.getComponent().getClassName());
        assertTrue(SharedState.faceId.startsWith(new File(Environment.getExternalStorageDirectory(), "MyPic").getAbsolutePath()));

        // Create: unpacks the zip, reads infor.txt, FFmpeg renders, the share screen is opened.
        FaceStatusCreateActivity create = Robolectric.buildActivity(FaceStatusCreateActivity.class, createIntent).setup().get();
        File infor = new File(Environment.getExternalStorageDirectory(), "Android/.tempfold/smile/smile/infor.txt");
        for (int i = 0; i < 400 && !infor.exists(); i++) {
            Thread.sleep(25);
        }
        assertTrue(infor.exists());
        Intent shareIntent = waitForStart(create, 120000);
        assertEquals(FaceShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        File video = new File(shareIntent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Android/output_tempdd").getAbsolutePath(),
                video.getParentFile().getAbsolutePath());
        assertTrue(video.getName().startsWith("vid_") && video.getName().endsWith("_smile.mp4"));
        assertTrue(video.length() > 0);

        // The theme is blue; at 0.5 s its middle shows the picked photo (red or lime), its corner stays blue.
        int[] middle = pixel(video, 160, 160);
        int[] corner = pixel(video, 10, 10);
        int shown = picked.endsWith("red.png") ? 0 : 1;
        assertTrue(picked + " " + Arrays.toString(middle), middle[shown] > 200 && middle[1 - shown] < 60 && middle[2] < 60);
        assertTrue(Arrays.toString(corner), corner[2] > 200 && corner[0] < 60);

        // Share: the player is set up on that file.
        FaceShareActivity share = Robolectric.buildActivity(FaceShareActivity.class, shareIntent).setup().get();
        assertEquals(video.getAbsolutePath(), share.videoPlayer.url);
    }

    /** The RGB of one pixel of the frame at 0.5 s. */
    private static int[] pixel(File video, int x, int y) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "0.5", "-i", video.getAbsolutePath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        assertEquals(3, rgb.length);
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    /** Lets the main looper and the app's background work run until the activity starts another. */
    private static Intent waitForStart(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Permission requests go to the system, not to a screen of the app.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(25);
        }
        assertNotNull("no activity started", null);
        return null;
    }
}
