package app.lyrics.core.editor;

import android.view.MotionEvent;

import app.lyric.render.StickerTouchListener;
import vid.vido.android.Lyrics.LYRCMagicStickerView;

/**
 * Zoom icon of a sticker: dragging it scales and rotates the selected sticker about its centre.
 */
public class ScaleHandler implements StickerTouchListener {

    @Override
    public void onTouchDown(LYRCMagicStickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(LYRCMagicStickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onTouchUp(LYRCMagicStickerView stickerView, MotionEvent event) {
    }
}
