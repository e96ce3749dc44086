/*
 * The wrapped Drawable is drawn under the sticker matrix, inside bounds fixed at construction from
 * its intrinsic size.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A sticker that draws a Drawable at its intrinsic size, placed by the sticker matrix.
 */
public class StickerDrawable extends StickerBase {
    public Drawable drawable;
    public final Rect realBounds;

    public StickerDrawable(Drawable drawable) {
        this.drawable = drawable;
        // The bounds are fixed here; a drawable without an intrinsic size reports -1, which gives
        // empty bounds.
        this.realBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore limit the matrix to this sticker, so later drawing on the canvas is
        // untransformed.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
