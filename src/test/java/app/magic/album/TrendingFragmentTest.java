/*
 * Checks that tapping a trending template hands its video, zip, photo count and video size to the
 * preview screen through MBITMagicMyApplication.instance. A loopback HttpServer answers
 * /mbit/trending/1 with one template, and its absolute links are built from base, which setup
 * assigns once the server has a port. The test waits for the static cachedTrendingAdapter, lays
 * out the grid, clicks the first thumbnail and reads the started intent and the application
 * fields.
 */
package app.magic.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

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
import java.time.Duration;

import vid.vido.android.R;
import vid.vido.android.mbit.activity.MBITMagicPreviewActivity;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {
    private HttpServer server;
    /**
     * Assigned only after the server starts, because the port is known only then; the handler
     * reads it per request, and requests arrive only once the test runs.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        // The port comes from the setting test.server.port; 0 lets the system pick a free one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("test.server.port", 0)), 0);
        // Only this exact context is served, and the response has a single template with id 7.
        server.createContext("/mbit/trending/1", exchange -> {
            byte[] body = ("{\"data\":[{\"id\":7,\"date\":\"\",\"Filter_Name\":\"Rose\",\"Filter_Zip\":\"" + base + "/zip/Rose.zip\","
                    + "\"Show_Image\":\"\",\"VideoLink\":\"" + base + "/video/rose.mp4\",\"VideoSize\":5000,\"PhotoNumber\":4,\"ZipSize\":200}]}")
                    .getBytes(StandardCharsets.UTF_8);
            // The exact body length is declared, and closing the stream below then completes the
            // exchange.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The base URL is published in the vido.server property, and teardown clears that
        // property.
        System.setProperty("vido.server", base);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("vido.server");
    }

    @Test
    public void aTappedTemplateIsHandedToThePreviewUnderTheNamesItReads() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrendingFragment fragment = new TrendingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Polls for at most 200 rounds of 25 ms, about 5 s, until the static adapter is set.
        for (int i = 0; i < 200 && TrendingFragment.cachedTrendingAdapter == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the trending list never arrived", TrendingFragment.cachedTrendingAdapter);
        assertEquals(1, TrendingFragment.cachedTrendingAdapter.getItemCount());

        // A RecyclerView creates no view holders before layout, so position 0 would have none to
        // click without this step.
        fragment.trendingGrid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.trendingGrid.layout(0, 0, 1080, 1920);
        fragment.trendingGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgThumb).performClick();
        // Moves the main looper's clock 600 ms ahead, so a click handler that posts with a delay
        // up to that length still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MBITMagicPreviewActivity.class.getName(), started.getComponent().getClassName());
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        // Each field repeats a JSON value: VideoLink becomes videoUrl, Filter_Zip becomes zipUrl,
        // PhotoNumber 4 becomes the boxed photoNumber and VideoSize 5000 becomes videoSize.
        assertEquals(base + "/video/rose.mp4", app.videoUrl);
        assertEquals(base + "/zip/Rose.zip", app.zipUrl);
        assertEquals(Integer.valueOf(4), app.photoNumber);
        assertEquals(5000, app.videoSize);
    }
}
