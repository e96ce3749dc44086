// Stand-in for android-viewpager-transformers' DrawFromBackTransformer (com.eftimoff.viewpagertransformers; R8 name c.e.a.h).
// The published library is built on the support-library ViewPager, so it cannot serve an androidx
// ViewPager; this is a small androidx ViewPager.PageTransformer doing the same page movement.
package com.eftimoff.viewpagertransformers;

import android.view.View;

public class DrawFromBackTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        if (position > 0f && position < 1f) {
            // the next page comes up from behind the current one
            final float scale = 1f - position * 0.5f;
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - position);
        }
    }
}
