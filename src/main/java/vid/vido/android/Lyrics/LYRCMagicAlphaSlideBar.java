/*
 * A ColorSlideBar that chooses the alpha of the picker's current color. When the size changes, it
 * renders AlphaBackground's paint into a bitmap the size of the view. onDraw paints that bitmap
 * first, and applyShader lays over it a gradient from the fully transparent to the fully opaque
 * form of the color. computeColor turns the selector position into the alpha, and restorePosition
 * reloads a saved position from preferences.
 */
package vid.vido.android.Lyrics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.ads.AttrIds;
import app.lyric.core.render.AlphaBackground;
import app.lyric.core.render.ColorSlideBar;
import app.lyric.core.render.PreferenceHelper;

public class LYRCMagicAlphaSlideBar extends ColorSlideBar {

        public Bitmap bitmap;

        public AlphaBackground sliderPaint = new AlphaBackground();

        @Override
        public void restorePosition() {
            // The default puts the selector's left edge one selector width from the view's right
            // edge, which is the right end of the track.
            int defX = getMeasuredWidth() - selector.getMeasuredWidth();
            if (getPreferenceName() != null) {
                PreferenceHelper ph = PreferenceHelper.getInstance(getContext());
                // The position is stored under the preference name plus "_SLIDER_ALPHA". When no
                // value was saved, the right-end default is used.
                setPosition(ph.preferences.getInt(getPreferenceName() + "_SLIDER_ALPHA", defX));
            } else {
                selector.setX(defX);
            }
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // A new bitmap is made on every size change, and onDraw needs it to exist, so it
            // relies on a size change coming before the first draw.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            sliderPaint.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawPaint(sliderPaint.paint);
        }

        public LYRCMagicAlphaSlideBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public int computeColor() {
            float[] hsv = new float[3];
            Color.colorToHSV(getColor(), hsv);
            // colorToHSV drops alpha, so only the alpha comes from the position. For example,
            // position 0.5 gives (int) 127.5 = 127.
            return Color.HSVToColor((int) (position * 255), hsv);
        }

        @Override
        public void readAttributes(AttributeSet attrs) {
            // Indices 0, 1 and 2 refer to entries of AttrIds.attrIdsE, so this order must
            // match that array.
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.attrIdsE);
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
                // Recycling in finally releases the TypedArray even when a read throws.
                a.recycle();
            }
        }

        @Override
        public void applyShader(Paint paint) {

            float[] hsv = new float[3];
            Color.colorToHSV(getColor(), hsv);

            // The gradient runs diagonally from the top-left corner to the measured size. It goes
            // from alpha 0 to alpha 255 of the same hue, saturation and value.
            Shader shader = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), Color.HSVToColor(0, hsv), Color.HSVToColor(255, hsv), Shader.TileMode.CLAMP);

            paint.setShader(shader);

        }

        @Override
        public void onDraw(Canvas canvas) {
            // The background bitmap is drawn before super, so the base class's track and selector
            // appear on top of it.
            canvas.drawBitmap(bitmap, 0, 0, null);

            super.onDraw(canvas);
        }


    }
