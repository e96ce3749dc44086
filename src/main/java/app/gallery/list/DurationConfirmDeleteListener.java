/*
 * Handles the confirm view of the duration list's delete dialog. It closes the dialog and deletes
 * the file. On success it triggers a media scan and removes the row from VideoDurationAdapter's
 * items. When the scan ends, DurationMediaScanListener posts a full refresh to the UI thread.
 */
package app.gallery.list;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DurationConfirmDeleteListener implements View.OnClickListener {
    public final DurationDeleteDialogListener dialogListener;
    public final Dialog targetDialog;
    public final File targetFile;

    @Override
    public void onClick(final View view) {
        if (this.targetDialog != null) {
            this.targetDialog.dismiss();
        }
        // Any false from delete() counts as failure here, even when the file no longer exists, and
        // in that case the row stays in the list.
        if (!this.targetFile.delete()) {
            Toast.makeText(this.dialogListener.adapter.activity, "Video could not be deleted.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.dialogListener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();
        // The scan callback arrives later, while the row below is removed at once.
        MediaScannerConnection.scanFile(this.dialogListener.adapter.activity, new String[] { this.targetFile.getAbsolutePath() }, null, new DurationMediaScanListener(this));
        // Drop the item from the list and refresh the adapter
        this.dialogListener.adapter.items.remove(this.dialogListener.position);
        this.dialogListener.adapter.notifyItemRemoved(this.dialogListener.position);
        // Rebinds rows from the removed position to the end, so their listeners are rebuilt with
        // their shifted positions.
        this.dialogListener.adapter.notifyItemRangeChanged(this.dialogListener.position, this.dialogListener.adapter.items.size());
    }

    public DurationConfirmDeleteListener(final DurationDeleteDialogListener dialogListener, final Dialog targetDialog, final File targetFile) {
        this.dialogListener = dialogListener;
        this.targetDialog = targetDialog;
        this.targetFile = targetFile;
    }
}
