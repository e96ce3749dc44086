// Stand-in for android-viewpager-transformers' DepthPageTransformer (com.eftimoff.viewpagertransformers; R8 name c.e.a.g).
// The published library is built on the support-library ViewPager, so it cannot serve an androidx
// ViewPager; this is a small androidx ViewPager.PageTransformer doing the same page movement.
package com.eftimoff.viewpagertransformers;

import android.view.View;

public class DepthPageTransformer extends BaseTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected void onTransform(View page, float position) {
        if (position <= 0f) {
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1f) {
            final float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setAlpha(1 - position);
            page.setPivotY(0.5f * page.getHeight());
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
