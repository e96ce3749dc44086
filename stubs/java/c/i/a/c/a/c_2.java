// Stand-in for Google Mobile Ads' AdListener (R8 name c.i.a.c.a.c): e() onAdLoaded,
// c(LoadAdError) onAdFailedToLoad, b() onAdClosed, f() onAdOpened.
package c.i.a.c.a;

public abstract class c_2 {
    public void b() {
    }

    public void c(m loadAdError) {
    }

    public void e() {
    }

    public void f() {
    }
}
