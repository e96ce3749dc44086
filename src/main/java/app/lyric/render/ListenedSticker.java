/*
 * A sticker drawable that is also its own touch listener and hands each down, move and up event to
 * whatever StickerTouchListener is stored in iconEvent. The sticker wraps the given drawable and
 * carries an integer id, plus touch-coordinate and border fields for other code to use.
 */
package app.lyric.render;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import vid.vido.android.Lyrics.LYRCMagicStickerView;

public class ListenedSticker extends StickerDrawable implements StickerTouchListener {

    public float borderWidth = 30 ;
    public float touchX ;
    public float touchY ;
    public StickerTouchListener iconEvent ;
    public int stickerId = 0;

    /**
     * The id is stored in stickerId; the drawable is passed to StickerDrawable.
     */
    public ListenedSticker(Drawable drawable, int id) {
        super(drawable);
        this.stickerId = id ;
    }

    @Override
    public void onTouchDown(LYRCMagicStickerView stickerView, MotionEvent ev) {
        // While iconEvent is null, each event is dropped without any other effect.
        if (iconEvent != null){
            iconEvent.onTouchDown(stickerView, ev);
        }
    }

    @Override
    public void onTouchMove(LYRCMagicStickerView stickerView, MotionEvent ev) {
        if (iconEvent != null){
            iconEvent.onTouchMove(stickerView, ev);
        }
    }

    @Override
    public void onTouchUp(LYRCMagicStickerView stickerView, MotionEvent ev) {
        if (iconEvent != null){
            iconEvent.onTouchUp(stickerView, ev);
        }
    }
}
