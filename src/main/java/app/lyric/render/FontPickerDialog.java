/*
 * Shows the bundled fonts as a full-screen, transparent, immersive dialog, each entry drawn in its
 * own typeface. loadFonts fills typefaces in a fixed order, and FontAdapter reads that list by
 * position for the count, the row drawing and the click. Picking a row sets
 * LYRCMagicVideoEditActivity's static defaultTypeface, asks that activity to refresh and dismisses
 * the dialog. Back restores the activity's immersive flags and dismisses. context and listener
 * come from the two-argument constructor or, if unset, from the host in onCreateDialog.
 */
package app.lyric.render;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Objects;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;
import vid.vido.android.R;

@SuppressLint("ValidFragment")
public class FontPickerDialog extends DialogFragment {

    public Context context;
    /**
     * Both the row click and the Back handler cast this to LYRCMagicVideoEditActivity. Any other
     * type makes the cast throw, the error is printed, and the dialog stays open.
     */
    public FontPickerListener listener;

    public ArrayList<Typeface> typefaces = new ArrayList<>();

    public interface FontPickerListener { }

    /**
     * Kept so that the adapter's click handler and the key listener can dismiss the same dialog.
     */
    public Dialog dialog ;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // After the framework re-creates the dialog through the no-argument constructor, both
        // fields are null, so they are filled from the host here.
        if (context == null) context = requireContext();
        if (listener == null && getActivity() instanceof FontPickerListener) listener = (FontPickerListener) getActivity();
        // The dialog is built directly with the fragment's theme instead of through
        // super.onCreateDialog, so the window setup below applies to this instance.
        dialog = new Dialog(requireContext(), getTheme());
        try {
            dialog.setContentView(R.layout.magic_dialog_font);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // get rid of the dim behind the dialog
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // On API 28 and above, the window may extend into display cutouts along the short
            // edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                dialog.getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                // Hides the navigation bar with sticky immersive mode, so a swipe shows it only
                // briefly. A failure here is caught separately so that the fonts still load.
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fonts must be loaded before the adapter is set, because getCount reads
            // typefaces.size().
            loadFonts();
            ListView listView = (ListView)dialog.findViewById(R.id.listview);
            listView.setAdapter(new FontAdapter(getActivity()));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialog;
    }

    /**
     * The list is replaced, then filled in this fixed order, and the order defines each row's
     * position: index 0 is default_font.ttf. A missing asset stops loading at that file and keeps
     * the earlier ones; if the fifth file fails, the list holds four fonts.
     */
    public void loadFonts(){
        try {
            typefaces = new ArrayList<>();
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/default_font.ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (2).otf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (3).otf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (4).otf"));

            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (5).otf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (5).ttf"));

            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (6).otf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (6).ttf"));

            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (7).otf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (7).ttf"));

            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (8).otf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (8).TTF"));

            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (9).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (10).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (11).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (12).TTF"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (13).ttf"));

            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (14).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (15).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (16).TTF"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (17).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (18).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (19).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (20).TTF"));

            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (21).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (22).ttf"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (23).TTF"));
            typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (24).ttf"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a key listener on the dialog so that Back restores the host activity's immersive flags,
     * then closes the dialog. Other keys pass through.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

                // Only Back is consumed. Returning false for other keys leaves them to the
                // dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("lplplp","backp press");
                    try {
                        Activity activity = (LYRCMagicVideoEditActivity) listener;
                        Objects.requireNonNull(activity);
                        // restore immersive mode on the host activity
                        try {
                            activity.getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    Log.d("lplplp","backp press not");
                    return false;
                }
            }
        });

    }

    /**
     * Backed by the typefaces list rather than by the ArrayAdapter's own items. The super
     * constructor is given no objects, so getCount has to be overridden to read typefaces.
     */
    public class FontAdapter extends ArrayAdapter<String> {

        public FontAdapter(Context context1) {
            super(context1,R.layout.magic_dialog_font_adepter);
        }

        public int getCount() {
            return(typefaces.size());
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            FontViewHolder holder = null;

            // Reuses recycled rows. The holder stored in the view tag saves a findViewById call
            // each time a row is redrawn.
            if (convertView == null) {
                holder = new FontViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.magic_dialog_font_adepter, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.font);
                convertView.setTag(holder);
            } else {
                holder = (FontViewHolder) convertView.getTag();
            }
            try {
                holder.label.setTypeface(typefaces.get(position));
                // Each click listener captures its own final position, so a recycled row gets a
                // new listener with its current position on every getView.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Typeface typeface = typefaces.get(position);
                            LYRCMagicVideoEditActivity activity = (LYRCMagicVideoEditActivity) listener;
                            Objects.requireNonNull(activity);
                            // The static typeface the lyric views read is set before refreshView() redraws them.
                            LYRCMagicVideoEditActivity.defaultTypeface = typeface;
                            activity.refreshView();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Holds the row's label so getView can reach it from the view tag.
         */
        public class FontViewHolder {
            public TextView label;
        }
    }

    /**
     * Stores the context and the listener; the listener must be a LYRCMagicVideoEditActivity for
     * clicks and Back to take effect.
     */
    public FontPickerDialog(Context context, FontPickerListener listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * Used when the framework re-creates the fragment; onCreateDialog then fills context and
     * listener from the host.
     */
    public FontPickerDialog() {
    }
}
