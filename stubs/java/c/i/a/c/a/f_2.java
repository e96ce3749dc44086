// Stand-in for Google Mobile Ads' AdRequest (R8 name c.i.a.c.a.f), as the app calls it:
// new f_2(new f_2.a_2()) is AdRequest.Builder().build(). No registry serves the ads SDK.
package c.i.a.c.a;

public class f_2 {
    public f_2(a_2 builder) {
    }

    /** Stands in for AdRequest.Builder. */
    public static class a_2 {
        public a_2() {
        }
    }
}
