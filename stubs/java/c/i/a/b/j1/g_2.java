// Stand-in for the holder R8 moved MobileAds.initialize(Context, OnInitializationCompleteListener)
// into (c.i.a.b.j1.g.o). The app calls it on a null receiver, so it is static. There is no ads SDK
// to start: the listener is told initialization is complete, on the main thread.
package c.i.a.b.j1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.i.a.c.a.y.b_2;
import c.i.a.c.a.y.c_2;

public final class g_2 {
    private g_2() {
    }

    public static void o(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2() {
                });
            }
        });
    }
}
