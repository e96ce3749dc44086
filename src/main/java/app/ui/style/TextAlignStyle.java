/*
 * Holds a Paint text alignment fixed at construction.
 */
package app.ui.style;

import android.graphics.Paint;

public class TextAlignStyle {
    public Paint.Align align;

    public TextAlignStyle(Paint.Align align, float textSize, boolean isRegular) {
        this.align = align;
    }
}
