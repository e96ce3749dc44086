package app.main.core;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

/**
 * The step argument is not stored, and call() has an empty body.
 */
public class MbitAnimationEndListener implements YoYo.AnimatorCallback {
    public MbitAnimationEndListener(View.OnClickListener step) {
    }

    @Override
    public void call(Animator animator) {
    }
}
