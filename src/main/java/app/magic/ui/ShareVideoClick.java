/*
 * Opens the system share chooser for the saved video, unless ServerConfig.isCreating is set, in
 * which case it only shows a wait toast. The intent carries the app name as its subject, a Play
 * Store link to this package as its text, and a content URI for videoPath as its stream.
 */
package app.magic.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;
import vid.vido.android.R;

public class ShareVideoClick implements View.OnClickListener {
    public final magicSaveActivityMediaEncoder encoderActivity;

    public ShareVideoClick(magicSaveActivityMediaEncoder a) {
        encoderActivity = a;
    }

    @Override
    public void onClick(View v) {
        if (ServerConfig.isCreating) {
            Toast.makeText(encoderActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, encoderActivity.getString(R.string.app_name));
            String url = "https://play.google.com/store/apps/details?id=" + encoderActivity.getPackageName();
            String shareText = "Create Amazing Videos using this app:\n" + url;
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            File file = new File(encoderActivity.videoPath);
            // FileProvider turns the file into a content URI whose authority is the package name
            // plus .fileprovider. That authority must match a provider declared in the manifest;
            // if it does not, getUriForFile throws and the catch only logs the message.
            Uri uri = FileProvider.getUriForFile(encoderActivity, encoderActivity.getPackageName() + ".fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            encoderActivity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("xxx", e.getMessage());
        }
    }
}
