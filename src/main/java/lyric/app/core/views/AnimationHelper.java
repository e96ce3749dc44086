package lyric.app.core.views;

import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

/**
 * Plays an {@link AnimationType} on a view: {@code AnimationHelper.animate(type)}, set
 * {@code duration}, then {@code playOn(view)}.
 */
public class AnimationHelper {

    public static Builder animate(AnimationType type) {
        return new Builder(type);
    }

    public static class Builder {
        public final AnimationType type;
        public long duration = 1000L;

        public Builder(AnimationType type) {
            this.type = type;
        }

        public YoYo.YoYoString playOn(View view) {
            return YoYo.with(type.technique).duration(duration).playOn(view);
        }
    }
}
