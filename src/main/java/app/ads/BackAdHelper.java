package app.ads;

/**
 * The ad hook of the back and exit presses: shows the cached interstitial over the screen in front.
 * With no cached ad AdManager only logs.
 */
public class BackAdHelper {

    public static void showBackAd() {
        if (BaseActivity.currentActivity != null) {
            AdManager.showInterstitial(BaseActivity.currentActivity);
        }
    }
}
