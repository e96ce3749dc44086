/*
 * The constructor builds a vertical layout with the picker view above an alpha bar and a
 * brightness bar, hands both bars to colorPickerView, and sets the layout as the dialog content.
 * Sizes are dp values scaled by screen density.
 */
package app.lyric.render;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import vid.vido.android.Lyrics.LYRCMagicAlphaSlideBar;
import vid.vido.android.Lyrics.LYRCMagicBrightnessSlideBar;
import vid.vido.android.Lyrics.LYRCMagicColorPickerView;

/**
 * Alert dialog builder whose content is a colour wheel with alpha and brightness sliders.
 */
public class ColorPickerDialogBuilder extends AlertDialog.Builder {
    /**
     * This field is public so ColorPickerOkListener can read the chosen colour from it when OK is
     * pressed.
     */
    public LYRCMagicColorPickerView colorPickerView;

    public ColorPickerDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        float density = context.getResources().getDisplayMetrics().density;
        // This is 16 dp in pixels: at density 2.0 it is 32 px, and the picker below gets 520 px of
        // height.
        int padding = (int) (16 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        colorPickerView = new LYRCMagicColorPickerView(context);
        content.addView(colorPickerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (260 * density)));

        LYRCMagicAlphaSlideBar alphaSlideBar = new LYRCMagicAlphaSlideBar(context, null);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (28 * density));
        barParams.topMargin = padding;
        content.addView(alphaSlideBar, barParams);
        colorPickerView.attachAlphaSlider(alphaSlideBar);

        LYRCMagicBrightnessSlideBar brightnessSlideBar = new LYRCMagicBrightnessSlideBar(context, null);
        // A copy is used rather than the same object, so each bar has its own params while keeping
        // the 28 dp height and top margin.
        content.addView(brightnessSlideBar, new LinearLayout.LayoutParams(barParams));
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);

        setView(content);
    }
}
