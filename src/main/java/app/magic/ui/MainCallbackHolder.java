/*
 * Implements SelectedThumbAdapter.ThumbHost and keeps a reference to the main editing activity.
 */
package app.magic.ui;

import app.media.picker.SelectedThumbAdapter;
import vid.vido.android.MagicEffect.magicMainActivity;

public final class MainCallbackHolder implements SelectedThumbAdapter.ThumbHost {
    public final magicMainActivity mainActivity;

    public MainCallbackHolder(magicMainActivity a) {
        this.mainActivity = a;
    }
}
