/*
 * Touch handler that colors a dialog option's layout while it is pressed. On release it restores
 * the layout color and dismisses the dialog, with no further action.
 */
package app.magic.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

public class DialogTouchListener implements View.OnTouchListener {
    public final FrameLayout layout;
    public final Dialog dialog;

    public DialogTouchListener(magicSaveActivityMediaEncoder magicSaveActivityMediaEncoder, FrameLayout layoutShare, Dialog dialog) {
        layout = layoutShare;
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
                break;
        }
        // Consuming every event keeps the gesture coming to this listener so ACTION_UP is seen. A
        // cancelled gesture matches neither case and keeps the pressed color.
        return true;
    }
}
