// Stand-in for android-viewpager-transformers' BaseTransformer (com.eftimoff.viewpagertransformers;
// R8 name c.e.a.c). The published library is built on the support-library ViewPager, so it cannot
// serve an androidx ViewPager. Resets the page, cancels the pager's own slide unless paging is
// enabled, hides off-screen pages, then lets the subclass move the page.
package com.eftimoff.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
    }

    /** Whether the pager's own horizontal slide is kept. */
    protected boolean isPagingEnabled() {
        return false;
    }

    protected void onPreTransform(View page, float position) {
        final float width = page.getWidth();
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
