// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (R8 name c.i.a.c.a.a0.b):
// a(LoadAdError) onAdFailedToLoad, b(InterstitialAd) onAdLoaded.
package c.i.a.c.a.a0;

import c.i.a.c.a.m;

public abstract class b_2 {
    public void a(m loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
