/*
 * Returns the chosen trim to the caller. It puts selectedPosition as start_trim, and the music
 * name and link as name_music and link_music, into a result intent, then sets RESULT_OK and
 * finishes the trim screen.
 */
package app.magic.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import vid.vido.android.MagicEffect.magicTrimMusicActicity;

public class TrimConfirmClick implements View.OnClickListener {
    public final magicTrimMusicActicity trimActivity;

    public TrimConfirmClick(magicTrimMusicActicity a) {
        trimActivity = a;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        result.putExtra("start_trim", trimActivity.selectedPosition);
        result.putExtra("name_music", trimActivity.musicName);
        result.putExtra("link_music", trimActivity.musicLink);
        trimActivity.setResult(Activity.RESULT_OK, result);
        trimActivity.finish();
    }
}
