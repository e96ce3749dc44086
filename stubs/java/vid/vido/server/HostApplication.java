package vid.vido.server;

import android.graphics.Bitmap;

import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Stand-in for the device's start of the app process (named in robolectric.properties, so the start
 * and the tests use it): the host's native graphics are loaded on the main thread before the app's
 * Application runs, as a device has them loaded before any app code. Loaded first on a background
 * thread (Glide decoding a thumbnail), they can abort the JVM.
 */
public class HostApplication extends MBITMagicMyApplication {
    @Override
    public void onCreate() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        super.onCreate();
    }
}
