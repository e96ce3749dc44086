package app.magic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicalPreviewVideoActivity;
import vid.vido.android.NativeLib;
import vid.vido.android.R;

/**
 * The Magically tab posts style=1 to the server, lists the templates it sends, and a tap opens the
 * preview of the tapped template. Offline it shows the network dialog instead, whose Retry loads
 * the list once the device is online again.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicEffectFragmentTest {

    private HttpServer server;
    private String requestMethod;
    private String requestBody;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Magi/Get_Data_Magi.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestMethod = exchange.getRequestMethod();
                requestBody = read(exchange.getRequestBody());
                byte[] body = ("{\"success\":1,\"table_magic_slideshow\":["
                        + "{\"id\":\"1\",\"icon\":\"love.png\",\"link\":\"templates/love.ip\",\"lock\":\"Love\",\"text_name\":\"0\","
                        + "\"download_count\":\"12\",\"size_mb\":\"3\",\"like_photo\":\"4\",\"music\":\"love.mp3\"},"
                        + "{\"id\":\"2\",\"icon\":\"party.png\",\"link\":\"templates/party.ip\",\"lock\":\"Party\",\"text_name\":\"0\","
                        + "\"download_count\":\"7\",\"size_mb\":\"2\",\"like_photo\":\"9\",\"music\":\"party.mp3\"}]}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("vido.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // ServerConfig reads the setting once per class loader; read it again for this server.
        ServerConfig.baseUrl = NativeLib.URLSEVERMagic();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("vido.server");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    @Test
    public void listsTheTemplatesTheServerSendsAndOpensThePreview() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MagicEffectFragment fragment = new MagicEffectFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        waitForList(fragment);

        assertEquals("POST", requestMethod);
        assertEquals("style=1", requestBody);
        assertNotNull("no answer reached the grid", fragment.adapter);
        assertEquals(View.GONE, fragment.progressLayout.getVisibility());
        assertEquals(2, fragment.recyclerView.getAdapter().getItemCount());

        RecyclerView list = fragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Love", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

        list.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(magicalPreviewVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("templates/love.ip", started.getStringExtra("source_link"));
        assertEquals("love.png", started.getStringExtra("icon_link"));
        assertEquals("Love", started.getStringExtra("name"));
        assertEquals("love.mp3", started.getStringExtra("music"));
        assertEquals("12", started.getStringExtra("download"));
        assertEquals("4", started.getStringExtra("like"));
    }

    @Test
    public void offlineShowsTheNetworkDialogAndRetryLoadsOnceOnline() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        MagicEffectFragment fragment = new MagicEffectFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no network dialog", dialog);
        assertTrue(dialog.isShowing());
        assertNull("nothing is asked of the server offline", requestMethod);

        // Retry while still offline keeps the dialog.
        fragment.dialogView.findViewById(R.id.txtRetry).performClick();
        assertTrue(dialog.isShowing());

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        fragment.dialogView.findViewById(R.id.txtRetry).performClick();
        assertFalse(dialog.isShowing());
        waitForList(fragment);
        assertEquals("style=1", requestBody);
        assertEquals(2, fragment.adapter.getItemCount());
    }

    private static void waitForList(MagicEffectFragment fragment) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (fragment.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
