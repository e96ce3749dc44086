// Stand-in for Google Mobile Ads' LoadAdError (R8 name c.i.a.c.a.m); field b (from AdError) is its
// message. The stand-in never serves an ad, so every load ends with one of these.
package c.i.a.c.a;

public class m extends a_2 {
    public m(String message) {
        super(message);
    }
}
