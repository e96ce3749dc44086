/*
 * Holds one packed ARGB color int, which TintableImageItem uses as an image tint and
 * StickerStateListener receives along with a selection flag.
 */
package app.lyric.render;

import android.graphics.Color;

import java.util.Locale;

public class ColorValue {
    public int color;

    public ColorValue(int color) {
        this.color = color;
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Produces eight uppercase hex digits with alpha first, for example 0xFFFF0000 gives
        // "FFFF0000".
        final String formatted = String.format(Locale.getDefault(), "%02X%02X%02X%02X", a, r, g, b);

        a = Color.alpha(this.color);
        r = Color.red(this.color);
        g = Color.green(this.color);
        b = Color.blue(this.color);
    }
}
