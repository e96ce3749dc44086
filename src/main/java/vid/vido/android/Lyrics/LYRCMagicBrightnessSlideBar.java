/*
 * A ColorSlideBar that sets the brightness, meaning the HSV value, of the picker's current color.
 * computeColor replaces the value with the selector position and keeps the alpha chosen on the
 * picker's alpha slide bar when one is attached. applyShader draws the track from black to the
 * full-brightness form of the hue. The position is saved and restored under the preference name
 * plus "_SLIDER_BRIGHTNESS", and it defaults to the right end of the track.
 */
package vid.vido.android.Lyrics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.ads.AttrIds;
import app.lyric.core.render.ColorSlideBar;
import app.lyric.core.render.PreferenceHelper;

public class LYRCMagicBrightnessSlideBar extends ColorSlideBar {

    @Override
    public void restorePosition() {
        int defX = getMeasuredWidth() - selector.getMeasuredWidth();
        if (getPreferenceName() != null) {
            PreferenceHelper ph = PreferenceHelper.getInstance(getContext());
            setPosition(ph.preferences.getInt(getPreferenceName() + "_SLIDER_BRIGHTNESS", defX));
        } else {
            selector.setX(defX);
        }
    }

    public LYRCMagicBrightnessSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeColor() {

        float[] hsv = new float[3];
        Color.colorToHSV(getColor(), hsv);
        // The position becomes the value. Pure red at position 0.5, for example, gives a
        // half-bright red with the same hue and saturation.
        hsv[2] = position;
        if (colorPickerView != null && colorPickerView.getAlphaSlideBar() != null) {
            // The alpha comes from the alpha bar's selector position times 255, so a brightness
            // change keeps the chosen transparency. Without an alpha bar, HSVToColor returns an
            // opaque color.
            return Color.HSVToColor((int) (colorPickerView.getAlphaSlideBar().getSelectorPosition() * 255), hsv);
        }

        return Color.HSVToColor(hsv);

    }

    @Override
    public void readAttributes(AttributeSet attrs) {
        // Indices 0, 1 and 2 refer to entries of AttrIds.attrIdsF, so this order must
        // match that array.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.attrIdsF);
        try {
            if (a.hasValue(2)) {
                thumbDrawable = a.getDrawable(2);

            }
            if (a.hasValue(0)) {
                thumbColor = a.getColor(0, thumbColor);
            }
            if (a.hasValue(1)) {
                thumbStyle = a.getInt(1, thumbStyle);
            }

        } finally {
            a.recycle();
        }
    }

    @Override
    public void applyShader(Paint paint) {
        float[] hsv = new float[3];
        Color.colorToHSV(getColor(), hsv);

        // A value of 0 is black for any hue, and a value of 1 is the full-brightness color, so the
        // track shows the whole range the selector can pick.
        hsv[2] = 0;
        int color1 = Color.HSVToColor(hsv);
        hsv[2] = 1;
        int color2 = Color.HSVToColor(hsv);
        Shader shader = new LinearGradient(0, 0, getWidth(), getHeight(), color1, color2, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }
}
