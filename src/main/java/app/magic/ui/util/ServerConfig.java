package app.magic.ui.util;

import vid.vido.android.NativeLib;

/**
 * Server root of the Magically templates and music, and the flags that tell an encode is running.
 * baseUrl is read from NativeLib when this class is first used, which loads the native library.
 */
public class ServerConfig {
    public static String baseUrl = NativeLib.URLSEVERMagic();

    public static boolean isCreating = false;
    public static boolean isVideoCreating = false;
    public static boolean pendingEncode = false;
    public static boolean encodingInProgress = false;
}
