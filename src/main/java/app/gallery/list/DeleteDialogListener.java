/*
 * Handles the delete view on a VideoListAdapter row. It looks up the item at the position captured
 * at bind time and, if that file exists, shows a full-screen confirmation dialog that cannot be
 * cancelled. The delete view hands this listener, the dialog and the file to
 * ConfirmDeleteListener. The cancel view only dismisses the dialog.
 */
package app.gallery.list;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import app.magic.album.VideoData;
import vid.vido.android.R;

public class DeleteDialogListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public DeleteDialogListener(VideoListAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Uses the position fixed when the row was bound and casts the item to VideoData, so the
        // list must hold only that type.
        final File targetFile = new File(((VideoData) this.adapter.items.get(this.position)).path);
        // If the file is already missing, nothing happens and no dialog appears.
        if (targetFile.exists()) {
            final Dialog dialogDeleteLayout = new Dialog(DeleteDialogListener.this.adapter.activity);
            LayoutInflater inflater = DeleteDialogListener.this.adapter.activity.getLayoutInflater();
            // The layout is inflated with no parent, so the window size set below controls how
            // large it is.
            View inflate = inflater.inflate(R.layout.magic_dialog_delete_layout, null);
            dialogDeleteLayout.setContentView(inflate);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_delete);
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_cancel);
            // A fully transparent background replaces the default dialog frame, so the inflated
            // layout draws its own.
            dialogDeleteLayout.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialogDeleteLayout.getWindow().setLayout(-1, -1);
            dialogDeleteLayout.getWindow().clearFlags(2);
            // These extra window settings apply only on API level 28 and above.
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
            // Back presses and taps outside are ignored, so the dialog closes only through its
            // delete or cancel view.
            dialogDeleteLayout.setCancelable(false);
            dialogDeleteLayout.setCanceledOnTouchOutside(false);
            dialogDeleteLayout.show();
            // Both listeners are attached after show() and hold the same dialog instance, which
            // lets either one dismiss it.
            textView.setOnClickListener(new ConfirmDeleteListener(DeleteDialogListener.this, dialogDeleteLayout, targetFile));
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
