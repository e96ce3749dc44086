/*
 * setUp mounts storage, grants the storage and location permissions, writes two small images and
 * one .mp4 into WhatsApp/Media/.Statuses and fixes the expected WDownload folder under the app's
 * name. The tests chain screens by taking each started intent with getNextStartedActivity and
 * building the next activity from it. They idle the main looper after each step that may post
 * work. Fragments are found by type in the saver's fragment manager, and each recycler is laid out
 * before one of its holders is clicked. Both tests build the saver from the same status files, and
 * the second one needs only the video.
 */
package vid.vido.android.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import k.a.a.status.DownloadedStatusFragment;
import k.a.a.status.StatusImageFragment;
import k.a.a.status.StatusVideoFragment;
import vid.vido.android.MainActivity;
import vid.vido.android.R;

/**
 * Home toolbar → status saver tabs → viewer → save a status to WDownload → the Downloaded tab
 * lists the copy → delete it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverFlowTest {
    private File statusDir;
    private File downloadDir;

    @Before
    public void setUp() throws IOException {
        // Sets the mounted state, so that the storage calls treat external storage as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        File root = Environment.getExternalStorageDirectory();
        statusDir = new File(root, "WhatsApp/Media/.Statuses");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case.
        assertTrue(statusDir.mkdirs() || statusDir.isDirectory());
        writeImage(new File(statusDir, "first.jpg"));
        writeImage(new File(statusDir, "second.png"));
        // A small, non-empty .mp4 file, which the video tab counts and the second test opens.
        FileOutputStream video = new FileOutputStream(new File(statusDir, "clip.mp4"));
        video.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        video.close();
        // Only the expected path of the saved copies, which is storage root, then app_name, then
        // WDownload; nothing is created here.
        downloadDir = new File(root, app.getString(R.string.app_name) + "/WDownload");
    }

    @Test
    public void savesAStatusListsItAsDownloadedAndDeletesIt() {
        // Home: the toolbar icon opens the saver.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgwp).performClick();
        Intent toSaver = shadowOf(main).getNextStartedActivity();
        assertEquals(WhatsStatusSaverActivity.class.getName(), toSaver.getComponent().getClassName());

        // Built from the intent that the toolbar click started, so the saver gets the same extras.
        ActivityController<WhatsStatusSaverActivity> saverController = Robolectric.buildActivity(WhatsStatusSaverActivity.class, toSaver).setup();
        WhatsStatusSaverActivity saver = saverController.get();
        // Idling lets the fragments load their lists before they are counted.
        idle();
        assertEquals(3, saver.tabLayout.getTabCount());
        RecyclerView photos = fragment(saver, StatusImageFragment.class).recyclerView;
        RecyclerView videos = fragment(saver, StatusVideoFragment.class).recyclerView;
        // The two images and the one .mp4 from setUp are split between the image and video tabs.
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());

        // A photo opens the viewer, which offers saving it.
        layOut(photos);
        // The order of statusImages is not fixed, so the position of first.jpg is looked up: 0 if
        // it comes first, otherwise 1.
        int first = StatusImageFragment.statusImages.get(0).path.endsWith("first.jpg") ? 0 : 1;
        photos.findViewHolderForAdapterPosition(first).itemView.performClick();
        Intent toViewer = shadowOf(saver).getNextStartedActivity();
        assertEquals(WhatsStatusShowImageActivity.class.getName(), toViewer.getComponent().getClassName());
        WhatsStatusShowImageActivity viewer = Robolectric.buildActivity(WhatsStatusShowImageActivity.class, toViewer).setup().get();
        // The viewer's title is the file name of the status.
        assertEquals("first.jpg", ((android.widget.TextView) viewer.findViewById(R.id.tvTooltitle)).getText().toString());
        View download = viewer.findViewById(R.id.fabDownload);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The save may be posted, so the looper runs before the copy is checked.
        idle();
        File saved = new File(downloadDir, "first.jpg");
        assertTrue(saved.isFile());
        // Equal lengths show a full copy, saved under the same name.
        assertEquals(new File(statusDir, "first.jpg").length(), saved.length());

        // Back on the saver, the Downloaded tab lists the copy.
        viewer.finish();
        // Page 2 is the Downloaded tab; idling lets it list the WDownload folder.
        saver.viewPager.setCurrentItem(2);
        idle();
        DownloadedStatusFragment downloaded = fragment(saver, DownloadedStatusFragment.class);
        assertEquals(View.VISIBLE, downloaded.recyclerView.getVisibility());
        assertEquals(1, downloaded.recyclerView.getAdapter().getItemCount());
        // files is static on the fragment, so it can be read here without the instance.
        assertEquals(saved.getAbsolutePath(), DownloadedStatusFragment.files.get(0).path);

        // From there the viewer offers no saving, and delete (confirmed) removes the copy.
        layOut(downloaded.recyclerView);
        downloaded.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toSavedViewer = shadowOf(saver).getNextStartedActivity();
        WhatsStatusShowImageActivity savedViewer = Robolectric.buildActivity(WhatsStatusShowImageActivity.class, toSavedViewer).setup().get();
        // Opened from the downloaded list, the viewer hides fabDownload.
        assertEquals(View.GONE, savedViewer.findViewById(R.id.fabDownload).getVisibility());
        savedViewer.findViewById(R.id.fabDelete).performClick();
        idle();
        // Delete asks first with an AlertDialog, and BUTTON_POSITIVE confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(saved.exists());
        assertTrue(DownloadedStatusFragment.files.isEmpty());
        // The last item gone, the viewer goes back to the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(savedViewer).getNextStartedActivity().getComponent().getClassName());
        // The status itself is untouched.
        assertTrue(new File(statusDir, "first.jpg").isFile());
    }

    @Test
    public void savingIsRefusedOfflineAndAVideoPageOpensThePlayer() {
        // Built without an intent, unlike the saver in the first test.
        ActivityController<WhatsStatusSaverActivity> saverController = Robolectric.buildActivity(WhatsStatusSaverActivity.class).setup();
        WhatsStatusSaverActivity saver = saverController.get();
        idle();
        RecyclerView videos = fragment(saver, StatusVideoFragment.class).recyclerView;
        layOut(videos);
        // The only video sits at position 0.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        WhatsStatusShowImageActivity viewer = Robolectric.buildActivity(WhatsStatusShowImageActivity.class,
                shadowOf(saver).getNextStartedActivity()).setup().get();
        // Set-as is for pictures only.
        assertEquals(View.GONE, viewer.findViewById(R.id.fabSetas).getVisibility());

        // A null active network makes the viewer treat the device as offline.
        shadowOf((ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        viewer.findViewById(R.id.fabDownload).performClick();
        idle();
        assertFalse(new File(downloadDir, "clip.mp4").exists());
        // The save is refused with the check-internet toast, and no file is written.
        assertEquals(viewer.getString(R.string.please_check_internet), ShadowToast.getTextOfLatestToast());

        // The first child of the pager holds the page for the opened video.
        View page = viewer.viewPager.getChildAt(0);
        page.findViewById(R.id.ivVideo).performClick();
        Intent toPlayer = shadowOf(viewer).getNextStartedActivity();
        assertEquals(WhatsuperVideoPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        // The player receives the status file's own path under medium.
        assertEquals(new File(statusDir, "clip.mp4").getAbsolutePath(), toPlayer.getStringExtra("medium"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
    }

    private static <T extends Fragment> T fragment(WhatsStatusSaverActivity saver, Class<T> type) {
        // The first fragment of the requested type is returned; if none matches, an AssertionError
        // names the type.
        for (Fragment f : saver.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void writeImage(File file) throws IOException {
        // A tiny 16x16 bitmap filled with one color is enough to make a valid image file.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(file);
        // The format follows the extension, and quality 90 only affects JPEG because PNG ignores
        // it.
        bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
