/*
 * A FadeOverlayLayout item that shows an image tinted with a ColorValue's color. The superclass
 * constructor runs first, so R.id.imageView must exist in the content it sets up. bindSticker then
 * applies the color as a single-state tint through ImageViewCompat, which also works on older API
 * levels.
 */
package app.lyric.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import vid.vido.android.R;

@SuppressLint("ViewConstructor")
public class TintableImageItem extends FadeOverlayLayout {
    public ImageView imageView;

    @SuppressLint("SetTextI18n")
    @Override
    public void bindSticker(ColorValue sticker) {
        // ColorStateList.valueOf gives the same color for every view state, so pressed or selected
        // states do not change the tint.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(sticker.color));
    }

    public TintableImageItem(Context context, int iconId) {
        super(context, iconId);
        imageView = findViewById(R.id.imageView);
    }
}
