/*
 * Robolectric tests of the preview screen's share and create buttons, run against a local
 * HttpServer. Before each test, setup fills a 5000-byte preview and a small zip holding
 * Rose/music.mp3 and serves them on three paths. It also resets FileProvider's cached roots and
 * creates the public Downloads folder. preview() then points the application's videoUrl, zipUrl
 * and sizes at that server and builds the activity. The downloads end on other threads, so
 * waitForStart and the toast loop alternate real sleeps with main-looper time. The release latch
 * holds the slow response open until the test ends, which lets the cancel test catch a
 * half-written file.
 */
package vid.vido.android.mbit.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.magic.album.MagicUtils;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

@RunWith(RobolectricTestRunner.class)
public class MBITMagicPreviewActivityTest {
    private HttpServer server;
    private String base;
    /**
     * Byte i holds i cast to a byte, so the values wrap every 256; a byte-for-byte compare then
     * catches any chunk that was dropped or reordered.
     */
    private final byte[] preview = new byte[5000];
    /**
     * The slow handler waits on this until stopServer counts it down or 20 s pass.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < preview.length; i++) {
            preview[i] = (byte) i;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        // A directory entry and then a file entry of three bytes, so unzipping has to create Rose/
        // and write Rose/music.mp3 inside it.
        out.putNextEntry(new ZipEntry("Rose/"));
        out.putNextEntry(new ZipEntry("Rose/music.mp3"));
        out.write(new byte[]{1, 2, 3});
        out.close();
        final byte[] zipBytes = zip.toByteArray();

        // The port comes from the setting test.server.port; 0 lets the system pick a free one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("test.server.port", 0)), 0);
        server.createContext("/video/preview.mp4", exchange -> {
            exchange.sendResponseHeaders(200, preview.length);
            OutputStream body = exchange.getResponseBody();
            body.write(preview);
            body.close();
        });
        // This handler declares all 5000 bytes but sends and flushes only the first 2048, so the
        // client has begun writing a partial file; it then stalls on release and never sends the
        // rest.
        server.createContext("/video/slow.mp4", exchange -> {
            exchange.sendResponseHeaders(200, preview.length);
            OutputStream body = exchange.getResponseBody();
            body.write(preview, 0, 2048);
            body.flush();
            try {
                // An interrupt also ends the wait, and close still runs afterwards.
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            body.close();
        });
        server.createContext("/zip/Rose.zip", exchange -> {
            exchange.sendResponseHeaders(200, zipBytes.length);
            OutputStream body = exchange.getResponseBody();
            body.write(zipBytes);
            body.close();
        });
        // Each download opens two connections, so requests are served in parallel.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Read after start so that the real port is known when test.server.port is 0.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // FileProvider keeps its roots from an earlier test's storage folder; start afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so reflection has to open it before it can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // As on a device, the public folders (Download, ...) lie inside the shared storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // A device has its public Downloads folder already.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    @After
    public void stopServer() {
        // Counted down before stop, so a handler still stalled on the slow path returns instead of
        // holding its thread for 20 s.
        release.countDown();
        server.stop(0);
    }

    private MBITMagicPreviewActivity preview(String video) {
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        // Only the video path changes between tests; every test shares the same zip URL.
        app.videoUrl = base + video;
        app.zipUrl = base + "/zip/Rose.zip";
        // videoSize equals the 5000 bytes that the preview handlers declare.
        app.videoSize = preview.length;
        app.zipSize = 200;
        return Robolectric.buildActivity(MBITMagicPreviewActivity.class).setup().get();
    }

    private static Intent waitForStart(MBITMagicPreviewActivity activity) throws InterruptedException {
        Intent started = null;
        // Up to 200 rounds of a real 25 ms sleep, which gives the download thread time, each
        // followed by 100 ms of looper time so that posted results and delays run; that is about 5
        // s of wall time at most.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing was started", started);
        return started;
    }

    @Test
    public void shareDownloadsThePreviewIntoMagicalVideoAndOffersIt() throws Exception {
        MBITMagicPreviewActivity activity = preview("/video/preview.mp4");

        activity.findViewById(R.id.imgSharemagic).performClick();
        Intent chooser = waitForStart(activity);

        // The file keeps the last segment of the URL as its name and lands in
        // Downloads/MagicalVideo.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MagicalVideo/preview.mp4");
        assertArrayEquals(preview, Files.readAllBytes(saved.toPath()));
        // The share goes through a chooser wrapping ACTION_SEND, whose stream is a content URI
        // from the app's FileProvider authority.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("vid.vido.android.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("MagicalVideo/preview.mp4"));
    }

    @Test
    public void aFailedDownloadIsReportedAndNothingIsShared() throws Exception {
        // No context is registered for this path, so the server answers 404.
        MBITMagicPreviewActivity activity = preview("/video/missing.mp4");

        activity.findViewById(R.id.imgSharemagic).performClick();
        // Polls the same way as waitForStart, but stops once the error toast appears.
        for (int i = 0; i < 200 && !"Something went wrong".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A null result means that neither a chooser nor any other screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancellingTheDownloadDeletesThePartialFile() throws Exception {
        MBITMagicPreviewActivity activity = preview("/video/slow.mp4");
        activity.findViewById(R.id.imgSharemagic).performClick();
        // This dialog is taken right after the click, so it is the one the download opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        File partial = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MagicalVideo/slow.mp4");
        // The file is created by the download thread, so plain sleeps of up to 5 s are enough and
        // no looper time is needed.
        for (int i = 0; i < 200 && !partial.exists(); i++) {
            Thread.sleep(25);
        }
        assertTrue(partial.exists());

        // The checks follow straight after the click with no idling, so cancel must delete the
        // file and close the dialog before the click returns.
        dialog.findViewById(R.id.txtCancel).performClick();

        assertFalse(partial.exists());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void createDownloadsAndUnzipsTheTemplateThenOpensTheMaker() throws Exception {
        // tempZipDir is created first; the test expects the downloaded zip there to be gone once
        // it has been unzipped.
        MagicUtils.tempZipDir.mkdirs();
        MBITMagicPreviewActivity activity = preview("/video/preview.mp4");

        activity.findViewById(R.id.btnCreateVideo).performClick();
        Intent maker = waitForStart(activity);

        assertEquals(MBITMagicMakerActivity.class.getName(), maker.getComponent().getClassName());
        // folderPath names the unpacked template, the app folder's Rose; because the zip itself
        // holds Rose/, the music ends up at Rose/Rose/music.mp3.
        File template = new File(MBITMagicMyApplication.folderPath);
        assertEquals(new File(MagicUtils.getAppFolderPath(activity), "Rose").getAbsolutePath(), template.getAbsolutePath());
        assertTrue(new File(template, "Rose/music.mp3").isFile());
        assertFalse(new File(MagicUtils.tempZipDir, "Rose.zip").exists());
    }
}
