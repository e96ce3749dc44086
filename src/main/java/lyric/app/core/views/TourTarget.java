package lyric.app.core.views;

import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Settings of one feature-tour highlight: colours (resource ids), text sizes (sp), target radius
 * (dp) and flags. {@link #getBounds()} gives the area to highlight, in window coordinates.
 */
public abstract class TourTarget {
    public final String title;
    public final String description;
    public int outerCircleColorRes;
    public float outerCircleAlpha = 0.96f;
    public int targetCircleColorRes;
    public int titleTextColorRes;
    public int descriptionTextColorRes;
    public int titleTextSize = 20;
    public int descriptionTextSize = 18;
    public int targetRadius = 44;
    public Typeface typeface;
    public boolean drawShadow;
    public boolean cancelable = true;
    public boolean tintTarget = true;
    public boolean transparentTarget;

    public TourTarget(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public TourTarget outerCircleAlpha(float alpha) {
        this.outerCircleAlpha = alpha;
        return this;
    }

    public abstract Rect getBounds();
}
