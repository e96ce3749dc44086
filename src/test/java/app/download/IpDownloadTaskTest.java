package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicDownloadIpFileActivity;
import vid.vido.android.NativeLib;

/**
 * A template missing on the device is downloaded by IpDownloadTask: the http link is fetched over
 * https (a local server with a certificate made for the test), the .ip zip is unpacked into the
 * template folder and removed, the download is counted with a POST to Update_Downloads.php, and
 * the screen returns RESULT_OK with parent_link. A failed download returns RESULT_CANCELED and
 * leaves no template folder.
 */
@RunWith(RobolectricTestRunner.class)
public class IpDownloadTaskTest {

    private HttpsServer files;
    private HttpServer api;
    private SSLSocketFactory defaultFactory;
    private volatile String countedPath;
    private volatile String countedMethod;

    @Before
    public void startServers() throws Exception {
        File dir = Files.createTempDirectory("ip-tls").toFile();
        File keys = new File(dir, "keys.p12");
        Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "local",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2")
                .redirectErrorStream(true).start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        final byte[] zip = templateZip();
        files = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.setHttpsConfigurator(new HttpsConfigurator(tls));
        files.createContext("/zips/love.ip", exchange -> send(exchange, 200, zip));
        files.start();

        api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/Magi/Update_Downloads.php", exchange -> {
            countedMethod = exchange.getRequestMethod();
            countedPath = exchange.getRequestURI().getPath();
            send(exchange, 200, "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
        });
        api.start();
        System.setProperty("vido.server", "http://127.0.0.1:" + api.getAddress().getPort());
        // ServerConfig reads the setting once per class loader; read it again for this server.
        ServerConfig.baseUrl = NativeLib.URLSEVERMagic();
        FileUtils.delete(new File(PathUtils.getBaseDir()));
    }

    @After
    public void stopServers() {
        files.stop(0);
        api.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        System.clearProperty("vido.server");
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] templateZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("love/infor.txt"));
            zip.write("count_photo 1".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("love/data1.txt"));
            zip.write("0 80 144 0 50\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static magicDownloadIpFileActivity download(String link) throws InterruptedException {
        Intent intent = new Intent().putExtra("linkvideo", link).putExtra("linkicon", "love.png");
        magicDownloadIpFileActivity activity = Robolectric.buildActivity(magicDownloadIpFileActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the download screen did not finish", activity.isFinishing());
        return activity;
    }

    @Test
    public void theTemplateIsDownloadedUnpackedAndCounted() throws Exception {
        magicDownloadIpFileActivity activity = download("http://127.0.0.1:" + files.getAddress().getPort() + "/zips/love.ip");

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("love", Shadows.shadowOf(activity).getResultIntent().getStringExtra("parent_link"));
        assertEquals("count_photo 1", FileUtils.readFile(PathUtils.getTemplateDir("love") + "/infor.txt"));
        assertTrue(new File(PathUtils.getTemplateDir("love") + "/data1.txt").exists());
        assertFalse(new File(PathUtils.getDownloadDir() + "/love.ip").exists());

        long deadline = System.currentTimeMillis() + 10000;
        while (countedPath == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("POST", countedMethod);
        assertEquals("/Magi/Update_Downloads.php/love", countedPath);
    }

    @Test
    public void aFailedDownloadCancelsAndLeavesNoTemplate() throws Exception {
        magicDownloadIpFileActivity activity = download("http://127.0.0.1:" + files.getAddress().getPort() + "/zips/missing/love.ip");

        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertFalse(new File(PathUtils.getTemplateDir("love")).exists());
        Thread.sleep(300);
        assertNull(countedPath);
    }
}
