/*
 * Draws a circular progress ring and a centred label, with the value clamped to 0..maxValue. Every
 * setter stores its value and calls invalidate, so sizes, colours and strings take effect in the
 * next onDraw. Text given to setText replaces the number only until the next setProgress clears
 * it.
 */
package vid.vido.android.MagicEffect.magiclib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with progress / maxValue, over a thin background ring,
 * with the text (prefix + value + suffix) in its centre. setText replaces the value shown.
 */
public class magiCircleProgressBar extends View {
    /**
     * The paints and the bounds rectangle are created once and reused in every onDraw, so drawing
     * allocates no new objects.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress = 0;
    private float maxValue = 100;
    /**
     * Both widths are raw pixels, not dp; onDraw copies them onto the paints on each pass.
     */
    private float strokeWidth = 8;
    private float backgroundWidth = 2;
    private String text;
    private String prefix = "";
    private String suffix = "%";

    public magiCircleProgressBar(Context context) {
        this(context, null);
    }

    public magiCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.BLUE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    public void setProgress(float progress) {
        // Clamped against the current maxValue: with max 100, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, maxValue));
        // Drops any custom label so the number shows again.
        text = null;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setMaxValue(float maxValue) {
        // Existing progress keeps its value; only the next setProgress clamps against the new max.
        this.maxValue = maxValue;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** The colour of the background ring (the view itself stays transparent). */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundWidth(float width) {
        backgroundWidth = width;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /** What the centre shows: the text set last, else prefix + whole progress + suffix. */
    public String getDisplayText() {
        // The prefix and suffix also wrap custom text; the number is truncated, so 99.9 shows as
        // 99.
        return prefix + (text != null ? text : String.valueOf((int) progress)) + suffix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the wider stroke so neither ring is clipped at the view's edges; widths 8
        // and 2 give an inset of 4 px.
        float inset = Math.max(strokeWidth, backgroundWidth) / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        backgroundPaint.setStrokeWidth(backgroundWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        canvas.drawOval(bounds, backgroundPaint);
        // A max of zero or less gives no sweep instead of a division by zero; progress 25 of 100
        // spans 90 degrees.
        float sweep = maxValue > 0 ? 360f * progress / maxValue : 0;
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs sit vertically centred.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getDisplayText(), getWidth() / 2f, y, textPaint);
    }
}
