/*
 * Click handler that dismisses its dialog, makes the activity's result layout visible and then
 * finishes the activity.
 */
package app.lyric.render;

import android.app.Dialog;
import android.view.View;

import vid.vido.android.Lyrics.LYRCMagicSaveActivity;

public class CloseDialogListener implements View.OnClickListener {
    public final LYRCMagicSaveActivity activity;
    public final Dialog dialog;

    public CloseDialogListener(LYRCMagicSaveActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finish so it is not left attached to an activity that is
        // going away.
        dialog.dismiss();
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.finish();
    }
}
