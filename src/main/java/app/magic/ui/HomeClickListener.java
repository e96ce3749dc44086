/*
 * Click handler that leaves the save screen: it finishes the activity, starts MainActivity, then
 * asks ActivityNavigator to open home. While ServerConfig.isVideoCreating is set, only a wait
 * toast appears.
 */
package app.magic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.home.ActivityNavigator;
import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;
import vid.vido.android.MainActivity;

public class HomeClickListener implements View.OnClickListener {

    public final magicSaveActivityMediaEncoder activity;

    public HomeClickListener(magicSaveActivityMediaEncoder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ServerConfig.isVideoCreating) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {

            // finish() only schedules the close, so the activity can still start the next screens
            // below.
            this.activity.finish();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            ActivityNavigator.openHome(activity);
        }
    }
}
