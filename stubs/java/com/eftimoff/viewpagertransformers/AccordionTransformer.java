// Stand-in for android-viewpager-transformers' AccordionTransformer (com.eftimoff.viewpagertransformers; R8 name c.e.a.a).
// The published library is built on the support-library ViewPager, so it cannot serve an androidx
// ViewPager; this is a small androidx ViewPager.PageTransformer doing the same page movement.
package com.eftimoff.viewpagertransformers;

import android.view.View;

public class AccordionTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
