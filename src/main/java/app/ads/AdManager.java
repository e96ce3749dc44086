/*
 * Keeps the Remote Config ad unit ids and one cached AdMob interstitial in static fields that
 * every caller shares. loadInterstitial requests an ad once interstitialId is non-empty. Until
 * then it starts fetchRemoteConfig and calls itself again every 2 seconds. The load callback
 * records the result, showInterstitial shows and clears that ad and reloads 8 seconds after
 * dismissal, and scheduleRetry queues a reload when nothing is cached. Every delay uses new
 * Handler(), which needs a Looper on the calling thread.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import c.i.a.c.f.a.uv2;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdManager {

    public static FirebaseRemoteConfig remoteConfig;
    /**
     * Each id stays null until a config fetch succeeds, and holds an empty string when its key is
     * absent from the config; loadInterstitial treats empty the same as null.
     */
    public static String appOpenId;
    public static String interstitialId;
    public static String nativeAdvanceId;
    public static String adaptiveBannerId;
    /**
     * Read from the same key as nativeAdvanceId, so after each fetch the two hold the same value.
     */
    public static String nativeAdvanceBackupId;

    public static String fbNativeId;

    public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Set true on load and false only on load failure. Showing the ad clears interstitialAd but
     * leaves this flag true.
     */
    public static boolean interstitialLoaded = false;

    /**
     * Non-null whenever interstitialAd is, because only this callback assigns a non-null ad. The
     * reload in showInterstitial depends on that.
     */
    public static InterstitialAdLoadCallback interstitialCallback;

    public static void loadInterstitial(Context context) {
        if (interstitialId != null && !interstitialId.equals("")) {
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            // Kept in a static field so showInterstitial can reuse it for its reload. onAdFailedToLoad
            // clears the cached ad and the loaded flag; onAdLoaded stores the ad it is given and sets
            // the flag.
            interstitialCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                    interstitialAd = null;
                    interstitialLoaded = false;
                    Log.d("FirebaseRemoteConfigLog", "onAdFailedToLoad---" + loadAdError.getMessage());
                    Log.d("InterAds", "onAdFailedToLoad---" + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAdd) {
                    Log.d("InterAds", "Admob load");
                    Log.d("FirebaseRemoteConfigLog", "Admob load");
                    interstitialLoaded = true;
                    interstitialAd = interstitialAdd;

                }
            };
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context, interstitialId, adRequest, interstitialCallback);
        } else {
            // No ad unit id yet: fetch the config and try again later
            fetchRemoteConfig();
            // There is no retry limit. While the id stays null or empty, each pass starts another
            // fetch and posts another 2000 ms retry. For example, a fetch that takes 5 seconds
            // leads to three fetches (at 0, 2 and 4 s) and a load at 6 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    loadInterstitial(context);
                }
            }, 2000);
        }
    }

    public static void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder settingsBuilder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        // An interval of 0 means no fetch reuses a cached config because of its age, so each retry
        // may request fresh values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();

        uv2.c(remoteConfig.b, new com.google.firebase.remoteconfig.f_2(remoteConfig, configSettings));
        remoteConfig.fetch(0L);
        // The fields are filled only when this task completes, and it activates what it fetched,
        // so the reads below see the newly active config.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> configTask) {
                        if (configTask.isSuccessful()) {
                            configTask.getResult().booleanValue();

                            appOpenId = remoteConfig.getString("admob_app_open");
                            interstitialId = remoteConfig.getString("admob_intestitial_id");
                            nativeAdvanceId = remoteConfig.getString("admob_native_advance");
                            adaptiveBannerId = remoteConfig.getString("admob_adaptive_banner");
                            nativeAdvanceBackupId = remoteConfig.getString("admob_native_advance");


                            remoteConfig.getString("fb_interstitial");
                            remoteConfig.getString("fb_nativebanner");

                            fbNativeId = remoteConfig.getString("fb_native");
                        } else {
                            // On failure every id keeps its previous value, so a waiting
                            // loadInterstitial loop goes on retrying.
                            Log.d("FirebaseRemoteConfigLog", "Fetch Failed");
                        }

                    }
                });
    }

    /**
     * Queues one loadInterstitial 8000 ms later, and only when no ad is cached and the flag is
     * false. After a shown ad the flag is still true, so a call then queues nothing. Repeated
     * calls while nothing is loaded each queue their own reload.
     */
    public static void scheduleRetry(Activity activity) {
        try {
            if (!interstitialLoaded && AdManager.interstitialAd == null) {
                Log.d("InterAds", "Admob error load");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadInterstitial(activity);
                    }
                }, 8000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no cached interstitial this only logs. Otherwise onAdDismissedFullScreenContent clears
     * the cached ad and schedules a reload, onAdShowedFullScreenContent clears it too, and the
     * callback is attached before the ad is shown.
     */
    public static void showInterstitial(Activity activity) {
        // Stays as the logged text when no ad is cached.
        String desc = "Both not loaded";
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd = null;
                    // Load the next ad a little later
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Checked again when the delay ends, since another load may have
                            // stored an ad during the 8000 ms; in that case no second request is
                            // made.
                            if (interstitialAd == null) {

                                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                                com.google.android.gms.ads.AdRequest adRequest = builder.build();
                                // Reuses the loadInterstitial callback, so the new ad lands in the
                                // same static fields. The id is read when the runnable runs, not
                                // at dismissal.
                                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, AdManager.interstitialId, adRequest, interstitialCallback);

                                Log.d("InterAds", "Admob 15 sec load");
                            }
                        }
                    }, 8000);
                    Log.d("FirebaseRemoteConfigLog", "out of onAdWorkCompletedListener call");

                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad appears, so a second showInterstitial call while
                    // it is on screen only logs the default text.
                    interstitialAd = null;
                    Log.d("InterAds", "The ad was shown.");
                }
            });
            interstitialAd.show(activity);
            desc = "Admob show";
        }
        Log.d("InterAds", desc);
    }

}
