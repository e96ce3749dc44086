/*
 * A TextView subclass that only forwards the context and XML attributes to its parent, adding no
 * behaviour of its own.
 */
package vid.vido.android.MagicEffect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class magicCustomTextView extends TextView {
    public magicCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
