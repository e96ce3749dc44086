// Stand-in for android-viewpager-transformers' CubeOutTransformer (com.eftimoff.viewpagertransformers; R8 name c.e.a.e).
// The published library is built on the support-library ViewPager, so it cannot serve an androidx
// ViewPager; this is a small androidx ViewPager.PageTransformer doing the same page movement.
package com.eftimoff.viewpagertransformers;

import android.view.View;

public class CubeOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
