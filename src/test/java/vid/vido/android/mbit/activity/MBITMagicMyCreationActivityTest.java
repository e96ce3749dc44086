/*
 * Robolectric tests of the creations screen. Each test first writes real clips into the app's
 * output folders and registers each one with the media provider under a date-taken value. Only
 * then does it build MBITMagicMyCreationActivity and check its per-tab adapters, its item lists
 * and the screens that taps reach. Every file and row must exist before buildActivity, because the
 * checks come straight after setup() returns. Rows in a list can only be reached after layout()
 * has made the RecyclerView bind its view holders. The delete and tap tests both act on the first
 * magical row, the one clip each of them writes.
 */
package vid.vido.android.mbit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.face.thumb.FileUtils;
import app.magic.album.MagicUtils;
import app.magic.ui.util.PathUtils;
import vid.vido.android.R;

@RunWith(RobolectricTestRunner.class)
public class MBITMagicMyCreationActivityTest {

    @Before
    public void setUp() {
        // Registers FakeMediaStore as the provider for the media authority before any activity is
        // built, so the activity's media queries reach the rows that video() adds.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** A 3 s video made by the machine's ffmpeg. */
    private static File video(String dir, String name, long dateTaken) throws Exception {
        File folder = new File(dir);
        // mkdirs returns false when the folder already exists; the result is ignored because
        // several videos share a folder.
        folder.mkdirs();
        File file = new File(folder, name);
        // -y overwrites a clip left from an earlier run and -v error keeps ffmpeg quiet; the lavfi
        // color source gives a 64x64 clip, whose length the lyrical tab later shows as 0:03.
        MBITMagicMakerActivityTest.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=3",
                file.getAbsolutePath());
        // The row is added only after the file exists; dateTaken is in milliseconds and orders the
        // lists, so 2000 comes before 1000.
        FakeMediaStore.addVideo(file, dateTaken);
        return file;
    }

    private static void layout(RecyclerView recycler) {
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
    }

    @Test
    public void eachTabListsTheVideosOfItsOutputFolder() throws Exception {
        File magicalOld = video(MagicUtils.appDir.getAbsolutePath(), "old.mp4", 1000L);
        File magicalNew = video(MagicUtils.appDir.getAbsolutePath(), "new.mp4", 2000L);
        // The next four folders each get one clip, so each of the four other tabs should count
        // exactly one.
        video(PathUtils.folderPath, "song.mp4", 1000L);
        video(PathUtils.rootPath + "/Music_Magic", "slides.mp4", 1000L);
        video(MagicUtils.particleDir.getAbsolutePath(), "particles.mp4", 1000L);
        video(FileUtils.getOutputTempPath(), "vid_1_face.mp4", 1000L);
        // A crop and a row whose file is gone are not listed.
        video(new File(MagicUtils.appDir, ".Crop").getAbsolutePath(), "crop.mp4", 3000L);
        // The delete ensures the file is absent, so the row added next points at nothing; with a
        // dateTaken of 4000 it is the newest and would sort first if it were listed.
        new File(MagicUtils.appDir, "gone.mp4").delete();
        FakeMediaStore.addVideo(new File(MagicUtils.appDir, "gone.mp4"), 4000L);

        // setup() runs create, start and resume, so the lists are already filled when the asserts
        // run.
        MBITMagicMyCreationActivity activity = Robolectric.buildActivity(MBITMagicMyCreationActivity.class).setup().get();

        // The count is two, not four: crop.mp4 (3000) and gone.mp4 (4000) are dropped, and new
        // (2000) sorts before old (1000).
        assertEquals(2, activity.magicalAdapter.getItemCount());
        assertEquals(magicalNew.getAbsolutePath(), activity.magicalItems.get(0).path);
        assertEquals(magicalOld.getAbsolutePath(), activity.magicalItems.get(1).path);
        assertEquals(1, activity.lyricalAdapter.getItemCount());
        assertEquals(1, activity.magicVideoAdapter.getItemCount());
        assertEquals(1, activity.booAdapter.getItemCount());
        assertEquals(1, activity.faceAdapter.getItemCount());

        activity.findViewById(R.id.txtLyrical).performClick();
        layout(activity.lyricalRecycler);
        TextView length = activity.lyricalRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDuration);
        // The 3 s clip shows as minutes and seconds, with no padding on the minutes.
        assertEquals("0:03", length.getText().toString());

        activity.findViewById(R.id.txtFace).performClick();
        // Switching tabs shows the face list and its indicator, and magicRecycler stands for a
        // list that becomes hidden.
        assertEquals(View.VISIBLE, activity.faceRecycler.getVisibility());
        assertEquals(View.GONE, activity.magicRecycler.getVisibility());
        assertEquals(View.VISIBLE, activity.faceIndicator.getVisibility());
    }

    @Test
    public void anEmptyTabShowsItsEmptyState() {
        // No clip is written here, so every list starts empty.
        MBITMagicMyCreationActivity activity = Robolectric.buildActivity(MBITMagicMyCreationActivity.class).setup().get();

        activity.findViewById(R.id.txtLyrical).performClick();
        // An empty lyrical tab hides its recycler and shows noDataLyricalLayout in its place.
        assertEquals(View.GONE, activity.lyricalRecycler.getVisibility());
        assertEquals(View.VISIBLE, activity.noDataLyricalLayout.getVisibility());
    }

    @Test
    public void deleteAsksFirstAndRemovesTheFileOnConfirm() throws Exception {
        File file = video(MagicUtils.appDir.getAbsolutePath(), "made.mp4", 1000L);
        MBITMagicMyCreationActivity activity = Robolectric.buildActivity(MBITMagicMyCreationActivity.class).setup().get();
        layout(activity.magicRecycler);

        activity.magicRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgdelete).performClick();
        // The delete icon only opens a confirmation dialog, so the file must still exist while the
        // dialog shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(file.exists());

        dialog.findViewById(R.id.tv_delete).performClick();
        // Idling the main looper lets any work that the delete posted finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertFalse(dialog.isShowing());
        // Both the adapter and its backing list must drop the deleted item.
        assertEquals(0, activity.magicalAdapter.getItemCount());
        assertTrue(activity.magicalItems.isEmpty());
    }

    @Test
    public void tappingAVideoOpensTheShareScreenWithItsPath() throws Exception {
        File file = video(MagicUtils.appDir.getAbsolutePath(), "made.mp4", 1000L);
        MBITMagicMyCreationActivity activity = Robolectric.buildActivity(MBITMagicMyCreationActivity.class).setup().get();
        layout(activity.magicRecycler);

        activity.magicRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewItems).performClick();
        // getNextStartedActivity pops the intent the tap started; the share screen gets the path
        // in EXTRA_TEXT and backFromGallery set to true.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MBITMagicShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), started.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(started.getBooleanExtra("backFromGallery", false));
    }
}
