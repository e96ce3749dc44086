/*
 * Keeps the editing session's shared state in static fields, so every screen reads and writes the
 * same selected photos and paths, thumbnails, music path, trim range and output size. reset clears
 * the three lists, sets the numbers to zero and sets both strings to empty.
 */
package app.magic.ui;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class EditorState {
    public static ArrayList<Bitmap> thumbnails = new ArrayList<>();
    public static String musicPath = "";
    public static String outputPath;
    public static int trimStartMs = 0;
    public static int trimDurationMs, outputWidth, outputHeight;
    public static ArrayList<Object> selectedItems = new ArrayList<>();
    public static int photoLimit;
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    public static void reset() {
        selectedItems.clear();
        thumbnails.clear();
        selectedPaths.clear();
        musicPath = "";
        trimStartMs = 0;
        trimDurationMs = 0;
        outputWidth = 0;
        outputHeight = 0;
        photoLimit = 0;
        outputPath = "";
    }
}
