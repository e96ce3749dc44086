package lyric.app.core.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Cross-fade between pages: the pages stay in place and the new one fades in over the old one.
 */
public class ThemePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            page.setTranslationX(0f);
        } else {
            page.setTranslationX(-position * page.getWidth());
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
