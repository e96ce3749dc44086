package lyric.app.core.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Plain slide between pages: clears whatever another transformer left on the page.
 */
public class DefaultPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
    }
}
