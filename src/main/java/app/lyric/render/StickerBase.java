/*
 * Abstract base for a sticker placed on screen by a Matrix. Subclasses supply its size, drawable
 * and drawing. The base class computes the four local corner points, taking the flip flags into
 * account, and maps the local center through matrix. The fixed-size arrays are allocated once and
 * reused by callers, so no new arrays are created per frame.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class StickerBase {

    /**
     * Eight floats hold four x,y corner pairs, matching the output of getBoundPoints.
     */
    public final float[] dstPoints = new float[8];
    public final float[] srcPoints = new float[8];
    public final Matrix matrix = new Matrix();
    /**
     * Nine slots, the size Matrix.getValues fills.
     */
    public final float[] matrixValues = new float[9];
    public final RectF bounds = new RectF();
    public final float[] center = new float[2];

    public final float[] mapPoints = new float[8];
    public boolean flippedVertically = false;
    public boolean flippedHorizontally = false;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    /**
     * Overwrites point with the sticker's center after the matrix is applied; dst and src each
     * need at least two slots. For a 200x100 sticker translated by (50, 20), the center (100, 50)
     * maps to (150, 70).
     */
    public void mapPoint(PointF point, float[] dst, float[] src) {
        getCenter(point);
        src[0] = point.x;
        src[1] = point.y;
        matrix.mapPoints(dst,src);
        point.set(dst[0],dst[1]);
    }

    /**
     * Writes the corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right,
     * and swaps edges when the sticker is flipped. For 200x100 flipped horizontally only, the
     * output is (200,0), (0,0), (200,100), (0,100). points needs at least eight slots.
     */
    public void getBoundPoints(float[] points) {
        if (!flippedHorizontally) {
            if (!flippedVertically) {
                points[0] = 0;
                points[1] = 0;
                points[2] = getWidth();
                points[3] = 0;
                points[4] = 0;
                points[5] = getHeight();
                points[6] = getWidth();
                points[7] = getHeight();
            } else {
                points[0] = 0;
                points[1] = getHeight();
                points[2] = getWidth();
                points[3] = getHeight();
                points[4] = 0;
                points[5] = 0;
                points[6] = getWidth();
                points[7] = 0;
            }
        } else {
            if (!flippedVertically) {
                points[0] = getWidth();
                points[1] = 0;
                points[2] = 0;
                points[3] = 0;
                points[4] = getWidth();
                points[5] = getHeight();
                points[6] = 0;
                points[7] = getHeight();
            } else {
                points[0] = getWidth();
                points[1] = getHeight();
                points[2] = 0;
                points[3] = getHeight();
                points[4] = getWidth();
                points[5] = 0;
                points[6] = 0;
                points[7] = 0;
            }
        }
    }

    public void getCenter(PointF center) {

        // The 1.0f factor forces float division, so a width of 101 gives 50.5 rather than 50.
        center.set(
                1.0f * (getWidth()) / 2.0f,
                1.0f * (getHeight()) / 2.0f
        );
    }
}
