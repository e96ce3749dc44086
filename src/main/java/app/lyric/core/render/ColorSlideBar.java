package app.lyric.core.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import vid.vido.android.Lyrics.LYRCMagicColorPickerView;

/**
 * A horizontal slider of the colour picker. Subclasses paint the bar from the picker's colour and
 * turn the selector position (0 at the left, 1 at the right) into a colour.
 */
public abstract class ColorSlideBar extends FrameLayout {
    public LYRCMagicColorPickerView colorPickerView;
    public View selector;
    public float position = 1.0f;
    public Drawable thumbDrawable;
    public int thumbColor = Color.WHITE;
    public int thumbStyle = 0;
    public final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setWillNotDraw(false);
        ImageView thumb = new ImageView(context);
        if (thumbDrawable != null) {
            thumb.setImageDrawable(thumbDrawable);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(thumbColor);
            circle.setStroke(2, Color.DKGRAY);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            circle.setSize(size, size);
            thumb.setImageDrawable(circle);
        }
        selector = thumb;
        addView(selector, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        post(new Runnable() {
            @Override
            public void run() {
                restorePosition();
            }
        });
    }

    /** Puts the selector where it was last left, or at its default place. */
    public abstract void restorePosition();

    /** The picker colour with this slider applied. */
    public abstract int computeColor();

    public abstract void readAttributes(AttributeSet attrs);

    /** Sets the shader the bar is painted with. */
    public abstract void applyShader(Paint paint);

    /** The colour picked on the palette, before any slider is applied. */
    public int getColor() {
        return colorPickerView != null ? colorPickerView.getPureColor() : Color.WHITE;
    }

    public String getPreferenceName() {
        return colorPickerView != null ? colorPickerView.getPreferenceName() : null;
    }

    public float getSelectorPosition() {
        return position;
    }

    /** Moves the selector to x pixels from the left and updates position. */
    public void setPosition(int x) {
        int range = getMeasuredWidth() - selector.getMeasuredWidth();
        if (range <= 0) {
            return;
        }
        float clamped = Math.max(0, Math.min(x, range));
        selector.setX(clamped);
        position = clamped / range;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        applyShader(colorPaint);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), colorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        setPosition((int) (event.getX() - selector.getMeasuredWidth() / 2f));
        if (colorPickerView != null) {
            colorPickerView.pick(colorPickerView.selectorX, colorPickerView.selectorY, true);
        }
        invalidate();
        return true;
    }
}
