/*
 * Forwards each frame of a ValueAnimator to a FadeAnimator.FloatCallback as a float, so the
 * callback receives the fade progress on every animation update.
 */
package app.lyric.render;

import android.animation.ValueAnimator;

public class AnimatorFloatListener implements ValueAnimator.AnimatorUpdateListener {
    public final FadeAnimator.FloatCallback callback;

    public AnimatorFloatListener(FadeAnimator fadeAnimator, FadeAnimator.FloatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue returns an Object that is cast to float, so the animator must produce
        // Float values, as FadeAnimator's ofFloat animators do; an Integer value would throw
        // ClassCastException here.
        this.callback.onFloatValue((float) animation.getAnimatedValue());
    }
}
