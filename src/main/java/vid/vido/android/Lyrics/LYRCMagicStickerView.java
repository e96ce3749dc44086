/*
 * Keeps an ordered list of stickers drawn over the layout's children, with the last one added on
 * top, and changes their matrices in response to touches. On a down event the view first checks
 * the corner icons of the selected sticker, whose centres and radii dispatchDraw refreshes on
 * every frame, and then searches the stickers from the top down. It saves the hit sticker's matrix
 * in downMatrix, together with the distance and angle from the point given by mapPoint to the
 * finger. Each move rebuilds the matrix from that snapshot, either as a drag or as the scale and
 * rotation done by zoomAndRotateCurrentSticker, so every move relies on the state saved at the
 * last down event.
 */
package vid.vido.android.Lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.lyric.render.ListenedSticker;
import app.lyric.render.StickerBase;

/**
 * Canvas of the photo editor that holds stickers (images and text) over its children. A touch
 * selects the top sticker under the finger and drags it; the selected sticker gets a border and
 * the icons of {@link #setIcons(List)} on its corners (icon id 0 top-left, 1 top-right, 2
 * bottom-left, 3 bottom-right), which receive their own touch events. {@link #locked} hides the
 * border and icons and ignores touches, {@link #constrained} keeps dragged stickers inside the view.
 */
public class LYRCMagicStickerView extends FrameLayout {
    /**
     * These are bit flags and can be OR-ed together. addSticker tests TOP before BOTTOM and LEFT
     * before RIGHT, so TOP|BOTTOM acts as TOP. CENTER has no bit test of its own: any value
     * without the other bits is centred.
     */
    public static final int POSITION_CENTER = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_BOTTOM = 4;
    public static final int POSITION_LEFT = 8;
    public static final int POSITION_RIGHT = 16;

    /**
     * This list is the drawing order, with index 0 drawn first. findSticker scans it from the end,
     * so the last sticker added wins a hit.
     */
    public final List<StickerBase> stickers = new ArrayList<>();
    public final List<ListenedSticker> icons = new ArrayList<>();
    /**
     * Null when nothing is selected. The border and icons are drawn only for this sticker.
     */
    public StickerBase selectedSticker;
    public ListenedSticker currentIcon;
    /**
     * Output of mapPoint, filled again before each use by the down handling,
     * zoomAndRotateCurrentSticker and keepInside.
     */
    public PointF touchPoint = new PointF();
    public boolean locked;
    public boolean constrained;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * corners and mapped are reused buffers of four x,y pairs, so drawing and touch handling
     * allocate no arrays.
     */
    public final float[] corners = new float[8];
    public final float[] mapped = new float[8];
    /**
     * Snapshot taken at ACTION_DOWN. Moves apply the total change since down to this copy, so
     * errors do not build up from one event to the next.
     */
    public final Matrix downMatrix = new Matrix();
    public float downX;
    public float downY;
    public float downDistance;
    public float downRotation;

    public LYRCMagicStickerView(Context context) {
        this(context, null);
    }

    public LYRCMagicStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups are set to skip drawing by default; clearing that flag lets invalidate()
        // start a draw pass for this view.
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        // An alpha of 160 out of 255 makes the border and icon rings about 63% opaque.
        borderPaint.setAlpha(160);
    }

    /**
     * Copies the items, so later changes to the caller's list are not seen until this method is
     * called again.
     */
    public void setIcons(List<ListenedSticker> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * Adds the sticker at a position (POSITION_* flags; 1 = centre), scaled to fit half the view,
     * and selects it. The view must be laid out; before that use post(StickerUpdateRunnable).
     */
    public void addSticker(StickerBase sticker, int position) {
        // Example: for a 1080x1920 view and a 500x200 sticker, scale = min(540/500, 960/200) =
        // 1.08, which gives 540x216 placed at x=270, y=852. Math.max(1, ...) avoids dividing by a
        // zero sticker size; a view that is not laid out yet gives a scale of 0.
        float scale = Math.min(getWidth() / 2f / Math.max(1, sticker.getWidth()), getHeight() / 2f / Math.max(1, sticker.getHeight()));
        float w = sticker.getWidth() * scale, h = sticker.getHeight() * scale;
        float x = (getWidth() - w) / 2f, y = (getHeight() - h) / 2f;
        if ((position & POSITION_TOP) != 0) {
            y = 0;
        } else if ((position & POSITION_BOTTOM) != 0) {
            y = getHeight() - h;
        }
        if ((position & POSITION_LEFT) != 0) {
            x = 0;
        } else if ((position & POSITION_RIGHT) != 0) {
            x = getWidth() - w;
        }
        // reset discards any earlier transform, so calling this again on a sticker lays it out
        // from scratch.
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postTranslate(x, y);
        stickers.add(sticker);
        selectedSticker = sticker;
        invalidate();
    }

    /**
     * Same as addSticker; StickerUpdateRunnable calls it once the view has its size.
     */
    public void updateSticker(StickerBase sticker, int position) {
        addSticker(sticker, position);
    }

    /**
     * Removes the sticker from the list only. When nothing is selected the call does nothing.
     */
    public void removeCurrentSticker() {
        if (selectedSticker != null) {
            stickers.remove(selectedSticker);
            selectedSticker = null;
            invalidate();
        }
    }

    /**
     * Scales and rotates the selected sticker about its centre so that its corner follows the
     * finger (for the scale icon).
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (selectedSticker == null) {
            return;
        }
        // The pivot is read again from the current matrix on every move, before the matrix is
        // rebuilt from the down snapshot.
        selectedSticker.mapPoint(touchPoint, mapped, corners);
        float distance = distance(touchPoint.x, touchPoint.y, event.getX(), event.getY());
        float rotation = rotation(touchPoint.x, touchPoint.y, event.getX(), event.getY());
        // downDistance is 0 when the finger went down exactly on the pivot; skipping that case
        // avoids dividing by zero and leaves the sticker unchanged.
        if (downDistance > 0) {
            selectedSticker.matrix.set(downMatrix);
            // Example: at down the finger was 100px from the pivot at 30°, and now it is 150px
            // away at 75°. The downMatrix is scaled by 1.5 and rotated by 45° around the pivot.
            selectedSticker.matrix.postScale(distance / downDistance, distance / downDistance, touchPoint.x, touchPoint.y);
            selectedSticker.matrix.postRotate(rotation - downRotation, touchPoint.x, touchPoint.y);
            invalidate();
        }
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Returns degrees in the range -180 to 180, measured from the positive x axis. Screen y grows
     * downward, so positive angles turn clockwise on screen.
     */
    public static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the stickers cover them.
        super.dispatchDraw(canvas);
        for (StickerBase sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || selectedSticker == null) {
            return;
        }
        // The four lines join points 0–1, 0–2, 1–3 and 2–3. This outlines the box when the points
        // come in the corner order given in the class comment.
        selectedSticker.getBoundPoints(corners);
        selectedSticker.matrix.mapPoints(mapped, corners);
        canvas.drawLine(mapped[0], mapped[1], mapped[2], mapped[3], borderPaint);
        canvas.drawLine(mapped[0], mapped[1], mapped[4], mapped[5], borderPaint);
        canvas.drawLine(mapped[2], mapped[3], mapped[6], mapped[7], borderPaint);
        canvas.drawLine(mapped[4], mapped[5], mapped[6], mapped[7], borderPaint);
        for (ListenedSticker icon : icons) {
            // stickerId is clamped to 0..3, so an id of 5 goes to corner 3 and a negative id goes
            // to corner 0.
            int corner = Math.max(0, Math.min(3, icon.stickerId));
            // findIcon hit-tests these stored values, so icon hits match the last frame that was
            // drawn.
            icon.touchX = mapped[corner * 2];
            icon.touchY = mapped[corner * 2 + 1];
            // The icon image is scaled into a square with sides of 2*borderWidth, centred on the
            // corner. The ring radius equals the hit radius that findIcon uses.
            float size = icon.borderWidth * 2;
            icon.matrix.reset();
            icon.matrix.postScale(size / Math.max(1, icon.getWidth()), size / Math.max(1, icon.getHeight()));
            icon.matrix.postTranslate(icon.touchX - icon.borderWidth, icon.touchY - icon.borderWidth);
            canvas.drawCircle(icon.touchX, icon.touchY, icon.borderWidth, borderPaint);
            icon.draw(canvas);
        }
    }

    /**
     * Returns the first icon, in list order, whose circle contains the point. It returns null
     * whenever no sticker is selected.
     */
    public ListenedSticker findIcon(float x, float y) {
        if (selectedSticker == null) {
            return null;
        }
        for (ListenedSticker icon : icons) {
            if (distance(icon.touchX, icon.touchY, x, y) <= icon.borderWidth) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Each matrix is inverted to bring the touch point into the sticker's own coordinates, so
     * rotated and scaled stickers are tested against their real box. A matrix that cannot be
     * inverted, such as a scale of 0, is skipped.
     */
    public StickerBase findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerBase sticker = stickers.get(i);
            if (sticker.matrix.invert(inverse)) {
                point[0] = x;
                point[1] = y;
                inverse.mapPoints(point);
                if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                    return sticker;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture is taken from the children only on a down event that lands on an icon or a
        // sticker; the later events of that gesture then come straight to onTouchEvent.
        return !locked && ev.getAction() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                currentIcon = findIcon(downX, downY);
                if (currentIcon == null) {
                    // A tap on an empty area clears the selection. A tap on an icon keeps the
                    // current selection so the icon acts on it.
                    selectedSticker = findSticker(downX, downY);
                }
                if (selectedSticker != null) {
                    // The snapshot is taken before onTouchDown, so an icon handler already has the
                    // down state to work from.
                    downMatrix.set(selectedSticker.matrix);
                    selectedSticker.mapPoint(touchPoint, mapped, corners);
                    downDistance = distance(touchPoint.x, touchPoint.y, downX, downY);
                    downRotation = rotation(touchPoint.x, touchPoint.y, downX, downY);
                }
                if (currentIcon != null) {
                    currentIcon.onTouchDown(this, event);
                }
                invalidate();
                // Returning false for an empty tap means no further events of that gesture arrive
                // here.
                return currentIcon != null || selectedSticker != null;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.onTouchMove(this, event);
                } else if (selectedSticker != null) {
                    // Example: if the finger has moved 40px right and 10px up since down, the
                    // matrix becomes downMatrix translated by (40, -10).
                    selectedSticker.matrix.set(downMatrix);
                    selectedSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        // The clamp runs after the drag, so it adds to this frame's matrix only.
                        keepInside(selectedSticker);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // currentIcon is cleared so the next gesture is not sent to this icon.
                if (currentIcon != null) {
                    currentIcon.onTouchUp(this, event);
                    currentIcon = null;
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the sticker back so that its centre stays inside the view.
     */
    public void keepInside(StickerBase sticker) {
        // Example: in a view 1000 wide, a point at x=-30 gives dx=30 and a point at x=1040 gives
        // dx=-40. Only the part beyond the edge is undone.
        sticker.mapPoint(touchPoint, mapped, corners);
        float dx = 0, dy = 0;
        if (touchPoint.x < 0) {
            dx = -touchPoint.x;
        } else if (touchPoint.x > getWidth()) {
            dx = getWidth() - touchPoint.x;
        }
        if (touchPoint.y < 0) {
            dy = -touchPoint.y;
        } else if (touchPoint.y > getHeight()) {
            dy = getHeight() - touchPoint.y;
        }
        sticker.matrix.postTranslate(dx, dy);
    }
}
