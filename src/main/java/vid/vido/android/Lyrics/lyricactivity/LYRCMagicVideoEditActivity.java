/*
 * Runs the lyric video preview: eight photos named 0.jpg to 7.jpg in ActivityNavigator.storageDir
 * page through a CustomViewPager while a MediaPlayer plays the audio at
 * LanguageSelectFragment.categoryUrl. Each page gets lyric TextViews built by LyricViewFactory,
 * animated according to the selected theme and text direction. startPlayback resets lineIndex,
 * starts the audio and any particle effect, and posts lyricsRunnable. That runnable advances the
 * pager every 3.5 s, rebuilds the lyric views and calls showTextAnimation until all eight pages
 * have shown; stopPlayback cancels every one of those steps. Theme, direction and caps changes go
 * through applyTheme (themes 0–11) or refreshView, which stop and then restart playback so the
 * preview begins again at page 0. The chosen theme, direction and colours live in static fields,
 * and the next buttons pass the audio path to LYRCMagicSaveActivity.
 */
package vid.vido.android.Lyrics.lyricactivity;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eftimoff.viewpagertransformers.AccordionTransformer;
import com.eftimoff.viewpagertransformers.BackgroundToForegroundTransformer;
import com.eftimoff.viewpagertransformers.CubeInTransformer;
import com.eftimoff.viewpagertransformers.CubeOutTransformer;
import com.eftimoff.viewpagertransformers.DefaultTransformer;
import com.eftimoff.viewpagertransformers.DepthPageTransformer;
import com.eftimoff.viewpagertransformers.DrawFromBackTransformer;
import com.eftimoff.viewpagertransformers.FlipHorizontalTransformer;
import com.eftimoff.viewpagertransformers.FlipVerticalTransformer;
import com.eftimoff.viewpagertransformers.ForegroundToBackgroundTransformer;
import com.eftimoff.viewpagertransformers.ParallaxPageTransformer;
import com.eftimoff.viewpagertransformers.RotateDownTransformer;
import com.eftimoff.viewpagertransformers.RotateUpTransformer;
import com.eftimoff.viewpagertransformers.StackTransformer;
import com.eftimoff.viewpagertransformers.TabletTransformer;
import com.eftimoff.viewpagertransformers.ZoomInTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;

import com.bumptech.glide.Glide;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.magic.album.AdBannerLoader;
import app.home.ActivityNavigator;
import app.lyric.render.AdBanner;
import lyric.app.core.views.AnimationHelper;
import lyric.app.core.views.AnimationType;
import lyric.app.core.views.DefaultPageTransformer;
import app.lyric.render.FontPickerDialog;
import app.lyric.render.LyricViewFactory;
import lyric.app.core.views.ParticleEffect;
import lyric.app.core.views.ParticleManager;
import lyric.app.core.views.ThemePageTransformer;
import lyric.app.core.views.ThemeTourListener;
import lyric.app.core.views.TourHelper;
import lyric.app.core.views.TourTarget;
import lyric.app.core.views.ViewTourTarget;
import app.lyrics.ui.LanguageSelectFragment;
import app.lyrics.ui.PlayPauseClickListener;
import app.lyrics.ui.TabClickListener;

import vid.vido.android.Lyrics.CustomViewPager;
import vid.vido.android.Lyrics.LYRCMagicBrightnessSlideBar;
import vid.vido.android.Lyrics.LYRCMagicSaveActivity;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * One instance is the click listener for every tab, direction row and navigation button registered
 * in onCreate, so onClick tells them apart by view id; it also registers itself as the font
 * picker's listener.
 */
public class LYRCMagicVideoEditActivity extends BaseActivity implements View.OnClickListener, FontPickerDialog.FontPickerListener {
    /**
     * Direction code read by lyricsRunnable and showTextAnimation: 0 random, 1 top-left, 2
     * top-right, 3 bottom-left, 4 bottom-right, as set by the direction rows in onClick. Being
     * static, the value outlives this activity instance.
     */
    public static int textDirection;
    /**
     * Theme number 0–11 chosen through applyTheme; onCreate and opening the theme panel set it
     * back to 0 without touching colours or the page transformer.
     */
    public static int selectedTheme;
    /**
     * Loaded in onCreate from the Montserrat asset; the field is static, so the last loaded
     * typeface is shared by every instance.
     */
    public static Typeface defaultTypeface;
    /**
     * Lets ObjectAnimator read and write AnimatedColorSpan.progress directly through get/set
     * instead of looking up a setter by name; theme 6 animates it from 0 to 100.
     */
    public static final Property<AnimatedColorSpan, Float> ANIMATED_COLOR_SPAN_FLOAT_PROPERTY = new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
        @Override
        public Float get(AnimatedColorSpan span) {
            return span.progress;
        }

        @Override
        public void set(AnimatedColorSpan span, Float value) {
            span.progress = value;
        }
    };
    /**
     * Background colour int for the lyrics; theme 0 puts Integer.MIN_VALUE back, and the colour
     * seek bar and themes 1–5, 8 and 10 overwrite it.
     */
    public static int selectedBackgroundColor = Integer.MIN_VALUE;
    /**
     * Text colour int for the lyrics; -1 is opaque white, the value theme 0 restores.
     */
    public static int selectedTextColor = -1;
    /**
     * Filled once by the static block when the class loads; each entry holds only a transformer's
     * simple class name, which toString returns.
     */
    public static ArrayList<TransformerEntry> transformerEntries = new ArrayList<>();
    /**
     * With theme 1 and random direction (0), TRUE picks animation 1 (hand from the left) and FALSE
     * animation 2 (hand from the right).
     */
    public static Boolean directionToggle = Boolean.TRUE;
    public Animation arrowFadeIn;
    public TextView positionTabText;
    public Animation centerZoomRotate;
    public Animation crossCome1;
    public TextView[] lyricLines;
    public Animation crossCome2;
    public Animation crossCome4;
    public RecyclerView themeRecycler;
    public Animation crossCome3;
    public LinearLayoutManager layoutManager;
    public Bitmap lovesBitmap;
    public Animation handComeRight;
    public Animation zoomInText;
    public Animation zoomOutText;
    public Animation handComeLeft;
    public ImageView themeTabIcon;
    public Animation headIn;
    public ImageView textColorTabIcon;
    public Bitmap likeBitmap;
    public ImageView textStyleTabIcon;
    public ImageView captionIcon;
    public ImageView positionTabIcon;
    public RelativeLayout.LayoutParams textLayoutParams;
    public ColorSeekBar colorSeekBar;
    public RelativeLayout captionLayout;
    public LinearLayout themePanel;
    public MagicPagerAdapter pagerAdapter;
    public ImageView backButton;
    public ImageView backButtonSecondary;
    public ImageView nextButton;
    public ImageView themeBackButton;
    public LinearLayout textDirectionList;
    public RelativeLayout bottomContainer;
    public LinearLayout themeList;
    public ImageView volumeButton;
    public ImageView galleryButton;
    public ImageView volumeMuteButton;
    public CustomViewPager viewPager;
    public RelativeLayout colorTabLayout;
    public RelativeLayout positionTabLayout;
    public RelativeLayout textStyleTabLayout;
    public RelativeLayout textColorTabLayout;
    public RelativeLayout themeTabLayout;
    public ImageView playPauseButton;
    public MediaPlayer mediaPlayer;
    public RelativeLayout directionBottomLeftLayout;
    public RelativeLayout directionBottomRightLayout;
    public RelativeLayout directionRandomLayout;
    public RelativeLayout directionTopLeftLayout;
    public RelativeLayout directionTopRightLayout;
    public Animation swipeLeft;
    public RelativeLayout playPauseLayout;
    public Animation swipeRight;
    /**
     * Created only by the theme 6 branch of showTextAnimation; showTextAnimation and stopPlayback
     * cancel it so an old rainbow sweep does not keep redrawing a replaced line.
     */
    public ObjectAnimator textAnimator;
    public LinearLayout lyricsContainer;
    public TextView themeTabText;
    public Animation bottomToOriginal;
    public TextView colorTabText;
    public Animation topToOriginal;
    public TextView textColorTabText;
    public FrameLayout animationContainer;
    public TextView textStyleTabText;
    /**
     * Gate for lyricsRunnable: when FALSE the runnable returns without reposting, which ends the
     * page loop. It becomes FALSE after the eighth page and is set back to TRUE by applyTheme and
     * refreshView before they restart.
     */
    public Boolean lyricsEnabled;
    /**
     * Number of leading characters the typewriter effect has coloured so far; runs from 0 up to
     * typewriterText.length() and then returns to 0.
     */
    public int typewriterIndex;
    /**
     * Alternates the swipe direction for theme 3 (animation 4): TRUE means the next line swipes
     * right. startPlayback and a disabled lyricsRunnable reset it to TRUE, so each run starts with
     * a right swipe.
     */
    public Boolean toggleFlag;
    /**
     * Particle effects started by startPlayback for themes 6, 9 and 11; each manager is terminated
     * and the list cleared by stopPlayback, by startPlayback for other themes, and on audio
     * completion.
     */
    public final List<ParticleManager> particleManagers;
    public ArrayList<Bitmap> bitmaps;
    /**
     * Colour ints handed to ParticleEffect.create: -256 yellow, -16711936 green, -1 white, -65536
     * red, all opaque.
     */
    public int[] colors;
    /**
     * Schedules lyricsRunnable. stopPlayback clears it and swaps in a fresh Handler, so the
     * runnable always reposts onto whichever Handler the field holds at that moment.
     */
    public Handler handler;
    /**
     * Flipped by the player's completion listener and forced to FALSE by onPause and onStop; the
     * play/pause overlay reads it to decide whether to hide the button.
     */
    public Boolean isPlaying;
    /**
     * Index of the next page and lyric line to show; lyricsRunnable post-increments it, so after a
     * step it is one past the page just displayed.
     */
    public int lineIndex;
    public int pausedAt;
    public Runnable lyricsRunnable;
    public Runnable typewriterRunnable;
    public Handler typewriterHandler;
    /**
     * Full text of the current first lyric line for the typewriter effect, captured when theme 9
     * starts the effect.
     */
    public String typewriterText;
    /**
     * Milliseconds between typewriter steps, computed from the line length in showTextAnimation; 0
     * until theme 9 first runs.
     */
    public int typewriterDelay;
    /**
     * Typefaces loaded from assets in onCreate, in a fixed order.
     */
    public ArrayList<Typeface> fonts;
    public int unusedCounter;
    /**
     * TRUE while this screen has muted the music stream, so onPause can unmute it when the screen
     * leaves the foreground and onResume can mute it again.
     */
    private boolean streamMuted;

    static {
        // The order of these adds sets the order of transformerEntries; 17 transformer classes are
        // listed.
        transformerEntries.add(new TransformerEntry(DefaultTransformer.class));
        transformerEntries.add(new TransformerEntry(AccordionTransformer.class));
        transformerEntries.add(new TransformerEntry(BackgroundToForegroundTransformer.class));
        transformerEntries.add(new TransformerEntry(DepthPageTransformer.class));
        transformerEntries.add(new TransformerEntry(ForegroundToBackgroundTransformer.class));
        transformerEntries.add(new TransformerEntry(CubeInTransformer.class));
        transformerEntries.add(new TransformerEntry(CubeOutTransformer.class));
        transformerEntries.add(new TransformerEntry(FlipHorizontalTransformer.class));
        transformerEntries.add(new TransformerEntry(FlipVerticalTransformer.class));
        transformerEntries.add(new TransformerEntry(ParallaxPageTransformer.class));
        transformerEntries.add(new TransformerEntry(RotateDownTransformer.class));
        transformerEntries.add(new TransformerEntry(RotateUpTransformer.class));
        transformerEntries.add(new TransformerEntry(StackTransformer.class));
        transformerEntries.add(new TransformerEntry(TabletTransformer.class));
        transformerEntries.add(new TransformerEntry(ZoomOutSlideTransformer.class));
        transformerEntries.add(new TransformerEntry(ZoomInTransformer.class));
        transformerEntries.add(new TransformerEntry(DrawFromBackTransformer.class));
    }

    /**
     * The Handler fields built here bind to the looper of the thread that creates the activity,
     * the main thread, so both runnables run on the UI thread.
     */
    public LYRCMagicVideoEditActivity() {
        lyricsEnabled = Boolean.TRUE;
        typewriterIndex = 0;
        toggleFlag = Boolean.TRUE;
        particleManagers = new ArrayList<>();
        bitmaps = new ArrayList<>();
        colors = new int[]{-256, -16711936, -1, -65536};
        handler = new Handler();
        isPlaying = Boolean.TRUE;
        lineIndex = 0;
        pausedAt = 0;
        // One page step of the preview. It clears the previous lines' animations, advances the
        // pager to lineIndex, throws away the old lyric views, builds new ones for that index,
        // picks an animation from selectedTheme and textDirection, and reposts itself 3.5 s later
        // until the adapter's eight pages have been shown.
        lyricsRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Stops any animation still running on the previous lines before their views
                    // are discarded; the nested checks allow arrays of one, two or three lines.
                    TextView[] lines = lyricLines;
                    if (lines != null && lines[0] != null) {
                        lines[0].clearAnimation();
                        if (lyricLines.length > 1 && lyricLines[1] != null) {
                            lyricLines[1].clearAnimation();
                            if (lyricLines.length > 2 && lyricLines[2] != null) {
                                lyricLines[2].clearAnimation();
                            }
                        }
                    }
                    // Returning here without reposting is how the page loop ends; toggleFlag is
                    // reset so the next run's swipe begins with a right swipe.
                    if (!lyricsEnabled) {
                        toggleFlag = Boolean.TRUE;
                        return;
                    }
                    // Post-increment: with lineIndex 3, the pager moves to page 3 and lineIndex
                    // becomes 4, so lineIndex - 1 below again names page 3.
                    int currentIndex = lineIndex++;
                    viewPager.setCurrentItem(currentIndex, true);
                    String currentText = MBITMagicMyApplication.currentText;
                    // Clears the container so LyricViewFactory can add the new line views to an
                    // empty layout.
                    if (lyricsContainer.getChildCount() > 0) {
                        lyricsContainer.removeAllViews();
                        lyricsContainer.removeAllViewsInLayout();
                    }
                    // Hides the old TextViews in case a reference to them survives the container
                    // being cleared.
                    TextView[] oldLines = lyricLines;
                    if (oldLines != null && oldLines[0] != null) {
                        oldLines[0].setVisibility(View.GONE);
                        if (lyricLines.length > 1 && lyricLines[1] != null) {
                            lyricLines[1].setVisibility(View.GONE);
                            if (lyricLines.length > 2 && lyricLines[2] != null) {
                                lyricLines[2].setVisibility(View.GONE);
                            }
                        }
                    }
                    lyricLines = new TextView[2];
                    // Builds the lyric views for the page just shown; the returned array may hold
                    // one to three lines, which is why every later access checks length and null.
                    lyricLines = LyricViewFactory.createLyricViews(LYRCMagicVideoEditActivity.this, lyricsContainer, lineIndex - 1, 18.0F);
                    TextView[] newLines = lyricLines;
                    if (newLines != null && newLines[0] != null) {
                        newLines[0].setVisibility(View.VISIBLE);
                        if (lyricLines != null && lyricLines.length > 1 && lyricLines[1] != null) {
                            lyricLines[1].setVisibility(View.VISIBLE);
                            if (lyricLines.length > 2 && lyricLines[2] != null) {
                                lyricLines[2].setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Maps theme to animation type: themes 0, 6–10 and 11 use type 0 (which
                    // redispatches by theme), theme 1 uses 1 or 2 by direction, and themes 2–5 use
                    // types 3–6.
                    int theme = selectedTheme;
                    if (theme == 0 || theme == 6 || theme == 7 || theme == 8 || theme == 9 || theme == 10) {
                        int direction = textDirection;
                        // Direction is only 0–4 as set by onClick; any other value would skip the
                        // animation for these themes.
                        if (direction >= 0 && direction <= 4) {
                            showTextAnimation(0);
                        }
                    } else if (theme == 1) {
                        int direction = textDirection;
                        // Random direction (0) defers to directionToggle; top-left and bottom-left
                        // use the left hand animation, top-right and bottom-right the right one.
                        if (direction == 0) {
                            if (directionToggle) {
                                showTextAnimation(1);
                            } else {
                                showTextAnimation(2);
                            }
                        } else if (direction == 1 || direction == 3) {
                            showTextAnimation(1);
                        } else if (direction == 2 || direction == 4) {
                            showTextAnimation(2);
                        }
                    } else if (theme == 2) {
                        showTextAnimation(3);
                    } else if (theme == 3) {
                        showTextAnimation(4);
                    } else if (theme == 4) {
                        showTextAnimation(5);
                    } else if (theme == 5) {
                        showTextAnimation(6);
                    } else if (theme == 11) {
                        showTextAnimation(0);
                    }
                    // After the eighth step lineIndex equals getCount() (8), so the loop stops
                    // with lineIndex back at 0 and lyricsEnabled FALSE; with the 100 ms first
                    // post, the last page appears at 100 + 7 × 3500 = 24 600 ms.
                    if (lineIndex == pagerAdapter.getCount()) {
                        lineIndex = 0;
                        lyricsEnabled = Boolean.FALSE;
                        return;
                    }
                    // Each later page follows 3.5 s after the previous one, reposted on the
                    // current handler field.
                    handler.postDelayed(this, 3500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Typewriter step for theme 9: recolours the first typewriterIndex characters of the line
        // red, advances the index and reposts after typewriterDelay until the whole line is
        // coloured.
        typewriterRunnable = new Runnable() {
            @Override
            public void run() {
                // The index runs 0 to length inclusive, so a line has length + 1 steps; for
                // "Hello" the steps colour 0, 1, 2, 3, 4 and 5 characters, and the run after that
                // resets.
                if (typewriterIndex <= typewriterText.length()) {
                    final SpannableString spannable = new SpannableString(typewriterText);
                    // -65536 is opaque red; flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and with
                    // typewriterIndex 0 the span is empty and nothing is coloured.
                    spannable.setSpan(new ForegroundColorSpan(-65536), 0, typewriterIndex, 17);
                    // lyricLines[0] is read when this posted block runs, not when it was built, so
                    // it targets whatever first line exists at that moment.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lyricLines[0].setText(spannable);
                        }
                    });
                    typewriterIndex++;
                    Handler textHandler = typewriterHandler;
                    if (textHandler != null) {
                        // Without a handler there is nothing to repost on, so the index is reset
                        // and the effect ends.
                        textHandler.postDelayed(this, typewriterDelay);
                    } else {
                        typewriterIndex = 0;
                    }
                } else {
                    // Past the end: the index is reset for the next line and any further pending
                    // step on the handler is dropped.
                    typewriterIndex = 0;
                    Handler textHandler = typewriterHandler;
                    if (textHandler != null) {
                        textHandler.removeCallbacks(this);
                    }
                }
            }
        };
        typewriterHandler = new Handler();
        typewriterText = "";
        typewriterDelay = 0;
        fonts = new ArrayList<>();
    }

    /**
     * Starts the entrance animation for the current lyric lines; animationType comes from
     * lyricsRunnable's theme mapping. Any previous rainbow animator and typewriter steps are
     * cancelled first so effects from the last line do not carry over.
     */
    public void showTextAnimation(int animationType) {
        AnimationType fadeIn = AnimationType.FadeIn;
        try {
            // Cancelling the old animator stops its update listener from pushing the old spannable
            // onto the new line.
            ObjectAnimator animator = this.textAnimator;
            if (animator != null) {
                try {
                    animator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Removing pending typewriter steps keeps an unfinished effect from writing the old
            // line's text into the new first line.
            Handler textHandler = typewriterHandler;
            if (textHandler != null) {
                Runnable runnable = typewriterRunnable;
                if (runnable != null) {
                    try {
                        textHandler.removeCallbacks(runnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (animationType) {
            // Type 0 is shared by themes 0 and 6–11, so it branches again on selectedTheme; the
            // final fallthrough handles theme 0 with a plain fade.
            case 0: {
                int theme = selectedTheme;
                // Theme 6 paints the first line with an animated rainbow gradient and fades in the
                // other lines.
                if (theme == 6) {
                    TextView[] lines = lyricLines;
                    if (lines != null && lines[0] != null) {
                        String text = lines[0].getText().toString();
                        // The span covers the whole first line; the animator moves its gradient by
                        // changing progress.
                        AnimatedColorSpan span = new AnimatedColorSpan(this);
                        final SpannableString spannable = new SpannableString(text);
                        spannable.setSpan(span, 0, text.length(), 0);
                        // progress goes 0 to 100 over 180 000 ms with one repeat, so it plays
                        // twice, far longer than the 3.5 s a line stays on screen; the next
                        // showTextAnimation or stopPlayback cancels it.
                        textAnimator = ObjectAnimator.ofFloat(span, ANIMATED_COLOR_SPAN_FLOAT_PROPERTY, 0.0F, 100.0F);
                        textAnimator.setEvaluator(new FloatEvaluator());
                        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Changing the span's progress does not redraw the TextView by
                                // itself, so the spannable is set again on every frame to make
                                // updateDrawState run with the new value.
                                lyricLines[0].setText(spannable);
                            }
                        });
                        textAnimator.setInterpolator(new LinearInterpolator());
                        textAnimator.setDuration(180000L);
                        textAnimator.setRepeatCount(1);
                        textAnimator.start();
                        // The second and third lines fade in over 2.5 s instead of getting the
                        // gradient.
                        if (lyricLines.length > 1 && lyricLines[1] != null) {
                            AnimationHelper.Builder builder = AnimationHelper.animate(fadeIn);
                            builder.duration = 2500L;
                            builder.playOn(lyricLines[1]);
                            if (lyricLines.length > 2 && lyricLines[2] != null) {
                                AnimationHelper.Builder builder2 = AnimationHelper.animate(fadeIn);
                                builder2.duration = 2500L;
                                builder2.playOn(lyricLines[2]);
                            }
                        }
                    }
                    return;
                }
                // Theme 7 maps each direction to one of four cross-come animations; random (0)
                // picks crossCome1 or crossCome4 from LyricViewFactory.toggleState, which onCreate
                // flips each time the screen opens.
                if (theme == 7) {
                    TextView[] lines = lyricLines;
                    if (lines != null && lines[0] != null) {
                        int direction = textDirection;
                        if (direction == 0) {
                            if (!LyricViewFactory.toggleState) {
                                lyricLines[0].startAnimation(crossCome1);
                                return;
                            }
                            lyricLines[0].startAnimation(crossCome4);
                            return;
                        }
                        if (direction == 1) {
                            lines[0].startAnimation(crossCome1);
                            return;
                        }
                        if (direction == 2) {
                            lines[0].startAnimation(crossCome2);
                            return;
                        }
                        if (direction == 3) {
                            lines[0].startAnimation(crossCome3);
                            return;
                        }
                        if (direction == 4) {
                            lines[0].startAnimation(crossCome4);
                        }
                    }
                    return;
                }
                // Theme 8 plays centerZoomRotate on the first line for every direction value 0–4.
                if (theme == 8) {
                    TextView[] lines = lyricLines;
                    if (lines != null && lines[0] != null) {
                        int direction = textDirection;
                        if (direction == 0) {
                            if (!LyricViewFactory.toggleState) {
                                lyricLines[0].startAnimation(centerZoomRotate);
                                return;
                            }
                            lyricLines[0].startAnimation(centerZoomRotate);
                            return;
                        }
                        if (direction == 1) {
                            lines[0].startAnimation(centerZoomRotate);
                            return;
                        }
                        if (direction == 2) {
                            lines[0].startAnimation(centerZoomRotate);
                            return;
                        }
                        if (direction == 3) {
                            lines[0].startAnimation(centerZoomRotate);
                            return;
                        }
                        if (direction == 4) {
                            lines[0].startAnimation(centerZoomRotate);
                        }
                    }
                    return;
                }
                // Theme 9 starts the typewriter effect on the first line with a fresh Handler kept
                // in typewriterHandler.
                if (theme == 9) {
                    TextView[] lines = lyricLines;
                    if (lines != null && lines[0] != null) {
                        typewriterIndex = 0;
                        // Delay per character for the existing rule: 20 chars gives 2500 / 20 =
                        // 125 ms, 35 chars gives 2000 / 35 = 57 ms, 50 chars gives 1500 / 50 = 30
                        // ms, and exactly 40 chars falls to the 2500 branch, 62 ms; an empty line
                        // uses max(0, 1) and waits 2500 ms.
                        int length = (typewriterText = lines[0].getText().toString()).length();
                        // Spread the highlight over 1.5-2.5 seconds depending on the line length.
                        typewriterDelay = (length > 40 ? 1500 : length < 40 && length > 30 ? 2000 : 2500) / Math.max(length, 1);
                        (typewriterHandler = new Handler()).post(typewriterRunnable);
                    }
                    return;
                }
                // Theme 10 plays zoomInText on the first line for every direction value 0–4.
                if (theme == 10) {
                    TextView[] lines = lyricLines;
                    if (lines != null && lines[0] != null) {
                        int direction = textDirection;
                        if (direction == 0) {
                            if (!LyricViewFactory.toggleState) {
                                lyricLines[0].startAnimation(zoomInText);
                                return;
                            }
                            lyricLines[0].startAnimation(zoomInText);
                            return;
                        }
                        if (direction == 1) {
                            lines[0].startAnimation(zoomInText);
                            return;
                        }
                        if (direction == 2) {
                            lines[0].startAnimation(zoomInText);
                            return;
                        }
                        if (direction == 3) {
                            lines[0].startAnimation(zoomInText);
                            return;
                        }
                        if (direction == 4) {
                            lines[0].startAnimation(zoomInText);
                        }
                    }
                    return;
                }
                // Theme 11 plays zoomOutText on the first line regardless of direction.
                if (theme == 11) {
                    TextView[] lines = lyricLines;
                    if (lines != null && lines[0] != null) {
                        lines[0].startAnimation(zoomOutText);
                    }
                    return;
                }
                // Theme 0 fades in up to three lines, each over 2.5 s.
                TextView[] lines = lyricLines;
                if (lines != null && lines[0] != null) {
                    AnimationHelper.Builder builder = AnimationHelper.animate(fadeIn);
                    builder.duration = 2500L;
                    builder.playOn(lyricLines[0]);
                    if (lyricLines.length > 1 && lyricLines[1] != null) {
                        AnimationHelper.Builder builder1 = AnimationHelper.animate(fadeIn);
                        builder1.duration = 2500L;
                        builder1.playOn(lyricLines[1]);
                        if (lyricLines.length > 2 && lyricLines[2] != null) {
                            AnimationHelper.Builder builder2 = AnimationHelper.animate(fadeIn);
                            builder2.duration = 2500L;
                            builder2.playOn(lyricLines[2]);
                        }
                    }
                }
                return;
            }
            // Theme 1 with a left-side direction: the first and third lines drop in with headIn
            // and the second comes in with handComeLeft.
            case 1: {
                TextView[] lines = lyricLines;
                if (lines != null && lines[0] != null) {
                    lines[0].startAnimation(headIn);
                    if (lyricLines.length > 1 && lyricLines[1] != null) {
                        lyricLines[1].startAnimation(handComeLeft);
                    }
                }
                TextView[] lines1 = lyricLines;
                if (lines1 != null && lines1[0] != null) {
                    lines1[0].startAnimation(headIn);
                    if (lyricLines.length > 1 && lyricLines[1] != null) {
                        lyricLines[1].startAnimation(handComeLeft);
                        if (lyricLines.length > 2 && lyricLines[2] != null) {
                            lyricLines[2].startAnimation(headIn);
                        }
                    }
                }
                return;
            }
            // Theme 1 with a right-side direction: same as type 1 but the second line uses
            // handComeRight.
            case 2: {
                TextView[] lines = lyricLines;
                if (lines != null && lines[0] != null) {
                    lines[0].startAnimation(headIn);
                    if (lyricLines.length > 1 && lyricLines[1] != null) {
                        lyricLines[1].startAnimation(handComeRight);
                        if (lyricLines.length > 2 && lyricLines[2] != null) {
                            lyricLines[2].startAnimation(headIn);
                        }
                    }
                }
                return;
            }
            // Theme 2 plays arrowFadeIn on up to three lines.
            case 3: {
                TextView[] lines = lyricLines;
                if (lines != null && lines[0] != null) {
                    lines[0].startAnimation(arrowFadeIn);
                    if (lyricLines.length > 1 && lyricLines[1] != null) {
                        lyricLines[1].startAnimation(arrowFadeIn);
                        if (lyricLines.length > 2 && lyricLines[2] != null) {
                            lyricLines[2].startAnimation(arrowFadeIn);
                        }
                    }
                }
                return;
            }
            // Theme 3 alternates between right and left swipes from one line to the next, flipping
            // toggleFlag on each call; direction is not read here.
            case 4: {
                if (toggleFlag) {
                    toggleFlag = Boolean.FALSE;
                    TextView[] lines = lyricLines;
                    if (lines != null && lines[0] != null) {
                        lines[0].startAnimation(swipeRight);
                        if (lyricLines.length > 1 && lyricLines[1] != null) {
                            lyricLines[1].startAnimation(swipeRight);
                            if (lyricLines.length > 2 && lyricLines[2] != null) {
                                lyricLines[2].startAnimation(swipeRight);
                            }
                        }
                    }
                    return;
                }
                toggleFlag = Boolean.TRUE;
                TextView[] lines = lyricLines;
                if (lines != null && lines[0] != null) {
                    lines[0].startAnimation(swipeLeft);
                    if (lyricLines.length > 1 && lyricLines[1] != null) {
                        lyricLines[1].startAnimation(swipeLeft);
                        if (lyricLines.length > 2 && lyricLines[2] != null) {
                            lyricLines[2].startAnimation(swipeLeft);
                        }
                    }
                }
                return;
            }
            // Theme 4 plays a 700 ms rubber-band effect on up to three lines.
            case 5: {
                TextView[] lines = lyricLines;
                if (lines != null && lines[0] != null) {
                    AnimationType rubberBand = AnimationType.RubberBand;
                    AnimationHelper.Builder builder = AnimationHelper.animate(rubberBand);
                    builder.duration = 700L;
                    builder.playOn(lyricLines[0]);
                    if (lyricLines.length > 1 && lyricLines[1] != null) {
                        AnimationHelper.Builder builder1 = AnimationHelper.animate(rubberBand);
                        builder1.duration = 700L;
                        builder1.playOn(lyricLines[1]);
                        if (lyricLines.length > 2 && lyricLines[2] != null) {
                            AnimationHelper.Builder builder2 = AnimationHelper.animate(rubberBand);
                            builder2.duration = 700L;
                            builder2.playOn(lyricLines[2]);
                        }
                    }
                }
                return;
            }
            // Theme 5 fades in up to three lines, each over 2.5 s, as theme 0 does.
            case 6: {
                TextView[] lines = lyricLines;
                if (lines != null && lines[0] != null) {
                    AnimationHelper.Builder builder = AnimationHelper.animate(fadeIn);
                    builder.duration = 2500L;
                    builder.playOn(lyricLines[0]);
                    if (lyricLines.length > 1 && lyricLines[1] != null) {
                        AnimationHelper.Builder builder1 = AnimationHelper.animate(fadeIn);
                        builder1.duration = 2500L;
                        builder1.playOn(lyricLines[1]);
                        if (lyricLines.length > 2 && lyricLines[2] != null) {
                            AnimationHelper.Builder builder2 = AnimationHelper.animate(fadeIn);
                            builder2.duration = 2500L;
                            builder2.playOn(lyricLines[2]);
                        }
                    }
                }
                return;
            }
            // Other values only leave the effect of the cancels above.
            default:
                return;
        }
    }

    /**
     * When the theme panel is open, back closes it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (themePanel.getVisibility() == View.VISIBLE) {
            themePanel.setVisibility(View.GONE);
            // The animation is cancelled before being started again so it replays from the
            // beginning if it was still running.
            if (topToOriginal != null) {
                topToOriginal.cancel();
            }
            themePanel.startAnimation(topToOriginal);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Handles all views registered with this in onCreate, chosen by view id. Cases that break
     * rather than return fall through to the theme-panel code after the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stops audio, lyric steps and effects before finishing, then plays the right-to-left
            // exit transition.
            case R.id.iv_back:
                try {
                    stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
                finish();
                return;
            // Closes the theme panel if it is open; otherwise does nothing.
            case R.id.iv_back1:
                if (themePanel.getVisibility() == View.VISIBLE) {
                    themePanel.setVisibility(View.GONE);
                    if (topToOriginal != null) {
                        topToOriginal.cancel();
                    }
                    themePanel.startAnimation(topToOriginal);
                }
                return;
            // Stops playback first so the audio does not keep playing under the save screen.
            case R.id.iv_next: {
                int direction = textDirection;
                try {
                    stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openSaveScreen();
                return;
            }
            // Highlights the colour tab and hides the theme panel; failures are printed and
            // ignored.
            case R.id.lv_color:
                try {
                    selectTab(1);
                    themePanel.setVisibility(View.GONE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Each direction row stores its code (here 3), restarts the preview through
            // refreshView and returns to the bottom bar.
            case R.id.lv_direction_bottom_left:
                try {
                    textDirection = 3;
                    refreshView();
                    textDirectionList.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_direction_bottom_right:
                try {
                    textDirection = 4;
                    refreshView();
                    textDirectionList.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_direction_random:
                try {
                    textDirection = 0;
                    refreshView();
                    textDirectionList.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_direction_top_left:
                try {
                    textDirection = 1;
                    refreshView();
                    textDirectionList.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.lv_direction_top_right:
                try {
                    textDirection = 2;
                    refreshView();
                    textDirectionList.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Opens the direction list unless theme 3 is active; theme 3 maps to animation 4,
            // which never reads textDirection, so a toast is shown instead.
            case R.id.lv_position:
                selectTab(4);
                themePanel.setVisibility(View.GONE);
                if (selectedTheme != 3) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    textDirectionList.setVisibility(View.VISIBLE);
                    return;
                }
                Toast.makeText(getApplicationContext(), "can't change text diection in this theme", Toast.LENGTH_SHORT).show();
                return;
            // Opens FontPickerDialog with this activity as its listener, using an empty fragment
            // tag.
            case R.id.lv_style:
                try {
                    selectTab(3);
                    themePanel.setVisibility(View.GONE);
                    new FontPickerDialog(getApplicationContext(), this).show(getSupportFragmentManager(), "");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Starts SongSelectActivity, then breaks out of the switch, so the theme-panel code
            // after the switch also runs.
            case R.id.lv_text_color:
                try {
                    selectTab(2);
                    themePanel.setVisibility(View.GONE);
                    startActivity(new Intent(this, SongSelectActivity.class));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // The theme tab has no code of its own; it breaks to the shared theme-panel code
            // below.
            case R.id.lv_theme:
                break;
            // Leaves the direction list without changing textDirection and clears every tab
            // highlight (tab 5).
            case R.id.textDirection_back:
                try {
                    selectTab(5);
                    textDirectionList.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Leaves the theme list and clears every tab highlight (tab 5).
            case R.id.theme_back:
                try {
                    selectTab(5);
                    themeList.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Stops playback and finishes without the transition that iv_back uses.
            case R.id.titleappbar:
                try {
                    stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                return;
            case R.id.tv_next: {
                int direction = textDirection;
                try {
                    stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openSaveScreen();
                return;
            }
            default:
                return;
        }
        // Reached by the theme tab and the text colour tab: highlights the theme tab, stops
        // playback and slides the theme panel in; playback stays stopped until a theme is applied.
        selectTab(0);
        stopPlayback();
        themePanel.setVisibility(View.VISIBLE);
        if (bottomToOriginal != null) {
            bottomToOriginal.cancel();
        }
        themePanel.startAnimation(bottomToOriginal);
        // Only the static number returns to 0; colours, page transformer and playback change when
        // applyTheme runs.
        selectedTheme = 0;
    }

    /**
     * Loads fonts, views, animations and the audio player, sets up the theme picker and listeners,
     * shows the first-run tour, then starts playback. The first lyric line is built here before
     * lyricsRunnable rebuilds it on its first step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, keeping the display on during the
        // preview.
        getWindow().addFlags(128);
        setContentView(R.layout.magic_activity_edit_video);
        // One try wraps all 28 loads, so a missing asset stops the loading there and fonts keeps
        // only the typefaces loaded before it.
        try {
            fonts = new ArrayList<>();
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/default_font.ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (2).otf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (3).otf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (5).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (6).otf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (6).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (7).otf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (7).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (8).otf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (8).TTF"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (9).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (10).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (11).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (12).TTF"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (13).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (14).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (15).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (16).TTF"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (17).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (18).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (19).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (20).TTF"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (21).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (22).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (23).TTF"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (24).ttf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (4).otf"));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/efonts (5).otf"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Captured by the mute and unmute listeners below.
        final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        // Each new screen starts on theme 0 even though the static field may hold an earlier
        // choice.
        selectedTheme = 0;
        this.viewPager = (CustomViewPager) findViewById(R.id.container);
        this.themeTabLayout = (RelativeLayout) findViewById(R.id.lv_theme);
        this.colorTabLayout = (RelativeLayout) findViewById(R.id.lv_color);
        this.textColorTabLayout = (RelativeLayout) findViewById(R.id.lv_text_color);
        this.textStyleTabLayout = (RelativeLayout) findViewById(R.id.lv_style);
        this.positionTabLayout = (RelativeLayout) findViewById(R.id.lv_position);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButtonSecondary = (ImageView) findViewById(R.id.iv_back1);
        this.nextButton = (ImageView) findViewById(R.id.iv_next);
        this.volumeButton = (ImageView) findViewById(R.id.volume);
        this.volumeMuteButton = (ImageView) findViewById(R.id.volumetwo);
        this.galleryButton = (ImageView) findViewById(R.id.gallery);
        this.themeTabIcon = (ImageView) findViewById(R.id.imgtheme);
        ImageView colorTabIcon = (ImageView) findViewById(R.id.imgcolor);
        this.textColorTabIcon = (ImageView) findViewById(R.id.imgtxtcolor);
        this.textStyleTabIcon = (ImageView) findViewById(R.id.imgtxtstyle);
        this.positionTabIcon = (ImageView) findViewById(R.id.imgposition);
        LyricViewFactory.playScaleAnimation(this, this.nextButton);
        this.themeTabText = (TextView) findViewById(R.id.txt_ic_theme);
        this.colorTabText = (TextView) findViewById(R.id.txt_ic_color);
        this.textColorTabText = (TextView) findViewById(R.id.txt_ic_txtcolor);
        this.textStyleTabText = (TextView) findViewById(R.id.txt_txtstyle);
        this.positionTabText = (TextView) findViewById(R.id.txt_position);
        this.themeBackButton = (ImageView) findViewById(R.id.theme_back);
        ImageView textDirectionBackButton = (ImageView) findViewById(R.id.textDirection_back);
        this.playPauseLayout = (RelativeLayout) findViewById(R.id.rl_playpauseview);
        this.playPauseButton = (ImageView) findViewById(R.id.btn_playpause);
        this.captionIcon = (ImageView) findViewById(R.id.iv_cap);
        this.captionLayout = (RelativeLayout) findViewById(R.id.lv_cap);
        this.animationContainer = (FrameLayout) findViewById(R.id.animation_lv);
        RelativeLayout rootAnimationLayout = (RelativeLayout) findViewById(R.id.root_animation_lv);
        this.themePanel = (LinearLayout) findViewById(R.id.lv_theme1);
        this.directionRandomLayout = (RelativeLayout) findViewById(R.id.lv_direction_random);
        this.directionTopLeftLayout = (RelativeLayout) findViewById(R.id.lv_direction_top_left);
        this.directionTopRightLayout = (RelativeLayout) findViewById(R.id.lv_direction_top_right);
        this.directionBottomLeftLayout = (RelativeLayout) findViewById(R.id.lv_direction_bottom_left);
        this.directionBottomRightLayout = (RelativeLayout) findViewById(R.id.lv_direction_bottom_right);
        this.themeList = (LinearLayout) findViewById(R.id.theme_adepter);
        this.bottomContainer = (RelativeLayout) findViewById(R.id.lv_bottom_container);
        this.textDirectionList = (LinearLayout) findViewById(R.id.textDirection_adepter);
        GridView themeGridView = (GridView) findViewById(R.id.theme_gridview);
        this.themeRecycler = (RecyclerView) findViewById(R.id.rvThemes);
        LYRCMagicBrightnessSlideBar brightnessSlideBar = (LYRCMagicBrightnessSlideBar) findViewById(R.id.BrightnessSlideBar2);
        this.colorSeekBar = (ColorSeekBar) findViewById(R.id.ColorPickerView2);
        this.themeRecycler.setHasFixedSize(false);
        // 0 is LinearLayoutManager.HORIZONTAL, so the theme icons scroll sideways.
        this.layoutManager = new LinearLayoutManager(this, 0, false);
        this.themeRecycler.setLayoutManager(this.layoutManager);
        this.themeRecycler.addItemDecoration(new SpacingDecoration(8));
        try {
            getIntent().getStringArrayListExtra("patharray");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimationUtils.loadAnimation(this, R.anim.center_zoom);
        this.swipeRight = AnimationUtils.loadAnimation(this, R.anim.swipe_right);
        this.swipeLeft = AnimationUtils.loadAnimation(this, R.anim.swipe_left);
        AnimationUtils.loadAnimation(this, R.anim.enter_anim_rtl);
        AnimationUtils.loadAnimation(this, R.anim.exit_anim_rtl);
        AnimationUtils.loadAnimation(this, R.anim.shake);
        AnimationUtils.loadAnimation(this, R.anim.anim_left);
        this.headIn = AnimationUtils.loadAnimation(this, R.anim.head_in);
        this.handComeLeft = AnimationUtils.loadAnimation(this, R.anim.hand_come_left);
        this.handComeRight = AnimationUtils.loadAnimation(this, R.anim.hand_come_right);
        this.arrowFadeIn = AnimationUtils.loadAnimation(this, R.anim.arrow_fadein_out);
        // bottomToOriginal and topToOriginal are used only for opening and closing the theme
        // panel.
        this.bottomToOriginal = AnimationUtils.loadAnimation(this, R.anim.bottom_to_original);
        this.topToOriginal = AnimationUtils.loadAnimation(this, R.anim.top_to_original);
        this.zoomInText = AnimationUtils.loadAnimation(this, R.anim.zoom_in_text);
        this.zoomOutText = AnimationUtils.loadAnimation(this, R.anim.zoom_out_text);
        this.crossCome1 = AnimationUtils.loadAnimation(this, R.anim.cross_come1);
        this.crossCome2 = AnimationUtils.loadAnimation(this, R.anim.cross_come2);
        this.crossCome4 = AnimationUtils.loadAnimation(this, R.anim.cross_come4);
        this.crossCome3 = AnimationUtils.loadAnimation(this, R.anim.cross_come3);
        this.centerZoomRotate = AnimationUtils.loadAnimation(this, R.anim.center_zoom_rotate);
        this.lyricsContainer = (LinearLayout) findViewById(R.id.rlText);
        AdBanner alertDialogFragment = new AdBanner();
        alertDialogFragment.setCancelable(false);
        // The theme-tab tour is shown only when ActivityNavigator.isFirstTime reports true for key
        // "9".
        if (ActivityNavigator.isFirstTime(this, "9")) {
            View themeView = findViewById(R.id.lv_theme);
            TourTarget target = new ViewTourTarget(themeView, "Choose Lyrical Theme", "Click here to set new lyrical theme to Create your video");
            target.outerCircleColorRes = R.color.white;
            target.outerCircleAlpha(0.96F);
            target.targetCircleColorRes = R.color.app_tranparent;
            target.titleTextSize = 22;
            target.titleTextColorRes = R.color.blue;
            target.descriptionTextColorRes = R.color.blue;
            // This second assignment replaces the blue set just above, so the description ends up
            // brown.
            target.descriptionTextColorRes = R.color.brown;
            target.descriptionTextSize = 18;
            // Typeface.DEFAULT_BOLD is a platform constant, so the null check below does not
            // throw.
            Typeface typeface = Typeface.DEFAULT_BOLD;
            if (typeface == null) {
                throw new IllegalArgumentException("Cannot use a null typeface");
            }
            target.typeface = typeface;
            target.drawShadow = true;
            target.cancelable = false;
            target.tintTarget = false;
            target.transparentTarget = false;
            target.targetRadius = 30;
            TourHelper.show(this, target, new ThemeTourListener(this));
        }
        try {
            // Gives the lyrics container a fixed width from resources and full parent height (-1
            // is MATCH_PARENT).
            int dimen = (int) getResources().getDimension(R.dimen.viewpagetwidthtemp);
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(ActivityNavigator.storageDir + "/0.jpg", options);
            this.textLayoutParams = new RelativeLayout.LayoutParams(dimen, -1);
            this.textLayoutParams.addRule(17);
            this.lyricsContainer.setLayoutParams(this.textLayoutParams);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The factory's shared line list is reset before the first views are built, so lines from
        // an earlier screen are not reused.
        LyricViewFactory.lyricLines = new ArrayList<>();
        defaultTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular_0.otf");
        this.lyricLines = LyricViewFactory.createLyricViews(this, this.lyricsContainer, this.lineIndex, 18.0F);
        this.pagerAdapter = new MagicPagerAdapter(getSupportFragmentManager());
        // true draws pages in reverse order, which transformers that overlap pages need.
        this.viewPager.setPageTransformer(true, new DefaultPageTransformer());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
        try {
            // Uri.parse throws NullPointerException for a null URL, leaving mediaPlayer null;
            // MediaPlayer.create also returns null when the source cannot be prepared.
            // startPlayback creates the player again if it is still null.
            this.mediaPlayer = MediaPlayer.create(this, Uri.parse(LanguageSelectFragment.categoryUrl));
        } catch (NullPointerException ex2) {
            ex2.printStackTrace();
        }
        // Twelve icons, one for each theme number 0–11 that applyTheme handles, in the same order.
        ArrayList<Integer> themes = new ArrayList<>();
        themes.add(Integer.valueOf(R.drawable.none));
        themes.add(Integer.valueOf(R.drawable.ic_theme1));
        themes.add(Integer.valueOf(R.drawable.ic_theme2));
        themes.add(Integer.valueOf(R.drawable.ic_theme3));
        themes.add(Integer.valueOf(R.drawable.ic_theme4));
        themes.add(Integer.valueOf(R.drawable.ic_theme5));
        themes.add(Integer.valueOf(R.drawable.ic_theme6));
        themes.add(Integer.valueOf(R.drawable.ic_theme7));
        themes.add(Integer.valueOf(R.drawable.ic_theme8));
        themes.add(Integer.valueOf(R.drawable.ic_theme9));
        themes.add(Integer.valueOf(R.drawable.ic_theme10));
        themes.add(Integer.valueOf(R.drawable.ic_theme11));
        this.themeRecycler.setAdapter(new ThemeAdapter(themes));
        this.themeTabLayout.setOnClickListener(this);
        this.colorTabLayout.setOnClickListener(this);
        this.textColorTabLayout.setOnClickListener(this);
        this.textStyleTabLayout.setOnClickListener(this);
        this.positionTabLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.backButtonSecondary.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.themeBackButton.setOnClickListener(this);
        textDirectionBackButton.setOnClickListener(this);
        this.directionRandomLayout.setOnClickListener(this);
        this.directionTopLeftLayout.setOnClickListener(this);
        this.directionTopRightLayout.setOnClickListener(this);
        this.directionBottomLeftLayout.setOnClickListener(this);
        this.directionBottomRightLayout.setOnClickListener(this);
        try {
            // If the player is null this call throws and the listener is not attached; the catch
            // lets onCreate continue.
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    try {
                        // On completion the preview stops, the play button returns, and isPlaying
                        // flips.
                        LYRCMagicVideoEditActivity.this.isPlaying = !LYRCMagicVideoEditActivity.this.isPlaying;
                        try {
                            LYRCMagicVideoEditActivity.this.stopPlayback();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        LYRCMagicVideoEditActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            });
        } catch (Exception ex22) {
            ex22.printStackTrace();
        }
        // Tapping the preview area shows or hides the play button: a visible button is hidden only
        // while isPlaying is TRUE, and a hidden one reappears with the pause icon.
        this.playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (LYRCMagicVideoEditActivity.this.playPauseButton.getVisibility() == View.VISIBLE) {
                        if (LYRCMagicVideoEditActivity.this.isPlaying) {
                            LYRCMagicVideoEditActivity.this.playPauseButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        LYRCMagicVideoEditActivity.this.playPauseButton.setImageResource(R.drawable.ic_pausebutton);
                        LYRCMagicVideoEditActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        this.playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        // Shows which caps mode LyricViewFactory is in when the screen opens.
        if (LyricViewFactory.allCaps) {
            this.captionIcon.setImageResource(R.drawable.ic_capall);
        } else {
            this.captionIcon.setImageResource(R.drawable.ic_cap);
        }
        // Toggles all-caps lyrics, saves the choice under "CapAll_" in the "CapAll_SettingL"
        // preferences, updates the icon and restarts the preview so new lines use the setting.
        this.captionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LyricViewFactory.allCaps) {
                    LyricViewFactory.allCaps = false;
                } else {
                    LyricViewFactory.allCaps = true;
                }
                LYRCMagicVideoEditActivity.this.getSharedPreferences("CapAll_SettingL", Context.MODE_PRIVATE).edit().putBoolean("CapAll_", LyricViewFactory.allCaps).apply();
                if (LyricViewFactory.allCaps) {
                    LYRCMagicVideoEditActivity.this.captionIcon.setImageResource(R.drawable.ic_capall);
                } else {
                    LYRCMagicVideoEditActivity.this.captionIcon.setImageResource(R.drawable.ic_cap);
                }
                LYRCMagicVideoEditActivity.this.refreshView();
            }
        });
        this.volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stream 3 is AudioManager.STREAM_MUSIC. Muting it affects the device's whole
                // music stream, not only this player, while this screen is in front and until
                // the unmute button is pressed.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                // Recorded so onPause and onResume can lift and reapply the mute as the screen
                // loses and regains the foreground.
                LYRCMagicVideoEditActivity.this.streamMuted = true;
                LYRCMagicVideoEditActivity.this.volumeMuteButton.setVisibility(View.VISIBLE);
                LYRCMagicVideoEditActivity.this.volumeButton.setVisibility(View.GONE);
            }
        });
        this.volumeMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmutes the whole music stream and clears the flag, so onResume no longer mutes
                // it.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                LYRCMagicVideoEditActivity.this.streamMuted = false;
                LYRCMagicVideoEditActivity.this.volumeMuteButton.setVisibility(View.GONE);
                LYRCMagicVideoEditActivity.this.volumeButton.setVisibility(View.VISIBLE);
            }
        });
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image picker on top of this screen; this screen is not finished.
                Intent intent = new Intent(LYRCMagicVideoEditActivity.this, LYRCMagicImagePickerActivity.class);
                LYRCMagicVideoEditActivity.this.startActivity(intent);
            }
        });
        // The seek bar runs 0–100 with an alpha bar; -7829368 is the opaque grey used when it is
        // disabled.
        this.colorSeekBar.setMaxPosition(100);
        this.colorSeekBar.setShowAlphaBar(true);
        this.colorSeekBar.setThumbHeight(15.0f);
        this.colorSeekBar.setDisabledColor(-7829368);
        this.colorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
            @Override
            public void done() {
            }
        });
        this.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                Log.d("TAG", "fgfd" + LYRCMagicVideoEditActivity.this.colorSeekBar.getColor());
                // Each colour change becomes the lyric background colour; lines already on screen
                // keep their colour until they are rebuilt.
                LYRCMagicVideoEditActivity.selectedBackgroundColor = LYRCMagicVideoEditActivity.this.colorSeekBar.getColor();
            }
        });
        this.lovesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loves);
        // The like bitmap is the default particle image; applyTheme switches it to likeBitmap for
        // themes 6 and 9 and to lovesBitmap for theme 11.
        LyricViewFactory.sourceBitmap = this.likeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.like);
        // Flipping on every screen opening makes theme 7 with random direction alternate between
        // crossCome1 and crossCome4 from one visit to the next.
        LyricViewFactory.toggleState = !LyricViewFactory.toggleState;
        startPlayback();
    }

    /**
     * Switches to theme 0–11: stops playback, sets the static colours and theme number, chooses
     * the pager's page transformer, then reattaches the adapter and restarts from page 0. Any
     * other number only hides the play button and leaves playback as it was.
     */
    public void applyTheme(int theme) {
        if (theme == 0) {
            try {
                stopPlayback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Theme 0 puts both colours back to the initial values of the static fields.
            selectedTextColor = -1;
            selectedBackgroundColor = Integer.MIN_VALUE;
            selectedTheme = 0;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (theme == 1) {
            try {
                stopPlayback();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme1text);
            selectedBackgroundColor = getResources().getColor(R.color.theme1back);
            selectedTheme = 1;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());

        } else if (theme == 2) {
            try {
                stopPlayback();
            } catch (Exception ex22) {
                ex22.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme2text);
            selectedBackgroundColor = getResources().getColor(R.color.theme2back);
            selectedTheme = 2;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new ThemePageTransformer());

        } else if (theme == 3) {
            try {
                stopPlayback();
            } catch (Exception ex222) {
                ex222.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme3text);
            selectedBackgroundColor = getResources().getColor(R.color.theme3back);
            selectedTheme = 3;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new RotateUpTransformer());

        } else if (theme == 4) {
            try {
                stopPlayback();
            } catch (Exception ex2222) {
                ex2222.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme4text);
            selectedBackgroundColor = getResources().getColor(R.color.theme4back);
            selectedTheme = 4;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new FlipHorizontalTransformer());

        } else if (theme == 5) {
            try {
                stopPlayback();
            } catch (Exception ex22222) {
                ex22222.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme5text);
            selectedBackgroundColor = getResources().getColor(R.color.theme5back);
            selectedTheme = 5;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new DepthPageTransformer());

        } else if (theme == 6) {
            // Themes 6 and 9 use the like image for particles; theme 6 keeps the previous text and
            // background colours.
            LyricViewFactory.sourceBitmap = this.likeBitmap;
            try {
                stopPlayback();
            } catch (Exception ex222222) {
                ex222222.printStackTrace();
            }
            selectedTheme = 6;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (theme == 7) {
            try {
                stopPlayback();
            } catch (Exception ex2222222) {
                ex2222222.printStackTrace();
            }
            // Theme 7 sets only the text colour; the background stays whatever the last theme or
            // the seek bar left.
            selectedTextColor = getResources().getColor(R.color.theme7text);
            selectedTheme = 7;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (theme == 8) {
            try {
                stopPlayback();
            } catch (Exception ex22222222) {
                ex22222222.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme8text);
            selectedBackgroundColor = getResources().getColor(R.color.theme8back);
            selectedTheme = 8;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (theme == 9) {
            LyricViewFactory.sourceBitmap = this.likeBitmap;
            try {
                stopPlayback();
            } catch (Exception ex222222222) {
                ex222222222.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme9text);
            selectedTheme = 9;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (theme == 10) {
            try {
                stopPlayback();
            } catch (Exception ex2222222222) {
                ex2222222222.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme10text);
            selectedBackgroundColor = getResources().getColor(R.color.theme10back);
            selectedTheme = 10;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new DefaultPageTransformer());

        } else if (theme != 11) {
            // Numbers outside 0–11 do not stop or restart anything.
            this.playPauseButton.setVisibility(View.INVISIBLE);
            return;
        } else {
            // Theme 11 uses the loves image for particles.
            LyricViewFactory.sourceBitmap = this.lovesBitmap;
            try {
                stopPlayback();
            } catch (Exception ex22222222222) {
                ex22222222222.printStackTrace();
            }
            selectedTextColor = getResources().getColor(R.color.theme11text);
            selectedTheme = 11;
            // This overwrites the resource colour set above, so theme 11 text is opaque black
            // (-16777216).
            selectedTextColor = -16777216;
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setPageTransformer(true, new DefaultPageTransformer());

        }
        // Setting the adapter again rebuilds the pages so the new transformer applies from page 0;
        // lyricsEnabled must be TRUE before startPlayback or the first step would end the loop.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.lyricsEnabled = Boolean.valueOf(true);
        startPlayback();
        this.playPauseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Restarts the preview with the current settings, used after a direction or caps change. It
     * hides the navigation bar, reattaches the adapter and stops then starts playback.
     */
    public void refreshView() {
        try {
            // 4098 is SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) plus SYSTEM_UI_FLAG_IMMERSIVE (4096).
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // lyricsEnabled is set back to TRUE before startPlayback so the restarted runnable
            // keeps going.
            this.lyricsEnabled = Boolean.valueOf(false);
            this.bitmaps.clear();
            this.bitmaps = new ArrayList<>();
            this.viewPager.setAdapter(this.pagerAdapter);
            this.lyricsEnabled = Boolean.valueOf(true);
            try {
                stopPlayback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startPlayback();
        } catch (Exception ex222) {
            ex222.printStackTrace();
        }
    }

    /**
     * Highlights one bottom tab: 0 theme, 1 colour, 2 text colour, 3 text style, 4 position, 5
     * none. Other numbers change nothing.
     */
    public void selectTab(int tabType) {
        if (tabType != 0) {
            if (tabType == 1) {
                // Tab 1 turns only the colour label to the selected colour, since the colour tab's
                // icon is not held in a field.
                this.themeTabIcon.setBackgroundResource(R.drawable.lyricblack);
                this.textColorTabIcon.setBackgroundResource(R.drawable.themeblack);
                this.textStyleTabIcon.setBackgroundResource(R.drawable.textsongblack);
                this.positionTabIcon.setBackgroundResource(R.drawable.positionblack);
                this.themeTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.colorTabText.setTextColor(getResources().getColor(R.color.select));
                this.textColorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.textStyleTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.positionTabText.setTextColor(getResources().getColor(R.color.deSelectColor));

            } else if (tabType == 2) {
                this.themeTabIcon.setBackgroundResource(R.drawable.lyricblack);
                this.textColorTabIcon.setBackgroundResource(R.drawable.themepur);
                this.textStyleTabIcon.setBackgroundResource(R.drawable.textsongblack);
                this.positionTabIcon.setBackgroundResource(R.drawable.positionblack);
                this.themeTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.colorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.textColorTabText.setTextColor(getResources().getColor(R.color.select));
                this.textStyleTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.positionTabText.setTextColor(getResources().getColor(R.color.deSelectColor));

            } else if (tabType == 3) {
                this.themeTabIcon.setBackgroundResource(R.drawable.lyricblack);
                this.textColorTabIcon.setBackgroundResource(R.drawable.themeblack);
                this.textStyleTabIcon.setBackgroundResource(R.drawable.textsongpur);
                this.positionTabIcon.setBackgroundResource(R.drawable.positionblack);
                this.themeTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.colorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.textColorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.textStyleTabText.setTextColor(getResources().getColor(R.color.select));
                this.positionTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
            } else if (tabType == 4) {
                this.themeTabIcon.setBackgroundResource(R.drawable.lyricblack);
                this.textColorTabIcon.setBackgroundResource(R.drawable.themeblack);
                this.textStyleTabIcon.setBackgroundResource(R.drawable.textsongblack);
                this.positionTabIcon.setBackgroundResource(R.drawable.positionpur);
                this.themeTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.colorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.textColorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.textStyleTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.positionTabText.setTextColor(getResources().getColor(R.color.select));
            } else if (tabType == 5) {
                // Tab 5 sets every icon and label to its unselected look.
                this.themeTabIcon.setBackgroundResource(R.drawable.lyricblack);
                this.textColorTabIcon.setBackgroundResource(R.drawable.themeblack);
                this.textStyleTabIcon.setBackgroundResource(R.drawable.textsongblack);
                this.positionTabIcon.setBackgroundResource(R.drawable.positionblack);
                this.themeTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.colorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.textColorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.textStyleTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
                this.positionTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
            }
        } else {
            // Tab 0 uses the purple theme icon and selected label colour.
            this.themeTabIcon.setBackgroundResource(R.drawable.lyricpurple);
            this.textColorTabIcon.setBackgroundResource(R.drawable.themeblack);
            this.textStyleTabIcon.setBackgroundResource(R.drawable.textsongblack);
            this.positionTabIcon.setBackgroundResource(R.drawable.positionblack);
            this.themeTabText.setTextColor(getResources().getColor(R.color.select));
            this.colorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.textColorTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.textStyleTabText.setTextColor(getResources().getColor(R.color.deSelectColor));
            this.positionTabText.setTextColor(getResources().getColor(R.color.deSelectColor));

        }
    }

    /**
     * Opens the save screen, passing the audio location as the "audiofile" extra; this screen
     * stays underneath.
     */
    public void openSaveScreen() {
        Log.e("audiopath", "88" + LanguageSelectFragment.categoryUrl);
        Log.d("dddddd4444", LanguageSelectFragment.categoryUrl);
        Intent ij = new Intent(getApplicationContext(), LYRCMagicSaveActivity.class);
        ij.putExtra("audiofile", LanguageSelectFragment.categoryUrl);
        startActivity(ij);
    }

    /**
     * Cancels everything startPlayback and lyricsRunnable set going: lyric steps, audio, line
     * animations, particle effects, the rainbow animator and typewriter steps. Each step has its
     * own try so one failure does not skip the rest.
     */
    public void stopPlayback() {
        try {
            this.handler.removeCallbacks(this.lyricsRunnable);
            // Clearing with a null token removes every callback and message on this handler,
            // including any step lyricsRunnable reposted.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
            // The fresh Handler is what the next startPlayback and lyricsRunnable post onto.
            this.handler = new Handler();
            // The player is released but the field keeps the reference, and startPlayback depends
            // on that to reach its recreate path. A null player is skipped, so the steps below
            // still run.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            try {
                // Clears animations on up to three current lines so they stop mid-effect.
                if (this.lyricLines != null && this.lyricLines[0] != null) {
                    try {
                        this.lyricLines[0].clearAnimation();
                        if (this.lyricLines.length > 1 && this.lyricLines[1] != null) {
                            this.lyricLines[1].clearAnimation();
                            if (this.lyricLines.length > 2 && this.lyricLines[2] != null) {
                                this.lyricLines[2].clearAnimation();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Terminates each particle effect before clearing the list, so none keeps drawing
                // into animationContainer.
                if (this.particleManagers.size() != 0) {
                    try {
                        for (ParticleManager manager : this.particleManagers) {
                            manager.terminate();
                        }
                        this.particleManagers.clear();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (textAnimator != null) {
                    try {
                        textAnimator.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Drops any pending typewriter step so it does not keep recolouring the line.
                if (typewriterHandler != null && typewriterRunnable != null) {
                    try {
                        typewriterHandler.removeCallbacks(typewriterRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the preview from page 0: schedules lyricsRunnable, restarts or creates the audio
     * player, and starts a particle effect for themes 6, 9 and 11 or ends existing ones for other
     * themes. Callers run stopPlayback first, so lyric steps and effects are not doubled.
     */
    public void startPlayback() {
        try {
            // Restart from page 0 with the first swipe going right.
            this.lineIndex = 0;
            this.toggleFlag = Boolean.valueOf(true);
            // The first lyric step comes 100 ms later, so the views are laid out before the pager
            // moves.
            this.handler.postDelayed(this.lyricsRunnable, 100L);
            this.playPauseButton.setVisibility(View.INVISIBLE);
            try {
                // After stopPlayback the field still holds a released player, so seekTo throws
                // IllegalStateException and control goes to the recreate path at the outer catch.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.seekTo(0);
                    this.mediaPlayer.start();
                    // Themes 6, 9 and 11 get a particle effect in animationContainer using the
                    // colors array, and LyricViewFactory.enabled is cleared for them.
                    if (selectedTheme == 6 || selectedTheme == 9 || selectedTheme == 11) {
                        try {
                            LyricViewFactory.enabled = false;
                        } catch (Exception exx) {
                            exx.printStackTrace();
                        }
                        this.particleManagers.add(ParticleEffect.create(this.animationContainer, this.colors).build());
                    } else {
                        try {
                            if (this.particleManagers.size() != 0) {
                                try {
                                    for (ParticleManager manager : this.particleManagers) {
                                        manager.terminate();
                                    }
                                    this.particleManagers.clear();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                    }
                } else {
                    // A null player, for example when onCreate could not create it, is created
                    // here; if create returns null again, start throws and the catch below prints
                    // it.
                    try {
                        this.mediaPlayer = MediaPlayer.create(this, Uri.parse(LanguageSelectFragment.categoryUrl));
                        this.mediaPlayer.start();
                        if (selectedTheme != 6 && selectedTheme != 9 && selectedTheme != 11) {
                            try {
                                if (this.particleManagers.size() != 0) {
                                    try {
                                        for (ParticleManager manager : this.particleManagers) {
                                            manager.terminate();
                                        }
                                        this.particleManagers.clear();
                                    } catch (Exception e22) {
                                        e22.printStackTrace();
                                    }
                                }
                            } catch (Exception ex22) {
                                ex22.printStackTrace();
                            }
                        } else {
                            try {
                                LyricViewFactory.enabled = false;
                            } catch (Exception exxxx) {
                                exxxx.printStackTrace();
                            }
                            this.particleManagers.add(ParticleEffect.create(this.animationContainer, this.colors).build());
                        }
                        // The new player needs its own completion listener; the one attached in
                        // onCreate belonged to the released player.
                        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                try {
                                    LYRCMagicVideoEditActivity.this.isPlaying = !LYRCMagicVideoEditActivity.this.isPlaying;
                                    try {
                                        LYRCMagicVideoEditActivity.this.stopPlayback();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    LYRCMagicVideoEditActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                                } catch (Exception ex2) {
                                    ex2.printStackTrace();
                                    return;
                                }
                                try {
                                    // On completion the particle effects are ended as well, after
                                    // stopPlayback has already cleared them.
                                    if (LYRCMagicVideoEditActivity.this.particleManagers.size() != 0) {
                                        try {
                                            for (ParticleManager manager : LYRCMagicVideoEditActivity.this.particleManagers) {
                                                manager.terminate();
                                            }
                                            LYRCMagicVideoEditActivity.this.particleManagers.clear();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                } catch (Exception ex22) {
                                    ex22.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IllegalStateException ex3) {
                // Reached when the existing player was released: a new player is created from the
                // same URL and set up as in the null case.
                ex3.printStackTrace();
                try {
                    this.mediaPlayer = MediaPlayer.create(this, Uri.parse(LanguageSelectFragment.categoryUrl));
                    this.mediaPlayer.start();
                    if (selectedTheme != 6 && selectedTheme != 9 && selectedTheme != 11) {
                        try {
                            if (this.particleManagers.size() != 0) {
                                try {
                                    for (ParticleManager manager : this.particleManagers) {
                                        manager.terminate();
                                    }
                                    this.particleManagers.clear();
                                } catch (Exception e222) {
                                    e222.printStackTrace();
                                }
                            }
                        } catch (Exception ex222) {
                            ex222.printStackTrace();
                        }
                    } else {
                        try {
                            LyricViewFactory.enabled = false;
                        } catch (Exception exxxxx) {
                            exxxxx.printStackTrace();
                        }
                        this.particleManagers.add(ParticleEffect.create(this.animationContainer, this.colors).build());
                    }
                    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            try {
                                LYRCMagicVideoEditActivity.this.isPlaying = !LYRCMagicVideoEditActivity.this.isPlaying;
                                try {
                                    LYRCMagicVideoEditActivity.this.stopPlayback();
                                } catch (Exception ex2) {
                                    ex2.printStackTrace();
                                }
                                LYRCMagicVideoEditActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                            } catch (Exception ex22) {
                                ex22.printStackTrace();
                            }
                            try {
                                if (LYRCMagicVideoEditActivity.this.particleManagers.size() != 0) {
                                    try {
                                        for (ParticleManager manager : LYRCMagicVideoEditActivity.this.particleManagers) {
                                            manager.terminate();
                                        }
                                        LYRCMagicVideoEditActivity.this.particleManagers.clear();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            } catch (Exception ex222) {
                                ex222.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases everything when the screen loses focus and shows the play button so the
     * user can restart.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Lifts this screen's mute so other audio is not left muted while the screen is away.
        if (this.streamMuted) {
            ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        try {
            // With a null player this throws, and the outer catch skips stopPlayback and the play
            // button for that call.
            this.mediaPlayer.release();
            this.isPlaying = Boolean.valueOf(false);
            try {
                stopPlayback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.playPauseButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the music-stream mute if the user had muted it before leaving.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.streamMuted) {
            ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
        Log.d("onresumevideoactivity", "   ");
        try {
            AdManager.scheduleRetry(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same cleanup as onPause, repeated for the case where the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            this.mediaPlayer.release();
            this.isPlaying = Boolean.valueOf(false);
            try {
                stopPlayback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.playPauseButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives every theme icon 8 px on each side, so neighbouring icons sit 16 px apart; the
     * constructor argument is not stored.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            outRect.set(0, 0, 0, 0);
            outRect.set(8, 8, 8, 8);
        }

        public SpacingDecoration(int spaceHeight) {
        }
    }

    /**
     * Shows the theme icons from a list of drawable ids; item clicks go to a TabClickListener
     * built with this adapter and the item's position.
     */
    public class ThemeAdapter extends RecyclerView.Adapter {
        public ArrayList<Integer> items;
        /**
         * Holds the enclosing activity so code given this adapter can reach it.
         */
        public final LYRCMagicVideoEditActivity activity = LYRCMagicVideoEditActivity.this;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThemeViewHolder theTheme = (ThemeViewHolder) holder;
            theTheme.imageView.setImageResource(this.items.get(position).intValue());
            theTheme.itemView.setOnClickListener(new TabClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the item view
            // itself.
            return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_adepter_themes1, parent, false));
        }

        public ThemeAdapter(ArrayList<Integer> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ThemeViewHolder(View v) {
                super(v);
                this.imageView = (ImageView) v.findViewById(R.id.imageview);
            }
        }
    }

    /**
     * Wraps a page transformer class for display by its simple name, for example
     * "CubeInTransformer".
     */
    public static final class TransformerEntry {
        public final String simpleName;

        public TransformerEntry(Class<? extends ViewPager.PageTransformer> pageTransformerClass) {
            this.simpleName = pageTransformerClass.getSimpleName();
        }

        @Override
        public String toString() {
            return this.simpleName;
        }
    }

    /**
     * One pager page showing one of the eight photos; EXTRA_POSITION is 1-based, set by
     * MagicPagerAdapter.
     */
    public static class PageFragment extends Fragment {
        public BitmapFactory.Options options = new BitmapFactory.Options();
        /**
         * Eight names for the eight pages MagicPagerAdapter reports.
         */
        public String[] imageNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int position = getArguments().getInt("EXTRA_POSITION");
            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.magic_adepter_viewpager, container, false);
            try {
                ImageView image = (ImageView) rootView.findViewById(R.id.imageview);
                // Requests a garbage collection before decoding a full-size bitmap.
                System.gc();
                try {
                    String dir = ActivityNavigator.storageDir;
                    // The 1-based position maps back to a 0-based name: pager page 0 gets position
                    // 1 and loads "0.jpg".
                    String name = imageNames[position - 1];
                    Glide.with(getContext()).load(BitmapFactory.decodeFile(dir + "/" + name, options)).into(image);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            return rootView;
        }
    }

    /**
     * Supplies eight PageFragments; being a state adapter, pages away from the current one can be
     * destroyed, keeping only their saved state.
     */
    public final class MagicPagerAdapter extends FragmentStatePagerAdapter {

        public MagicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Eight pages; lyricsRunnable stops when lineIndex reaches this count.
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b1 = new Bundle();
            // Stored as position + 1, so PageFragment subtracts 1 to pick the image name.
            b1.putInt("EXTRA_POSITION", position + 1);
            Fragment mFragment = new PageFragment();
            mFragment.setArguments(b1);
            return mFragment;
        }
    }

    /**
     * Paints text with a rainbow gradient that slides sideways as progress grows. UpdateAppearance
     * marks it as changing only how text is drawn, not its layout.
     */
    public static class AnimatedColorSpan extends CharacterStyle implements UpdateAppearance {
        public Matrix matrix = new Matrix();
        public Shader shader = null;
        public float progress = 0.0F;
        public final int[] rainbowColors;

        public AnimatedColorSpan(Context context) {
            // The colours come from the rainbow array resource; their count sets the gradient
            // length.
            this.rainbowColors = context.getResources().getIntArray(R.array.rainbow);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setStyle(Paint.Style.FILL);
            float textSize = textPaint.getTextSize();
            int[] colorArray = this.rainbowColors;
            // The gradient spans one text size per colour: with 6 colours at 40 px text, width is
            // 240 px.
            float width = textSize * colorArray.length;
            // The shader is built once from the first text size seen and reused on later draws.
            if (this.shader == null) {
                this.shader = new LinearGradient(0.0f, 0.0f, 0.0f, width, colorArray, null, Shader.TileMode.MIRROR);
            }
            this.matrix.reset();
            // The gradient is built along y; rotating 90 degrees turns it so the colours run
            // across the text.
            this.matrix.setRotate(90.0f);
            // Shift grows with progress: at progress 2.5 with width 240 the gradient moves 600 px,
            // and MIRROR tiling keeps the colours repeating back and forth across the line.
            this.matrix.postTranslate(width * this.progress, 0.0f);
            this.shader.setLocalMatrix(this.matrix);
            textPaint.setShader(this.shader);
        }
    }
}
