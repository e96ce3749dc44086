// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): the image
// fitted in the view with a crop window over it; the window keeps the set aspect ratio when fixed
// and can be dragged; getCroppedImage() gives the part of the image inside the window.
// CropResult (R8 name CropImageView.b) carries the saved crop's uri (d) and error (e).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Extends View and draws the bitmap itself. The library's CropImageView is a FrameLayout that
 * holds an ImageView and a separate crop overlay view.
 */
public class CropImageView extends View {
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        layoutImage();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixAspectRatio = true;
        layoutImage();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        RectF source = new RectF();
        if (imageRect.isEmpty()) {
            source.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (fixAspectRatio) {
                fitWindow(source, source);
            }
        } else {
            Matrix inverse = new Matrix();
            imageMatrix.invert(inverse);
            inverse.mapRect(source, window);
        }
        Rect r = new Rect(Math.round(source.left), Math.round(source.top), Math.round(source.right), Math.round(source.bottom));
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (window.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            // A move only drags the whole window and keeps it inside the image. The library's crop
            // window can also be resized by dragging its edges and corners.
            case MotionEvent.ACTION_MOVE:
                float dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, event.getX() - lastX));
                float dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, event.getY() - lastY));
                window.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, dimPaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, dimPaint);
        // Draws only the frame, while the library's overlay also draws corner handles and, by
        // default while it is touched, guidelines.
        canvas.drawRect(window, framePaint);
    }

    /** Fits the image in the view and puts the largest crop window (of the aspect ratio if fixed) over it. */
    private void layoutImage() {
        imageRect.setEmpty();
        window.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
        // The window starts as the largest fit over the whole image. The library's default instead
        // leaves a padding of a tenth of the image on each side.
        if (fixAspectRatio) {
            fitWindow(imageRect, window);
        } else {
            window.set(imageRect);
        }
        invalidate();
    }

    private void fitWindow(RectF area, RectF out) {
        float w = area.width();
        float h = w * aspectRatioY / aspectRatioX;
        if (h > area.height()) {
            h = area.height();
            w = h * aspectRatioX / aspectRatioY;
        }
        out.set(area.centerX() - w / 2f, area.centerY() - h / 2f, area.centerX() + w / 2f, area.centerY() + h / 2f);
    }

    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
