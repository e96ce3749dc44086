/*
 * Shows video entries in a RecyclerView, binding each magic_album_item row to a VideoData entry's
 * thumbnail, duration, name and date. Each bind attaches an ItemClickListener to the row and a
 * ShowDeleteDialogListener to its delete button. Confirming the dialog runs DeleteConfirmListener,
 * which deletes the file, removes the entry from items and notifies the adapter. It then starts a
 * media scan whose RefreshAfterScanListener posts ScanRefreshRunnable to the UI thread for a full
 * refresh. The handlers share the adapter's items list and activity, and each holds the position
 * from the bind that made it.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

import app.magic.album.MagicUtils;
import app.magic.album.VideoData;
import vid.vido.android.R;

public class VideoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list; every element is cast to VideoData when bound or clicked, so other types throw
     * ClassCastException. It is the list passed to the constructor, so deletions here change the
     * caller's list too.
     */
    public ArrayList items;
    public int selectedIndex;
    public Activity activity;

    public VideoAlbumAdapter(Activity activity, ArrayList data) {
        this.items = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoViewHolder) holder).durationText.setText(MagicUtils.formatDuration(((VideoData) items.get(position)).duration));
        Glide.with(this.activity).load(((VideoData) items.get(position)).path).into(((VideoViewHolder) holder).thumbnail);
        // Styling errors are logged and swallowed so that the name and date below are still set.
        try {
            MagicUtils.setTextFontStyled(this.activity, ((VideoViewHolder) holder).nameText);
            MagicUtils.setTextFontStyled(this.activity, ((VideoViewHolder) holder).durationText);
            MagicUtils.setTextFontStyled(this.activity, ((VideoViewHolder) holder).dateText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((VideoViewHolder) holder).nameText.setText(((VideoData) items.get(position)).name);
        ((VideoViewHolder) holder).dateText.setText(DateFormat.getDateInstance().format(Long.valueOf(((VideoData) items.get(position)).dateAdded)));
        ((VideoViewHolder) holder).itemLayout.setOnClickListener(new ItemClickListener(this, position));
        ((VideoViewHolder) holder).deleteButton.setOnClickListener(new VideoAlbumAdapter.ShowDeleteDialogListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoAlbumAdapter.VideoViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.magic_album_item, parent, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public ImageView thumbnail;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;
        public LinearLayout deleteButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.viewItems);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgVideos);
            this.deleteButton = (LinearLayout) itemView.findViewById(R.id.imgdelete);
            this.durationText = (TextView) itemView.findViewById(R.id.txtDuration);
            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            this.dateText = (TextView) itemView.findViewById(R.id.txtDate);
        }
    }

    public class ShowDeleteDialogListener implements View.OnClickListener {
        public final VideoAlbumAdapter adapter;
        public final int position;

        public ShowDeleteDialogListener(VideoAlbumAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final File file = new File(((VideoData) items.get(position)).path);
            // A file that no longer exists makes the tap a no-op: nothing is shown and the list is
            // not changed.
            if (file.exists()) {
                Dialog dialog = new Dialog(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.magic_dialog_delete_layout, null);
                dialog.setContentView(inflate);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_delete);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tv_cancel);
                // Window background, size and flags are set before show(); API level 28 and above
                // also gets extra flags and a display cutout mode.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setLayout(-1, -1);
                dialog.getWindow().clearFlags(2);
                if (Build.VERSION.SDK_INT >= 28) {
                    dialog.getWindow().setFlags(512, 512);
                    dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
                }
                try {
                    // If setting system UI visibility throws, the exception is only logged and the
                    // dialog still opens.
                    dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With cancel by back press and by outside touch turned off, only the two views
                // wired below can close the dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                textView.setOnClickListener(new DeleteConfirmListener(this, dialog, file));
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    public class DeleteConfirmListener implements View.OnClickListener {
        public final Dialog dialog;
        public final File file;
        public final ShowDeleteDialogListener showListener;

        public DeleteConfirmListener(ShowDeleteDialogListener showListener, Dialog dialog, File file) {
            this.showListener = showListener;
            this.dialog = dialog;
            this.file = file;
        }

        @Override
        public void onClick(View view) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // A failed delete returns false instead of throwing; the user gets a toast and items
            // keeps the entry.
            if (!file.delete()) {
                Toast.makeText(showListener.adapter.activity, "Video could not be deleted.", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(showListener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();
            // The media scan is asynchronous; the list change below happens at once, and the scan
            // callback adds a full refresh later.
            MediaScannerConnection.scanFile(showListener.adapter.activity, new String[]{file.getAbsolutePath()}, null, new RefreshAfterScanListener(this));

            final VideoAlbumAdapter adapter = showListener.adapter;
            // Index-based removal. Example: with four items and position 2 deleted, size becomes 3
            // and notifyItemRemoved(2) animates the gap. The range change from 2 then rebinds the
            // later rows, so their listeners hold position 2 instead of 3.
            adapter.items.remove(showListener.position);
            adapter.notifyItemRemoved(showListener.position);
            VideoAlbumAdapter adapter2 = showListener.adapter;
            int i = showListener.position;
            int size = adapter2.items.size();
            adapter2.notifyItemRangeChanged(i, size);
        }
    }

    public class RefreshAfterScanListener implements MediaScannerConnection.OnScanCompletedListener {
        public final DeleteConfirmListener deleteListener;

        public RefreshAfterScanListener(DeleteConfirmListener deleteListener) {
            this.deleteListener = deleteListener;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.d("onScanCompleted", "delete");
            // Adapter notifications belong on the main thread, so the refresh goes through
            // runOnUiThread.
            deleteListener.showListener.adapter.activity.runOnUiThread(new ScanRefreshRunnable(this));
        }
    }

    public class ScanRefreshRunnable implements Runnable {
        public final RefreshAfterScanListener scanListener;

        public ScanRefreshRunnable(RefreshAfterScanListener scanListener) {
            this.scanListener = scanListener;
        }

        @Override
        public void run() {
            scanListener.deleteListener.showListener.adapter.notifyDataSetChanged();
        }
    }
}
