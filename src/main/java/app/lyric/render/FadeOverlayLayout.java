/*
 * Base overlay layout that inflates a given resource into itself and reacts to touch events passed
 * to handleTouch according to its DisplayMode. In LAST mode it is hidden on press and move and
 * shown again on release; in FADE mode it plays the fade_in animation on press and fade_out on
 * release; ALWAYS leaves it unchanged. Subclasses supply bindSticker.
 */
package app.lyric.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import vid.vido.android.R;

public abstract class FadeOverlayLayout extends RelativeLayout {
    public DisplayMode flagMode = DisplayMode.ALWAYS;
    public boolean flipAble = true;


    public abstract void bindSticker(ColorValue sticker);

    public FadeOverlayLayout(Context context, int resId) {
        super(context);
        // Inflates with attachToRoot, then measures with unspecified specs and lays out at the
        // measured size so the inflated view has real dimensions before this layout is itself laid
        // out.
        View view = LayoutInflater.from(getContext()).inflate(resId, this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        view.setLayoutParams(params);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public DisplayMode getFlagMode() {
        return flagMode;
    }

    public void setFlagMode(DisplayMode flagMode) {
        this.flagMode = flagMode;
    }


    public void setFlipAble(boolean flipAble) {
        this.flipAble = flipAble;
    }

    /**
     * Action codes 0, 1 and 2 are down, up and move; any other action is ignored.
     */
    public void handleTouch(MotionEvent ev) {
        DisplayMode displayMode = DisplayMode.FADE;
        DisplayMode displayMode2 = DisplayMode.LAST;
        switch (ev.getActionMasked()) {
            case 0:
                if (getFlagMode() != displayMode2) {
                    if (getFlagMode() == displayMode) {
                        Animation  animation= AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                        // Fill-after keeps the animation's end state on screen once it finishes.
                        animation.setFillAfter(true);
                        startAnimation(animation);
                    }
                } else {
                    setVisibility(View.GONE);
                }
                break;
            case 1:
                if (getFlagMode() != displayMode2) {
                    if (getFlagMode() == displayMode) {
                        Animation animation= AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                        animation.setFillAfter(true);
                        startAnimation(animation);
                        return;
                    }
                    return;
                }
                setVisibility(View.VISIBLE);
                break;
            case 2:
                if (getFlagMode() == displayMode2) {
                    setVisibility(View.GONE);
                }
                break;
            default:
        }
    }
}
