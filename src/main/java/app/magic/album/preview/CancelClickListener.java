package app.magic.album.preview;

import android.view.View;

import vid.vido.android.Boo.BooPreview2Activity;

/**
 * Cancel on the download dialog stops the running download and closes the dialog.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final BooPreview2Activity activity;

    public CancelClickListener(BooPreview2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cancelDownload();
    }
}
