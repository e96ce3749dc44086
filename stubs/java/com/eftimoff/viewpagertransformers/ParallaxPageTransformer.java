// Stand-in for android-viewpager-transformers' ParallaxPageTransformer (com.eftimoff.viewpagertransformers; R8 name c.e.a.l).
// The published library is built on the support-library ViewPager, so it cannot serve an androidx
// ViewPager; this is a small androidx ViewPager.PageTransformer doing the same page movement.
package com.eftimoff.viewpagertransformers;

import android.view.View;

public class ParallaxPageTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // the page slides at half the pager's speed
        page.setTranslationX(-page.getWidth() * position * 0.5f);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
