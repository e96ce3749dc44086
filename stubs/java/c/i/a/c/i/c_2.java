// Stand-in for play-services' OnCompleteListener<T> (R8 name c.i.a.c.i.c): a(Task) is onComplete.
package c.i.a.c.i;

public interface c_2<T> {
    void a(h_2<T> task);
}
