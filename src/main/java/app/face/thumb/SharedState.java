/*
 * Static fields that pass the downloaded face's name, zip path and chosen bitmap between screens.
 */
package app.face.thumb;

import android.graphics.Bitmap;

public final class SharedState {



    public static String faceId;

    public static String faceTitle;

    public static String faceKey;

    public static boolean hasFace;

    public static String faceName;

    public static Bitmap selectedBitmap;

    public static String zipPath;



}
