/*
 * Click handler that shares the activity's saved video through activity.shareVideo with one fixed
 * app package, if isPackageInstalled reports it. Otherwise it shows a not-found toast, and while
 * ServerConfig.isVideoCreating is set it shows a wait toast.
 */
package app.magic.ui;

import android.view.View;
import android.widget.Toast;

import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class InstagramClickListener implements View.OnClickListener {

    public final magicSaveActivityMediaEncoder activity;

    public InstagramClickListener(magicSaveActivityMediaEncoder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The creation flag wins over everything else; no package check happens while it is set.
        if (ServerConfig.isVideoCreating) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            if (activity.isPackageInstalled("com.instagram.android")) {
                activity.shareVideo("com.instagram.android", activity.videoPath);
            } else {
                Toast.makeText(activity, "Instagram not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
