/*
 * Loads the Lyrical language grid from a loopback HttpServer that answers
 * /lyrical/Get_Main_Category.php with two languages, Hindi id 3 and Punjabi id 7, and records the
 * path it was asked for. Setup starts the server and puts its base URL in the vido.server
 * property, and teardown undoes both. The test attaches a LanguageSelectFragment, waits for its
 * adapter and then checks the request, the hidden loading view, the parsed items, the bound rows
 * and the mp3 folder.
 */
package app.lyrics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.magic.ui.util.PathUtils;
import vid.vido.android.R;

/**
 * The Lyrical tab asks the server for the languages and lists them in its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectFragmentTest {

    private HttpServer server;
    /**
     * Volatile because the handler thread writes the path and the test thread reads it.
     */
    private volatile String requestedPath;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and the published base URL is read from the
        // running server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/lyrical/Get_Main_Category.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestedPath = exchange.getRequestURI().getPath();
                byte[] body = "{\"data\":[{\"id\":3,\"name\":\"Hindi\"},{\"id\":7,\"name\":\"Punjabi\"}]}"
                        .getBytes(StandardCharsets.UTF_8);
                // The body length is sent up front as the content length, so the client reads
                // exactly these bytes.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("vido.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("vido.server");
    }

    @Test
    public void listsTheLanguagesTheServerSends() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LanguageSelectFragment fragment = new LanguageSelectFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 s; each 50 ms sleep lets the request finish off the main thread, and the
        // idle call runs whatever the fragment posted back.
        while (fragment.languageAdapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("/lyrical/Get_Main_Category.php", requestedPath);
        // The failure message separates a missing answer from a wrong request path, which is
        // checked first.
        assertNotNull("no answer reached the grid", fragment.languageAdapter);
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
        assertEquals(2, fragment.languageList.getAdapter().getItemCount());
        // The items keep the server's order: Hindi with id 3 first, then Punjabi.
        assertEquals(3, fragment.languageItems.get(0).id);
        assertEquals("Punjabi", fragment.languageItems.get(1).name);

        RecyclerView list = fragment.languageList;
        // A RecyclerView binds no rows until it is measured and laid out, so both children appear
        // only after these calls.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertEquals("Hindi", ((TextView) list.getChildAt(0).findViewById(R.id.txtCategory)).getText().toString());

        // Running the fragment must also leave an mp3 folder under PathUtils.rootFolder.
        assertTrue(new File(PathUtils.rootFolder + "/mp3/").isDirectory());
    }
}
