/*
 * Tests that the Magically tab reacts to a missing network. It shows a dialog, loads no list,
 * keeps the dialog when Retry is pressed offline, and loads the content server's single template
 * after Retry once a network is back. Setup starts a LocalContentServer on stubs/server/data,
 * rereads ServerConfig.baseUrl and deletes the base download folder, so nothing from an earlier
 * run is present. The test switches connectivity by setting the shadow ConnectivityManager's
 * active network and polls with waitFor until the adapter appears.
 */
package app.magic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;
import vid.vido.android.NativeLib;
import vid.vido.android.R;
import vid.vido.server.LocalContentServer;

/**
 * Magically: offline the tab shows the network dialog instead of the content server's
 * templates, whose Retry loads the list once the device is online again. (The tab's template,
 * downloaded over https and opened in the editor, is MagicallyEncodeTest's path.)
 */
@RunWith(RobolectricTestRunner.class)
public class MagicEffectFragmentTest {

    private LocalContentServer server;

    @Before
    public void startServer() throws Exception {
        // Serves the files under stubs/server/data, and port 0 takes any free port.
        server = new LocalContentServer(new File("stubs/server/data"), 0);
        server.start();
        // ServerConfig reads the setting once per class loader; read it again for this server.
        ServerConfig.baseUrl = NativeLib.URLSEVERMagic();
        // Removing the base folder means the template list has to come from the server, not from
        // an earlier download.
        FileUtils.delete(new File(PathUtils.getBaseDir()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("vido.server");
    }

    @Test
    public void offlineShowsTheNetworkDialogAndRetryLoadsOnceOnline() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is saved first, so the same object can be restored for the Retry
        // that should succeed.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network info the device looks offline to the fragment.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MagicEffectFragment fragment = new MagicEffectFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // The real sleep gives any background check time to run before the looper delivers its
        // result.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no network dialog", dialog);
        assertTrue(dialog.isShowing());
        // With no adapter, no template list was created while offline.
        assertNull("no list offline", fragment.adapter);

        // Retry while still offline keeps the dialog.
        fragment.dialogView.findViewById(R.id.txtRetry).performClick();
        assertTrue(dialog.isShowing());

        // The saved network info is put back, so the next Retry finds the device online.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        fragment.dialogView.findViewById(R.id.txtRetry).performClick();
        // A successful Retry closes the dialog at once, before the list has arrived.
        assertFalse(dialog.isShowing());
        waitFor(() -> fragment.adapter != null);
        assertEquals(1, fragment.adapter.getItemCount());
    }

    /**
     * Polls the condition every 50 ms of real time, each round also advancing the main looper by
     * 100 ms. Once 30 s have passed, the assertion fails with "timed out" instead of looping
     * forever.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
