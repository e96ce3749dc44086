/*
 * Drives a splash page that fetches Firebase Remote Config, copies the fetched ad unit ids into
 * AdManager, then tries to load and show an app-open ad before opening MainActivity. Three delays
 * coordinate the flow through static flags. A 1 s retry fetch starts the ad path when values were
 * updated. A 10 s timeout opens MainActivity if that never happened. A 6 s fallback after the ad
 * load stops waiting. Dismissal, failure, no ad and timeout each start MainActivity, and
 * splashFinished, adFinished and fetchChecked keep later callbacks from restarting the ad flow.
 */
package vid.vido.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import c.i.a.c.f.a.uv2;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.ads.SplashConfigListener;

public class SplashActivity extends BaseActivity {
    /**
     * The loaded app-open ad. It is null when none is loaded or it was dismissed or dropped;
     * isAdAvailable2 tests exactly this.
     */
    public com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;

    /**
     * Set by loadAd; the 10 s timeout runnable clears it to null.
     */
    public com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * These flags are static, so they outlive one SplashActivity. onCreate resets only
     * adLoadStarted, splashFinished and fetchChecked; adFinished and isShowingAd keep their values
     * from an earlier splash in the same process.
     */
    public static boolean adLoadStarted;
    public static boolean isShowingAd = false;
    public static boolean adFinished = false;
    public static boolean splashFinished = false;
    public static boolean fetchChecked = false;
    public static boolean interstitialPending = false;
    public static boolean appOpenAllowed = false;
    /**
     * Shared static handle, assigned in onCreate and read by the delayed fetch handler.
     */
    public static FirebaseRemoteConfig remoteConfig;
    /**
     * Kept in fields so the ad callbacks and onDestroy can cancel these posts by reference.
     */
    public Handler timeoutHandler, finishHandler, fallbackHandler;
    public Runnable timeoutRunnable, finishRunnable, fallbackRunnable;

    public SplashActivity() {
        new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US);
    }

    public boolean isAdAvailable2() {
        return appOpenAd != null;
    }

    /**
     * Starts one app-open ad request unless an ad is already held. The callback either shows the
     * ad at once or, on failure, opens MainActivity after 4 s.
     */
    public void loadAd() {
        if (isAdAvailable2()) {
            Log.d("FirebaseRemoteConfigLog", "isAdAvailable return");
            return;
        }
        loadCallback = new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                Log.d("FirebaseRemoteConfigLog", "isAdAvailable load");
                appOpenAd = (com.google.android.gms.ads.appopen.AppOpenAd) ad;

                // The ad arrived in time, so the timeout and the 6 s fallback are cancelled before
                // showing it; otherwise either could start MainActivity over the ad.
                if (timeoutHandler != null || timeoutRunnable != null)
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                if (finishHandler != null || finishRunnable != null)
                    finishHandler.removeCallbacks(finishRunnable);
                if (fallbackHandler != null || fallbackRunnable != null)
                    fallbackHandler.removeCallbacks(fallbackRunnable);

                showAdIfAvailable();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("FirebaseRemoteConfigLog", "error in loading--"+loadAdError.getMessage());

                // Setting both flags makes the fallback's adFinished check and the fetch handler's
                // splashFinished check skip the ad path.
                adFinished = true;
                splashFinished = true;

                if (timeoutHandler != null || timeoutRunnable != null)
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                if (finishHandler != null || finishRunnable != null)
                    finishHandler.removeCallbacks(finishRunnable);
                if (fallbackHandler != null || fallbackRunnable != null)
                    fallbackHandler.removeCallbacks(fallbackRunnable);
                // finishHandler was created in onCreate before any load could start. The redirect
                // waits 4000 ms, and onDestroy's removeCallbacksAndMessages can still cancel it.
                finishHandler.postDelayed(new Runnable() {
                    public void run() {
                        try{
                            Log.d("FirebaseRemoteConfigLog","onAppOpenAdFailedToLoad");
                            Intent i=new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(i);
                        }catch (Exception e){
                            e.getLocalizedMessage();
                        }
                    }

                }, 4000);

            }
        };
        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Once the splash has finished, for example after the 10 s timeout, no ad is requested.
        if (!splashFinished) {
            // 1: portrait orientation
            com.google.android.gms.ads.appopen.AppOpenAd.load(this, AdManager.appOpenId, request, 1, loadCallback);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_activity_splash);
        Log.d("FirebaseRemoteConfigLog", " onCreate call ");

        adLoadStarted = false;
        splashFinished = false;
        fetchChecked = false;

        FirebaseApp.initializeApp(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval lets each fetch below go to the server instead of reusing
        // recently cached values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        // apply the remote config settings
        uv2.c(remoteConfig.b, new com.google.firebase.remoteconfig.f_2(remoteConfig, settings));
        // This fetch's result is not observed; the fetchAndActivate right after it carries the
        // listener.
        remoteConfig.fetch(0L);

        remoteConfig.fetchAndActivate().addOnCompleteListener(new SplashConfigListener(this));

        // Timeout path: if no updated config reached the fetch handler by 10 s, the splash is
        // marked finished and MainActivity opens without an ad.
        finishRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("FirebaseRemoteConfigLog", "finish 4 second then");

                if (!fetchChecked) {
                    Log.d("FirebaseRemoteConfigLog", "finish 4 second then true");
                    adFinished = true;
                    splashFinished = true;
                    loadCallback = null;
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                }
            }

        };

        finishHandler = new Handler();
        // Fires after 10000 ms unless the fetch handler cancels it when updated values arrive.
        finishHandler.postDelayed(finishRunnable, 10000);

        // Second fetch attempt, 1 s after launch. Only a successful fetch that actually activated
        // new values goes on; a failed or unchanged fetch just logs and leaves the 10 s timeout in
        // charge. Example: if values update at 2.5 s, the timeout is cancelled, the ad load
        // starts, and the fallback fires at 8.5 s unless the ad loaded first.
        finishHandler.postDelayed(new Runnable() {
            public void run() {
                remoteConfig.fetch(0L);

                remoteConfig.fetchAndActivate()
                        .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    if (updated) {
                                        Log.d("FirebaseRemoteConfigLog", "second time update--" + updated);

                                        AdManager.appOpenId = remoteConfig.getString("admob_app_open");
                                        AdManager.interstitialId = remoteConfig.getString("admob_intestitial_id");
                                        AdManager.nativeAdvanceId = remoteConfig.getString("admob_native_advance");
                                        AdManager.adaptiveBannerId = remoteConfig.getString("admob_adaptive_banner");
                                        AdManager.nativeAdvanceBackupId = remoteConfig.getString("admob_native_advance");

                                        remoteConfig.getString("fb_interstitial");
                                        remoteConfig.getString("fb_nativebanner");
                                        AdManager.fbNativeId = remoteConfig.getString("fb_native");

                                        Log.d("FirebaseRemoteConfigLog", "Fetch Succeeded...");
                                        Log.d("FirebaseRemoteConfigLog", "call2 AD_UNIT_ID--"+AdManager.appOpenId);
                                        Log.d("FirebaseRemoteConfigLog", "call2 admob_interstial_id---"+AdManager.interstitialId);
                                        Log.d("FirebaseRemoteConfigLog", "call2 admob_adaptive_banner---"+AdManager.adaptiveBannerId);
                                        Log.d("FirebaseRemoteConfigLog", "call2 admob_native_advance--"+AdManager.nativeAdvanceId);


                                        // The ids are present now, so the 10 s timeout is no
                                        // longer needed.
                                        finishHandler.removeCallbacks(finishRunnable);

                                        try {
                                            // An interstitial is loaded only if AdManager has
                                            // none. Any exception is printed and the splash flow
                                            // continues.
                                            if (AdManager.interstitialAd == null) {
                                                Log.d("FirebaseRemoteConfigLog", "again null admobinter");
                                                AdManager.loadInterstitial(SplashActivity.this);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The ad path below starts only if fetchChecked was still
                                        // false. Setting it also makes finishRunnable skip its
                                        // redirect.
                                        if (fetchChecked)
                                            return;

                                        fetchChecked = true;
                                        // If the splash already finished through the timeout or a
                                        // failed ad load, MainActivity was opened, so no ad is
                                        // loaded.
                                        if (splashFinished)
                                            return;

                                        loadAd();

                                        fallbackRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // If there is still no outcome after 6 s,
                                                // showAdIfAvailable either shows a loaded ad or,
                                                // with none, opens MainActivity.
                                                if (!adFinished) {
                                                    Log.d("FirebaseRemoteConfigLog", " finish first time 6000 sec.");

                                                    showAdIfAvailable();
                                                }
                                            }
                                        };

                                        fallbackHandler = new Handler();
                                        fallbackHandler.postDelayed(fallbackRunnable, 6000);

                                    } else {
                                        Log.d("FirebaseRemoteConfigLog", "update time not update adsid");
                                    }
                                } else {
                                    Log.d("FirebaseRemoteConfigLog", "update Fetch Failed");
                                }
                            }
                        });
            }
        }, 1000);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The default of true means the key is written as false on the first run and left alone
        // afterwards.
        if(preferences.getBoolean("firstRecentMagicData", true)){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstRecentMagicData", false);
            editor.apply();
        }
    }


    /**
     * Shows the held ad when one is loaded and none is on screen. Otherwise it clears the ad
     * state, marks the splash finished and opens MainActivity.
     */
    public void showAdIfAvailable() {

        Log.d("FirebaseRemoteConfigLog", "isShowingAd   " + isShowingAd);
        Log.d("FirebaseRemoteConfigLog", "isAdAvailable()   " + isAdAvailable2());

        // Both cases end the splash here; adFinished and splashFinished then stop the fallback and
        // the fetch handler.
        if (isShowingAd || !isAdAvailable2()) {
            try {
                Log.d("FirebaseRemoteConfigLog", "Can not show ad.");
                isShowingAd = false;
                adFinished = true;
                appOpenAd = null;
                splashFinished = true;
                Log.d("FirebaseRemoteConfigLog", "not show open ads...and intent main activity");
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
            return;
        }

        Log.d("FirebaseRemoteConfigLog", "Will show ad.");

        com.google.android.gms.ads.FullScreenContentCallback fullScreenContentCallback =
                new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable2() returns false.
                        appOpenAd = null;
                        isShowingAd = false;
                        adFinished = false;
                        try {
                            Log.d("FirebaseRemoteConfigLog", "onAdDismissedFullScreenContent. and intent main activity");
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(i);
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        Log.d("FirebaseRemoteConfigLog", "onAdFailedToShowFullScreenContent.");
                        adFinished = true;
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("FirebaseRemoteConfigLog", "onAdShowedFullScreenContent.");
                        // While the ad is up, a second showAdIfAvailable call takes the no-ad
                        // branch, which drops the ad and opens MainActivity.
                        isShowingAd = true;
                        adFinished = false;
                        Log.d("FirebaseRemoteConfigLog", "isShowingAd  full screen content " + isShowingAd);
                    }
                };
        // If the splash finished while the ad loaded, the ad is neither given the callback nor
        // shown.
        if (!splashFinished) {
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(this);
        }
    }

    @Override
    public void onDestroy() {
        if (timeoutHandler != null || timeoutRunnable != null)
            timeoutHandler.removeCallbacks(timeoutRunnable);
        if (finishHandler != null || finishRunnable != null)
            finishHandler.removeCallbacks(finishRunnable);
        if (fallbackHandler != null || fallbackRunnable != null)
            fallbackHandler.removeCallbacks(fallbackRunnable);
        // removeCallbacksAndMessages(null) also drops the 1 s fetch runnable and the 4 s failure
        // redirect, which were posted without stored references.
        if (finishHandler != null)
            finishHandler.removeCallbacksAndMessages(null);
        // The held ad is dropped along with the activity.
        appOpenAd = null;
        super.onDestroy();
    }
}
