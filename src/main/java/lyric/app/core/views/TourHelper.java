/*
 * Shows a tour highlight: show adds a TourView that covers the whole window to the activity's
 * decor view. The view draws the large outer circle, the target circle, the target view itself and
 * the title and description. It sizes the outer circle from where the text lands, so the text sits
 * on it. Every touch is consumed. Only the lift decides the outcome: a lift within the target
 * radius goes to the listener's onTargetClick, and any other lift goes to onOutsideClick, which
 * removes the overlay through dismiss.
 */
package lyric.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Shows a feature-tour highlight over the whole window: a large circle in the outer colour around
 * the target, the target's view in its own circle, and the title and description next to it.
 */
public class TourHelper {

    public static TourView show(Activity activity, TourTarget target, ThemeTourListener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TourView view = new TourView(activity, target, listener);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static class TourView extends View {
        public final TourTarget target;
        public final ThemeTourListener listener;
        public final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public TourView(Context context, TourTarget target, ThemeTourListener listener) {
            super(context);
            this.target = target;
            this.listener = listener;
            // A resource of 0 means none was set, so the given default colour is used.
            outerPaint.setColor(color(target.outerCircleColorRes, Color.BLACK));
            // outerCircleAlpha is a fraction: 0.96 gives (int) 244.8 = 244.
            outerPaint.setAlpha((int) (target.outerCircleAlpha * 255));
            if (target.drawShadow) {
                outerPaint.setShadowLayer(dp(8), 0, dp(2), Color.argb(80, 0, 0, 0));
            }
            targetPaint.setColor(color(target.targetCircleColorRes, Color.WHITE));
            titlePaint.setColor(color(target.titleTextColorRes, Color.WHITE));
            titlePaint.setTextSize(sp(target.titleTextSize));
            titlePaint.setTypeface(target.typeface);
            descriptionPaint.setColor(color(target.descriptionTextColorRes, Color.WHITE));
            descriptionPaint.setTextSize(sp(target.descriptionTextSize));
        }

        public int color(int res, int fallback) {
            // Turns a colour resource into a colour, or returns the fallback when the resource is
            // 0.
            return res == 0 ? fallback : ContextCompat.getColor(getContext(), res);
        }

        public float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        public float sp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
        }

        /**
         * Does nothing when the view is already detached, so repeated dismiss calls are harmless.
         */
        public void dismiss() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        /**
         * A circle test in pixels: with a radius of 44 dp at density 2 (88 px), a touch 60 px to
         * the side gives 3600 <= 7744, which is inside.
         */
        public boolean inTarget(float x, float y) {
            Rect bounds = target.getBounds();
            float dx = x - bounds.exactCenterX(), dy = y - bounds.exactCenterY();
            float radius = dp(target.targetRadius);
            return dx * dx + dy * dy <= radius * radius;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect bounds = target.getBounds();
            float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
            // The text block is as wide as the wider of title and description, but never wider
            // than the screen minus 32 dp.
            float textWidth = Math.min(getWidth() - dp(32), Math.max(titlePaint.measureText(target.title), descriptionPaint.measureText(target.description)));
            // The description wraps within textWidth, so it stays on the screen.
            StaticLayout description = StaticLayout.Builder.obtain(target.description, 0, target.description.length(), new TextPaint(descriptionPaint), (int) textWidth).build();
            // Centres the text under the target and then clamps it to 16 dp margins. With a 1080
            // px width, 600 px of text, cx 1000 and density 2: min(700, 448) = 448, then max(32,
            // 448) = 448.
            float textX = Math.max(dp(16), Math.min(cx - textWidth / 2, getWidth() - textWidth - dp(16)));
            // A target in the lower half puts the text above the circle, raised by the
            // description's height less one line. Otherwise the title baseline sits 32 dp below
            // the circle.
            float textY = cy > getHeight() / 2f ? cy - dp(target.targetRadius) - dp(48) - description.getHeight() + description.getHeight() / description.getLineCount() : cy + dp(target.targetRadius) + dp(32);
            // The outer circle reaches past the text's farthest corner, so all of the text lies on it.
            float reachX = Math.max(Math.abs(textX - cx), Math.abs(textX + textWidth - cx));
            // Measured from the title's top (baseline minus its text size) to the description's
            // bottom.
            float reachY = Math.max(Math.abs(textY - sp(target.titleTextSize) - cy), Math.abs(textY + dp(8) + description.getHeight() - cy));
            // The radius is never less than three target radii, even for short text.
            canvas.drawCircle(cx, cy, Math.max((float) Math.hypot(reachX, reachY) + dp(16), dp(target.targetRadius) * 3), outerPaint);
            // A transparent target skips its filled circle and shows only the target view.
            if (!target.transparentTarget) {
                canvas.drawCircle(cx, cy, dp(target.targetRadius), targetPaint);
            }
            if (target instanceof ViewTourTarget) {
                // The target view itself, untinted, in its own place inside the target circle.
                canvas.translate(bounds.left, bounds.top);
                ((ViewTourTarget) target).view.draw(canvas);
                // Undoing the shift puts the later text drawing back in the overlay's own
                // coordinates.
                canvas.translate(-bounds.left, -bounds.top);
            }
            // The title is drawn on baseline textY, and the description's top starts 8 dp below
            // it.
            canvas.drawText(target.title, textX, textY, titlePaint);
            canvas.translate(textX, textY + dp(8));
            description.draw(canvas);
            canvas.translate(-textX, -textY - dp(8));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the lift decides; down and move events are taken but ignored.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (inTarget(event.getX(), event.getY())) {
                    listener.onTargetClick(this);
                } else {
                    listener.onOutsideClick(this);
                }
            }
            // Always returning true keeps the whole gesture here, so nothing under the overlay
            // gets the touch.
            return true;
        }
    }
}
