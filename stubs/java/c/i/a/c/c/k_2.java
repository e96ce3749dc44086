// Stand-in for the play-services internal logger (R8 name c.i.a.c.c.k): I2(message, error) logs a
// warning. The app calls it on a null receiver, so it is static.
package c.i.a.c.c;

import android.util.Log;

public final class k_2 {
    private k_2() {
    }

    public static void I2(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
