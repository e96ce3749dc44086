// Stand-in for Google Mobile Ads' AdView (R8 name c.i.a.c.a.i); see k_2 (BaseAdView).
package c.i.a.c.a;

import android.content.Context;

public final class i_2 extends k_2 {
    public i_2(Context context) {
        super(context);
    }
}
