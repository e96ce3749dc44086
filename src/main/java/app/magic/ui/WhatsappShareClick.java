/*
 * Shares the finished video to WhatsApp from the save screen. While ServerConfig.isCreating is
 * set, it only shows a wait toast. Otherwise it checks whether the WhatsApp package is installed.
 * If it is, the handler passes that package and the activity's videoPath to shareVideo; if not, it
 * shows a toast saying WhatsApp was not found.
 */
package app.magic.ui;

import android.view.View;
import android.widget.Toast;

import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class WhatsappShareClick implements View.OnClickListener {
    public final magicSaveActivityMediaEncoder encoderActivity;

    public WhatsappShareClick(magicSaveActivityMediaEncoder a) {
        encoderActivity = a;
    }

    @Override
    public void onClick(View v) {
        if (ServerConfig.isCreating) {
            Toast.makeText(encoderActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        if (encoderActivity.isPackageInstalled("com.whatsapp"))
            encoderActivity.shareVideo("com.whatsapp", encoderActivity.videoPath);
        else
            Toast.makeText(encoderActivity, "Whatsapp not found", Toast.LENGTH_SHORT).show();
    }
}
