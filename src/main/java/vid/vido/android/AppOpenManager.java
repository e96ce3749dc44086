package vid.vido.android;

import android.util.Log;

import app.ads.AdManager;
import app.ads.AppOpenAdCallback;
import app.ads.BaseActivity;
import com.google.android.gms.ads.LoadAdError;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * The app-open ad outside the splash screen: fetchAd() loads one with AdManager.appOpenId,
 * showAppOpenAd() shows the loaded one over the activity in front (AppOpenAdCallback clears it
 * and fetches the next) or, when none is loaded, fetches one.
 */
public class AppOpenManager {
    public static com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;
    public static boolean isShowingAd = false;

    public static void fetchAd() {
        if (appOpenAd != null || AdManager.appOpenId == null || AdManager.appOpenId.equals("")) {
            return;
        }
        com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback = new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                Log.d("FirebaseRemoteConfigLog", "AppOpenManager ad loaded");
                appOpenAd = (com.google.android.gms.ads.appopen.AppOpenAd) ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("FirebaseRemoteConfigLog", "AppOpenManager error in loading--" + loadAdError.getMessage());
            }
        };
        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        // 1: portrait orientation, as on the splash screen
        com.google.android.gms.ads.appopen.AppOpenAd.load(MBITMagicMyApplication.context, AdManager.appOpenId, request, 1, loadCallback);
    }

    public static void showAppOpenAd() {
        if (!isShowingAd && appOpenAd != null && BaseActivity.currentActivity != null) {
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback());
            appOpenAd.show(BaseActivity.currentActivity);
        } else {
            fetchAd();
        }
    }
}
