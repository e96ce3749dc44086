// Stand-in for CrystalRangeSeekbar (com.crystal.crystalrangeseekbar.widgets, not served by any
// registry; R8 name c.d.a.b.a): a bar with two thumbs picking a range between the min and max
// values. With a fix gap, moving one thumb carries the other so the range keeps that width.
// The setters take effect on apply(); the listener hears the picked range, as Integers for
// DataType.INTEGER.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private static final int NONE = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private float absoluteMinValue;
    private float absoluteMaxValue = 100f;
    private float minStartValue;
    private float maxStartValue = 100f;
    private float fixGap;
    private int dataType = DataType.INTEGER;
    private int barColor = 0xFFC6C6C6;
    private int barHighlightColor = 0xFF000000;
    private int leftThumbColor = 0xFF000000;
    private int leftThumbHighlightColor = 0xFF000000;
    private int rightThumbColor = 0xFF000000;
    private int rightThumbHighlightColor = 0xFF000000;
    private float selectedMin;
    private float selectedMax = 100f;
    private int pressedThumb = NONE;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        // The AttributeSet is only passed to View, so the seekbar attributes the library reads
        // from XML (range, colours, images) have no effect; values come only from the setters.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        absoluteMinValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        absoluteMaxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    public CrystalRangeSeekbar setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public CrystalRangeSeekbar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public CrystalRangeSeekbar setBarHighlightColor(int barHighlightColor) {
        this.barHighlightColor = barHighlightColor;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbColor(int leftThumbColor) {
        this.leftThumbColor = leftThumbColor;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbHighlightColor(int leftThumbHighlightColor) {
        this.leftThumbHighlightColor = leftThumbHighlightColor;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbColor(int rightThumbColor) {
        this.rightThumbColor = rightThumbColor;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbHighlightColor(int rightThumbHighlightColor) {
        this.rightThumbHighlightColor = rightThumbHighlightColor;
        return this;
    }

    /** Takes the values set so far and places the thumbs at the start values. */
    public void apply() {
        selectedMin = clamp(minStartValue);
        selectedMax = clamp(maxStartValue);
        if (selectedMax < selectedMin) {
            selectedMax = selectedMin;
        }
        invalidate();
        notifyListener();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.onRangeSeekbarChangeListener = listener;
        notifyListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(32 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // It draws a plain line and two circles with a fixed 10dp thumb radius. The thumb images,
        // bar corner radius and bar height that the library supports are not used.
        float radius = thumbRadius();
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(barColor);
        canvas.drawLine(radius, cy, getWidth() - radius, cy, paint);
        paint.setColor(barHighlightColor);
        canvas.drawLine(toX(selectedMin), cy, toX(selectedMax), cy, paint);
        paint.setColor(pressedThumb == MIN_THUMB ? leftThumbHighlightColor : leftThumbColor);
        canvas.drawCircle(toX(selectedMin), cy, radius, paint);
        paint.setColor(pressedThumb == MAX_THUMB ? rightThumbHighlightColor : rightThumbColor);
        canvas.drawCircle(toX(selectedMax), cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // A press anywhere picks the nearer thumb and jumps it to the finger, whereas the
                // library starts a drag only when the press lands on a thumb.
                pressedThumb = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax)) ? MIN_THUMB : MAX_THUMB;
                moveThumb(toValue(x));
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(toValue(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger only clears the highlight; no final-value listener is called,
                // since this stub has none of the library's OnRangeSeekbarFinalValueListener.
                pressedThumb = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float value) {
        if (pressedThumb == MIN_THUMB) {
            // The stub supports only a fixed gap; the library's steps and minimum-gap options are
            // absent.
            if (fixGap > 0) {
                value = Math.min(clamp(value), absoluteMaxValue - fixGap);
                selectedMin = Math.max(absoluteMinValue, value);
                selectedMax = Math.min(absoluteMaxValue, selectedMin + fixGap);
            } else {
                selectedMin = Math.min(clamp(value), selectedMax);
            }
        } else if (pressedThumb == MAX_THUMB) {
            if (fixGap > 0) {
                value = Math.max(clamp(value), absoluteMinValue + fixGap);
                selectedMax = Math.min(absoluteMaxValue, value);
                selectedMin = Math.max(absoluteMinValue, selectedMax - fixGap);
            } else {
                selectedMax = Math.max(clamp(value), selectedMin);
            }
        }
        invalidate();
        notifyListener();
    }

    private void notifyListener() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(formatValue(selectedMin), formatValue(selectedMax));
        }
    }

    private Number formatValue(float value) {
        // Only INTEGER is converted; every other data type gives the raw Float, where the library
        // converts to the chosen type such as Long or Double.
        switch (dataType) {
            case DataType.INTEGER:
                return Math.round(value);
            default:
                return value;
        }
    }

    private float clamp(float value) {
        return Math.max(absoluteMinValue, Math.min(absoluteMaxValue, value));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float toX(float value) {
        float range = absoluteMaxValue - absoluteMinValue;
        float usable = getWidth() - 2 * thumbRadius();
        return thumbRadius() + (range <= 0 ? 0 : (value - absoluteMinValue) / range * usable);
    }

    private float toValue(float x) {
        float usable = getWidth() - 2 * thumbRadius();
        if (usable <= 0) {
            return absoluteMinValue;
        }
        return clamp(absoluteMinValue + (x - thumbRadius()) / usable * (absoluteMaxValue - absoluteMinValue));
    }

    public static final class DataType {
        public static final int INTEGER = 2;
    }
}
