// Stand-in for Google Mobile Ads' AdSize (R8 name c.i.a.c.a.g): ctor (width, height), field d the
// adaptive-height flag, static q = AdSize.INVALID.
package c.i.a.c.a;

public final class g_2 {
    public static final g_2 q = new g_2(0, 0);

    private final int width;
    private final int height;
    public boolean d;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height + (d ? "_as" : "");
    }
}
