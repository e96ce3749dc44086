/*
 * Shows a full-screen, transparent, immersive dialog built on the framework DialogFragment, not
 * the androidx one. Its single button makes the image picker's banner layout visible and closes
 * the dialog.
 */
package app.lyric.render;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Objects;

import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;
import vid.vido.android.R;

@SuppressLint("ValidFragment")
public class MagicSelectionDialog extends DialogFragment {

    public Dialog dialog ;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts from the dialog the base class creates, then adjusts its window before any
        // content is added.
        dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        // requestFeature must come before setContentView; Android throws if a window feature is
        // requested after content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magic_dialog_selection);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Makes the transparent window fill the screen, so the layout draws its own backdrop
        // without the default dim.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // get rid of the dim behind the dialog
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // On API 28 and above, the window may extend into display cutouts along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        try {
            // The immersive flags are applied inside a try block, so a failure here still lets the
            // button be wired and the dialog returned.
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView ivButton = (TextView)dialog.findViewById(R.id.iv_button);

        ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads a static view on LYRCImagePickerActivity, so that field must already be
                // set when the button is tapped.
                LYRCImagePickerActivity.bannerLayout.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
