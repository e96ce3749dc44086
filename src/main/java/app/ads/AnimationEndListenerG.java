package app.ads;

import android.animation.Animator;

import vid.vido.android.MainActivity;

/**
 * The step argument is not stored, and a() has an empty body.
 */
public class AnimationEndListenerG implements c.n.a.a_2.c_2 {
    public AnimationEndListenerG(MainActivity.AnimationStepG step) {
    }

    @Override
    public void a(Animator animator) {
    }
}
