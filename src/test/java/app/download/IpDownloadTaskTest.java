/*
 * Each test starts a fresh LocalContentServer on a free port, re-reads the server address into
 * ServerConfig.baseUrl and deletes the app's base directory so template folders left by another
 * test cannot satisfy the checks. download launches magicDownloadIpFileActivity with the link and
 * icon extras and pumps the main looper until the screen finishes or 20 seconds pass. The tests
 * then check the activity result, the files on disk and the count in the server's
 * Get_Data_Magi.php listing.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.home.ActivityNavigator;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicDownloadIpFileActivity;
import vid.vido.android.NativeLib;
import vid.vido.server.LocalContentServer;

/**
 * A template missing on the device is downloaded by IpDownloadTask from the content server
 * stand-in: the http link is fetched over https at the same address, the .ip zip is unpacked into
 * the template folder and removed, the download is counted in the list the server sends next,
 * and the screen returns RESULT_OK with parent_link. A failed download returns RESULT_CANCELED and
 * leaves no template folder.
 */
@RunWith(RobolectricTestRunner.class)
public class IpDownloadTaskTest {

    private LocalContentServer server;
    private String address;

    @Before
    public void startServer() throws Exception {
        server = new LocalContentServer(new File("stubs/server/data"), 0);
        address = server.start();
        // ServerConfig reads the setting once per class loader; read it again for this server.
        ServerConfig.baseUrl = NativeLib.URLSEVERMagic();
        FileUtils.delete(new File(PathUtils.getBaseDir()));
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test class does not inherit a server address.
        System.clearProperty("vido.server");
    }

    private static magicDownloadIpFileActivity download(String link) throws InterruptedException {
        // "linkvideo" carries the template URL; the icon name "love.png" goes along under
        // "linkicon".
        Intent intent = new Intent().putExtra("linkvideo", link).putExtra("linkicon", "love.png");
        magicDownloadIpFileActivity activity = Robolectric.buildActivity(magicDownloadIpFileActivity.class, intent).setup().get();
        // The sleep lets the download thread run, and idling the looper delivers what it posts
        // back, including finish.
        long deadline = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Fails here instead of checking results of a screen that never finished.
        assertTrue("the download screen did not finish", activity.isFinishing());
        return activity;
    }

    private String magiList() throws Exception {
        // Fetched fresh on each call, so every poll sees the server's current count.
        try (InputStream in = new URL(address + "/Magi/Get_Data_Magi.php").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theTemplateIsDownloadedUnpackedAndCounted() throws Exception {
        magicDownloadIpFileActivity activity = download(address + "/Magi/template/love.ip");

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("love", Shadows.shadowOf(activity).getResultIntent().getStringExtra("parent_link"));
        // getPhotoCount reads the unpacked infor.txt; this template declares 2 photos.
        assertEquals(2, ActivityNavigator.getPhotoCount(PathUtils.getTemplateDir("love") + "/infor.txt"));
        assertTrue(new File(PathUtils.getTemplateDir("love") + "/data2.txt").exists());
        // The .ip file is gone from the download folder once it has been unpacked.
        assertFalse(new File(PathUtils.getDownloadDir() + "/love.ip").exists());

        // The count may reach the server after the screen has finished, so the listing is polled
        // for up to 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!magiList().contains("\"download_count\":\"1\"") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // The listing itself is the failure message, showing the count the server actually has.
        assertTrue(magiList(), magiList().contains("\"download_count\":\"1\""));
    }

    @Test
    public void aFailedDownloadCancelsAndLeavesNoTemplate() throws Exception {
        // A path the server has no file for, so the download fails.
        magicDownloadIpFileActivity activity = download(address + "/Magi/template/missing/love.ip");

        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertFalse(new File(PathUtils.getTemplateDir("love")).exists());
        // The pause gives any count request time to arrive before checking that the count is still
        // 0.
        Thread.sleep(300);
        assertTrue(magiList().contains("\"download_count\":\"0\""));
    }
}
