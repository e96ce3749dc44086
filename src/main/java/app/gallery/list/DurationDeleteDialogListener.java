/*
 * Handles the delete view on a VideoDurationAdapter row. It logs the item's path, then checks that
 * the file exists, and only then shows a full-screen confirmation dialog that cannot be cancelled.
 * The delete view passes this listener, the dialog and the file to DurationConfirmDeleteListener.
 * The cancel view only dismisses the dialog.
 */
package app.gallery.list;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import app.magic.album.VideoData;
import vid.vido.android.R;

public class DurationDeleteDialogListener implements View.OnClickListener {
    public final VideoDurationAdapter adapter;
    public final int position;

    public DurationDeleteDialogListener(VideoDurationAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.d("opopop",  ((VideoData) this.adapter.items.get(this.position)).path);
        // Uses the position captured at bind time and casts the item to VideoData, so the
        // adapter's list must hold only that type.
        final File targetFile = new File(((VideoData) this.adapter.items.get(this.position)).path);
        // If the file is already missing, no dialog is shown and the click does nothing.
        if (targetFile.exists()) {
            final Dialog dialogDeleteLayout = new Dialog(DurationDeleteDialogListener.this.adapter.activity);
            LayoutInflater inflater = DurationDeleteDialogListener.this.adapter.activity.getLayoutInflater();
            // The layout is inflated with no parent, so the window layout set below decides its
            // size.
            View inflate = inflater.inflate(R.layout.magic_dialog_delete_layout, null);
            dialogDeleteLayout.setContentView(inflate);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_delete);
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_cancel);
            // The transparent background removes the default dialog frame and leaves the inflated
            // layout to draw its own.
            dialogDeleteLayout.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialogDeleteLayout.getWindow().setLayout(-1, -1);
            dialogDeleteLayout.getWindow().clearFlags(2);
            // The extra window flags and cutout mode are set only on API level 28 and above.
            if (Build.VERSION.SDK_INT >= 28) {
                dialogDeleteLayout.getWindow().setFlags(512, 512);
                dialogDeleteLayout.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
            try {
                // If setting the system UI visibility fails, the error is only printed and the
                // dialog still shows.
                dialogDeleteLayout.getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Back and outside touches are ignored, so only the delete or cancel view can close
            // the dialog.
            dialogDeleteLayout.setCancelable(false);
            dialogDeleteLayout.setCanceledOnTouchOutside(false);
            dialogDeleteLayout.show();
            // Listeners are attached after show(), and both hold the same dialog instance.
            textView.setOnClickListener(new DurationConfirmDeleteListener(DurationDeleteDialogListener.this, dialogDeleteLayout, targetFile));
            textView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (dialogDeleteLayout != null) {
                        dialogDeleteLayout.dismiss();
                    }
                }
            });
        }
    }
}
