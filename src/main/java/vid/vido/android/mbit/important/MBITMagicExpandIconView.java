package vid.vido.android.mbit.important;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The expand/collapse arrow of the photo pickers' album header.
 */
public class MBITMagicExpandIconView extends ImageView {
    public MBITMagicExpandIconView(Context context) {
        super(context);
    }

    public MBITMagicExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
