/*
 * Drawing happens in two passes under the sticker matrix: first the background drawable, then,
 * only once textLayout exists, the text block centred vertically. Sizes start from the drawable's
 * intrinsic size. getTextHeight lets a caller measure text at trial sizes without touching
 * textPaint.
 */
package app.lyric.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import vid.vido.android.R;

/**
 * A text sticker: the text laid out in textRect over a background drawable, which also gives the
 * sticker its size. The text editor sets the text, paints and size range and builds textLayout.
 */
public class TextSticker extends StickerBase {
    public final Context context;
    public String text;
    public final TextPaint textPaint;
    public final TextPaint secondaryPaint;
    public final Rect textRect;
    public StaticLayout textLayout;
    public Layout.Alignment alignment;
    public float lineSpacingMultiplier = 1.0f;
    public float maxTextSize;
    public float minTextSize;
    public Drawable drawable;

    public TextSticker(Context context) {
        this.context = context;
        // The drawable is assigned before textRect, since getWidth and getHeight read it.
        this.drawable = ContextCompat.getDrawable(context, R.drawable.tempdrawable);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.secondaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textRect = new Rect(0, 0, getWidth(), getHeight());
        // SP units follow the user's font scale; at density 2.0 and scale 1.0 the range is 12 to
        // 64 px.
        this.minTextSize = toPx(6);
        this.maxTextSize = toPx(32);
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        this.textPaint.setTextSize(maxTextSize);
        this.secondaryPaint.setTextSize(maxTextSize);
    }

    private float toPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /** Height the text takes when laid out width pixels wide at the given text size. */
    public int getTextHeight(CharSequence source, int width, float size) {
        // A copy is made, so setting the trial size leaves textPaint unchanged.
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(size);
        return new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, 0.0f, true).getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.restore();
        // Without a layout, only the background is drawn.
        if (textLayout == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        // textRect starts at the full drawable size, so by default the text is centred in the
        // whole sticker: a height of 200 and a layout of 60 give a 70 px shift.
        if (textRect.width() == getWidth()) {
            canvas.translate(0, (getHeight() / 2f) - (textLayout.getHeight() / 2f));
        } else {
            // For a narrower rect the block is centred inside it: top 20, height 100 and layout 40
            // give 20 + 50 - 20 = 50.
            canvas.translate(textRect.left, textRect.top + (textRect.height() / 2f) - (textLayout.getHeight() / 2f));
        }
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
