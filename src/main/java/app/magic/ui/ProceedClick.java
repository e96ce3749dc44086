/*
 * Moves from the editor to the save-and-encode screen. After the bounce, it shows a toast and
 * stops while EditorState.selectedPaths is empty. Otherwise it sets ServerConfig.pendingEncode,
 * starts magicSaveActivityMediaEncoder with the activity's outputPath as KEY_LINK_VIDEO and encode
 * set to true, and finishes the editor.
 */
package app.magic.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicMainActivity;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;
import vid.vido.android.R;

public class ProceedClick implements View.OnClickListener {
    public final magicMainActivity mainActivity;

    public ProceedClick(magicMainActivity a) {
        mainActivity = a;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.anim_bounce));
        if (EditorState.selectedPaths.size() == 0) {
            Toast.makeText(mainActivity, "Please select photos", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set before the encoder screen is started, so it is already true when that
        // screen starts.
        ServerConfig.pendingEncode = true;
        Intent intent = new Intent(mainActivity, magicSaveActivityMediaEncoder.class);
        intent.putExtra("KEY_LINK_VIDEO", mainActivity.outputPath);
        intent.putExtra("encode", true);
        mainActivity.startActivity(intent);
        mainActivity.finish();
    }
}
