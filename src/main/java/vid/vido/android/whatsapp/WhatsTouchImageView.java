/*
 * Shows one picture fitted into the view and lets the user pinch-zoom it between 1x and 4x and
 * drag it while zoomed. The image matrix applied is baseMatrix, the fit-and-centre transform
 * rebuilt by resetZoom whenever the drawable or size changes, followed by zoomMatrix, which
 * accumulates pinches and drags. applyMatrix clamps zoomMatrix's translation before setting the
 * product on the view. onTouchEvent feeds the scale detector, turns single-pointer moves into
 * drags and tells the parent whether it may take the touch.
 */
package vid.vido.android.whatsapp;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image page of the status viewer: the picture fits the view, a pinch zooms it up to 4x and, while
 * zoomed, a drag moves it and the pager is kept from taking the touch.
 */
public class WhatsTouchImageView extends AppCompatImageView {
    /**
     * Zoom is relative to the fitted size, so 4 means four times the fit, not the picture's pixel
     * size.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public WhatsTouchImageView(Context context) {
        this(context, null);
    }

    public WhatsTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so zoom stays in [1, 4]: at zoom 3 a factor of 1.5 becomes
                // 4/3 and zoom lands on 4; at zoom 1 a factor of 0.8 becomes 1 and nothing
                // shrinks.
                float factor = Math.max(1f / zoom, Math.min(MAX_ZOOM / zoom, detector.getScaleFactor()));
                zoom *= factor;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable has a new intrinsic size, so the fit and any zoom are rebuilt.
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, which is zero before layout, so it is recomputed here.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, including the ones handled by the switch below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped while a pinch is running, so two fingers scale without also
                // shifting the picture.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to the remaining finger; without this the
                // next move would jump by the distance between the fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        if (getParent() != null) {
            // At 1x with one finger the parent may intercept, so a swipe reaches the pager; zoomed
            // or multi-touch, the view keeps the gesture.
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        }
        // Returning true for every event keeps the rest of the gesture coming here.
        return true;
    }

    /** Back to the whole picture fitted and centred in the view. */
    private void resetZoom() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        zoom = 1f;
        // Without a drawable, a laid-out view or a positive intrinsic size, both matrices stay
        // identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view (centred where it is smaller than the view). */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Matrix m = new Matrix(baseMatrix);
            m.postConcat(zoomMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            m.mapRect(rect);
            float dx = 0f;
            float dy = 0f;
            // Example: view 1000 wide, picture mapped to width 800 at left 50 gives dx = 100 - 50
            // = 50, centring it; width 1500 at left 20 gives dx = -20, so the left edge meets the
            // view's edge.
            if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2f - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < getWidth()) dx = getWidth() - rect.right;
            if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2f - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
            // The correction is folded into zoomMatrix, so the next drag or pinch starts from the
            // clamped position.
            zoomMatrix.postTranslate(dx, dy);
        }
        // Also runs when there is no drawable, so the view always gets the current matrices.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }
}
