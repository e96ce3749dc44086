package app.ads;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. It remembers the screen in front, which the back-press ad is shown
 * over (BackAdHelper).
 */
public class BaseActivity extends AppCompatActivity {

    public static Activity currentActivity;

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onPause() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onPause();
    }
}
