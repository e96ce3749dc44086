// Stand-in for Google Mobile Ads' BaseAdView, the superclass of AdView.
// Field c_4 is its internal ad manager. No ad is ever served: loadAd ends in the listener's
// onAdFailedToLoad, posted on the main thread like the real SDK's callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import c.i.a.c.f.a.dq;
import c.i.a.c.f.a.lo;

public abstract class BaseAdView extends ViewGroup {
    public final dq c_4 = new dq();
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final lo manager = new lo();
        c_4.i = manager;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!manager.isDestroyed() && adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError("No ad is served by this build (ads stand-in)."));
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
