// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (R8 name c.i.a.c.a.y.c).
package c.i.a.c.a.y;

public interface c_2 {
    void a(b_2 status);
}
