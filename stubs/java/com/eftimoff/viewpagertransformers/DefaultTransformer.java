// Stand-in for android-viewpager-transformers' DefaultTransformer (com.eftimoff.viewpagertransformers; R8 name c.e.a.f).
// The published library is built on the support-library ViewPager, so it cannot serve an androidx
// ViewPager; this is a small androidx ViewPager.PageTransformer doing the same page movement.
package com.eftimoff.viewpagertransformers;

import android.view.View;

public class DefaultTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // the pager's own slide
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
