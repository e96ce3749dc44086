/*
 * Wraps a centre-cropped ImageView and strokes part of an outline over it in dispatchDraw, after
 * the child has drawn, so the border lies on top of the image. The outline is one closed path that
 * starts at the top centre and runs clockwise. PathMeasure cuts off the first progress percent of
 * its length. applyWidth turns the dp width into pixels, used both as the stroke width and as the
 * image's padding.
 */
package vid.vido.android.MagicEffect.magicsquareprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image with a border drawn around it that grows clockwise from the top centre with the
 * progress (0..100).
 */
public class magicSquareProgressBar extends FrameLayout {
    private final ImageView imageView;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress = 0;
    private int widthDp = 3;
    private boolean roundedCorners = false;

    public magicSquareProgressBar(Context context) {
        this(context, null);
    }

    public magicSquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#027EEF"));
        // Must come after the ImageView is created, because it also sets that view's padding.
        applyWidth();
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setProgress(double progress) {
        // Values outside 0..100 are clamped, so 150 draws the whole border.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Whole percentages go through the double setter, so both overloads clamp the same way.
     */
    public void setProgress(int progress) {
        setProgress((double) progress);
    }

    public double getProgress() {
        return progress;
    }

    public void setRoundedCorners(boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
        invalidate();
    }

    /** The border width in dp; the image is inset by it. */
    public void setWidth(int widthDp) {
        this.widthDp = widthDp;
        applyWidth();
        invalidate();
    }

    private void applyWidth() {
        // Truncated to whole pixels: 3 dp at density 2.75 gives 8 px.
        int px = (int) (widthDp * getResources().getDisplayMetrics().density);
        borderPaint.setStrokeWidth(px);
        imageView.setPadding(px, px, px, px);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // At zero only the image is drawn.
        if (progress <= 0) {
            return;
        }
        // A half-stroke inset keeps the whole stroke inside the view.
        float half = borderPaint.getStrokeWidth() / 2;
        RectF rect = new RectF(half, half, getWidth() - half, getHeight() - half);
        // When rounded, the radius is three stroke widths, e.g. 24 px for an 8 px border; at 0 the
        // quad curves collapse into square corners.
        float radius = roundedCorners ? borderPaint.getStrokeWidth() * 3 : 0;
        Path outline = new Path();
        // Starting at the top centre makes the border grow clockwise from there.
        outline.moveTo(rect.centerX(), rect.top);
        outline.lineTo(rect.right - radius, rect.top);
        outline.quadTo(rect.right, rect.top, rect.right, rect.top + radius);
        outline.lineTo(rect.right, rect.bottom - radius);
        outline.quadTo(rect.right, rect.bottom, rect.right - radius, rect.bottom);
        outline.lineTo(rect.left + radius, rect.bottom);
        outline.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - radius);
        outline.lineTo(rect.left, rect.top + radius);
        outline.quadTo(rect.left, rect.top, rect.left + radius, rect.top);
        outline.close();
        PathMeasure measure = new PathMeasure(outline, false);
        Path done = new Path();
        // A share of the total length, so by symmetry 50 stops at the bottom centre; true begins
        // the segment with a moveTo.
        measure.getSegment(0, (float) (measure.getLength() * progress / 100), done, true);
        canvas.drawPath(done, borderPaint);
    }
}
