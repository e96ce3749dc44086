package app.video.core.status;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transform of the status viewer. DEPTH: the page leaving to the left slides as usual, the
 * page coming from the right fades in and grows from 75% in place, behind it.
 */
public class StatusPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public final TransformType transformType;

    public StatusPageTransformer(TransformType transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        switch (transformType) {
            case DEPTH:
                if (position <= 0f || position > 1f) {
                    page.setAlpha(position < -1f || position > 1f ? 0f : 1f);
                    page.setTranslationX(0f);
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                } else {
                    float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
                    page.setAlpha(1f - position);
                    page.setTranslationX(page.getWidth() * -position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
                break;
        }
    }

    public enum TransformType {
        DEPTH
    }
}
