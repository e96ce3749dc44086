package app.lyric.render;

import android.content.DialogInterface;

/**
 * OK button of the colour picker dialog: hands the picked colour to the listener and closes.
 */
public class ColorPickerOkListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogBuilder builder;
    public final StickerStateListener listener;

    public ColorPickerOkListener(ColorPickerDialogBuilder builder, StickerStateListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onSelectionChanged(builder.colorPickerView.getColorValue(), true);
        dialog.dismiss();
    }
}
