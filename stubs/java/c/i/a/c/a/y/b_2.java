// Stand-in for Google Mobile Ads' InitializationStatus (R8 name c.i.a.c.a.y.b).
package c.i.a.c.a.y;

public interface b_2 {
}
