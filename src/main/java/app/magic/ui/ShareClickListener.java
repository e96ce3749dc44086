/*
 * Click handler that opens the system share chooser for the activity's saved video, attached as a
 * content URI. The share also carries a subject from the app name and a text line with a store
 * link for this package. While ServerConfig.isVideoCreating is set, it only shows a wait toast.
 */
package app.magic.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;
import vid.vido.android.R;

public class ShareClickListener implements View.OnClickListener {

    public final magicSaveActivityMediaEncoder activity;

    public ShareClickListener(magicSaveActivityMediaEncoder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ServerConfig.isVideoCreating) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Create Amazing Videos using this app:\n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // The authority packageName + ".fileprovider" must match a provider declared for
                // the app. getUriForFile throws IllegalArgumentException for a file outside that
                // provider's configured paths, and the catch below only logs it.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider", new File(activity.videoPath)));
                activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception ex) {
                Log.d("xxx", ex.getMessage());
            }
        }
    }
}
