// Stand-in for the Google Mobile Ads internal AdView manager (R8 name c.i.a.c.f.a.dq); field i is
// the ad manager binder that loadAd creates.
package c.i.a.c.f.a;

public final class dq {
    public lo i;
}
