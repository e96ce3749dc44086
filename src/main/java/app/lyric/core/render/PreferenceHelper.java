/*
 * Creates one shared holder on the first getInstance call; later calls return that holder and
 * ignore the context they pass.
 */
package app.lyric.core.render;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the colour picker's slider positions in one preferences file.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;

    public final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("com.lyricalvideo.colorpicker", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the long-lived singleton never keeps an Activity
            // alive.
            instance = new PreferenceHelper(context.getApplicationContext());
        }
        return instance;
    }
}
