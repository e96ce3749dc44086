/*
 * While ServerConfig.isCreating is set, this handler only shows a wait toast. Otherwise it asks
 * the encoder activity to show its delete dialog.
 */
package app.magic.ui;

import android.view.View;
import android.widget.Toast;

import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class EncoderStartClick implements View.OnClickListener {
    public final magicSaveActivityMediaEncoder encoderActivity;

    public EncoderStartClick(magicSaveActivityMediaEncoder a) {
        encoderActivity = a;
    }

    @Override
    public void onClick(View v) {
        if (ServerConfig.isCreating) {
            Toast.makeText(encoderActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        encoderActivity.showDeleteDialog();
    }
}
