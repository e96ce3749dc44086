/*
 * Closes the preview video activity by calling finish; it checks no state before doing so.
 */
package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicalPreviewVideoActivity;

public class MagicalPreviewCloseClick implements View.OnClickListener {
    public final magicalPreviewVideoActivity previewActivity;

    public MagicalPreviewCloseClick(magicalPreviewVideoActivity a) {
        previewActivity = a;
    }

    @Override
    public void onClick(View v) {
        previewActivity.finish();
    }
}
