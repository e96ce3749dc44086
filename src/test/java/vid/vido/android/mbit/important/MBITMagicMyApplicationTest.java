/*
 * A single Robolectric test that writes three images and one text file with chosen modification
 * times and then hands MainActivity a granted permission result. It then reads back the
 * application's album map and an AlbumListAdapter built from that map.
 */
package vid.vido.android.mbit.important;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import app.gallery.AlbumListAdapter;
import vid.vido.android.MainActivity;
import vid.vido.server.MediaStoreStandIn;

/**
 * The storage permission's answer reloads the device images: MainActivity's result handler has the
 * application group them by folder, newest first, and the pickers' album list shows one row per
 * folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MBITMagicMyApplicationTest {

    @Test
    public void permissionResultGroupsTheImagesByFolderNewestFirst() throws IOException {
        // The provider is registered before the files are written and before the activity is
        // built, so the reload goes through it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File root = Environment.getExternalStorageDirectory();
        File older = image(new File(root, "DCIM/Camera/older.jpg"), 1_600_000_000_000L);
        File newer = image(new File(root, "DCIM/Camera/newer.jpg"), 1_700_000_000_000L);
        File beach = image(new File(root, "Pictures/Holiday/beach.png"), 1_650_000_000_000L);
        // A .txt file in the same folder with the newest time; it must not be counted, which keeps
        // Camera at two.
        image(new File(root, "DCIM/Camera/notes.txt"), 1_750_000_000_000L);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request code 200 with a result of 0, the value of PERMISSION_GRANTED, is what triggers
        // the reload.
        main.onRequestPermissionsResult(200, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});

        MBITMagicMyApplication app = MBITMagicMyApplication.instance;
        // The keys are folder names rather than paths, so DCIM/Camera becomes Camera.
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Holiday")), app.albumMap.keySet());
        assertEquals(2, app.getAlbum("Camera").size());
        // newer (1.7e12 ms) sorts before older (1.6e12 ms).
        assertEquals(newer.getAbsolutePath(), app.getAlbum("Camera").get(0).imagePath);
        assertEquals(older.getAbsolutePath(), app.getAlbum("Camera").get(1).imagePath);
        assertEquals(beach.getAbsolutePath(), app.getImagesOfAlbum("Holiday").get(0).imagePath);
        assertEquals("Holiday", app.getFolderImages("Holiday").get(0).folderName);

        AlbumListAdapter albums = new AlbumListAdapter(main);
        assertEquals(2, albums.getItemCount());
        // Building the adapter leaves selectedAlbum equal to its first key.
        assertEquals(albums.albumKeys.get(0), app.selectedAlbum);
    }

    private static File image(File file, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The time is set after writing, because the write itself sets the modification time to
        // now.
        file.setLastModified(modified);
        return file;
    }
}
