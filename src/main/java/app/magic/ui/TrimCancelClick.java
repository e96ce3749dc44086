/*
 * Closes the music trim screen with finish and sets no result, so the caller receives the default
 * canceled result.
 */
package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicTrimMusicActicity;

public class TrimCancelClick implements View.OnClickListener {
    public final magicTrimMusicActicity trimActivity;

    public TrimCancelClick(magicTrimMusicActicity a) {
        trimActivity = a;
    }

    @Override
    public void onClick(View v) {
        trimActivity.finish();
    }
}
