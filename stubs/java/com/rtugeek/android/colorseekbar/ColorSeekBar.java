// Stand-in for ColorSeekBar (com.rtugeek.android.colorseekbar, not served by any registry): a
// rainbow bar (and an alpha bar below it when shown); touching picks a position 0..maxPosition on
// the colour bar (or an alpha on the alpha bar) and getColor() gives the picked colour.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private static final int[] COLORS = {0xFF000000, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF,
            0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnColorChangeListener onColorChangeListener;
    private OnInitDoneListener onInitDoneListener;
    private boolean initDone;
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition = 255;
    private boolean showAlphaBar;
    private float thumbHeight = 20f;
    private int disabledColor = Color.GRAY;
    private boolean touchOnAlphaBar;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // Here attrs reach only View, so any of the library's own layout attributes set in XML for
        // this bar have no effect, unlike the library's ColorSeekBar, which reads its attributes
        // from them.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        colorBarPosition = Math.min(colorBarPosition, this.maxPosition);
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        this.showAlphaBar = show;
        requestLayout();
        invalidate();
    }

    /** Thumb height in dp. */
    public void setThumbHeight(float dp) {
        this.thumbHeight = dp;
        requestLayout();
        invalidate();
    }

    public void setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
        invalidate();
    }

    public void setOnInitDoneListener(OnInitDoneListener listener) {
        this.onInitDoneListener = listener;
        if (initDone && listener != null) {
            listener.done();
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.onColorChangeListener = listener;
    }

    /** The picked colour, with the alpha bar's alpha when it is shown. */
    public int getColor() {
        int color = colorAt(colorBarPosition / (float) maxPosition);
        return showAlphaBar ? Color.argb(alphaBarPosition, Color.red(color), Color.green(color), Color.blue(color)) : color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = Math.round(thumbHeight * density) + Math.round(8 * density);
        int height = showAlphaBar ? rowHeight * 2 : rowHeight;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!initDone && w > 0) {
            initDone = true;
            if (onInitDoneListener != null) {
                onInitDoneListener.done();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbHeight * density / 2f;
        float rowHeight = showAlphaBar ? getHeight() / 2f : getHeight();
        float barHeight = Math.max(2f, rowHeight / 4f);
        RectF bar = new RectF(radius, rowHeight / 2f - barHeight / 2f, getWidth() - radius, rowHeight / 2f + barHeight / 2f);
        paint.setShader(isEnabled() ? new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP) : null);
        paint.setColor(disabledColor);
        canvas.drawRect(bar, paint);
        paint.setShader(null);
        paint.setColor(isEnabled() ? getColor() | 0xFF000000 : disabledColor);
        canvas.drawCircle(bar.left + bar.width() * colorBarPosition / maxPosition, bar.centerY(), radius, paint);
        if (showAlphaBar) {
            bar.offset(0, rowHeight);
            int color = colorAt(colorBarPosition / (float) maxPosition);
            paint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, color & 0x00FFFFFF, color | 0xFF000000, Shader.TileMode.CLAMP));
            canvas.drawRect(bar, paint);
            paint.setShader(null);
            paint.setColor(getColor());
            canvas.drawCircle(bar.left + bar.width() * alphaBarPosition / 255f, bar.centerY(), radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float radius = thumbHeight * density / 2f;
        float width = getWidth() - 2 * radius;
        if (width <= 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchOnAlphaBar = showAlphaBar && event.getY() > getHeight() / 2f;
        }
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - radius) / width));
        if (touchOnAlphaBar) {
            alphaBarPosition = Math.round(fraction * 255);
        } else {
            colorBarPosition = Math.round(fraction * maxPosition);
        }
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
        return true;
    }

    private static int colorAt(float fraction) {
        float scaled = fraction * (COLORS.length - 1);
        int i = Math.min(COLORS.length - 2, (int) scaled);
        float t = scaled - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public interface OnInitDoneListener {
        void done();
    }
}
