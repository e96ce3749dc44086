package app.magic.album.preview;

import android.view.View;

import vid.vido.android.Boo.BooPreview2Activity;

/**
 * The back arrow of the preview screen closes it.
 */
public final class BackClickListener implements View.OnClickListener {
    public final BooPreview2Activity activity;

    public BackClickListener(BooPreview2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
