package app.magic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import vid.vido.android.MagicEffect.magicMainActivity;
import vid.vido.android.MagicEffect.magicalPreviewVideoActivity;
import vid.vido.android.MainActivity;
import vid.vido.android.NativeLib;
import vid.vido.android.R;
import vid.vido.server.LocalContentServer;

/**
 * Magically (J5): the tab lists the templates of the content server stand-in; a tap opens the
 * preview, which downloads the template archive (its http link fetched over https at the same
 * address) and unzips it, and Use opens the editor on it. Offline the tab shows the network
 * dialog instead, whose Retry loads the list once the device is online again.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicEffectFragmentTest {

    private LocalContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalContentServer(new File("stubs/server/data"), 0);
        server.start();
        // ServerConfig reads the setting once per class loader; read it again for this server.
        ServerConfig.baseUrl = NativeLib.URLSEVERMagic();
        FileUtils.delete(new File(PathUtils.getBaseDir()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("vido.server");
    }

    @Test
    public void aListedTemplateDownloadsAndOpensInTheEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llmagicalvideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MagicEffectFragment fragment = (MagicEffectFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        waitFor(() -> fragment.adapter != null);

        RecyclerView list = fragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Love", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        list.getChildAt(0).performClick();
        Intent previewIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(magicalPreviewVideoActivity.class.getName(), previewIntent.getComponent().getClassName());

        magicalPreviewVideoActivity preview = Robolectric.buildActivity(magicalPreviewVideoActivity.class, previewIntent).setup().get();
        waitFor(() -> preview.isReady);
        String link = previewIntent.getStringExtra("source_link");
        assertTrue(new File(PathUtils.getTemplateDir(link), "video.mp4").exists());
        assertFalse(new File(PathUtils.getBaseDir(), "love.ip").exists());

        preview.findViewById(R.id.txtUse).performClick();
        Intent editorIntent = shadowOf(preview).getNextStartedActivity();
        assertEquals(magicMainActivity.class.getName(), editorIntent.getComponent().getClassName());
        magicMainActivity editor = Robolectric.buildActivity(magicMainActivity.class, editorIntent).setup().get();
        waitFor(() -> editor.previewTextureView != null);
        assertEquals(2, EditorState.photoLimit);
        assertEquals(2, EditorState.selectedItems.size());
        assertEquals(90, EditorState.outputWidth);
        assertEquals(160, EditorState.outputHeight);
    }

    @Test
    public void offlineShowsTheNetworkDialogAndRetryLoadsOnceOnline() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MagicEffectFragment fragment = new MagicEffectFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no network dialog", dialog);
        assertTrue(dialog.isShowing());
        assertNull("no list offline", fragment.adapter);

        // Retry while still offline keeps the dialog.
        fragment.dialogView.findViewById(R.id.txtRetry).performClick();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        fragment.dialogView.findViewById(R.id.txtRetry).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> fragment.adapter != null);
        assertEquals(1, fragment.adapter.getItemCount());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
