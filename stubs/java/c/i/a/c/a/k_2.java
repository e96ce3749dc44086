// Stand-in for Google Mobile Ads' BaseAdView (R8 name c.i.a.c.a.k), the superclass of AdView.
// Field c_4 is its internal ad manager. No ad is ever served: loadAd ends in the listener's
// onAdFailedToLoad, posted on the main thread like the real SDK's callbacks.
package c.i.a.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import c.i.a.c.f.a.dq;
import c.i.a.c.f.a.lo;

public abstract class k_2 extends ViewGroup {
    public final dq c_4 = new dq();
    private String adUnitId;
    private g_2 adSize;
    private c_2 adListener;

    public k_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /** loadAd(AdRequest) */
    public void a(f_2 request) {
        final lo manager = new lo();
        c_4.i = manager;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!manager.isDestroyed() && adListener != null) {
                    adListener.c(new m("No ad is served by this build (ads stand-in)."));
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
