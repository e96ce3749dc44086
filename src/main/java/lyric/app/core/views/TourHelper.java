package lyric.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Shows a feature-tour highlight over the whole window: a large circle in the outer colour around
 * the target, the target in its own circle, and the title and description next to it.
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
            outerPaint.setColor(color(target.outerCircleColorRes, Color.BLACK));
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
            return res == 0 ? fallback : ContextCompat.getColor(getContext(), res);
        }

        public float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        public float sp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
        }

        public void dismiss() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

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
            float textWidth = Math.max(titlePaint.measureText(target.title), descriptionPaint.measureText(target.description));
            canvas.drawCircle(cx, cy, Math.max(textWidth / 2 + dp(40), dp(target.targetRadius) * 3), outerPaint);
            if (!target.transparentTarget) {
                canvas.drawCircle(cx, cy, dp(target.targetRadius), targetPaint);
            }
            float textX = Math.max(dp(16), Math.min(cx - textWidth / 2, getWidth() - textWidth - dp(16)));
            float textY = cy > getHeight() / 2f ? cy - dp(target.targetRadius) - dp(48) : cy + dp(target.targetRadius) + dp(32);
            canvas.drawText(target.title, textX, textY, titlePaint);
            canvas.drawText(target.description, textX, textY + sp(target.descriptionTextSize) + dp(8), descriptionPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (inTarget(event.getRawX(), event.getRawY())) {
                    listener.onTargetClick(this);
                } else {
                    listener.onOutsideClick(this);
                }
            }
            return true;
        }
    }
}
