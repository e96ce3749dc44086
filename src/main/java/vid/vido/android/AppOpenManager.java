package vid.vido.android;

import android.util.Log;

import app.ads.AdManager;
import app.ads.AppOpenAdCallback;
import app.ads.BaseActivity;
import c.i.a.c.a.m;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * The app-open ad outside the splash screen: fetchAd() loads one with AdManager.appOpenId,
 * showAppOpenAd() shows the loaded one over the activity in front (AppOpenAdCallback clears it
 * and fetches the next) or, when none is loaded, fetches one.
 */
public class AppOpenManager {
    public static c.i.a.c.a.u.a_2 appOpenAd = null;
    public static boolean isShowingAd = false;

    public static void fetchAd() {
        if (appOpenAd != null || AdManager.appOpenId == null || AdManager.appOpenId.equals("")) {
            return;
        }
        c.i.a.c.a.u.a_2.a_3 loadCallback = new c.i.a.c.a.u.a_2.a_3() {
            @Override
            public void b(Object ad) {
                Log.d("FirebaseRemoteConfigLog", "AppOpenManager ad loaded");
                appOpenAd = (c.i.a.c.a.u.a_2) ad;
            }

            @Override
            public void a(m loadAdError) {
                Log.d("FirebaseRemoteConfigLog", "AppOpenManager error in loading--" + loadAdError.b);
            }
        };
        c.i.a.c.a.f_2 request = new c.i.a.c.a.f_2(new c.i.a.c.a.f_2.a_2());
        // 1: portrait orientation, as on the splash screen
        c.i.a.c.a.u.a_2.a(MBITMagicMyApplication.context, AdManager.appOpenId, request, 1, loadCallback);
    }

    public static void showAppOpenAd() {
        if (!isShowingAd && appOpenAd != null && BaseActivity.currentActivity != null) {
            appOpenAd.b(new AppOpenAdCallback());
            appOpenAd.c(BaseActivity.currentActivity);
        } else {
            fetchAd();
        }
    }
}
