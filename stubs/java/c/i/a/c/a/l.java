// Stand-in for Google Mobile Ads' FullScreenContentCallback (R8 name c.i.a.c.a.l):
// a() onAdDismissedFullScreenContent, b(AdError) onAdFailedToShowFullScreenContent,
// c() onAdShowedFullScreenContent.
package c.i.a.c.a;

public abstract class l {
    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void c() {
    }
}
