package lyric.app.core.views;

import com.daimajia.androidanimations.library.Techniques;

/**
 * The view animations the lyric screen plays, each backed by the YoYo technique of the same name.
 */
public enum AnimationType {
    FadeIn(Techniques.FadeIn),
    RubberBand(Techniques.RubberBand);

    public final Techniques technique;

    AnimationType(Techniques technique) {
        this.technique = technique;
    }
}
