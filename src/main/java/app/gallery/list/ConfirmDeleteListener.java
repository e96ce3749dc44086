/*
 * Handles the confirm view of the delete dialog. It closes the dialog and deletes the file. On
 * success it tells the media scanner and removes the row from the list of the adapter that
 * DeleteDialogListener refers to. When the scan ends, MediaScanListener posts a full refresh to
 * the UI thread.
 */
package app.gallery.list;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class ConfirmDeleteListener implements View.OnClickListener {
    public final DeleteDialogListener dialogListener;
    public final Dialog targetDialog;
    public final File targetFile;

    @Override
    public void onClick(final View view) {
        if (this.targetDialog != null) {
            this.targetDialog.dismiss();
        }
        // Deletion fails only when delete() returns false and the file still exists, so a file
        // that is already gone still counts as deleted and its row is removed.
        if (!this.targetFile.delete() && this.targetFile.exists()) {
            Toast.makeText(this.dialogListener.adapter.activity, "Video could not be deleted.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.dialogListener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();
        // The scan runs asynchronously, while the row removal below happens at once.
        MediaScannerConnection.scanFile(this.dialogListener.adapter.activity, new String[] { this.targetFile.getAbsolutePath() }, null, new MediaScanListener(this));
        // Drop the item from the list and refresh the adapter
        this.dialogListener.adapter.items.remove(this.dialogListener.position);
        this.dialogListener.adapter.notifyItemRemoved(this.dialogListener.position);
        // Rebinds every row from the removed position to the end, so those rows get new listeners
        // built with their shifted positions.
        this.dialogListener.adapter.notifyItemRangeChanged(this.dialogListener.position, this.dialogListener.adapter.items.size());
    }

    public ConfirmDeleteListener(final DeleteDialogListener dialogListener, final Dialog targetDialog, final File targetFile) {
        this.dialogListener = dialogListener;
        this.targetDialog = targetDialog;
        this.targetFile = targetFile;
    }
}
