/*
 * Robolectric tests of the photo picker. picker() sets how many photos the application expects,
 * creates three empty jpgs in DCIM/Camera and builds MBITSelectPhotosActivity. cropped() then
 * feeds a crop result for a chosen slot through onActivityResult. The tests follow the count text,
 * the application's photos and selectedImages lists, and what the done and clear buttons do with
 * them.
 */
package vid.vido.android.mbit.selectsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.server.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class MBITSelectPhotosActivityTest {

    private static MBITSelectPhotosActivity picker(int count) throws IOException {
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        app.photoCount = count;
        // Both counts are set to the same target, which is 2 in every test here.
        app.selectedCount = count;
        // Three photos on the storage, which the picker reads through the media store.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 0; i < 3; i++) {
            new File(camera, "img" + i + ".jpg").createNewFile();
        }
        return Robolectric.buildActivity(MBITSelectPhotosActivity.class).setup().get();
    }

    private static void cropped(MBITSelectPhotosActivity activity, int index, String path) {
        // pendingIndex names the slot that the next result fills, so it must be set before the
        // result is delivered.
        activity.photosRightAdapter.pendingIndex = index;
        // Request code 300 and RESULT_OK, with the cropped image's path under cropUrl.
        activity.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("cropUrl", path));
    }

    @Test
    public void croppedPhotosFillTheSlotsAndDoneNeedsThemAll() throws IOException {
        MBITSelectPhotosActivity activity = picker(2);

        // Slot 1 is filled first, so the count reads 1 and the application holds one photo.
        cropped(activity, 1, "/files/Mbit/image1.png");
        assertEquals("1", activity.textCount.getText().toString());
        assertEquals(1, MBITMagicMyApplication.instance.photos.size());
        activity.findViewById(R.id.imgDone).performClick();
        // With 1 of 2 filled, done only shows the toast and leaves isConfirmed false.
        assertEquals("Please Select 2 Images", ShadowToast.getTextOfLatestToast());
        assertFalse(MBITSelectPhotosActivity.isConfirmed);

        cropped(activity, 2, "/files/Mbit/image2.png");
        assertEquals("2", activity.textCount.getText().toString());
        // After crops into slots 1 and 2, index 1 of selectedImages holds image2.
        assertEquals("/files/Mbit/image2.png", MBITMagicMyApplication.instance.selectedImages.get(1).imagePath);
        activity.findViewById(R.id.imgDone).performClick();
        // With both slots filled, done confirms and finishes the activity.
        assertTrue(MBITSelectPhotosActivity.isConfirmed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeviceWithoutPhotosGetsAnEmptyAlbumList() {
        MBITMagicMyApplication.instance.photoCount = 2;
        // No files are made here, so the provider has no images to list.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");

        MBITSelectPhotosActivity activity = Robolectric.buildActivity(MBITSelectPhotosActivity.class).setup().get();

        assertEquals(0, activity.folderLeftAdapter.getItemCount());
    }

    @Test
    public void clearEmptiesTheSelection() throws IOException {
        MBITSelectPhotosActivity activity = picker(2);
        // This time slot 0 is used; one crop is enough to test clear.
        cropped(activity, 0, "/files/Mbit/image0.png");

        activity.findViewById(R.id.btnClear).performClick();

        // Clear resets the count text and empties both application lists.
        assertEquals("0", activity.textCount.getText().toString());
        assertTrue(MBITMagicMyApplication.instance.selectedImages.isEmpty());
        assertTrue(MBITMagicMyApplication.instance.photos.isEmpty());
    }
}
