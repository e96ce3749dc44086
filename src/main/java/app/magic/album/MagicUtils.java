/*
 * Static helpers and shared state for the album screens: storage folders fixed once in the static
 * initializer, one loading dialog shared by showLoadingDialog and dismissLoading, a byte count fed
 * by deleteRecursive, MediaStore insert and delete keyed by file path, duration formatting and
 * view animations. All state sits in public static fields, so every screen reads and can change
 * the same values. Several helpers catch their own exceptions and print or drop them, so callers
 * get no signal that they failed.
 */
package app.magic.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.gallery.list.DampedCosineInterpolator;

import vid.vido.android.R;

@SuppressLint("DefaultLocale")
public class MagicUtils {

    /**
     * SimpleDateFormat keeps mutable state, so this one shared instance must not be used from two
     * threads at once; the pattern gives a 12-hour clock with an AM/PM marker in US English.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US);
    public static int scaleMode = 0;
    public static ArrayList<Integer> selectedIds = new ArrayList();
    public static String emptyText  = "";
    /**
     * Each category string is also the name of a subfolder under tempZipDir in the static block,
     * so changing a value changes that folder's path; categoryDefault holds the same text as
     * categoryNew.
     */
    public static String categoryNew = "New";
    public static String categoryEffect1 = "Magic_Effect1";
    public static String categoryEffect2 = "Magic_Effect2";

    public static String categoryLyrics = "Lyrics";
    public static String categoryLove= "Love";
    public static String categoryBirthday = "Happy_Birthday";
    public static String categoryGreetings  = "Greetings";
    public static String categoryFunny = "Funny";
    public static String categoryFriendship = "Friendship";
    public static String categoryFestival  = "Festival";
    public static String categoryCreativeMind = "Creative_Mind";
    public static String categoryBollywood  = "Bollywood";
    public static String categoryBeforeAfter  = "Before_After";
    public static String categoryDefault = "New";

    /**
     * The final folders get their one value in the static block; the non-final File fields after
     * them are set there too but any caller can reassign them.
     */
    public static final File tempZipDir;

    public static final File tempAudioDir;
    public static final File tempDir;
    public static final File tempVideoDir;

    /**
     * appDir and appFolder start out as the same File object.
     */
    public static File appDir;
    public static File appFolder;
    public static File cropDir;
    /**
     * showLoadingDialog replaces this on every call, so dismissLoading reaches only the most
     * recently shown dialog.
     */
    public static Dialog progressDialog;


    public static File newDir;
    /**
     * Bytes counted by deleteRecursive; it only grows, and nothing in this class resets it.
     */
    public static long totalSize = 0;
    public static String folderName = "BoooParticleVideo";
    public static File externalDir ;
    public static File particleDir;

    static {
        // Runs once, on first use of MagicUtils, and assigns each final File exactly once. new File
        // only builds a path and never touches disk, so of these only tempDir and tempVideoDir are
        // created, below.
        String externalStorageDirectoryPath;
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String primaryExternalStoragePath = System.getenv("EXTERNAL_STORAGE");
        String secondaryExternalStoragePath = System.getenv("SECONDARY_STORAGE");
        // Every folder below hangs off this external storage root path.
        externalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        externalDir = new File(externalStorageDirectoryPath);
        appDir = new File(externalDir, "com.example.mbitlyricmagical");
        appFolder = appDir;
        particleDir = new File(externalDir, folderName);
        tempZipDir = new File(appDir, ".tempZIP");
        new File(tempZipDir, categoryBirthday);
        new File(tempZipDir, categoryGreetings);
        new File(tempZipDir, categoryFunny);
        new File(tempZipDir,categoryFriendship);
        new File(tempZipDir,categoryFestival);
        new File(tempZipDir,categoryCreativeMind);
        new File(tempZipDir,categoryBollywood);
        new File(tempZipDir,categoryBeforeAfter);
        new File(appDir, "StatusMaker13");
        tempAudioDir = new File(appDir, ".temp_audio");
        tempDir = new File(appDir, ".temp");

        tempVideoDir = new File(tempDir, ".temp_vid");
         new File(appDir, ".frame" + ".png");

        cropDir = new File(appDir, ".Crop");
        File dir3 = new File(appDir, "test");

        newDir = new File(tempZipDir, categoryNew);
        new File(tempZipDir, categoryNew);
        new File(tempZipDir, categoryEffect1);
        new File(tempZipDir, categoryEffect2);
        new File(tempZipDir, categoryLyrics);
        new File(tempZipDir, categoryLove);

        // mkdirs also makes missing parents such as appDir, and its boolean result is ignored, so
        // a folder that can't be made fails silently here.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }

    }


    /**
     * Loads a fresh bounce animation on each call and starts it on the view, replacing any
     * animation the view was running.
     */
    public static void playBounceAnimation(Context context, View view){

        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bouncetouch);
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.05, 0.2);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);

    }
    /**
     * Keeps the text after the last '/': "a/b/clip.mp4" gives "clip.mp4", a string without '/'
     * comes back whole, and since split drops trailing empty pieces "a/b/" gives "b".
     */
    public static String getFileName(String filePath) {
        String[] strings = filePath.split("/");
        return strings[strings.length - 1];
    }

    /**
     * Builds a Mbit folder inside the app's private files directory, creating it and its parents
     * when missing, and returns the path ending in the separator so a file name can be appended
     * directly.
     */
    public static String getAppFolderPath (Activity activity){
        File appFolder =new File(activity. getFilesDir().getAbsolutePath()+ File.separator + "com.example.mbitlyricmagical"+ "/Mbit");

        if(!appFolder.exists()){
            appFolder.mkdirs();
        }
        return appFolder.getAbsolutePath() + File.separator;
    }


    /**
     * Dismisses only when the stored dialog exists and is still showing; any exception is printed
     * and ignored.
     */
    public static void dismissLoading() {
        try {
            Dialog dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long milliSeconds) {
        Integer seconds = 0;
        Integer minutes = 0;
        Integer hours = 0;
        // Anything under one second returns "00:00" without the division below.
        if (milliSeconds < 1000) {
            return String.format("%02d:%02d", minutes, seconds);
        }
        // Worked example: 3,725,000 ms gives second 5, minute 2, hour 1, so "01:02:05"; 125,000 ms
        // has hour 0 and takes the short form "02:05". Hours never wrap, so 90,000,000 ms gives
        // "25:00:00".
        long second = (milliSeconds / 1000) % 60;
        long minute = (milliSeconds / (1000 * 60)) % 60;
        long hour = milliSeconds / (1000 * 60 * 60);
        seconds = (int) second;
        minutes = (int) minute;
        hours = (int) hour;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    /**
     * Deletes depth-first so each folder is already empty when its own delete runs. A missing path
     * returns false; the result is only the top entry's delete, which fails if any child could not
     * be removed.
     */
    public static boolean deleteRecursive(File path) {
        File[] fileOrDirectory;
        if (!path.exists()) {
            return false;
        }
        if (path.isDirectory() && (fileOrDirectory = path.listFiles()) != null && fileOrDirectory.length > 0) {
            for (File child : fileOrDirectory) {
                deleteRecursive(child);
            }
        }
        // The length is added before the delete is tried, so totalSize grows even when the delete
        // fails.
        totalSize += path.length();
        return path.delete();
    }


    public static void deleteVideoFromMediaStore(Activity context, String videoPath) {
        try {
            // Removes every video row whose _data column equals the path; any exception is dropped
            // silently.
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{videoPath});
        } catch (Exception e) {
        }
    }

    public static void insertVideoToMediaStore(Activity context, String videoPath) {
        try {
            ContentValues content = new ContentValues();
            // Only the _data path is set on the new row, and a failed insert is dropped silently.
            content.put("_data", videoPath);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
        } catch (Exception e) {
        }
    }


    /**
     * Drops the image row whose "_data" path matches, for a file deleted from disk; errors are
     * swallowed like deleteVideoFromMediaStore.
     */
    public static void deleteFromGallery(Activity context, String imagePath) {
        try {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{imagePath});
        } catch (Exception e) {
        }
    }

    /**
     * Refreshing here means only dropping the image row through deleteFromGallery; no row is
     * inserted.
     */
    public static void refreshMediaStore(Activity context, String imagePath) {
        deleteFromGallery(context, imagePath);
    }

    /**
     * The done button pulses with the same infinite scale animation.
     */
    public static void styleDoneButton(Activity act, ImageView img) {
        startScaleAnimation(act, img);
    }

    public static void startScaleAnimation(Activity act, ImageView img) {
        // Cancelling first keeps repeated calls from stacking; a new animation is loaded every
        // time.
        if (img.getAnimation() != null) {
            img.getAnimation().cancel();
        }
        Animation myAnim = AnimationUtils.loadAnimation(act, R.anim.scaleinfinite);
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.5, 10);
        myAnim.setInterpolator(interpolator);
        img.startAnimation(myAnim);
    }
    public static void setTextFont(Activity activity, TextView txt) {
        try {
            // The typeface is read from assets on every call and applied bold; if the asset can't
            // be read the exception is printed and the text keeps its current font.
            Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/calibri.ttf");
            txt.setTypeface(custom_font, Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does the same as setTextFont.
     */
    public static void setTextFontStyled(Activity activity, TextView txt) {
        try {
            Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/calibri.ttf");
            txt.setTypeface(custom_font, Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadingDialog(Activity context) {
        try {
            progressDialog = new Dialog(context);
            // The window background is made transparent, and setLayout(-1, -2) uses the
            // MATCH_PARENT and WRAP_CONTENT values: full width, height of the content.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.main_dialog_loading);
            progressDialog.getWindow().setLayout(-1, -2);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
