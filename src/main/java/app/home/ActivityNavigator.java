package app.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

import app.ads.AdManager;
import app.magic.album.MagicUtils;
import app.magic.ui.util.PathUtils;
import app.video.maker.player.BaseVideoPlayer;

/**
 * App-wide helpers of the screens: screen size, the lyric folders, the progress dialog, bitmap
 * capture/decode/save, the readers of a Magically template's infor.txt, the lyric text placement
 * and the navigation ad hooks.
 *
 * <p>A template's infor.txt holds one "key value" pair a line:
 * <pre>
 * count_photo 5          photo slots
 * duration 15000         video length, ms
 * count_frame 450        frames of layer data
 * size_video 720x1280    output width x height
 * photo_1 500x500        size of slot 1 (slots count from 1)
 * background 1           1 when the template has a background image
 * </pre>
 * A missing key reads as 0 (no background).
 */
public class ActivityNavigator {

    public static int screenWidth;
    public static int screenHeight;
    public static int baseWidth = 720;
    public static int maxSize = 720;
    public static int maxWidth = 720;
    public static int maxHeight = 1280;

    /** Lyric songs are kept in rootPath/mp3; basePath, magicPath and cacheDirectory are that root. */
    public static String rootPath = PathUtils.rootPath;
    public static String basePath = rootPath;
    public static String magicPath = rootPath;
    public static String cacheDirectory = rootPath;
    /** The lyric video's photos 0.jpg..7.jpg. */
    public static String storageDir = rootPath + "/images";
    /** The frames a lyric video is encoded from, Image-&lt;n&gt;.jpg. */
    public static String framesDir = rootPath + "/frames";
    public static String outputDirectory = PathUtils.folderPath;

    public static String selectedAudioPath;
    public static String lastOutputPath;
    public static Runnable pendingAction;
    public static ProgressDialog progressDialog;
    public static BaseVideoPlayer currentPlayer;
    public static BaseVideoPlayer previousPlayer;

    /** Forgets the progress dialog and the pending action of an earlier screen. */
    public static void initState() {
        progressDialog = null;
        pendingAction = null;
    }

    /** Sizes the lyric editor works at, from the screen size once it is known. */
    public static void initDefaults() {
        if (screenWidth > 0) {
            baseWidth = screenWidth;
            maxSize = screenWidth;
            maxWidth = screenWidth;
            maxHeight = screenHeight;
        }
    }

    /** Creates the lyric folders on shared storage (needs the storage permission). */
    public static void loadContent() {
        for (String dir : new String[]{rootPath + "/mp3", storageDir, framesDir, outputDirectory}) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /** Creates the Magically folders. */
    public static void prepare() {
        PathUtils.init();
    }

    public static void showProgress(Activity activity, String message) {
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("ActivityNavigator", "hideProgress: " + e);
        }
    }

    public static void dismissDialog() {
        hideProgress();
    }

    public static void resetProgress() {
        hideProgress();
        progressDialog = null;
    }

    public static void release() {
        resetProgress();
        pendingAction = null;
    }

    public static void runPendingAction() {
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    /** Navigation ad hooks: the cached interstitial, when there is one, is shown. */
    public static void goHome(Activity activity) {
        AdManager.showInterstitial(activity);
    }

    public static void openHome(Activity activity) {
        AdManager.showInterstitial(activity);
    }

    public static void onNavigate(Activity activity) {
        AdManager.showInterstitial(activity);
    }

    public static void afterActivityStart(Activity activity) {
        AdManager.showInterstitial(activity);
    }

    /** True the first time it is asked for the key, false from then on. */
    public static boolean isFirstTime(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        boolean first = prefs.getBoolean(key, true);
        if (first) {
            prefs.edit().putBoolean(key, false).apply();
        }
        return first;
    }

    /** The view drawn at its laid-out size. */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as PNG into the crop folder and returns its path, or null on failure. */
    public static String saveBitmap(String name, Bitmap bitmap, Activity activity) {
        File dir = MagicUtils.cropDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ActivityNavigator", "saveBitmap " + file + ": " + e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The power-of-two sample size that brings the image's width to at most max. */
    public static int calculateSampleSize(String path, int max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (max > 0 && options.outWidth / sample > max) {
            sample *= 2;
        }
        return sample;
    }

    /** The power-of-two sample size that brings the image's longer side to at most max. */
    public static int computeSampleSize(String path, int max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (max > 0 && longer / sample > max) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap decodeFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(String path, int sampleSize) {
        return decodeFile(path, sampleSize);
    }

    /** The value after key on its infor.txt line, or null. */
    private static String readInfo(String path, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2 && parts[0].equals(key)) {
                    return parts[1];
                }
            }
        } catch (IOException e) {
            Log.e("ActivityNavigator", "infor.txt " + path + ": " + e);
        }
        return null;
    }

    private static int readInt(String path, String key) {
        String value = readInfo(path, key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** Part 0 (width) or 1 (height) of a "WxH" value. */
    private static int readSize(String path, String key, int part) {
        String value = readInfo(path, key);
        if (value == null) {
            return 0;
        }
        return Integer.parseInt(value.split("x")[part]);
    }

    public static int getPhotoCount(String path) {
        return readInt(path, "count_photo");
    }

    public static int getDuration(String path) {
        return readInt(path, "duration");
    }

    public static int getFrameCount(String path) {
        return readInt(path, "count_frame");
    }

    public static int getVideoWidth(String path) {
        return readSize(path, "size_video", 0);
    }

    public static int getVideoHeight(String path) {
        return readSize(path, "size_video", 1);
    }

    public static boolean hasBackground(String path) {
        return readInt(path, "background") == 1;
    }

    public static int getPhotoWidth(int index, String path) {
        return readSize(path, "photo_" + index, 0);
    }

    public static int getPhotoHeight(int index, String path) {
        return readSize(path, "photo_" + index, 1);
    }

    public static int getInfoWidth(int index, String path) {
        return getPhotoWidth(index, path);
    }

    public static int getInfoHeight(int index, String path) {
        return getPhotoHeight(index, path);
    }

    public static int getOrientation(int index, String path) {
        return getPhotoWidth(index, path);
    }

    public static int getTempFile(int index, String path) {
        return getPhotoHeight(index, path);
    }

    /** Places a lyric text in a corner (or bottom centre) of its line with the given margins. */
    private static void place(TextView textView, LinearLayout.LayoutParams params, int gravity, int left, int top, int right, int bottom) {
        params.gravity = gravity;
        params.setMargins(left, top, right, bottom);
        textView.setLayoutParams(params);
    }

    public static void layoutTopLeft(TextView textView, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        place(textView, params, Gravity.TOP | Gravity.LEFT, left, top, right, bottom);
    }

    public static void layoutTopRight(TextView textView, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        place(textView, params, Gravity.TOP | Gravity.RIGHT, left, top, right, bottom);
    }

    public static void layoutBottomLeft(TextView textView, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        place(textView, params, Gravity.BOTTOM | Gravity.LEFT, left, top, right, bottom);
    }

    public static void layoutBottomRight(TextView textView, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        place(textView, params, Gravity.BOTTOM | Gravity.RIGHT, left, top, right, bottom);
    }

    public static void layoutBottomCenter(TextView textView, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        place(textView, params, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, left, top, right, bottom);
    }
}
