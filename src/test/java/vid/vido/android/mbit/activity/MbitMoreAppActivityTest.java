/*
 * Robolectric tests of the more-apps list. A local HttpServer serves a two-item JSON array at
 * /moreapps, and the vido.server system property is pointed at that server. MbitMoreAppActivity is
 * then built and polled until its adapter appears or its loader hides. The property is set before
 * any activity is built and cleared afterwards, so each test reaches only its own server.
 */
package vid.vido.android.mbit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MbitMoreAppActivityTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from the setting test.server.port; 0 lets the system pick a free one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("test.server.port", 0)), 0);
        server.createContext("/moreapps", exchange -> {
            // Both items have an empty app_icon; the package_name of the second item is what the
            // tapped row has to open.
            byte[] body = ("[{\"app_name\":\"Photo Frames\",\"package_name\":\"com.example.frames\",\"app_icon\":\"\"},"
                    + "{\"app_name\":\"Music Cutter\",\"package_name\":\"com.example.cutter\",\"app_icon\":\"\"}]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        // The property holds the base URL, so it needs the port that was chosen at start.
        System.setProperty("vido.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("vido.server");
    }

    private static void waitForList(MbitMoreAppActivity activity) throws InterruptedException {
        // adapter stays null until the list arrives; the loop runs up to 100 rounds of a 50 ms
        // sleep plus a looper idle, about 5 s in all.
        for (int i = 0; i < 100 && activity.adapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the app list never arrived", activity.adapter);
    }

    @Test
    public void listsTheServedAppsAndATapOpensTheStore() throws Exception {
        MbitMoreAppActivity activity = Robolectric.buildActivity(MbitMoreAppActivity.class).setup().get();
        waitForList(activity);

        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        activity.appList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.appList.layout(0, 0, 1080, 1920);
        // Position 1 is the second item, so the intent must carry com.example.cutter.
        activity.appList.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.cutter"), intent.getData());
    }

    @Test
    public void aFailedLoadHidesTheLoader() throws Exception {
        // With the context gone, the request gets 404, which gives the failed load this test
        // needs.
        server.removeContext("/moreapps");
        MbitMoreAppActivity activity = Robolectric.buildActivity(MbitMoreAppActivity.class).setup().get();
        // Waits only while the loader is still visible.
        for (int i = 0; i < 100 && activity.loadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        // A failed load builds no adapter at all.
        assertEquals(null, activity.adapter);
    }
}
