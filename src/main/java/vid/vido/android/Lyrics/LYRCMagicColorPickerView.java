/*
 * Draws a hue and saturation wheel and turns touches on it into a colour. onSizeChanged builds the
 * wheel shader and places the selector, restored from SharedPreferences when a preference name is
 * set. pick turns a point into hue and saturation, then refreshes the attached slide bars, the
 * flag view and the listener. Attaching a slide bar gives it a reference back to this view, and
 * getColor defers to the bars, the brightness bar first. onTouchEvent picks on every event and
 * saves the selector point when the finger lifts.
 */
package vid.vido.android.Lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.lyric.render.ColorValue;
import app.lyric.render.FadeOverlayLayout;
import app.lyric.render.StickerListener;
import app.lyric.render.StickerStateListener;

/**
 * HSV colour wheel: the angle picks the hue, the distance from the centre the saturation. The
 * attached alpha and brightness slide bars set the alpha and the value of {@link #getColor()};
 * {@link #getPureColor()} is the wheel colour alone. The flag view, when set, follows the finger
 * and shows the picked colour. The selector point is kept under the preference name, if one is set.
 */
public class LYRCMagicColorPickerView extends FrameLayout {
    public final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float hue;
    public float saturation;
    /**
     * -1 means no position yet. onSizeChanged sets the selector only while this holds, so later
     * resizes keep the point.
     */
    public float selectorX = -1;
    public float selectorY = -1;
    /**
     * Used as both the SharedPreferences file name and the key prefix for the selector point. Null
     * turns saving and restoring off, and it must be set before the first size change for a saved
     * point to be restored.
     */
    public String preferenceName;
    public FadeOverlayLayout flagView;
    public LYRCMagicAlphaSlideBar alphaSlideBar;
    public LYRCMagicBrightnessSlideBar brightnessSlideBar;
    public StickerListener colorListener;

    public LYRCMagicColorPickerView(Context context) {
        this(context, null);
    }

    public LYRCMagicColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; this turns drawing on for the wheel and the
        // selector.
        setWillNotDraw(false);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(4f);
        selectorPaint.setColor(Color.WHITE);
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public void setFlagView(FadeOverlayLayout flagView) {
        // Removes the earlier flag view, so only one is ever a child.
        if (this.flagView != null) {
            removeView(this.flagView);
        }
        this.flagView = flagView;
        // Stays hidden until the first touch makes it visible.
        flagView.setVisibility(INVISIBLE);
        addView(flagView);
    }

    public void setColorListener(StickerListener colorListener) {
        this.colorListener = colorListener;
    }

    public void attachAlphaSlider(LYRCMagicAlphaSlideBar alphaSlideBar) {
        this.alphaSlideBar = alphaSlideBar;
        // Links both ways: the bar gets this view, and pick invalidates the bar on every change.
        alphaSlideBar.colorPickerView = this;
    }

    public void attachBrightnessSlider(LYRCMagicBrightnessSlideBar brightnessSlideBar) {
        this.brightnessSlideBar = brightnessSlideBar;
        brightnessSlideBar.colorPickerView = this;
    }

    public LYRCMagicAlphaSlideBar getAlphaSlideBar() {
        return alphaSlideBar;
    }

    public LYRCMagicBrightnessSlideBar getBrightnessSlider() {
        return brightnessSlideBar;
    }

    /**
     * The wheel colour at full value and alpha.
     */
    public int getPureColor() {
        // For example, hue 120 with saturation 1 gives opaque green, 0xFF00FF00, and saturation 0
        // gives white.
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    /**
     * The picked colour: the brightness bar's colour when one is attached (it also applies the
     * alpha bar), else the alpha bar's, else the wheel colour.
     */
    public int getColor() {
        if (brightnessSlideBar != null) {
            return brightnessSlideBar.computeColor();
        }
        if (alphaSlideBar != null) {
            return alphaSlideBar.computeColor();
        }
        return getPureColor();
    }

    public ColorValue getColorValue() {
        return new ColorValue(getColor());
    }

    public float radius() {
        // Half the shorter side, so the wheel fits a view that is not square; for example, 600 x
        // 400 gives 200.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
        // No shader is built before the view has a size, as RadialGradient rejects a radius of
        // zero.
        if (r <= 0) {
            return;
        }
        // SweepGradient starts at the right and turns clockwise on screen. Magenta therefore sits
        // 60 degrees clockwise from the right, where pick's atan2(-dy, dx) reads -60, that is hue
        // 300, which is magenta.
        Shader sweep = new SweepGradient(cx, cy, new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED}, null);
        // White at the centre fades to transparent at the rim over the sweep. This matches pick:
        // saturation 0 in the middle and 1 at the edge.
        Shader radial = new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
        if (selectorX < 0) {
            selectorX = cx;
            selectorY = cy;
            if (preferenceName != null) {
                android.content.SharedPreferences prefs = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                // Falls back to the centre when nothing was saved, which gives saturation 0, a
                // white colour.
                selectorX = prefs.getFloat(preferenceName + "_SELECTOR_X", cx);
                selectorY = prefs.getFloat(preferenceName + "_SELECTOR_Y", cy);
            }
            // fromUser is false, so the listener can tell a restored point from a touch.
            pick(selectorX, selectorY, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), wheelPaint);
        canvas.drawCircle(selectorX, selectorY, 12f, selectorPaint);
    }

    /**
     * Moves the selector to (x, y), kept inside the wheel, and reads hue and saturation there.
     */
    public void pick(float x, float y, boolean fromUser) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        float dx = x - cx, dy = y - cy;
        float distance = (float) Math.hypot(dx, dy);
        // Pulls a point outside the circle onto the rim along the same direction; for example,
        // with r 100, a touch 200 px right of the centre lands 100 px right.
        if (distance > r && distance > 0) {
            dx = dx * r / distance;
            dy = dy * r / distance;
            distance = r;
        }
        selectorX = cx + dx;
        selectorY = cy + dy;
        // -dy flips screen y, so angles grow counter-clockwise; a point straight above the centre
        // gives 90, so hue 90.
        float angle = (float) Math.toDegrees(Math.atan2(-dy, dx));
        hue = (angle + 360f) % 360f;
        // Runs from 0 at the centre to 1 on the rim. A view with no size gives 0.
        saturation = r > 0 ? distance / r : 0f;
        if (alphaSlideBar != null) {
            alphaSlideBar.invalidate();
        }
        if (brightnessSlideBar != null) {
            brightnessSlideBar.invalidate();
        }
        if (flagView != null) {
            flagView.bindSticker(getColorValue());
            // Centres the flag horizontally on the selector, with its bottom edge at the selector
            // point.
            flagView.setX(selectorX - flagView.getWidth() / 2f);
            flagView.setY(selectorY - flagView.getHeight());
        }
        // Only a StickerStateListener gets selection events; a plain StickerListener is stored but
        // not called here.
        if (colorListener instanceof StickerStateListener) {
            ((StickerStateListener) colorListener).onSelectionChanged(getColorValue(), fromUser);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flagView != null) {
            flagView.setVisibility(VISIBLE);
            flagView.handleTouch(event);
        }
        pick(event.getX(), event.getY(), true);
        // Saved once per gesture, on lift, using the clamped selector point rather than the raw
        // touch.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && preferenceName != null) {
            getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit()
                    .putFloat(preferenceName + "_SELECTOR_X", selectorX)
                    .putFloat(preferenceName + "_SELECTOR_Y", selectorY).apply();
        }
        // Consumes every event, so the move and up events of the gesture keep arriving.
        return true;
    }
}
