/*
 * Handles the confirm button of a dialog that a MagicEffectFragment shows. The clicked view always
 * bounces. When the application's isValid check accepts the fragment's activity, the handler also
 * dismisses the dialog and asks the fragment to load its data again.
 */
package app.magic.ui;

import android.app.Dialog;
import android.view.View;

import app.magic.album.MagicUtils;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public final class DialogConfirmClick implements View.OnClickListener {
    public final MagicEffectFragment presenter;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        MagicEffectFragment ui = presenter;
        Dialog dialog = this.dialog;
        // The bounce plays on every click. The dialog closes and data reloads only when isValid
        // accepts ui.getActivity().
        MagicUtils.playBounceAnimation(ui.getActivity(), view);
        if (MBITMagicMyApplication.isValid(ui.getActivity())) {
            dialog.dismiss();
            ui.loadData();
        }
    }

    public DialogConfirmClick(MagicEffectFragment magieffectframefragment, Dialog dialog) {
        presenter = magieffectframefragment;
        this.dialog = dialog;
    }
}
