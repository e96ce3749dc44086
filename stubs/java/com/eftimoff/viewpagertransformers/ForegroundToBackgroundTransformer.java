// Stand-in for android-viewpager-transformers' ForegroundToBackgroundTransformer (com.eftimoff.viewpagertransformers; R8 name c.e.a.k).
// The published library is built on the support-library ViewPager, so it cannot serve an androidx
// ViewPager; this is a small androidx ViewPager.PageTransformer doing the same page movement.
package com.eftimoff.viewpagertransformers;

import android.view.View;

public class ForegroundToBackgroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        final float height = page.getHeight();
        final float width = page.getWidth();
        final float scale = Math.min(position > 0 ? 1f : Math.abs(1f + position), 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotX(width * 0.5f);
        page.setPivotY(height * 0.5f);
        page.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
    }
}
