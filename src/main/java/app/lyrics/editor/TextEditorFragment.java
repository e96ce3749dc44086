/*
 * Runs the text-entry panel of a photo editor: onCreate caches the host activity, and onCreateView
 * inflates the panel, routes its buttons and tab rows to onClick and fills a horizontal font list
 * from the "fonts" asset folder. The text-color and background-color tabs open color picker
 * dialogs whose listeners write textColor and bgColor and recolor the input. The alpha tab shows a
 * 0–255 seek bar. On done, onClick builds a TextSticker from the typed text, textColor, bgColor,
 * the seek bar's alpha and the typeface field, adds it to the activity's sticker view, fits its
 * text size, then hides this fragment and resets the activity's tabs.
 */
package app.lyrics.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lyric.render.ColorPickerDialogBuilder;
import app.lyric.render.ColorPickerOkListener;
import app.lyric.render.ColorValue;
import app.lyric.render.FontListAdapter;
import app.lyric.render.StickerStateListener;
import app.lyric.render.StickerUpdateRunnable;
import app.lyric.render.TextSticker;
import app.lyric.render.TintableImageItem;

import java.io.IOException;

import vid.vido.android.Lyrics.LYRCMagicColorPickerView;
import vid.vido.android.Lyrics.LYRCMagicStickerView;
import vid.vido.android.Lyrics.lyricactivity.LYRCMagicPhotoEditorActivity;

/**
 * Implements FontListAdapter.FontSelectionListener so the adapter can be given this fragment as
 * its listener when it is built in onCreateView.
 */
public class TextEditorFragment extends Fragment implements View.OnClickListener, FontListAdapter.FontSelectionListener {

    /**
     * doneButton and cancelButton get click listeners. The other four are only restyled by
     * selectTab to mark the active tab.
     */
    public ImageView textColorButton, bgColorButton, styleButton, alphaButton, doneButton, cancelButton;
    /**
     * Clickable tab rows; onClick matches their ids to open a color dialog or to show or hide the
     * alpha seek bar.
     */
    public LinearLayout textColorLayout, bgColorLayout, styleLayout, alphaLayout;
    /**
     * Ranges 0 to 255 and starts at 255. Its progress is read only on done and becomes the sticker
     * paint's alpha, where 255 is opaque and 0 invisible.
     */
    public SeekBar alphaSeekBar;
    /**
     * Cleared by hideFragment.
     */
    public boolean visible;
    /**
     * File names listed under the "fonts" asset folder, or null when listing fails. Either value
     * is handed to FontListAdapter.
     */
    public String[] fontNames;
    public RecyclerView fontList;
    /**
     * textColor and bgColor start as white text on a transparent background. The picker listeners
     * overwrite them and the done branch reads them. As ints they reach FontListAdapter by value,
     * so the adapter only sees the colors that were current when the view was created.
     */
    public int textColor = Color.WHITE;
    public int bgColor = Color.TRANSPARENT;
    public EditText textInput;
    /**
     * context and activity both hold the host activity, set in onCreate. The fragment lifecycle
     * runs onCreate before onCreateView, so the asset lookup there can use context.
     */
    public Context context;
    public LYRCMagicPhotoEditorActivity activity;
    /**
     * Applied to the new sticker's paint on done. A null typeface clears the paint back to the
     * default face.
     */
    public Typeface typeface;
    /**
     * Labels colored purple for the selected tab and black for the others by selectTab.
     */
    public TextView textColorLabel, styleLabel, bgColorLabel, alphaLabel;


    /**
     * Casts context to FragmentActivity, so it needs onCreate to have run first.
     */
    public void hideFragment() {
        this.visible = false;
        FragmentManager fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
        FragmentTransaction transactionToStart = fragmentManager.beginTransaction();
        // close transition, then hide this fragment
        transactionToStart.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transactionToStart.hide(this);
        // commitAllowingStateLoss lets the hide go through even after the activity has saved its
        // state, at the cost that the hidden state may not survive a restore.
        transactionToStart.commitAllowingStateLoss();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] items;
        View rootView = inflater.inflate(vid.vido.android.R.layout.magic_fragment_add_text, container, false);
        if (rootView == null) {
            return null;
        }

        cancelButton = (ImageView) rootView.findViewById(vid.vido.android.R.id.iv_cancel_text);
        doneButton = (ImageView) rootView.findViewById(vid.vido.android.R.id.iv_done_text);
        textColorButton = (ImageView) rootView.findViewById(vid.vido.android.R.id.iv_textcolor);
        bgColorButton = (ImageView) rootView.findViewById(vid.vido.android.R.id.iv_bgcolor);
        styleButton = (ImageView) rootView.findViewById(vid.vido.android.R.id.iv_style);
        alphaButton = (ImageView) rootView.findViewById(vid.vido.android.R.id.tv_alpha);
        textInput = (EditText) rootView.findViewById(vid.vido.android.R.id.ed_add_text);
        bgColorLayout = (LinearLayout) rootView.findViewById(vid.vido.android.R.id.rl_bg_color);
        alphaLayout = (LinearLayout) rootView.findViewById(vid.vido.android.R.id.rl_alpha);
        styleLayout = (LinearLayout) rootView.findViewById(vid.vido.android.R.id.rl_style);
        textColorLayout = (LinearLayout) rootView.findViewById(vid.vido.android.R.id.rl_textcolor);
        fontList = (RecyclerView) rootView.findViewById(vid.vido.android.R.id.recyclerView_font);
        RelativeLayout rl_adepter = (RelativeLayout) rootView.findViewById(vid.vido.android.R.id.rl_adepter);
        alphaSeekBar = (SeekBar) rootView.findViewById(vid.vido.android.R.id.seekBar);
        textColorLabel = (TextView) rootView.findViewById(vid.vido.android.R.id.txt_textcolor);
        styleLabel = (TextView) rootView.findViewById(vid.vido.android.R.id.txt_style);
        bgColorLabel = (TextView) rootView.findViewById(vid.vido.android.R.id.txt_bgcolor);
        alphaLabel = (TextView) rootView.findViewById(vid.vido.android.R.id.txt_alpha);
        // Setting max and progress to 255 makes an untouched slider produce a fully opaque
        // sticker.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(255);


        // All six views route to this fragment's onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        bgColorLayout.setOnClickListener(this);
        textColorLayout.setOnClickListener(this);
        styleLayout.setOnClickListener(this);
        alphaLayout.setOnClickListener(this);


        try {
            // AssetManager.list gives names relative to the folder, not full asset paths. An
            // IOException leaves items null.
            items = context.getAssets().list("fonts");
        } catch (IOException e) {
            items = null;
            e.printStackTrace();
        }
        this.fontNames = items;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        // 0 is LinearLayoutManager.HORIZONTAL, so the fonts scroll sideways.
        layoutManager.setOrientation(0);
        String[] strArr = this.fontNames;
        FontListAdapter adapter = new FontListAdapter(this, strArr, this.textColor, this.bgColor, getContext());
        this.fontList.setLayoutManager(layoutManager);
        this.fontList.setAdapter(adapter);
        this.fontList.setItemAnimator(new DefaultItemAnimator());

        // None of the callbacks change any state; the done branch reads the seek bar's progress
        // directly when the sticker is built.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // the scaled value is not applied anywhere
                int alpha = (i * 100 / 255) / 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids that match no branch are ignored.
        int id = v.getId();
        // Cancel hides the panel through the activity's textFragment reference and returns the
        // activity to view-flipper child 5 with tab 4 highlighted. The typed text is kept, unlike
        // on done. An exception midway is printed and leaves the remaining steps undone.
        if (id == vid.vido.android.R.id.iv_cancel_text) {
            try {
                this.activity.textFragment.hideFragment();
                this.activity.initTabs();
                this.activity.viewFlipper.setDisplayedChild(5);
                this.activity.highlightTab(4);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == vid.vido.android.R.id.iv_done_text) {
            String st = textInput.getText().toString();
            // Only empty input is refused. Text made only of spaces passes and becomes a sticker.
            if (st != null && !st.equalsIgnoreCase("") && !st.isEmpty()){
                int color = textColor;
                int background = bgColor;
                int progress = alphaSeekBar.getProgress();
                Typeface font = typeface;
                TextSticker sticker = new TextSticker(activity);
                sticker.text = st;
                sticker.textPaint.setColor(color);
                sticker.alignment = Layout.Alignment.ALIGN_CENTER;
                sticker.textPaint.setAlpha(progress);
                sticker.textPaint.setTypeface(font);
                LYRCMagicStickerView stickerView = activity.stickerView;
                // A laid-out view takes the sticker at once. Otherwise a StickerUpdateRunnable
                // with the same arguments is posted to the view's queue, so the sizing below runs
                // before that runnable executes.
                if (stickerView.isLaidOut()) {
                    stickerView.addSticker(sticker, 1);
                } else {
                    stickerView.post(new StickerUpdateRunnable(stickerView, sticker, 1));
                }
                // mutate() gives this drawable its own state, so tinting it with bgColor does not
                // recolor other users of the same resource.
                Drawable drawable = activity.getDrawable(vid.vido.android.R.drawable.tempdrawable).mutate();
                drawable.setTint(background);
                sticker.drawable = drawable;
                // bounds and textRect both span the sticker's full reported width and height, so
                // the text area fills the whole sticker.
                sticker.bounds.set(0, 0, sticker.getWidth(), sticker.getHeight());
                sticker.textRect.set(0, 0, sticker.getWidth(), sticker.getHeight());
                int height = sticker.textRect.height();
                int width = sticker.textRect.width();
                String text = sticker.text;
                // shrink the text size until it fits, then ellipsize the last visible line
                if (text != null && text.length() > 0 && height > 0 && width > 0) {
                    // Fitting starts at maxTextSize. A sticker whose maxTextSize is not positive
                    // keeps its paint sizes and textLayout unchanged.
                    float textSize = sticker.maxTextSize;
                    if (textSize > 0.0F) {
                        int textHeight;
                        while (true) {
                            // Measures how tall the text wraps at the current size within the
                            // rectangle's width.
                            textHeight = sticker.getTextHeight(text, width, textSize);
                            if (textHeight <= height) {
                                break;
                            }
                            float minTextSize = sticker.minTextSize;
                            if (textSize <= minTextSize) {
                                break;
                            }
                            // Steps down 2 units at a time but never below minTextSize. For
                            // example, with max 25 and min 20 the sizes tried are 25, 23, 21, then
                            // 20, where the clamp stops the loop.
                            textSize = Math.max(textSize - 2.0F, minTextSize);
                        }
                        // The exact float comparison works because the clamp above assigns
                        // minTextSize itself. Ellipsizing happens only when even the minimum size
                        // is still too tall.
                        if (textSize == sticker.minTextSize && textHeight > height) {
                            // A copy of the paint is sized here so the sticker's own paint changes
                            // only at the final setTextSize below.
                            TextPaint paint = new TextPaint(sticker.textPaint);
                            paint.setTextSize(textSize);
                            StaticLayout layout = new StaticLayout(text, paint, width,
                                    Layout.Alignment.ALIGN_NORMAL, sticker.lineSpacingMultiplier, 0.0F, false);
                            if (layout.getLineCount() > 0) {
                                // getLineForVertical(height) finds the line under the rectangle's
                                // bottom edge, and the line before it is taken as the last one
                                // that fits. A result of -1, when the first line already reaches
                                // the bottom, skips ellipsizing.
                                int lastLine = layout.getLineForVertical(height) - 1;
                                if (lastLine >= 0) {
                                    int lineStart = layout.getLineStart(lastLine);
                                    int lineEnd = layout.getLineEnd(lastLine);
                                    float lineWidth = layout.getLineWidth(lastLine);
                                    float ellipsisWidth = paint.measureText("\u2026");
                                    // Each pass drops one character from the end of that line and
                                    // remeasures, until the shortened line plus the ellipsis fits
                                    // the width.
                                    for (; width < lineWidth + ellipsisWidth; lineWidth = paint.measureText(text.subSequence(lineStart,
                                            lineEnd + 1).toString())) {
                                        lineEnd--;
                                    }
                                    // The sticker keeps all text before lineEnd, followed by a
                                    // horizontal ellipsis character.
                                    sticker.text = new StringBuilder().append(text.subSequence(0, lineEnd)).append("\u2026")
                                            .toString();
                                }
                            }
                        }
                        // Both paints get the fitted size so primary and secondary drawing match.
                        sticker.textPaint.setTextSize(textSize);
                        sticker.secondaryPaint.setTextSize(textSize);
                        // textLayout is rebuilt with the final text, size and the centered
                        // alignment set earlier, so drawing reflects the fitted result.
                        sticker.textLayout = new StaticLayout(sticker.text, sticker.textPaint, sticker.textRect.width(),
                                sticker.alignment, sticker.lineSpacingMultiplier, 0.0F, true);
                        new StaticLayout(sticker.text, sticker.secondaryPaint, sticker.textRect.width(),
                                sticker.alignment, sticker.lineSpacingMultiplier, 0.0F, true);
                    }
                }
                // Same return steps as cancel, but without a try/catch, so an exception here
                // propagates out of onClick.
                activity.textFragment.hideFragment();
                activity.initTabs();
                activity.viewFlipper.setDisplayedChild(5);
                activity.highlightTab(4);
                // Clearing the input means the panel opens empty next time.
                textInput.setText("");
                try {
                    // Re-applies the immersive full-screen flags. A failure, such as getActivity()
                    // returning null after detach, is printed and ignored.
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                textInput.setError("Please enter text ");
            }



        } else if (id == vid.vido.android.R.id.rl_bg_color) {
            // Highlights the background tab and hides the alpha slider before the dialog opens.
            this.selectTab(2);
            this.alphaSeekBar.setVisibility(View.GONE);
            ColorPickerDialogBuilder colorPickerDialog = new ColorPickerDialogBuilder(getActivity(), 4);

            colorPickerDialog.setTitle("Text Background Color");
            LYRCMagicColorPickerView colorPickerView = colorPickerDialog.colorPickerView;
            if (colorPickerView != null) {
                // Both color dialogs use the same preference name.
                colorPickerView.setPreferenceName("Test");
            }

            // Writes bgColor, which the next done press applies to the sticker background, and
            // previews it as the input's background. Errors are printed and swallowed.
            StickerStateListener colorListener = new StickerStateListener() {
                @Override
                public void onSelectionChanged(ColorValue selection, boolean execute) {
                    try {
                        int color = selection.color;
                        bgColor = color;
                        textInput.setBackgroundColor(color);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // colorListener is given only to okListener, which sits on the positive button. The
            // negative button just dismisses the dialog.
            ColorPickerOkListener okListener = new ColorPickerOkListener(colorPickerDialog, colorListener);
            colorPickerDialog.setPositiveButton("Done", okListener);
            colorPickerDialog.setNegativeButton(getString(vid.vido.android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            // The flag view is attached before show() so the picker has it when it first appears.
            colorPickerDialog.colorPickerView.setFlagView(new TintableImageItem(getActivity(), vid.vido.android.R.layout.magic_flag_layout));
            colorPickerDialog.show();
        } else if (id == vid.vido.android.R.id.rl_style) {
            // The style tab only changes the highlight and hides the alpha slider; the font list
            // is left as it is.
            this.selectTab(1);
            this.alphaSeekBar.setVisibility(View.GONE);
        } else if (id == vid.vido.android.R.id.rl_textcolor) {
            // Mirrors the background branch, but its listener writes textColor and sets the
            // input's text color instead.
            this.selectTab(0);
            alphaSeekBar.setVisibility(View.GONE);
            ColorPickerDialogBuilder colorPickerDialog = new ColorPickerDialogBuilder(getActivity(), 4);
            colorPickerDialog.setTitle("Text Color");
            LYRCMagicColorPickerView colorPickerView = colorPickerDialog.colorPickerView;
            if (colorPickerView != null) {
                colorPickerView.setPreferenceName("Test");
            }
            StickerStateListener colorListener = new StickerStateListener() {
                @Override
                public void onSelectionChanged(ColorValue selection, boolean execute) {
                    try {
                        int color = selection.color;
                        textColor = color;
                        textInput.setTextColor(color);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ColorPickerOkListener okListener = new ColorPickerOkListener(colorPickerDialog, colorListener);
            colorPickerDialog.setPositiveButton("Done", okListener);
            colorPickerDialog.setNegativeButton(getString(vid.vido.android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            colorPickerDialog.colorPickerView.setFlagView(new TintableImageItem(getActivity(), vid.vido.android.R.layout.magic_flag_layout));
            colorPickerDialog.show();
        } else if (id == vid.vido.android.R.id.rl_alpha) {
            // Only this tab makes the alpha slider visible. The other three tab rows hide it.
            this.selectTab(3);
            this.alphaSeekBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Indexes 0 to 3 highlight the text-color, style, background and alpha tabs in purple and set
     * the rest to black. 4 sets all four to black, and any other value returns without changing
     * anything.
     */
    public void selectTab(int i) {
        if (i == 0) {
            this.textColorButton.setBackgroundResource(vid.vido.android.R.drawable.colorpur);
            this.styleButton.setBackgroundResource(vid.vido.android.R.drawable.textblack);
            this.bgColorButton.setBackgroundResource(vid.vido.android.R.drawable.bgblack);
            this.alphaButton.setBackgroundResource(vid.vido.android.R.drawable.alphablack);
            this.textColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.purple));
            this.styleLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.bgColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.alphaLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            return;
        } else if (i == 1) {
            this.textColorButton.setBackgroundResource(vid.vido.android.R.drawable.colorblack);
            this.styleButton.setBackgroundResource(vid.vido.android.R.drawable.textpurple);
            this.bgColorButton.setBackgroundResource(vid.vido.android.R.drawable.bgblack);
            this.alphaButton.setBackgroundResource(vid.vido.android.R.drawable.alphablack);
            this.textColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.styleLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.purple));
            this.bgColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.alphaLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            return;
        } else if (i == 2) {
            this.textColorButton.setBackgroundResource(vid.vido.android.R.drawable.colorblack);
            this.styleButton.setBackgroundResource(vid.vido.android.R.drawable.textblack);
            this.bgColorButton.setBackgroundResource(vid.vido.android.R.drawable.bgpur);
            this.alphaButton.setBackgroundResource(vid.vido.android.R.drawable.alphablack);
            this.textColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.styleLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.bgColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.purple));
            this.alphaLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            return;
        } else if (i == 3) {
            this.textColorButton.setBackgroundResource(vid.vido.android.R.drawable.colorblack);
            this.styleButton.setBackgroundResource(vid.vido.android.R.drawable.textblack);
            this.bgColorButton.setBackgroundResource(vid.vido.android.R.drawable.bgblack);
            this.alphaButton.setBackgroundResource(vid.vido.android.R.drawable.alphapur);
            this.textColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.styleLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.bgColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.alphaLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.purple));
            return;
        } else if (i != 4) {
            return;
        } else {
            this.textColorButton.setBackgroundResource(vid.vido.android.R.drawable.colorblack);
            this.styleButton.setBackgroundResource(vid.vido.android.R.drawable.textblack);
            this.bgColorButton.setBackgroundResource(vid.vido.android.R.drawable.bgblack);
            this.alphaButton.setBackgroundResource(vid.vido.android.R.drawable.alphablack);
            this.textColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.styleLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.bgColorLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
            this.alphaLabel.setTextColor(getResources().getColor(vid.vido.android.R.color.black));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast throws a ClassCastException if the host activity is not an
        // LYRCMagicPhotoEditorActivity. Both context and activity are then the same object.
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = (LYRCMagicPhotoEditorActivity) getActivity();
    }
}
