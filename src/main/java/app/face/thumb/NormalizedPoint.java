/*
 * A PointF that rescales itself in place to unit length by dividing both coordinates by its
 * length; (0,0) becomes NaN.
 */
package app.face.thumb;

import android.annotation.SuppressLint;
import android.graphics.PointF;

@SuppressLint("ParcelCreator")
public class NormalizedPoint extends PointF {

    public static final int ZERO = 0;

    public NormalizedPoint(float x, float y) {
        super(x, y);
    }


    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}
