package vid.vido.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.face.thumb.FaceThumbFragment;
import app.home.HomeFragment;
import app.lyrics.ui.LanguageSelectFragment;
import app.magic.album.TrendingFragment;
import app.magic.ui.MagicEffectFragment;

/**
 * The launcher's intent starts the splash screen, whose own timers end in MainActivity; the
 * Vid Master tab loads its categories and themes from a content server on loopback, each tab shows
 * its fragment in flContent, and back shows the exit dialog that Cancel dismisses.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchToHomeTest {
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve("/mv/category", "{\"category\":["
                + "{\"cat_id\":7,\"name\":\"Love\",\"thumb_url\":\"\",\"sort_by\":\"1\",\"order\":2},"
                + "{\"cat_id\":3,\"name\":\"Birthday\",\"thumb_url\":\"\",\"sort_by\":\"1\",\"order\":1}]}");
        serve("/mv/themes/24", "{\"data\":["
                + "{\"id\":1,\"cate_id\":7,\"is_hot\":\"0\",\"is_new\":\"0\",\"title\":\"Rose\",\"thumb_url\":\"\",\"video_url\":\"\",\"video_size\":\"10\",\"zip_size\":\"10\",\"zip_url\":\"\",\"zip\":\"rose.zip\"},"
                + "{\"id\":2,\"cate_id\":3,\"is_hot\":\"1\",\"is_new\":\"1\",\"title\":\"Cake\",\"thumb_url\":\"\",\"video_url\":\"\",\"video_size\":\"10\",\"zip_size\":\"10\",\"zip_url\":\"\",\"zip\":\"cake.zip\"}]}");
        // The other tabs' lists: empty, under every key their screens read.
        serve("/", "{\"success\":1,\"data\":[],\"category\":[],\"table_magic_slideshow\":[],\"data_music_online\":[]}");
        server.start();
        System.setProperty("vido.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void serve(String path, final String json) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("vido.server");
    }

    @Test
    public void launcherIntentLeadsToHomeTabsAndExitDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");

        // The launcher's intent resolves, through the manifest, to the splash screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcherActivity = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), launcherActivity.activityInfo.name);
        launcher.setClassName(app.getPackageName(), launcherActivity.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // No ad is ever served and the config brings no update, so the 10 s deadline opens the home screen.
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof HomeFragment);

        // The Vid Master tab fills its category strip and trending grid from the server.
        RecyclerView categories = main.findViewById(R.id.rvCategory);
        RecyclerView trending = main.findViewById(R.id.rvTrending);
        for (int i = 0; i < 200 && (trending.getAdapter() == null || categories.getAdapter() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals(2, trending.getAdapter().getItemCount());

        // Each tab puts its own fragment in flContent and names itself in the toolbar.
        TextView title = main.findViewById(R.id.toolbar_title);
        checkTab(main, R.id.llmbit, TrendingFragment.class, "MV Bit");
        checkTab(main, R.id.llmagicalvideo, MagicEffectFragment.class, "Magically");
        checkTab(main, R.id.lllyrical, LanguageSelectFragment.class, "Lyrical");
        checkTab(main, R.id.llface, FaceThumbFragment.class, "App Face");
        checkTab(main, R.id.llboo, HomeFragment.class, "Vid Master");
        assertEquals("Vid Master", title.getText().toString());

        // The drawer button opens the end drawer and closes it again.
        main.findViewById(R.id.imgdrawer).performClick();
        settleDrawer(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.END));
        main.findViewById(R.id.imgdrawer).performClick();
        settleDrawer(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.END));

        // With the drawer open, back only closes the drawer.
        main.findViewById(R.id.imgdrawer).performClick();
        settleDrawer(main);
        main.onBackPressed();
        settleDrawer(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.END));
        assertNull(main.exitDialog);

        // Back shows the exit dialog; Cancel dismisses it and the home screen stays.
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        main.exitDialog.findViewById(R.id.txtCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());
    }

    /** The drawer slides in draw passes, which the host doesn't make: step its scroll instead. */
    private static void settleDrawer(MainActivity main) {
        for (int i = 0; i < 100; i++) {
            main.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static void checkTab(MainActivity main, int tabId, Class<? extends Fragment> fragment, String title) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment, content(main).getClass());
        assertEquals(title, ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
