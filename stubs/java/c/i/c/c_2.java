// Stand-in for com.google.firebase.FirebaseApp (R8 name c.i.c.c): e(Context) is initializeApp.
// There is no Firebase project behind this build; the app object only marks initialization.
package c.i.c;

import android.content.Context;

public final class c_2 {
    private static c_2 instance;

    private c_2() {
    }

    public static synchronized c_2 e(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }
}
