package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap-backed sticker that draws itself with a caller-supplied matrix and paint.
 */
public abstract class BaseSticker {

    public abstract void draw(Canvas canvas, Matrix matrix, Paint paint, float left, float top, float scaleX, float scaleY);

    public abstract int getBitmapWidth();

    public abstract int getBitmapHeight();
}
