// Stand-in for Google Mobile Ads' AdError (R8 name c.i.a.c.a.a); field b is its message.
package c.i.a.c.a;

public class a_2 {
    public final String b;

    public a_2(String message) {
        this.b = message;
    }
}
