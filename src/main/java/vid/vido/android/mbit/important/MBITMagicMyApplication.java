/*
 * Holds process-wide state for the app: onCreate publishes the instance and application context
 * through static fields, and the rest of the app reads and writes the public fields as shared
 * selection, theme and download state. reloadData rebuilds one folder-to-images map from a
 * MediaStore query, and getAlbum with its two aliases reads from that map without ever returning
 * null. The network checks are static and take the caller's Context, so they work without the
 * instance being set.
 */
package vid.vido.android.mbit.important;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.magic.album.ImageFolder;
import app.magic.album.MagicUtils;

/**
 * The Application: the static instance and context, the network checks, the device images grouped
 * by folder (bucket) and the selection state that the pickers and the makers share.
 */
public class MBITMagicMyApplication extends Application {

    public static MBITMagicMyApplication instance;
    public static Context context;

    /**
     * Both folder fields start as the absolute path of MagicUtils.tempZipDir, read once when this
     * class is loaded.
     */
    public static String appFolder = MagicUtils.tempZipDir.getAbsolutePath();
    public static String zipFolderPath = MagicUtils.tempZipDir.getAbsolutePath();
    public static String shareText = "";
    public static String currentText = "";
    public static String folderPath;
    public static String savePath;
    public static String selectedDirPath;
    public static String themePath;

    /** Images of the device by folder name; albumMap, albums, folderMap and imagesByFolder are one map. */
    public final Map<String, ArrayList<ImageFolder>> albumMap = new LinkedHashMap<>();
    /**
     * albumMap is a LinkedHashMap filled in DATE_ADDED descending order, so folders iterate in the
     * order of their newest image and each folder's list is newest first.
     */
    public final Map<String, ArrayList<ImageFolder>> albums = albumMap;
    public final Map<String, ArrayList<ImageFolder>> folderMap = albumMap;
    public final Map<String, ArrayList<ImageFolder>> imagesByFolder = albumMap;

    public String currentAlbum = "";
    public String selectedAlbum = "";
    public String selectedFolder = "";
    public ArrayList<ImageFolder> selectedImages = new ArrayList<>();
    public ArrayList<ImageFolder> photos = new ArrayList<>();
    public int photoCount;
    /**
     * Boxed, so it starts as null rather than 0; unboxing it before it is set throws
     * NullPointerException.
     */
    public Integer photoNumber;
    public int selectedCount;
    public int selectedIndex;

    public ArrayList<Object> dataList = new ArrayList<>();
    public ArrayList<Object> selectedList = new ArrayList<>();
    public Object currentData;

    public String catName;
    public String categoryName;
    public String categoryDefault;
    public String videoName;
    public String videoUrl;
    public String zipUrl;
    public String previewVideoUrl;
    public String videoLink;
    public String filterName;
    public String filterZip;
    public String themeName;
    public String title;
    public String folderName = "";
    public String downloadFolder = "";
    public String imageFolderPath;
    public int videoSize;
    public int zipSize;
    public int videoWidth;
    public int videoHeight;
    public int outputWidth;
    public int outputHeight;
    public int imageCount;
    public int previewType;
    public int sourceType;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static readers of instance or context see null until the platform has run this onCreate.
        instance = this;
        context = getApplicationContext();
    }

    public static boolean isNetworkAvailable(Context ctx) {
        // getSystemService can return null, so that case counts as offline instead of throwing.
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network; isConnected also rejects
        // a network that is still connecting.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * isOnline and isValid apply exactly the same test as isNetworkAvailable.
     */
    public static boolean isOnline(Context ctx) {
        return isNetworkAvailable(ctx);
    }

    public static boolean isValid(Context ctx) {
        return isNetworkAvailable(ctx);
    }

    /**
     * Reads the device images from MediaStore, newest first, and groups them by folder name.
     */
    public void reloadData() {
        // Cleared first so a reload replaces the folders instead of appending duplicates; every
        // alias of the map is empty until the loop refills it.
        albumMap.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Null selection means every image row; if the query returns null the map simply stays
        // empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows whose file is gone from disk are skipped, so stale MediaStore entries never
                // become images.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String bucket = bucketColumn >= 0 ? cursor.getString(bucketColumn) : null;
                if (bucket == null) {
                    // With no bucket name the parent folder is used, e.g.
                    // /sdcard/DCIM/Camera/a.jpg goes under "Camera".
                    bucket = new File(path).getParentFile().getName();
                }
                ImageFolder image = new ImageFolder();
                image.imagePath = path;
                image.folderName = bucket;
                ArrayList<ImageFolder> list = albumMap.get(bucket);
                // The list is created the first time a folder is seen, which also fixes that
                // folder's place in the map order.
                if (list == null) {
                    list = new ArrayList<>();
                    albumMap.put(bucket, list);
                }
                list.add(image);
            }
        } finally {
            // In finally, so the cursor is closed even if reading a row throws.
            cursor.close();
        }
    }

    /**
     * An unknown name yields a new empty list that is not stored, so adding to it leaves the map
     * unchanged.
     */
    public ArrayList<ImageFolder> getAlbum(String name) {
        ArrayList<ImageFolder> list = albumMap.get(name);
        return list != null ? list : new ArrayList<ImageFolder>();
    }

    public ArrayList<ImageFolder> getFolderImages(String name) {
        return getAlbum(name);
    }

    public ArrayList<ImageFolder> getImagesOfAlbum(String name) {
        return getAlbum(name);
    }

    public void removeSelectedImage(int position) {
        // The position must lie inside selectedImages; an out-of-range value throws
        // IndexOutOfBoundsException.
        selectedImages.remove(position);
    }

    public void removePhoto(int position) {
        // Unlike removeSelectedImage, an out-of-range position is ignored here.
        if (position >= 0 && position < photos.size()) {
            photos.remove(position);
        }
    }
}
