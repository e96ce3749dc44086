package app.lyrics.core.editor;

import android.view.MotionEvent;

import app.lyric.render.StickerTouchListener;
import vid.vido.android.Lyrics.LYRCMagicStickerView;

/**
 * Delete icon of a sticker: removes the selected sticker when the touch ends.
 */
public class DeleteHandler implements StickerTouchListener {

    @Override
    public void onTouchDown(LYRCMagicStickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(LYRCMagicStickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchUp(LYRCMagicStickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
