/*
 * Handles a tap on a theme thumbnail: it plays the bounce animation on the tapped view, and 500 ms
 * later a Handler runs DelayedOpenRunnable to open the preview.
 */
package vid.vido.android.Boo;

import android.os.Handler;
import android.view.View;

import app.gallery.list.VideoItem;
import app.magic.album.MagicUtils;

import vid.vido.android.Boo.BooMVTheme2Activity.ThemeAdapter;

public class ThemeItemClickListener
        implements View.OnClickListener {
    public final ThemeAdapter adapter;
    public final VideoItem item;
    public final int position;

    public ThemeItemClickListener(ThemeAdapter themeAdapter, int position, VideoItem videoItem) {
        this.adapter = themeAdapter;
        this.position = position;
        this.item = videoItem;
    }

    @Override
    public void onClick(View view) {
        ThemeAdapter themeAdapter = this.adapter;
        MagicUtils.playBounceAnimation(themeAdapter.activity.getApplicationContext(), view);
        // The delay lets the bounce play before the next screen opens, and the Handler posts back
        // to the thread that created it.
        new Handler().postDelayed(new DelayedOpenRunnable(this), 500);
    }
}
