/*
 * Serves canned JSON from a JDK HttpServer bound to loopback on a free port and points the app at
 * it through the vido.server system property, then hosts HomeFragment in a bare AppCompatActivity.
 * The category handler counts its requests so the offline test can prove nothing was fetched while
 * the dialog was up. Results are read from AppData's static lists and the fragment's list
 * adapters, with the main looper pumped while the fragment's loads complete.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.list.AlbumCategory;
import app.gallery.list.AppData;
import app.gallery.list.VideoItem;
import vid.vido.android.R;

/**
 * The Vid Master tab's rules for what the server sends: categories named "...News..." are dropped
 * and the rest ordered by their "order"; new themes lead the trending grid. Offline, the tab shows
 * the network dialog instead, and Retry loads the tab once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private HttpServer server;
    /**
     * Starts at 0 in each test because JUnit creates a new test instance per test method.
     */
    private int categoryRequests;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/mv/category", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                categoryRequests++;
                // Two names contain "News" and must be dropped; of the rest Birthday has order 2
                // and Love order 3, so the expected result is Birthday then Love.
                send(exchange, "{\"category\":["
                        + "{\"cat_id\":1,\"name\":\"Daily News\",\"thumb_url\":\"\",\"sort_by\":\"1\",\"order\":1},"
                        + "{\"cat_id\":4,\"name\":\"News Hindi\",\"thumb_url\":\"\",\"sort_by\":\"1\",\"order\":1},"
                        + "{\"cat_id\":2,\"name\":\"Love\",\"thumb_url\":\"\",\"sort_by\":\"1\",\"order\":3},"
                        + "{\"cat_id\":3,\"name\":\"Birthday\",\"thumb_url\":\"\",\"sort_by\":\"1\",\"order\":2}]}");
            }
        });
        server.createContext("/mv/themes/24", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Fresh is listed second but is the only item with is_new "1", so it must come
                // first in the trending list.
                send(exchange, "{\"data\":["
                        + "{\"id\":1,\"cate_id\":2,\"is_hot\":\"0\",\"is_new\":\"0\",\"title\":\"Old\",\"thumb_url\":\"\",\"video_size\":\"1\",\"zip_size\":\"1\"},"
                        + "{\"id\":2,\"cate_id\":3,\"is_hot\":\"0\",\"is_new\":\"1\",\"title\":\"Fresh\",\"thumb_url\":\"\",\"video_size\":\"1\",\"zip_size\":\"1\"}]}");
            }
        });
        server.start();
        // Set after start so the bound port is known; the app reads its server address from this
        // property.
        System.setProperty("vido.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // The body length is sent up front, so the response is fixed-length.
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        // Closing the body stream completes the exchange.
        out.close();
    }

    @After
    public void stopServer() {
        // Stops at once without waiting for open exchanges.
        server.stop(0);
        // Cleared so other tests do not pick up this server's address.
        System.clearProperty("vido.server");
    }

    private static HomeFragment show() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        // commitNow attaches the fragment synchronously, so its view exists before show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void waitForTrending(HomeFragment fragment) throws InterruptedException {
        // Polls up to 400 times 25 ms, about 10 seconds; a null adapter means the trending load
        // has not finished. Callers make the assertions.
        for (int i = 0; i < 400 && fragment.trendingList.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newsCategoriesAreDroppedAndNewThemesComeFirst() throws Exception {
        HomeFragment fragment = show();
        waitForTrending(fragment);

        List<String> names = new ArrayList<>();
        for (AlbumCategory category : AppData.categories) {
            names.add(category.getName());
        }
        assertEquals(Arrays.asList("Birthday", "Love"), names);
        // The category adapter holds only the two categories left after filtering.
        assertEquals(2, fragment.categoryList.getAdapter().getItemCount());

        List<String> titles = new ArrayList<>();
        for (VideoItem item : AppData.trendingVideos) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("Fresh", "Old"), titles);
    }

    @Test
    public void offlineShowsTheNetworkDialogAndRetryLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can go back online later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network info, so isConnected reports false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        HomeFragment fragment = show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.networkDialog.isShowing());
        // Zero requests shows the tab did not try to load while offline.
        assertEquals(0, categoryRequests);

        // Still offline: Retry keeps the dialog.
        fragment.networkView.findViewById(R.id.txtRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.networkDialog.isShowing());

        // Back online: Retry closes the dialog and the tab loads from the server.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        fragment.networkView.findViewById(R.id.txtRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.networkDialog.isShowing());
        waitForTrending(fragment);
        // At least one, since the fragment may request categories more than once.
        assertTrue(categoryRequests >= 1);
        // Both themes served by the handler reach the trending list.
        assertEquals(2, fragment.trendingList.getAdapter().getItemCount());
    }
}
