/*
 * Declares the three touch phases a sticker reports, each with the LYRCMagicStickerView it came
 * from; ListenedSticker implements it and passes each call on.
 */
package app.lyric.render;

import android.view.MotionEvent;

import vid.vido.android.Lyrics.LYRCMagicStickerView;

/**
 * Listener used for sticker drawables
 */
public interface StickerTouchListener {

    void onTouchDown(LYRCMagicStickerView stickerView, MotionEvent event);

    void onTouchMove(LYRCMagicStickerView stickerView, MotionEvent event);

    void onTouchUp(LYRCMagicStickerView stickerView, MotionEvent event);
}
