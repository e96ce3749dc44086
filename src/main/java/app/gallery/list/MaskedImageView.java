package app.gallery.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import app.ads.AttrIds;

/**
 * Draws its drawable through a mask painted by a subclass in drawMask. Pixels survive only where
 * the mask has alpha.
 */
public abstract class MaskedImageView extends ImageView {

    /**
     * DST_IN keeps the destination image and scales its alpha by the source mask.
     */
    public static final PorterDuffXfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public Canvas maskCanvas;
    public Paint clipPaint;

    public Canvas imageCanvas;
    public Paint paint;

    public Bitmap imageBitmap;
    public Bitmap maskBitmap;
    public boolean needsRedraw = true;

    public boolean square = false;

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIdsH, 0, 0);
            square = a.getBoolean(6, false);
            a.recycle();
        }
        // FIT_CENTER is ImageView's default, so both an unset scale type and an explicit
        // FIT_CENTER become CENTER_CROP.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }

        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.setColor(0xFF000000);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        boolean changed = w != oldw || h != oldh;
        boolean valid = w > 0 && h > 0;
        // Bitmaps are remade only for a positive size that is new or seen for the first time; a
        // zero size keeps the old ones.
        if (valid && (maskCanvas == null || changed)) {
            // Initialise the masking canvas etc only if we have a valid width & height

            maskCanvas = new Canvas();
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskCanvas.setBitmap(maskBitmap);

            // drawMask receives a freshly reset paint, so it starts from default settings.
            clipPaint.reset();
            drawMask(maskCanvas, clipPaint, w, h);

            imageCanvas = new Canvas();
            imageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            imageCanvas.setBitmap(imageBitmap);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // New bitmaps start empty, so the image must be rendered again.
            needsRedraw = true;
        }
    }

    public abstract void drawMask(Canvas canvas, Paint maskPaint, int w, int h);

    @Override
    public void invalidate() {
        // Any invalidation makes the next draw re-render the drawable through the mask.
        needsRedraw = true;
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            // If we're in Edit Mode, ie Layout XML preview in IDE, render as normal
            super.onDraw(canvas);
            return;
        }

        // Restored in finally so the canvas save stack stays balanced even if drawing throws.
        final int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);

        try {
            if (needsRedraw) {
                // If we need to redraw still, get the current drawable and render it on the image canvas
                Drawable d = getDrawable();
                if (d != null) {
                    // With no drawable, needsRedraw stays true and nothing is drawn.
                    needsRedraw = false;
                    Matrix m = getImageMatrix();
                    // The image matrix places the drawable according to the scale type. It is
                    // undone after drawing so the mask is applied to an untransformed canvas.
                    if (m == null) {
                        d.draw(imageCanvas);
                    } else {
                        int saveCount2 = imageCanvas.getSaveCount();
                        imageCanvas.save();
                        imageCanvas.concat(m);

                        d.draw(imageCanvas);

                        imageCanvas.restoreToCount(saveCount2);
                    }

                    paint.reset();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(maskMode);

                    // Now render our mask onto the image canvas
                    imageCanvas.drawBitmap(maskBitmap, 0, 0, paint);
                }

            }

            // Skipped while nothing has been rendered yet.
            if (!needsRedraw) {
                // Now render the rendered image canvas, and render it onto the View's canvas
                paint.setXfermode(null);
                canvas.drawBitmap(imageBitmap, 0, 0, paint);
            }
        } catch (Exception e) {
            Log.e("class", "Exception occured while drawing " + getId(), e);
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A 300x200 measurement becomes 200x200.
        if (square) {
            // Force a square measurement
            final int squareMeasureSpec = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(squareMeasureSpec, squareMeasureSpec);
        }
    }

    /**
     * Set whether this view should be a square or not. If this value changes a layout should be
     * requested.
     *
     * @param square true if the view should be square, false otherwise
     */
    public void setSquare(boolean square) {
        this.square = square;
    }
}
