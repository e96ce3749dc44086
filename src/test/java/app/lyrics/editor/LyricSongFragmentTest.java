/*
 * Runs two Robolectric tests of the lyrics song tab against a loopback HttpServer whose only
 * handler answers /lyrical/Get_Data.php with one song as JSON and records the requested path. The
 * setup and teardown methods start and stop that server around each test and publish its base URL
 * in the vido.server property. One test recreates an activity holding a LyricsSongsFragment and an
 * open LyricDialogFragment. The other loads a LyricSongFragment, opens the song's dialog from the
 * first row and presses Create. Both tests set the app's static fields before building their
 * activity and put a 16-byte file in the cache's mp3 folder.
 */
package app.lyrics.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.home.ActivityNavigator;
import app.lyric.render.LyricDialogFragment;
import app.lyric.render.LyricViewFactory;
import app.lyric.render.TaggedValue;
import app.lyrics.ui.LanguageSelectFragment;
import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;
import vid.vido.android.Lyrics.lyricactivity.New_LyricalSelectSongsActivity;
import vid.vido.android.R;

/**
 * A category tab lists the songs the server sends; Create in a song's dialog hands the song's audio
 * file, lyrics and name to the photo picker.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricSongFragmentTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so it is volatile to
     * make the handler's write visible to the assertion.
     */
    private volatile String requestedPath;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default, so
        // parallel runs do not collide on a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/lyrical/Get_Data.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the path is kept, so the assertion sees everything after the context root,
                // such as /lyrical/Get_Data.php/3/7.
                requestedPath = exchange.getRequestURI().getPath();
                // The port is read from the running server at request time, so the audio URL
                // always points at this test's own port and ends in tum_hi_ho.mp3, the file name
                // the tests place in the cache.
                String audio = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/tum_hi_ho.mp3";
                // The lyrics hold a comma and a JSON-escaped newline; once parsed they become the
                // two-line text asserted after Create.
                byte[] body = ("{\"data\":[{\"name\":\"Tum Hi Ho\",\"lyrics\":\"tum hi ho,ab tum hi ho\\nmeri aashiqui\","
                        + "\"audio\":\"" + audio + "\",\"audio_size\":2048}]}").getBytes(StandardCharsets.UTF_8);
                // The exact byte length is sent as the content length, so the client reads
                // precisely this body.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        // The property carries the same base URL the second test uses to build
        // LanguageSelectFragment.mainUrl.
        System.setProperty("vido.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("vido.server");
    }

    @Test
    public void afterARotationASongTabKeepsItsCategoryAndAnOpenSongDialogCloses() throws Exception {
        LanguageSelectFragment.mainUrl = null;
        File cached = new File(ActivityNavigator.cacheDirectory + "/mp3/tum_hi_ho.mp3");
        cached.getParentFile().mkdirs();
        // The cached file holds exactly 16 zero bytes, the same number the dialog below is
        // constructed with.
        Files.write(cached.toPath(), new byte[16]);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LyricsSongsFragment(2), "tab").commitNow();
        new LyricDialogFragment("Tum Hi Ho", 16, "http://127.0.0.1/media/tum_hi_ho.mp3", null)
                .show(controller.get().getSupportFragmentManager(), "song");
        // Runs the posted dialog show, so the dialog is attached before the rotation.
        ShadowLooper.idleMainLooper();

        // Destroys and rebuilds the activity, so the fragment manager restores its fragments from
        // saved state.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // The tab is found again by its tag, and its catidd must still be the 2 it was constructed
        // with.
        assertEquals(2, ((LyricsSongsFragment) fragments.findFragmentByTag("tab")).catidd);
        // No fragment may be restored under the dialog's tag after recreation.
        assertNull(fragments.findFragmentByTag("song"));
    }

    @Test
    public void createHandsTheDialogsAudioFileAndTheLyricsOn() throws Exception {
        LanguageSelectFragment.mainUrl = System.getProperty("vido.server") + "/lyrical";
        // Together with the category id 7 below, this gives the path /lyrical/Get_Data.php/3/7
        // that the assertion expects.
        LanguageSelectFragment.selectedCategoryId = 3;
        New_LyricalSelectSongsActivity.categories = new ArrayList<>();
        New_LyricalSelectSongsActivity.categories.add(new TaggedValue(7, "Love", "", ""));
        ActivityNavigator.selectedAudioPath = "/some/older/download.mp3";

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The static banner layout is given a view bound to this activity before the fragment is
        // attached.
        New_LyricalSelectSongsActivity.bannerLayout = new LinearLayout(activity);
        // The song was played before, so the dialog finds it in the cache and is ready at once.
        File cached = new File(ActivityNavigator.cacheDirectory + "/mp3/tum_hi_ho.mp3");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[16]);
        }

        LyricSongFragment fragment = new LyricSongFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", 0);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        // Polls for up to 10 s; each 50 ms sleep lets the HTTP exchange progress off the main
        // thread, and idling the looper then delivers any posted result to the fragment.
        long deadline = System.currentTimeMillis() + 10000;
        while (fragment.songs.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("/lyrical/Get_Data.php/3/7", requestedPath);
        assertEquals(1, fragment.songs.size());
        // A GONE loading layout shows that the response was handled and not just requested.
        assertEquals(View.GONE, fragment.loadingLayout.getVisibility());

        ListView list = fragment.listView;
        // A ListView creates no child rows until it is measured and laid out, so without this step
        // getChildAt(0) would have no row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.rele).performClick();
        ShadowLooper.idleMainLooper();

        LyricDialogFragment dialog = null;
        // The dialog has no known tag here, so the loop scans every fragment and keeps the last
        // LyricDialogFragment it finds.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LyricDialogFragment) {
                dialog = (LyricDialogFragment) f;
            }
        }
        assertNotNull("the song dialog did not open", dialog);
        dialog.btnCreate.performClick();
        ShadowLooper.idleMainLooper();

        // Create must hand on the absolute path of the cached file in categoryUrl, not the remote
        // audio URL.
        assertEquals(cached.getAbsolutePath(), LanguageSelectFragment.categoryUrl);
        assertEquals("tum hi ho,ab tum hi ho\nmeri aashiqui", LyricViewFactory.lyricsText);
        assertEquals("Tum Hi Ho", LanguageSelectFragment.selectedName);
        // The next started activity is the photo picker, which receives the song.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LYRCImagePickerActivity.class.getName(), next.getComponent().getClassName());
    }
}
