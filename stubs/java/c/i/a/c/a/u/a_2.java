// Stand-in for Google Mobile Ads' AppOpenAd (R8 name c.i.a.c.a.u.a): static a(...) is
// AppOpenAd.load, b() setFullScreenContentCallback, c() show. No ad is ever served: every load
// ends in the callback's onAdFailedToLoad, posted on the main thread like the real SDK's.
package c.i.a.c.a.u;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.i.a.c.a.f_2;
import c.i.a.c.a.l;
import c.i.a.c.a.m;

public abstract class a_2 {

    public static void a(Context context, String adUnitId, f_2 request, int orientation, final a_3 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new m("No ad is served by this build (ads stand-in)."));
            }
        });
    }

    public abstract void b(l fullScreenContentCallback);

    public abstract void c(Activity activity);

    /** Stands in for AppOpenAd.AppOpenAdLoadCallback: b(ad) onAdLoaded, a(LoadAdError) onAdFailedToLoad. */
    public abstract static class a_3 {
        public void a(m loadAdError) {
        }

        public void b(Object ad) {
        }
    }
}
