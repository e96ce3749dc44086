/*
 * Adds the tapped sticker to the photo editor's sticker view, then hides the emoji panel and
 * resets the editor's tabs and flipper. The drawable id comes from the adapter's ids at this
 * listener's position.
 */
package app.lyrics.editor;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Objects;

import app.lyric.render.StickerDrawable;
import app.lyric.render.StickerUpdateRunnable;

import vid.vido.android.Lyrics.LYRCMagicStickerView;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicPhotoEditorActivity;

public class StickerClickListener implements View.OnClickListener {
    public final StickerFragment.StickerAdapter stickerGroup;
    public final int position;

    public StickerClickListener(StickerFragment.StickerAdapter stickerGroup, int i) {
        this.stickerGroup = stickerGroup;
        position = i;
    }


    @Override
    public void onClick(View view) {
        StickerFragment.StickerAdapter stickerGroup = this.stickerGroup;
        LYRCMagicPhotoEditorActivity activity = stickerGroup.fragment.activity;

        Integer integer = stickerGroup.ids.get(position);
        LYRCMagicStickerView stickerView = activity.stickerView;
        int intValue = integer;
        Drawable drawable = activity.getDrawable(intValue);
        StickerDrawable stickerDrawable = new StickerDrawable(drawable);
        Objects.requireNonNull(stickerView);
        // If the view is not yet laid out, the add is posted to the view instead, so it runs later
        // on the UI thread.
        if (stickerView.isLaidOut()) {
            stickerView.addSticker(stickerDrawable, 1);
        } else {
            stickerView.post(new StickerUpdateRunnable(stickerView, stickerDrawable, 1));
        }
        activity.emojiFragment.hide();
        activity.initTabs();
        activity.viewFlipper.setDisplayedChild(5);
    }
}
