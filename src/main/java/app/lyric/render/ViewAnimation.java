/*
 * Base for view animations: an AnimatorSet, a duration defaulting to 1000, and an iteration count.
 */
package app.lyric.render;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class ViewAnimation {
    public AnimatorSet animatorSet = new AnimatorSet();
    public long duration = 1000L;
    public int iterations = 0;


    public abstract void animate(View v);
}
