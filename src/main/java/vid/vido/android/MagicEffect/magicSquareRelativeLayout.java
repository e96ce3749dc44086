/*
 * A RelativeLayout that measures itself with one side length for both dimensions and then lays out
 * its children in that square.
 */
package vid.vido.android.MagicEffect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class magicSquareRelativeLayout extends RelativeLayout {

    public magicSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures both sides with the same size so the layout stays square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact nonzero width wins, then an exact nonzero height, then the smaller side:
        // AT_MOST 1080 × 1920 yields 1080, and width AT_MOST 1080 with height EXACTLY 600 yields
        // 600.
        int size = (widthMode == MeasureSpec.EXACTLY && widthSize > 0) || (!(heightMode == MeasureSpec.EXACTLY && heightSize > 0) && widthSize < heightSize)
                ? widthSize : heightSize;
        int squareSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }
}
