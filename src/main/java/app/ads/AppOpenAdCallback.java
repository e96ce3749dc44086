package app.ads;

import android.util.Log;

import vid.vido.android.AppOpenManager;
import vid.vido.android.SplashActivity;

/**
 * onAdDismissedFullScreenContent clears the app-open ad and the showing flag. It fetches a new ad only when splash loading
 * has started and an app-open id is set.
 */
public final class AppOpenAdCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("FirebaseRemoteConfigLog", "onResume onAdDismissedFullScreenContent");
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

        if (SplashActivity.adLoadStarted && AdManager.appOpenId != null && !AdManager.appOpenId.equals("")) {
            Log.d("FirebaseRemoteConfigLog", "onResume fetchAds");

            AppOpenManager.fetchAd();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Set the flag to true to indicate that the ad is showing.
        AppOpenManager.isShowingAd = true;
    }
}
