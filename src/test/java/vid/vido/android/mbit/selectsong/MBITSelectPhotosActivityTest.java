package vid.vido.android.mbit.selectsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.magic.album.ImageFolder;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

@RunWith(RobolectricTestRunner.class)
public class MBITSelectPhotosActivityTest {

    private static MBITSelectPhotosActivity picker(int count) {
        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        app.photoCount = count;
        app.selectedCount = count;
        app.photos.clear();
        ArrayList<ImageFolder> camera = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageFolder image = new ImageFolder();
            image.imagePath = "/sdcard/DCIM/Camera/img" + i + ".jpg";
            image.folderName = "Camera";
            camera.add(image);
        }
        app.albumMap.put("Camera", camera);
        app.selectedFolder = "Camera";
        app.currentAlbum = "Camera";
        return Robolectric.buildActivity(MBITSelectPhotosActivity.class).setup().get();
    }

    private static void cropped(MBITSelectPhotosActivity activity, int index, String path) {
        activity.photosRightAdapter.pendingIndex = index;
        activity.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("cropUrl", path));
    }

    @Test
    public void croppedPhotosFillTheSlotsAndDoneNeedsThemAll() {
        MBITSelectPhotosActivity activity = picker(2);

        cropped(activity, 1, "/files/Mbit/image1.png");
        assertEquals("1", activity.textCount.getText().toString());
        assertEquals(1, MBITMagicMyApplication.instance.photos.size());
        activity.findViewById(R.id.imgDone).performClick();
        assertEquals("Please Select 2 Images", ShadowToast.getTextOfLatestToast());
        assertFalse(MBITSelectPhotosActivity.isConfirmed);

        cropped(activity, 2, "/files/Mbit/image2.png");
        assertEquals("2", activity.textCount.getText().toString());
        assertEquals("/files/Mbit/image2.png", MBITMagicMyApplication.instance.selectedImages.get(1).imagePath);
        activity.findViewById(R.id.imgDone).performClick();
        assertTrue(MBITSelectPhotosActivity.isConfirmed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearEmptiesTheSelection() {
        MBITSelectPhotosActivity activity = picker(2);
        cropped(activity, 0, "/files/Mbit/image0.png");

        activity.findViewById(R.id.btnClear).performClick();

        assertEquals("0", activity.textCount.getText().toString());
        assertTrue(MBITMagicMyApplication.instance.selectedImages.isEmpty());
        assertTrue(MBITMagicMyApplication.instance.photos.isEmpty());
    }
}
