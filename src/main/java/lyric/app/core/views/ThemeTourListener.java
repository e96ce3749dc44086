package lyric.app.core.views;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;

/**
 * Tour step of the theme tab: a tap on the highlighted tab closes the tour and opens the tab.
 */
public class ThemeTourListener {
    public final LYRCMagicVideoEditActivity activity;

    public ThemeTourListener(LYRCMagicVideoEditActivity activity) {
        this.activity = activity;
    }

    public void onTargetClick(TourHelper.TourView tourView) {
        tourView.dismiss();
        if (tourView.target instanceof ViewTourTarget) {
            activity.onClick(((ViewTourTarget) tourView.target).view);
        }
    }

    public void onOutsideClick(TourHelper.TourView tourView) {
        if (tourView.target.cancelable) {
            tourView.dismiss();
        }
    }
}
