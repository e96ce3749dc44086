/*
 * Touch handler that mirrors the selected sticker horizontally on touch-down and does nothing when
 * none is selected; move and up are ignored.
 */
package app.lyric.render;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import vid.vido.android.Lyrics.LYRCMagicStickerView;

public class FlipHorizontalHandler implements StickerTouchListener {
    public void onTouchDown(LYRCMagicStickerView view, MotionEvent event) {
        StickerBase selectedSticker = view.selectedSticker;
        if (selectedSticker != null) {
            selectedSticker.getCenter(view.touchPoint);
            Matrix matrix = selectedSticker.matrix;
            PointF touchPoint = view.touchPoint;
            // Scaling x by -1 about the sticker centre mirrors it in place, with touchPoint passed
            // to getCenter and then used as the pivot; toggling the flag records the state so a
            // second tap restores it.
            matrix.preScale(-1.0f, 1.0f, touchPoint.x, touchPoint.y);
            selectedSticker.flippedHorizontally ^= true;
            view.invalidate();
        }
    }

    public void onTouchMove(LYRCMagicStickerView view, MotionEvent event) {
    }

    public void onTouchUp(LYRCMagicStickerView view, MotionEvent event) {
    }
}
