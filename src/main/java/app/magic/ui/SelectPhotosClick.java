/*
 * Opens the photo selection screen for a result with request code 256. It passes
 * EditorState.photoLimit as limit_number so that screen knows how many photos to ask for.
 */
package app.magic.ui;

import android.content.Intent;
import android.view.View;

import vid.vido.android.MagicEffect.magicMainActivity;
import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;

public class SelectPhotosClick implements View.OnClickListener {
    public final magicMainActivity mainActivity;

    public SelectPhotosClick(magicMainActivity a) {
        mainActivity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mainActivity, cpmagiEffectSelectPhotosActivity.class);
        intent.putExtra("limit_number", EditorState.photoLimit);
        mainActivity.startActivityForResult(intent, 256);
    }
}
