/*
 * Animates small coloured squares falling over a FrameLayout. start adds a full-size ParticleView
 * to the container and runs an endlessly repeating ValueAnimator, used only as a per-frame tick.
 * Each tick calls step, which moves every particle down by its speed and respawns those below the
 * bottom edge, then requests a redraw that onDraw paints. terminate cancels the tick and removes
 * the view, so it should be called when the screen goes away.
 */
package lyric.app.core.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * A running particle effect: a view on top of the container where small coloured squares fall
 * from the top and start again when they leave the bottom. {@link #terminate()} stops and removes it.
 */
public class ParticleManager {
    /**
     * This fixed count sizes every per-particle array.
     */
    public static final int COUNT = 40;

    public final FrameLayout container;
    public final int[] colors;
    public final ParticleView view;
    public ValueAnimator animator;

    public ParticleManager(FrameLayout container, int[] colors) {
        this.container = container;
        this.colors = colors;
        this.view = new ParticleView(container.getContext());
    }

    public void start() {
        // Added as the container's last child, the view draws over the others.
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The animated value is never read; the 1 s duration only sets the repeat length, and the
        // infinite repeat keeps ticks coming until terminate.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.step();
            }
        });
        animator.start();
    }

    public void terminate() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        container.removeView(view);
    }

    public class ParticleView extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Random random = new Random();
        public final float[] x = new float[COUNT];
        public final float[] y = new float[COUNT];
        public final float[] speed = new float[COUNT];
        public final int[] color = new int[COUNT];
        public boolean placed;

        public ParticleView(Context context) {
            super(context);
        }

        public void step() {
            int w = getWidth(), h = getHeight();
            // Before layout the view has no size, so placement waits and placed stays false.
            if (w == 0 || h == 0) {
                return;
            }
            for (int i = 0; i < COUNT; i++) {
                // The first sized step scatters every particle over the whole height; after that,
                // only particles that passed the bottom are respawned, at the top.
                if (!placed || y[i] > h) {
                    x[i] = random.nextFloat() * w;
                    y[i] = placed ? 0f : random.nextFloat() * h;
                    // Speed is 4 to 12 pixels per tick.
                    speed[i] = 4f + random.nextFloat() * 8f;
                    // An empty colour array gives white particles instead of a failing nextInt(0).
                    color[i] = colors.length == 0 ? 0xFFFFFFFF : colors[random.nextInt(colors.length)];
                }
                y[i] += speed[i];
            }
            placed = true;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until the first step has placed the particles.
            if (!placed) {
                return;
            }
            for (int i = 0; i < COUNT; i++) {
                paint.setColor(color[i]);
                // Each particle is a 10-pixel square whose top-left corner is at x, y.
                canvas.drawRect(x[i], y[i], x[i] + 10f, y[i] + 10f, paint);
            }
        }
    }
}
