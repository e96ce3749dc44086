/*
 * Exposes static native methods that return URL strings. The static block loads the native-lib
 * library when the class initializes.
 */
package vid.vido.android;

public class NativeLib {
    static {
        System.loadLibrary("native-lib");
    }

    public static native String MVSubGetCategoryUrl();
    public static native String MVGetCategoryUrl();
    public static native String GetMoreAppUrl();
    public static native String URLSEVERMagic();
    public static native String GetTrendingUrl();
    public static native String GetMainUrlLyrical();
    public static native String GetMainUrlFaceThumb();
}
