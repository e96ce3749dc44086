/*
 * Lists recorded videos in a RecyclerView, one magic_album_item row each with a Glide thumbnail,
 * formatted duration, name and date, and lets the user open or delete an entry. Binding gives each
 * row a tap handler, FaceShareClickListener, and a delete handler that opens a confirmation
 * dialog. Confirming deletes the file, drops it from items and notifies the adapter. A media scan
 * of the deleted path then ends in FaceScanRefreshRunnable, which is posted to the UI thread for a
 * full refresh. Every handler shares the adapter's items and activity and keeps the position it
 * was bound with.
 */
package app.face.thumb;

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

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

import app.magic.album.MagicUtils;
import app.magic.album.VideoData;
import com.bumptech.glide.Glide;
import vid.vido.android.R;

public class FaceAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Written by FaceShareClickListener with the tapped row's position just before it reads that
     * item.
     */
    public int selectedIndex;
    public Activity activity;
    /**
     * Raw list whose elements are cast to VideoData on bind and on click, so any other element
     * type throws ClassCastException. It is the constructor's list object itself, so deletions
     * here also change the caller's list.
     */
    public ArrayList items;

    public FaceAlbumAdapter(Activity activity, ArrayList data) {
        this.items = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FaceViewHolder) holder).durationText.setText(MagicUtils.formatDuration(((VideoData) items.get(position)).duration));
        Glide.with(this.activity).load(((VideoData) items.get(position)).path).into(((FaceViewHolder) holder).thumbnail);
        // A font styling failure is only logged, so the row still gets its name and date text.
        try {
            MagicUtils.setTextFontStyled(this.activity, ((FaceViewHolder) holder).nameText);
            MagicUtils.setTextFontStyled(this.activity, ((FaceViewHolder) holder).durationText);
            MagicUtils.setTextFontStyled(this.activity, ((FaceViewHolder) holder).dateText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((FaceViewHolder) holder).nameText.setText(((VideoData) items.get(position)).name);
        ((FaceViewHolder) holder).dateText.setText(DateFormat.getDateInstance().format(Long.valueOf(((VideoData) items.get(position)).dateAdded)));
        ((FaceViewHolder) holder).itemLayout.setOnClickListener(new FaceShareClickListener(this, position));
        ((FaceViewHolder) holder).deleteButton.setOnClickListener(new FaceAlbumAdapter.FaceShowDeleteDialogListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaceAlbumAdapter.FaceViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.magic_album_item, parent, false));
    }

    public class FaceViewHolder extends RecyclerView.ViewHolder {

        public View itemLayout;
        public ImageView thumbnail;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;
        public LinearLayout deleteButton;

        public FaceViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.viewItems);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgVideos);
            this.deleteButton = (LinearLayout) itemView.findViewById(R.id.imgdelete);
            this.durationText = (TextView) itemView.findViewById(R.id.txtDuration);
            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            this.dateText = (TextView) itemView.findViewById(R.id.txtDate);
        }
    }

    public class FaceShowDeleteDialogListener implements View.OnClickListener {
        public final FaceAlbumAdapter adapter;
        public final int position;

        public FaceShowDeleteDialogListener(FaceAlbumAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final File file = new File(((VideoData) items.get(position)).path);
            // If the file is already gone, the tap does nothing: no dialog, no message and no list
            // change.
            if (file.exists()) {
                Dialog dialog = new Dialog(activity);
                View inflate = activity.getLayoutInflater().inflate(R.layout.magic_dialog_delete_layout, null);
                dialog.setContentView(inflate);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_delete);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tv_cancel);
                // The dialog window is styled before show(): background, size and flags are set
                // here, and on API level 28 and above further flags and a cutout mode are applied.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setLayout(-1, -1);
                dialog.getWindow().clearFlags(2);
                if (Build.VERSION.SDK_INT >= 28) {
                    dialog.getWindow().setFlags(512, 512);
                    dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
                }
                try {
                    dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Back presses and outside touches are ignored, so only the delete or cancel view
                // closes the dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                textView.setOnClickListener(new FaceDeleteConfirmListener(this, dialog, file));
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

    public class FaceDeleteConfirmListener implements View.OnClickListener {
        public final Dialog dialog;
        public final File file;
        public final FaceShowDeleteDialogListener showListener;

        public FaceDeleteConfirmListener(FaceShowDeleteDialogListener showListener, Dialog dialog, File file) {
            this.showListener = showListener;
            this.dialog = dialog;
            this.file = file;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // File.delete reports failure by returning false rather than throwing; in that case
            // the user is told and items stays untouched.
            if (!file.delete()) {
                Toast.makeText(showListener.adapter.activity, "Video could not be deleted.", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(showListener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();

            // The scan runs asynchronously, so the list is updated below without waiting; its
            // callback later causes a second, full refresh.
            MediaScannerConnection.scanFile(showListener.adapter.activity, new String[]{file.getAbsolutePath()}, null, new FaceRefreshAfterScanListener(this));

            final FaceAlbumAdapter adapter = showListener.adapter;
            // remove(int) drops by index. Example: with five items and position 1, the entry at 1
            // goes and size becomes 4; rows from index 1 on are then rebound so their listeners
            // hold their new, one-lower positions.
            adapter.items.remove(showListener.position);
            adapter.notifyItemRemoved(showListener.position);
            FaceAlbumAdapter adapter2 = showListener.adapter;
            int i = showListener.position;
            int size = adapter2.items.size();
            adapter2.notifyItemRangeChanged(i, size);
        }
    }

    public class FaceRefreshAfterScanListener implements MediaScannerConnection.OnScanCompletedListener {
        public final FaceDeleteConfirmListener deleteListener;

        public FaceRefreshAfterScanListener(FaceDeleteConfirmListener deleteListener) {
            this.deleteListener = deleteListener;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.d("onScanCompleted", "delete");
            // The refresh is posted with runOnUiThread because RecyclerView adapter notifications
            // must be made on the main thread.
            deleteListener.showListener.adapter.activity.runOnUiThread(new FaceScanRefreshRunnable(this));
        }
    }

    public class FaceScanRefreshRunnable implements Runnable {
        public final FaceRefreshAfterScanListener scanListener;

        public FaceScanRefreshRunnable(FaceRefreshAfterScanListener scanListener) {
            this.scanListener = scanListener;
        }

        @Override
        public void run() {
            scanListener.deleteListener.showListener.adapter.notifyDataSetChanged();
        }
    }
}
