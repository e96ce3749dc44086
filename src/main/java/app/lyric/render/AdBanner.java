package app.lyric.render;

import androidx.fragment.app.DialogFragment;

/**
 * Loading dialog the lyric screens create and mark cancelable; none of them shows it.
 */
public class AdBanner extends DialogFragment {

    public AdBanner() {
    }
}
