// Stand-in for Android-SpinKit's DoubleBounce style (com.github.ybq.android.spinkit.style): two
// circles growing and shrinking in turn, drawn as an animatable Drawable.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class DoubleBounce extends Drawable implements Animatable {
    private static final long DURATION = 2000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public DoubleBounce() {
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float fraction = running ? ((SystemClock.uptimeMillis() - startTime) % DURATION) / (float) DURATION : 0f;
        for (int i = 0; i < 2; i++) {
            float phase = (fraction + i * 0.5f) % 1f;
            // scale goes 0 -> 1 -> 0 over one period
            float scale = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
            paint.setAlpha(153);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        }
        // In this stub the circles move only because draw() calls invalidateSelf while running,
        // using no ValueAnimator; the library's sprites are driven by ValueAnimators.
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
