/*
 * Handles completion of a Remote Config fetch for SplashActivity. On success it copies the same
 * keys as AdManager.fetchRemoteConfig into AdManager's static ids, marks the fetch as checked,
 * cancels the activity's pending finishRunnable and starts an interstitial load. If the splash has
 * not finished, it also loads the splash ad with a 6-second fallback. On failure it only logs,
 * leaving the ids and the pending finishRunnable untouched.
 */
package app.ads;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import vid.vido.android.SplashActivity;

public class SplashConfigListener implements com.google.android.gms.tasks.OnCompleteListener<Boolean> {
    public final SplashActivity activity;

    public SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> configTask) {
        if (configTask.isSuccessful()) {
            Log.d("FirebaseRemoteConfigLog", "first time update--" + configTask.getResult().booleanValue());
            AdManager.appOpenId = SplashActivity.remoteConfig.getString("admob_app_open");
            AdManager.interstitialId = SplashActivity.remoteConfig.getString("admob_intestitial_id");
            AdManager.nativeAdvanceId = SplashActivity.remoteConfig.getString("admob_native_advance");
            AdManager.adaptiveBannerId = SplashActivity.remoteConfig.getString("admob_adaptive_banner");
            AdManager.nativeAdvanceBackupId = SplashActivity.remoteConfig.getString("admob_native_advance");


            SplashActivity.remoteConfig.getString("fb_interstitial");
            SplashActivity.remoteConfig.getString("fb_nativebanner");

            AdManager.fbNativeId = SplashActivity.remoteConfig.getString("fb_native");

            Log.d("FirebaseRemoteConfigLog", "call1 AD_UNIT_ID---" + AdManager.appOpenId);
            Log.d("FirebaseRemoteConfigLog", "call1 admob_interstial_id---" + AdManager.interstitialId);
            Log.d("FirebaseRemoteConfigLog", "call1 admob_adaptive_banner---" + AdManager.adaptiveBannerId);
            Log.d("FirebaseRemoteConfigLog", "call1 admob_native_advance--" + AdManager.nativeAdvanceId);
            Log.d("FirebaseRemoteConfigLog", "call1 admob_native-" + AdManager.nativeAdvanceBackupId);
            Log.d("FirebaseRemoteConfigLog", "call1 fb_native--" + AdManager.fbNativeId);
            SplashActivity.fetchChecked = true;
            // The earlier-posted finishRunnable is removed only on success, so after a failed
            // fetch it still runs.
            activity.finishHandler.removeCallbacks(activity.finishRunnable);
            // The ids were set just above. If the interstitial key is empty, this enters
            // loadInterstitial's 2-second fetch-and-retry loop instead of loading.
            AdManager.loadInterstitial(activity);

            if (!SplashActivity.splashFinished) {
                activity.loadAd();
                // Go on after 6 seconds if the ad has not finished by then

                activity.timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!SplashActivity.adFinished) {
                            Log.d("FirebaseRemoteConfigLog", " finish first time 6000 sec.");
                            activity.showAdIfAvailable();
                        }
                    }
                };
                // Handler and runnable are stored on the activity, which keeps both reachable from
                // it after this method returns.
                activity.timeoutHandler = new Handler();
                activity.timeoutHandler.postDelayed(activity.timeoutRunnable, 6000);

            }
        } else {
            Log.d("FirebaseRemoteConfigLog", "Fetch Failed");
        }
    }
}
