/*
 * Builds a float ValueAnimator that runs from 1 to 0 for a fade out or from 0 to 1 for a fade in,
 * and can attach an end callback to it. Set endListener before calling getAnimator, because the
 * end hook is attached only inside that call. Per-frame values reach callers through
 * AnimatorFloatListener and FloatCallback.
 */
package app.lyric.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class FadeAnimator {
    public final ValueAnimator animator;
    public EndCallback endListener;

    public interface FloatCallback {
        void onFloatValue(float val);
    }

    public interface EndCallback {
        void onEnd();
    }

    /**
     * When endListener is non-null, each call adds one more end adapter, so onEnd runs once per
     * call made before the animation ends.
     */
    public ValueAnimator getAnimator() {
        if (endListener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The adapter reads the endListener field when the animation ends, not when it
                    // is attached, so a later reassignment of the field is what gets called.
                    endListener.onEnd();
                }
            });
        }
        return animator;
    }

    public FadeAnimator(boolean out) {
        // Only the direction is set here; duration, interpolator and start are left to whoever
        // uses getAnimator.
        animator = out
                ? ValueAnimator.ofFloat(1.0f, 0.0f)
                : ValueAnimator.ofFloat(0.0f, 1.0f);
    }
}
