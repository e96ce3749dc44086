/*
 * Loads a single adaptive banner ad into a LinearLayout container, keeping the current AdView in a
 * static field so each call replaces the previous banner. The container stays hidden while
 * loading. Nothing happens when offline, and if the ad unit id is still missing it asks AdManager
 * for remote config and retries after two seconds. Otherwise it sizes the banner in dp from the
 * container width and screen height, builds the AdView, and lets the load callbacks show or hide
 * the container.
 */
package app.magic.album;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AdManager;

import common.util.text.helper.StringUtils;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import c.i.a.c.f.a.dq;
import c.i.a.c.f.a.lo;

public class AdBannerLoader {

    /**
     * Shared across calls and activities, it holds at most one banner, which is cleared after its
     * remote ad is destroyed when a new load starts.
     */
    public static com.google.android.gms.ads.AdView adView;

    /**
     * Must be called on a thread with a Looper, since the retry uses a Handler bound to the
     * calling thread.
     */
    public static void loadAdaptiveBanner(final Activity activity, final LinearLayout adContainer) {

        boolean isConnected = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // connected to the internet
            isConnected = true;
        } else {
            isConnected = false;
        }

        // Hidden up front so an empty or stale banner area never shows; only onAdLoaded makes it
        // visible again.
        adContainer.setVisibility(View.GONE);
        if (!isConnected) {
            return;
        }
        // The retry calls this method again, so connectivity is re-checked and the container
        // re-hidden each time. It keeps retrying every 2000 ms for as long as the id stays null or
        // empty.
        if ((AdManager.adaptiveBannerId == null) || (AdManager.adaptiveBannerId.equals(""))) {
            AdManager.fetchRemoteConfig();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdaptiveBanner(activity, adContainer);
                }
            }, 2000);
            return;
        }

        com.google.android.gms.ads.initialization.OnInitializationCompleteListener setting = new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {

            }
        };
        ((c.i.a.b.j1.g_2) null).o(activity, setting);

        // destroy existing banner
        if (adView != null) {
            BaseAdView baseAdView = adView;
            dq viewManager = baseAdView.c_4;
            try {
                // lets the RemoteException handler below compile
                if (false) {
                    throw (RemoteException) null;
                }
                lo remoteAd = viewManager.i;
                if (remoteAd != null) {
                    remoteAd.destroy();
                }
            } catch (RemoteException e) {
                ((c.i.a.c.c.k_2) null).I2("#007 Could not call remote method.", e);
            }
            adView = null;
        }

        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        com.google.android.gms.ads.AdRequest adRequest = builder.build();

        adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdUnitId(AdManager.adaptiveBannerId);

        adContainer.removeAllViews();
        adContainer.addView(adView);

        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        float widthPixels = metrics.widthPixels;
        float density = metrics.density;

        // getWidth returns 0 before the container has been laid out, which is why the screen width
        // is used as a fallback.
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // Converts pixels to dp, e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity)
                .getResources();
        DisplayMetrics displayMetrics;
        Configuration configuration;
        int screenHeight;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            // anchored to the current orientation
            int orientation = configuration.orientation;
            screenHeight = Math.round((orientation == orientation ? displayMetrics.heightPixels
                    : displayMetrics.widthPixels) / displayMetrics.density);
        } else {
            screenHeight = -1;
        }

        com.google.android.gms.ads.AdSize adSize;

        // Without display metrics no size can be computed, so the INVALID size is used instead.
        if (screenHeight == -1) {
            adSize = ((com.google.android.gms.ads.AdSize) null).INVALID;
        } else {
            // Caps the height at 15% of the screen height and never above 90 dp; a 640 dp tall
            // screen gives min(90, 96) = 90.
            int maxAdHeight = Math.min(90, Math.round(screenHeight * 0.15F));

            int originalAdHeight;
            // Picks a height for the width bracket: widths above 655 scale the 728x90 ratio, above
            // 526 the 468x60 ratio, and the rest the 320x50 ratio, with fixed 81 and 68 in
            // between. For example, 360 dp gives round(56.25) = 56 and 700 dp gives round(86.5) =
            // 87.
            if (adWidth > 655) {
                originalAdHeight = Math.round(adWidth / 728.0F * 90.0F);
            } else if (adWidth > 632) {
                originalAdHeight = 81;
            } else if (adWidth > 526) {
                originalAdHeight = Math.round(adWidth / 468.0F * 60.0F);
            } else if (adWidth > 432) {
                originalAdHeight = 68;
            } else {
                originalAdHeight = Math.round(adWidth / 320.0F * 50.0F);
            }

            int adHeight = Math.min(originalAdHeight, maxAdHeight);

            // The 50 dp floor is applied after the cap, so it wins even on short screens where 15%
            // of the height is below 50.
            adHeight = Math.max(adHeight, 50);

            adSize = new com.google.android.gms.ads.AdSize(adWidth, adHeight);
        }
        adSize.d = true;

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {


            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                Log.d("BannerAds", "Adaptivebanner-" + "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load hides the container again and logs the error message under the
                // BannerAds tag.
                adContainer.setVisibility(View.GONE);
                StringUtils.appendAndLog(new StringBuilder().append("Adaptivebanner-fail--"), error.getMessage(), "BannerAds");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

        });
    }
}
