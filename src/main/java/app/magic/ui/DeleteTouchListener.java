/*
 * Touch handler for the delete option in a dialog of the save screen. Pressing colors the option's
 * layout, and lifting the finger restores the layout color, dismisses the dialog, deletes both the
 * shown video and its temporary file, clears the global creating flag and finishes the encoder
 * activity.
 */
package app.magic.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.ServerConfig;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class DeleteTouchListener implements View.OnTouchListener {
    public final magicSaveActivityMediaEncoder encoder;
    public final FrameLayout layout;
    public final Dialog dialog;

    public DeleteTouchListener(magicSaveActivityMediaEncoder magicSaveActivityMediaEncoder, FrameLayout layoutDelete, Dialog dialog) {
        encoder = magicSaveActivityMediaEncoder;
        layout = layoutDelete;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                layout.setBackgroundColor(Color.parseColor("#faedfc"));
                break;
            case MotionEvent.ACTION_UP:
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                dialog.dismiss();
                FileUtils.delete(new File(encoder.videoPath));
                FileUtils.delete(new File(encoder.tempVideoPath));
                // The flag is cleared before finishing so that share actions, which check it, stop
                // reporting a video as still being created.
                ServerConfig.isCreating = false;
                encoder.finish();
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes ACTION_UP arrive here later.
        return true;
    }
}
