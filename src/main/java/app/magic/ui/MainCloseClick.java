/*
 * Ends the main editing activity with finish, without touching EditorState or anything else.
 */
package app.magic.ui;

import android.view.View;

import vid.vido.android.MagicEffect.magicMainActivity;

public class MainCloseClick implements View.OnClickListener {
    public final magicMainActivity mainActivity;

    public MainCloseClick(magicMainActivity a) {
        mainActivity = a;
    }

    @Override
    public void onClick(View v) {
        mainActivity.finish();
    }
}
