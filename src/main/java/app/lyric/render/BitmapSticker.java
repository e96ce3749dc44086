/*
 * Sticker drawn from one bitmap, placed through the caller's matrix at left and top and rotated
 * about the bitmap's centre; the size getters report the bitmap's pixel size.
 */
package app.lyric.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapSticker extends BaseSticker {
    public final Bitmap bitmap;
    public final float pivotX;
    public final float pivotY;

    @Override
    public void draw(Canvas canvas, Matrix matrix, Paint paint, float left, float top, float scaleX, float scaleY) {
        // Pre-calls apply before the matrix's existing transform, so the bitmap is rotated about
        // its centre first and then offset; the caller's matrix is changed in place.
        matrix.preTranslate(left, top);
        matrix.preRotate(scaleX, this.pivotX, this.pivotY);
        canvas.drawBitmap(this.bitmap, matrix, paint);
    }

    @Override
    public int getBitmapWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getBitmapHeight() {
        return this.bitmap.getHeight();
    }

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.pivotX = ((float) this.bitmap.getWidth()) / 2.0f;
        this.pivotY = ((float) this.bitmap.getHeight()) / 2.0f;
    }
}
