/*
 * Fills its bounds with a checkerboard of 10-pixel light-grey and white squares: the constructor
 * paints one 20-pixel tile and a repeating BitmapShader on paint tiles it over the drawn
 * rectangle.
 */
package app.lyric.core.render;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Grey and white checkerboard that shows through the transparent end of the alpha slider.
 */
public class AlphaBackground extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int tileSize = 10;

    public AlphaBackground() {
        // White tile, grey top-left and bottom-right quarters, so repeats alternate: pixel (15, 5)
        // is white, (25, 5) grey.
        Bitmap tile = Bitmap.createBitmap(tileSize * 2, tileSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        Paint square = new Paint();
        square.setColor(Color.WHITE);
        canvas.drawRect(0, 0, tileSize * 2, tileSize * 2, square);
        square.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, tileSize, tileSize, square);
        canvas.drawRect(tileSize, tileSize, tileSize * 2, tileSize * 2, square);
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The shader tiles from the canvas origin, not the bounds' corner.
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter act on the one paint, so they change every later draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
