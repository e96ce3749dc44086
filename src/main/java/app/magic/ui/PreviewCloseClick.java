/*
 * Finishes the preview video activity. It does not check isReady, so it also works while the
 * preview is still loading.
 */
package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicalPreviewVideoActivity;

public class PreviewCloseClick implements View.OnClickListener {
    public final magicalPreviewVideoActivity previewActivity;

    public PreviewCloseClick(magicalPreviewVideoActivity a) {
        previewActivity = a;
    }

    @Override
    public void onClick(View v) {
        previewActivity.finish();
    }
}
