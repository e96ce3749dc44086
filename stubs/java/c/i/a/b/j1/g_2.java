// Stand-in for the holder R8 moved MobileAds.initialize(Context, OnInitializationCompleteListener)
// into (c.i.a.b.j1.g.o). The app calls it on a null receiver, so it is static. There is no ads SDK
// to start: the listener is told initialization is complete, on the main thread.
package c.i.a.b.j1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class g_2 {
    private g_2() {
    }

    public static void o(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
