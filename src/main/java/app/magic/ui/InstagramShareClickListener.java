/*
 * On tap, shares the current video to Instagram. If a video is still being made (global creating
 * flag set) or the Instagram package is not installed, it shows a short toast instead.
 */
package app.magic.ui;

import android.view.View;
import android.widget.Toast;

import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class InstagramShareClickListener implements View.OnClickListener {
    public final magicSaveActivityMediaEncoder encoder;

    public InstagramShareClickListener(magicSaveActivityMediaEncoder magicSaveActivityMediaEncoder) {
        encoder = magicSaveActivityMediaEncoder;
    }

    @Override
    public void onClick(View v) {
        if (ServerConfig.isCreating) {
            Toast.makeText(encoder, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            // The same package name serves both for the install check and as the share target.
            if (encoder.isPackageInstalled("com.instagram.android")) {
                encoder.shareVideo("com.instagram.android", encoder.videoPath);
            } else {
                Toast.makeText(encoder, "Instagram not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
