/*
 * Turns one numbered line of a shared lyrics string into styled TextViews placed in a caller's
 * LinearLayout, and adds two helpers: a looping scale animation for an ImageView and a translucent
 * square copy of a shared bitmap. createLyricViews reads its input from public statics here
 * (lyricsText, allCaps, toggleState) and from the editor activity's statics (selectedTheme,
 * textDirection, colours, typeface), then picks one of several theme or direction layouts. The
 * caller must set lyricsText before asking for a line, and sourceBitmap before createFadedBitmap.
 * toggleState persists between calls, so the order of calls decides which corner direction 0 uses
 * next.
 */
package app.lyric.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import app.gallery.list.DampedCosineInterpolator;
import app.home.ActivityNavigator;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;
import vid.vido.android.R;

/**
 * Builds the lyric text/caption overlays for the lyric video editor.
 *
 * <p>State is held in public statics so callers can set the lyrics text and
 * read values like {@link #lyricLines}.
 */
public class LyricViewFactory {

    /** Shared paint with fill style. */
    public static final Paint fillPaint = new Paint();

    public static boolean enabled = false;

    /** Source bitmap used by {@link #createFadedBitmap(int)}. */
    public static Bitmap sourceBitmap = null;

    /**
     * Each createLyricViews call refills this list with the split lines of lyricsText, at index 0.
     */
    public static ArrayList<String[]> lyricLines = new ArrayList<>();
    /**
     * Raw lyrics text with one lyric per newline; within a lyric each comma starts a new piece.
     * For example "Hello,world\nBye" gives lyric 0 with the pieces "Hello" and "world", and lyric
     * 1 with the single piece "Bye".
     */
    public static String lyricsText = "";
    /**
     * When true, every branch of createLyricViews upper-cases the displayed text with
     * String.toUpperCase(), which follows the default locale. The stored lyricsText itself is
     * never changed.
     */
    public static boolean allCaps = false;

    /** Alternates the placement between top-left and bottom-right when the
     *  position mode is 0; kept here so the parity survives between calls. */
    public static Boolean toggleState = true;

    static {
        // The static initializer runs once, when the class is initialized, so the shared paint
        // already has fill style the first time any code reads the field.
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Builds the lyric views for the current theme and position and adds them to the layout.
     * Each call puts the split lines of {@link #lyricsText} in {@link #lyricLines}.
     *
     * @param activity       host activity (for runOnUiThread + display metrics)
     * @param linearLayout   container the views get added to
     * @param lyricNumber    index of the lyric line to show
     * @param tsize          font size in sp
     * @return array of created TextViews, or null if creation failed.
     */
    public static TextView[] createLyricViews(final Activity activity,
                                              final LinearLayout linearLayout,
                                              final int lyricNumber,
                                              float tsize) {

        // Any exception inside this block is printed and turned into a null return, so callers
        // must check for null before using the array. Examples are an out-of-range lyricNumber, a
        // null toggleState being unboxed, or a background that is not a GradientDrawable.
        try {
            //Array of array indicates the lyrics lines.
            lyricLines.clear();
            // Splitting on the regex \n keeps carriage returns, so with "\r\n" line endings each
            // lyric that had such an ending keeps a trailing "\r", which ends up in its last comma
            // piece.
            lyricLines.add(lyricsText.split("\\n"));

            // lyricLines holds only the lines of the current lyricsText, so a change to it shows on
            // the next call. An out-of-range lyricNumber throws here, and the
            // method then returns null. String.split drops trailing empty pieces, so "a,b," yields
            // 2 pieces, while an empty line yields one empty piece.
            final int localCommas = lyricLines.get(0)[lyricNumber].split(",").length;
            // Splits the same lyric a second time with the same result, so localCommas always
            // equals localLines.length. Example: "Hold on,to me" gives localLines {"Hold on", "to
            // me"} and a two-slot textViews array.
            final String[] localLines = lyricLines.get(0)[lyricNumber].split(",");
            // Sized for the multi-piece layouts (theme 3 and the default direction branches),
            // which fill one slot per piece. The single-box themes build their own one-slot array
            // instead.
            final TextView[] textViews = new TextView[localCommas];

            // Theme checks run in a fixed order: 3, then 6 or 9, 11, 7, 8 and 10. Any other theme
            // value falls through to the textDirection-only branches at the end, which also show
            // each comma piece as its own row.
            if (LYRCMagicVideoEditActivity.selectedTheme == 3) {

                // One params object serves every piece in this loop. Each view is handed the same
                // instance, not a copy.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Gravity set on the container, not on the views, moves the stacked pieces to the
                // bottom centre of the layout.
                linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                for (int i = 0; i < localCommas; i++) {

                    // A new TextView is made on every call, and this method never removes views.
                    // Clearing an earlier lyric's views from linearLayout is left to the caller.
                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(localLines[i].toUpperCase());
                    else
                        textView.setText(localLines[i]);

                    // Colours and typeface are read from the editor activity's statics each time a
                    // view is built. A later change there shows only in views built afterwards;
                    // views already created keep the old values.
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(tsize);
                    // Single-line mode keeps each comma piece on one row, so a lyric with three
                    // pieces shows as three stacked rows, one per TextView.
                    textView.setSingleLine(true);
                    // The helper gets the view and the shared params with the values 0, 0, 0, 10.
                    // The same params object is applied on the next line, so whatever state the
                    // helper leaves in it takes effect for this view.
                    ActivityNavigator.layoutBottomCenter(textView, layoutParams, 0, 0, 0, 10);
                    textView.setLayoutParams(layoutParams);

                    // runOnUiThread runs addView at once when called on the UI thread and
                    // otherwise posts it. When called from a worker thread, the returned views may
                    // not yet be attached when this method returns.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    // Slots fill in loop order, so textViews[i] matches localLines[i] and no slot
                    // is left null in this branch.
                    textViews[i] = textView;

                }

                return textViews;

            } else if (LYRCMagicVideoEditActivity.selectedTheme == 6 || LYRCMagicVideoEditActivity.selectedTheme == 9) {
                // Themes 6 and 9 show the whole lyric in one box, so commas become line breaks
                // instead of separate views. "Hold on,to me" becomes "Hold on\nto me" in a single
                // multi-line TextView.
                final String lText = lyricLines.get(0)[lyricNumber].replace(",", "\n");
                // Only one slot. If textDirection is outside 0 to 4, none of the inner branches
                // fills it, and the method returns an array whose only element is null.
                final TextView[] textViews2 = new TextView[1];

                // Direction 0 alternates corners. A call with toggleState true uses the top-left
                // box and clears the flag; the next call uses bottom-right and sets it again.
                if (LYRCMagicVideoEditActivity.textDirection == 0) {

                    // The boxed flag is shared with themes 7, 8, 10 and the default direction-0
                    // branch. A call under one theme therefore decides the corner the next call
                    // under another theme will use.
                    if (toggleState) {
                        // Flipped before the view is built, so the alternation advances on every
                        // direction-0 call even though this branch returns early.
                        toggleState = false;

                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Only LEFT is given here. A LinearLayout that gets no vertical gravity
                        // bits adds TOP itself, so the placement matches direction 1's explicit
                        // TOP | LEFT.
                        linearLayout.setGravity(Gravity.LEFT);

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(lText.toUpperCase());
                        else
                            textView.setText(lText);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        // The background is a fixed drawable resource, not
                        // selectedBackgroundColor, so the user's background colour has no effect
                        // in themes 6 and 9.
                        textView.setBackgroundResource(R.drawable.textview_bg_black);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        // Themes 6 and 9 fix the size at 16 sp and ignore the tsize argument.
                        textView.setTextSize(16);
                        textView.setSingleLine(false);
                        textView.setGravity(Gravity.CENTER);
                        // The left-side boxes pass -30 as the first helper value and pad 60 on the
                        // left. The right-side boxes pass -30 as the third value and pad 60 on the
                        // right. Each box gets its wider padding on the side that carries the -30.
                        ActivityNavigator.layoutTopLeft(textView, layoutParams, -30, 50, 0, 0);
                        // setPadding takes raw pixels, not dp, so the same 60 and 30 insets cover
                        // less physical space on denser screens.
                        textView.setPadding(60, 30, 30, 30);
                        textView.setLayoutParams(layoutParams);
                        // Unlike the theme 3 and 11 branches, addView is called directly here, not
                        // through runOnUiThread, so the view is already a child of the layout when
                        // the array is returned.
                        linearLayout.addView(textView);

                        textViews2[0] = textView;

                        // Every corner in this block returns early, so the return at the end of
                        // the theme 6 and 9 block is reached only for an unknown direction.
                        return textViews2;

                    } else {
                        // Second of the two alternating turns. It sets the flag again so the
                        // following direction-0 call goes back to the top-left box.
                        toggleState = true;

                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // BOTTOM | RIGHT puts the single box in the lower right corner. The
                        // padding below mirrors the top-left turn, with 60 on the right instead of
                        // the left.
                        linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(lText.toUpperCase());
                        else
                            textView.setText(lText);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setBackgroundResource(R.drawable.textview_bg_black);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        textView.setTextSize(16);
                        textView.setGravity(Gravity.CENTER);
                        textView.setSingleLine(false);
                        ActivityNavigator.layoutBottomRight(textView, layoutParams, 0, 0, -30, 10);
                        textView.setPadding(30, 30, 60, 30);
                        textView.setLayoutParams(layoutParams);
                        linearLayout.addView(textView);

                        textViews2[0] = textView;

                        return textViews2;

                    }
                } else if (LYRCMagicVideoEditActivity.textDirection == 1) {

                    // Directions 1 to 4 each pin the box to one fixed corner (1 top-left, 2
                    // top-right, 3 bottom-left, 4 bottom-right) and leave toggleState untouched.
                    // Switching back to direction 0 resumes the alternation where it stopped.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Sets TOP and LEFT explicitly, then uses the same helper values and padding
                    // as the top-left turn of direction 0, so the two boxes look alike.
                    linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundResource(R.drawable.textview_bg_black);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    // Gravity on the TextView itself centres the multi-line text inside its box.
                    // This is separate from the container gravity set above, which places the box.
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    ActivityNavigator.layoutTopLeft(textView, layoutParams, -30, 50, 0, 0);
                    textView.setPadding(60, 30, 30, 30);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 2) {

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    linearLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundResource(R.drawable.textview_bg_black);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    // Top-right box. The helper gets 0, 50, -30, 0: the top-left values with the
                    // first and third swapped.
                    ActivityNavigator.layoutTopRight(textView, layoutParams, 0, 50, -30, 0);
                    textView.setPadding(30, 30, 60, 30);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 3) {

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundResource(R.drawable.textview_bg_black);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setGravity(Gravity.CENTER);
                    // Bottom-left box with -30, 0, 0, 10. The bottom boxes carry 10 in the last
                    // position, where the top boxes carry 50 in the second.
                    ActivityNavigator.layoutBottomLeft(textView, layoutParams, -30, 0, 0, 10);
                    textView.setPadding(60, 30, 30, 30);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 4) {

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Direction 4 builds the same box as the bottom-right turn of direction 0:
                    // same gravity, helper values and padding. It does not change toggleState.
                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundResource(R.drawable.textview_bg_black);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setGravity(Gravity.CENTER);
                    ActivityNavigator.layoutBottomRight(textView, layoutParams, 0, 0, -30, 10);
                    textView.setPadding(30, 30, 60, 30);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);

                    textViews2[0] = textView;

                    return textViews2;

                }

                // Reached only when textDirection is not 0 to 4. The single slot is null and
                // nothing is added to the layout.
                return textViews2;

            } else if (LYRCMagicVideoEditActivity.selectedTheme == 11) {
                // Theme 11 sizes its box from the screen width in pixels, not by wrapping its
                // content.
                double displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
                int boxHeight;
                double boxWidth;

                LinearLayout.LayoutParams layoutParams2;

                // Exactly 12 selects the smaller box; any other size is replaced by 18 sp. At a
                // 1080-pixel width, 12 gives boxWidth 720, height (int)(720*0.3) = 216, and width
                // (int)(720*0.70) = 503, because the double product falls just below 504 and the
                // cast truncates. Any other size gives boxWidth 1080, height 324 and width 756.
                if (tsize == 12f) {
                    boxWidth = displayWidth / 1.5;
                    boxHeight = (int) (boxWidth * 0.3);
                    layoutParams2 = new LinearLayout.LayoutParams(
                            (int) (boxWidth * 0.70),
                            boxHeight
                    );
                } else {
                    // Reassigning the parameter means the size applied below is 18 sp for every
                    // tsize other than 12, including values larger than 18.
                    tsize = 18f;
                    boxWidth = displayWidth;
                    boxHeight = (int) (boxWidth * 0.3);
                    layoutParams2 = new LinearLayout.LayoutParams(
                            (int) (boxWidth * 0.70),
                            boxHeight
                    );
                }

                // A 15-pixel bottom margin lifts the box off the bottom edge that the container
                // gravity below anchors it to.
                layoutParams2.setMargins(0, 0, 0, 15);
                final String lText = lyricLines.get(0)[lyricNumber].replace(",", "\n");
                final TextView[] textViews2 = new TextView[1];

                linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                final TextView textView = new TextView(activity);
                if (allCaps)
                    textView.setText(lText.toUpperCase());
                else
                    textView.setText(lText);
                textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                textView.setTextSize(tsize);
                textView.setSingleLine(false);
                // Theme 11 uses a fixed drawable and never reads selectedBackgroundColor, so only
                // the text colour follows the user's choice.
                textView.setBackgroundResource(R.drawable.textview_bg_theme4);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(layoutParams2);
                // Theme 11 reads neither textDirection nor toggleState, so its box always lands
                // bottom centre and a theme 11 call leaves the direction-0 alternation where it
                // was.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.addView(textView);
                    }
                });

                textViews2[0] = textView;

                return textViews2;

            } else if (LYRCMagicVideoEditActivity.selectedTheme == 7) {
                // Insets scale with screen width against a 1080-pixel reference. At 1080 wide,
                // padding4 is 25 and padding3 is 60. At 720 wide, integer division gives
                // 720*25/1080 = 16 and 720*60/1080 = 40.
                int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
                int padding4 = displayWidth * 25 / 1080;
                int padding3 = displayWidth * 60 / 1080;

                // A square box, 45% of the screen width on both sides. A 1080-pixel screen gives
                // (int)(1080*0.45) = 486 by 486.
                final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        (int) (displayWidth * 0.45), (int) (displayWidth * 0.45));

                // As in themes 6 and 9, each comma becomes a line break inside one box, and the 16
                // sp size set below replaces tsize.
                final String lText = lyricLines.get(0)[lyricNumber].replace(",", "\n");
                final TextView[] textViews2 = new TextView[1];

                // Direction values follow the same corner map as themes 6 and 9; only the
                // drawables and insets differ.
                if (LYRCMagicVideoEditActivity.textDirection == 0) {

                    // Same alternation rule and same shared flag as themes 6 and 9. Here each turn
                    // also switches to the drawable shaped for its corner.
                    if (toggleState) {
                        toggleState = false;

                        linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(lText.toUpperCase());
                        else
                            textView.setText(lText);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        textView.setTextSize(16);
                        textView.setSingleLine(false);
                        // Each corner uses its own shaped drawable matched to the container
                        // gravity: top-left with TOP | LEFT, bottom-right with BOTTOM | RIGHT, and
                        // likewise in the branches below.
                        textView.setBackgroundResource(R.drawable.circle_top_left);
                        textView.setGravity(Gravity.CENTER);
                        // The wider inset padding3 sits on the side away from the screen corner.
                        // Here that means left padding4 - 3 and right padding3, which is 22 and 60
                        // pixels on a 1080-wide screen.
                        textView.setPadding(padding4 - 3, 0, padding3, 0);
                        textView.setLayoutParams(layoutParams2);

                        // Posted through runOnUiThread. When called off the UI thread, the view is
                        // attached only after this method has already returned it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(textView);
                            }
                        });

                        textViews2[0] = textView;

                        return textViews2;

                    } else {
                        toggleState = true;

                        linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(lText.toUpperCase());
                        else
                            textView.setText(lText);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        textView.setTextSize(16);
                        textView.setSingleLine(false);
                        textView.setBackgroundResource(R.drawable.circle_bottom_right);
                        textView.setGravity(Gravity.CENTER);
                        // Bottom-right insets are mirrored: padding3 on the left, away from the
                        // right edge, and padding4 on the right, with no -3 adjustment.
                        textView.setPadding(padding3, 0, padding4, 0);
                        textView.setLayoutParams(layoutParams2);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(textView);
                            }
                        });

                        textViews2[0] = textView;

                        return textViews2;

                    }
                } else if (LYRCMagicVideoEditActivity.textDirection == 1) {

                    // Direction 1 builds the same view as the top-left turn of direction 0,
                    // including the padding4 - 3 inset, but leaves toggleState alone.
                    linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.circle_top_left);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(padding4 - 3, 0, padding3, 0);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 2) {

                    // Top-right uses the mirrored insets, padding3 on the left and padding4 on the
                    // right.
                    linearLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.circle_top_right);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(padding3, 0, padding4, 0);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 3) {

                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.circle_bottom_left);
                    textView.setGravity(Gravity.CENTER);
                    // Only the top-left boxes subtract 3 from padding4. The bottom-left box uses
                    // padding4 as is, so at 1080 wide its left inset is 25 pixels, not 22.
                    textView.setPadding(padding4, 0, padding3, 0);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 4) {

                    // Direction 4 matches the bottom-right turn of direction 0 in drawable and
                    // insets, without touching the flag.
                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.circle_bottom_right);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(padding3, 0, padding4, 0);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                }

                // Fallback for a textDirection outside 0 to 4. Nothing is added, and the one-slot
                // array holds null.
                return textViews2;

            } else if (LYRCMagicVideoEditActivity.selectedTheme == 8) {
                // Themes 8 and 10 use the same square 45% box as theme 7 but recolour the shape
                // from selectedBackgroundColor instead of applying width-scaled insets.
                int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
                final String lText = lyricLines.get(0)[lyricNumber].replace(",", "\n");
                final TextView[] textViews2 = new TextView[1];
                final LinearLayout.LayoutParams layoutParams2;

                layoutParams2 = new LinearLayout.LayoutParams(
                        (int) (displayWidth * 0.45), (int) (displayWidth * 0.45));

                // Corner choice and the direction-0 alternation follow the same map as themes 6, 7
                // and 9; every direction here uses the same circle drawable.
                if (LYRCMagicVideoEditActivity.textDirection == 0) {

                    if (toggleState) {
                        toggleState = false;

                        linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(lText.toUpperCase());
                        else
                            textView.setText(lText);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        textView.setTextSize(16);
                        textView.setSingleLine(false);
                        // The background must be set before getBackground() is read below,
                        // otherwise the recolouring would act on no drawable or on a different
                        // one.
                        textView.setBackgroundResource(R.drawable.textview_bg_circle);
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(layoutParams2);
                        // getCurrent() returns the drawable being shown. The cast holds only if
                        // the resource is a GradientDrawable; any other type throws
                        // ClassCastException, and the method returns null with toggleState and the
                        // container gravity already changed.
                        GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                        // setColor fills the shape with selectedBackgroundColor. This is how
                        // themes 8 and 10 follow the user's background choice, which themes 7 and
                        // 11 never read.
                        drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(textView);
                            }
                        });
                        textViews2[0] = textView;

                        return textViews2;

                    } else {
                        toggleState = true;

                        linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(lText.toUpperCase());
                        else
                            textView.setText(lText);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        textView.setTextSize(16);
                        textView.setSingleLine(false);
                        textView.setBackgroundResource(R.drawable.textview_bg_circle);
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(layoutParams2);
                        GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                        drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(textView);
                            }
                        });

                        textViews2[0] = textView;

                        return textViews2;

                    }
                } else if (LYRCMagicVideoEditActivity.textDirection == 1) {

                    linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.textview_bg_circle);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(layoutParams2);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                    drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 2) {

                    linearLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.textview_bg_circle);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                    drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 3) {

                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.textview_bg_circle);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(layoutParams2);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                    drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 4) {

                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.textview_bg_circle);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(layoutParams2);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                    drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                }

                // Fallback for an unknown direction under theme 8, returning a one-slot array
                // holding null.
                return textViews2;

            } else if (LYRCMagicVideoEditActivity.selectedTheme == 10) {
                int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
                final String lText = lyricLines.get(0)[lyricNumber].replace(",", "\n");
                final TextView[] textViews2 = new TextView[1];
                final LinearLayout.LayoutParams layoutParams2;

                layoutParams2 = new LinearLayout.LayoutParams(
                        (int) (displayWidth * 0.45), (int) (displayWidth * 0.45));

                if (LYRCMagicVideoEditActivity.textDirection == 0) {

                    if (toggleState) {
                        toggleState = false;

                        linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(lText.toUpperCase());
                        else
                            textView.setText(lText);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        textView.setTextSize(16);
                        textView.setSingleLine(false);
                        // Theme 10 differs from theme 8 only in its drawable resource.
                        // Recolouring, the square 45% size, the corner map and the alternation are
                        // the same.
                        textView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                        textView.setGravity(Gravity.CENTER);
                        // Same cast requirement as theme 8: the square resource must be a
                        // GradientDrawable, or the catch turns the call into a null return.
                        GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                        drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                        textView.setLayoutParams(layoutParams2);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(textView);
                            }
                        });
                        textViews2[0] = textView;

                        return textViews2;

                    } else {
                        toggleState = true;

                        linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(lText.toUpperCase());
                        else
                            textView.setText(lText);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        textView.setTextSize(16);
                        textView.setSingleLine(false);
                        textView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                        textView.setGravity(Gravity.CENTER);
                        GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                        drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                        textView.setLayoutParams(layoutParams2);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(textView);
                            }
                        });

                        textViews2[0] = textView;

                        return textViews2;

                    }
                } else if (LYRCMagicVideoEditActivity.textDirection == 1) {

                    linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                    drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });
                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 2) {

                    linearLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                    drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });
                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 3) {

                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                    drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });
                    textViews2[0] = textView;

                    return textViews2;

                } else if (LYRCMagicVideoEditActivity.textDirection == 4) {

                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(lText.toUpperCase());
                    else
                        textView.setText(lText);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(16);
                    textView.setSingleLine(false);
                    textView.setBackgroundResource(R.drawable.textview_bg_red_sq);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().getCurrent();
                    drawable.setColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setLayoutParams(layoutParams2);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews2[0] = textView;

                    return textViews2;

                }

                // Fallback for an unknown direction under theme 10. The single slot stays null.
                return textViews2;

            } else if (LYRCMagicVideoEditActivity.textDirection == 0) {

                // Default themes reach here. Each comma piece becomes its own single-line TextView
                // at the caller's tsize on a selectedBackgroundColor fill, and textDirection picks
                // the corner. For direction 0, the shared toggleState alternates top-left and
                // bottom-right as in the theme branches.
                if (toggleState) {
                    toggleState = false;

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    linearLayout.setGravity(Gravity.LEFT);

                    // The loop bound is localCommas, so "a,b,c" yields three single-line views
                    // stored in textViews in order.
                    for (int i = 0; i < localCommas; i++) {

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(localLines[i].toUpperCase());
                        else
                            textView.setText(localLines[i]);

                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setBackgroundColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        // Unlike the boxed themes, the default branches use the caller's tsize
                        // unchanged.
                        textView.setTextSize(tsize);
                        textView.setSingleLine(true);
                        // Only the first two pieces get a placement call of their own. Each view
                        // gets a copy, so later pieces take the params as the second call left them.
                        if (i == 0)
                            ActivityNavigator.layoutTopLeft(textView, layoutParams, 0, 50, 0, 0);
                        else if (i == 1) {
                            ActivityNavigator.layoutTopLeft(textView, layoutParams, 0, 10, 0, 0);
                            // This runs only when a second piece exists, so a one-piece line
                            // leaves directionToggle unchanged. The bottom-right turn of mode 0 sets it back to
                            // false at the matching point.
                            LYRCMagicVideoEditActivity.directionToggle = true;
                        }

                        textView.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(textView);
                            }
                        });

                        textViews[i] = textView;

                    }

                    return textViews;

                } else {
                    // Bottom-right turn. It sets the flag so the next direction-0 call uses the
                    // top-left layout again, then builds the same pieces anchored to the lower
                    // right.
                    toggleState = true;

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                    for (int i = 0; i < localCommas; i++) {

                        final TextView textView = new TextView(activity);
                        if (allCaps)
                            textView.setText(localLines[i].toUpperCase());
                        else
                            textView.setText(localLines[i]);
                        textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                        textView.setBackgroundColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                        textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                        textView.setTextSize(tsize);
                        textView.setSingleLine(true);

                        // The first and second pieces get identical helper calls here, 0, 0, 0,
                        // 10. In the top-left turn, by contrast, the first piece gets 50 and the
                        // second 10.
                        if (i == 0)
                            ActivityNavigator.layoutBottomRight(textView, layoutParams, 0, 0, 0, 10);
                        else if (i == 1) {
                            ActivityNavigator.layoutBottomRight(textView, layoutParams, 0, 0, 0, 10);
                            LYRCMagicVideoEditActivity.directionToggle = false;
                        }

                        // Every piece in this turn is handed the same params instance, not a copy.
                        textView.setLayoutParams(layoutParams);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(textView);
                            }
                        });

                        textViews[i] = textView;

                    }

                    return textViews;

                }
            } else if (LYRCMagicVideoEditActivity.textDirection == 1) {

                // Direction 1 stacks the pieces at the top left without alternation. The first
                // piece gets the helper value 50 and each later piece 10, and each view receives
                // its own copy of the params as they stand after its call.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                for (int i = 0; i < localCommas; i++) {

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(localLines[i].toUpperCase());
                    else
                        textView.setText(localLines[i]);

                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(tsize);
                    textView.setSingleLine(true);
                    if (i == 0)
                        ActivityNavigator.layoutTopLeft(textView, layoutParams, 0, 50, 0, 0);
                    else
                        ActivityNavigator.layoutTopLeft(textView, layoutParams, 0, 10, 0, 0);

                    textView.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews[i] = textView;

                }

                return textViews;

            } else if (LYRCMagicVideoEditActivity.textDirection == 2) {

                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Mirror of direction 1 on the right side, with the same 50-then-10 values passed
                // to layoutTopRight and one params copy per view.
                linearLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

                for (int i = 0; i < localCommas; i++) {

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(localLines[i].toUpperCase());
                    else
                        textView.setText(localLines[i]);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(tsize);
                    textView.setSingleLine(true);

                    if (i == 0)
                        ActivityNavigator.layoutTopRight(textView, layoutParams, 0, 50, 0, 0);
                    else
                        ActivityNavigator.layoutTopRight(textView, layoutParams, 0, 10, 0, 0);

                    textView.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews[i] = textView;

                }

                return textViews;

            } else if (LYRCMagicVideoEditActivity.textDirection == 3) {

                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Direction 3 passes the same values, 0, 0, 0, 10, for every piece and gives every
                // view the same params instance.
                linearLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                for (int i = 0; i < localCommas; i++) {

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(localLines[i].toUpperCase());
                    else
                        textView.setText(localLines[i]);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(tsize);
                    textView.setSingleLine(true);

                    ActivityNavigator.layoutBottomLeft(textView, layoutParams, 0, 0, 0, 10);

                    textView.setLayoutParams(layoutParams);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });

                    textViews[i] = textView;

                }

                return textViews;

            } else if (LYRCMagicVideoEditActivity.textDirection == 4) {

                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Same pattern as direction 3, anchored bottom right. This matches the
                // bottom-right turn of direction 0, except that toggleState and directionToggle
                // are left alone.
                linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                for (int i = 0; i < localCommas; i++) {

                    final TextView textView = new TextView(activity);
                    if (allCaps)
                        textView.setText(localLines[i].toUpperCase());
                    else
                        textView.setText(localLines[i]);
                    textView.setTextColor(LYRCMagicVideoEditActivity.selectedTextColor);
                    textView.setBackgroundColor(LYRCMagicVideoEditActivity.selectedBackgroundColor);
                    textView.setTypeface(LYRCMagicVideoEditActivity.defaultTypeface);
                    textView.setTextSize(tsize);
                    textView.setSingleLine(true);

                    ActivityNavigator.layoutBottomRight(textView, layoutParams, 0, 0, 0, 10);

                    textView.setLayoutParams(layoutParams);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(textView);
                        }
                    });
                    textViews[i] = textView;

                }

                return textViews;

            }

            // Reached for a default theme whose textDirection is outside 0 to 4. Nothing is added,
            // and the array holds localCommas nulls, for example two nulls for the lyric "a,b".
            return textViews;
        } catch (Exception e) {
            // The stack trace goes to standard error and the caller sees only null. Changes made
            // before the failure, such as a flipped toggleState or a new container gravity, stay
            // in place.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plays the infinite scale animation on {@code view} with a
     * {@link DampedCosineInterpolator}. Cancels any running animation first.
     */
    public static void playScaleAnimation(Activity activity, ImageView view) {

        // Any running animation is cancelled first, so each call restarts the effect from the
        // beginning with a fresh Animation object.
        if (view.getAnimation() != null)
            view.getAnimation().cancel();
        // loadAnimation builds a new Animation object on each call, so setting its interpolator
        // below changes only this run, not the XML resource.
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scaleinfinite);
        // setInterpolator runs after loading, so it overrides any interpolator declared in the
        // resource. The values 0.5 and 10.0 go straight to the DampedCosineInterpolator
        // constructor.
        animation.setInterpolator(new DampedCosineInterpolator(0.5, 10.0));
        view.startAnimation(animation);

    }

    /**
     * Returns a copy of {@link #sourceBitmap} scaled to {@code viewSize} x {@code viewSize}
     * and drawn with a random alpha between 95 and 100.
     * The caller is responsible for having set sourceBitmap before invoking.
     */
    public static Bitmap createFadedBitmap(int viewSize) {

        // Passing false turns off filtering, so the bitmap is scaled with nearest-neighbour
        // sampling. The square target stretches a non-square source, for example a 200x100 source
        // at viewSize 150 becomes 150x150.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, viewSize, viewSize, false);
        // A new ARGB_8888 bitmap starts fully transparent, so the drawn image stays translucent
        // and is not blended over an opaque background.
        Bitmap newBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint alphaPaint = new Paint();
        // Alpha uses the 0 to 255 scale, so the result is about 37% to 39% opacity: 95/255 ≈ 0.373
        // and 100/255 ≈ 0.392. A new Random is created on each call, so successive bitmaps may get
        // different alphas.
        alphaPaint.setAlpha(new Random().nextInt(6) + 95); // In the range of 95–100
        // Drawing at the origin with the alpha paint copies the scaled image pixel for pixel, with
        // every pixel's alpha scaled by the paint alpha.
        canvas.drawBitmap(scaledBitmap, 0.0F, 0.0F, alphaPaint);
        return newBitmap;
    }

}
