// Stand-in for android-viewpager-transformers' TabletTransformer (com.eftimoff.viewpagertransformers; R8 name c.e.a.p).
// The published library is built on the support-library ViewPager, so it cannot serve an androidx
// ViewPager; this is a small androidx ViewPager.PageTransformer doing the same page movement.
package com.eftimoff.viewpagertransformers;

import android.view.View;

public class TabletTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        final float rotation = (position < 0 ? 30f : -30f) * Math.abs(position);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(0);
        page.setRotationY(rotation);
    }
}
