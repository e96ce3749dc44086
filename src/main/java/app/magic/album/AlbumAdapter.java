/*
 * Shows a list of saved videos as RecyclerView rows with thumbnail, duration, name and date, and
 * handles the two row actions. Tapping a row goes through MagicShareListener, which records
 * selectedIndex and opens the share screen. Tapping the delete icon opens a full-screen
 * confirmation dialog. Confirming deletes the file, removes the entry from the shared items list
 * and notifies the adapter for the removed row and the rows after it; once a media scan of the
 * path finishes, the whole list is refreshed on the UI thread. Each listener captures the row
 * position at bind time, so positions are only correct after rows are rebound.
 */
package app.magic.album;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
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

import vid.vido.android.R;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the caller's list reference, so the caller's list shrinks when a video is deleted
     * here.
     */
    public ArrayList<VideoData> items;

    public Activity activity;
    /**
     * Written by MagicShareListener on a row tap and not read inside this adapter.
     */
    public int selectedIndex;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View viewItems;
        public ImageView videoThumb;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;

        public LinearLayout deleteButton;

        public AlbumViewHolder(View view) {
            super(view);

            viewItems = view.findViewById(R.id.viewItems);

            videoThumb = view.findViewById(R.id.imgVideos);

            deleteButton = view.findViewById(R.id.imgdelete);

            durationText = view.findViewById(R.id.txtDuration);
            nameText = view.findViewById(R.id.txtName);
            dateText = view.findViewById(R.id.txtDate);


        }
    }

    public AlbumAdapter(Activity activity, ArrayList<VideoData> videoList2) {
        items = videoList2;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only AlbumViewHolder instances.
        AlbumViewHolder videoHolder = (AlbumViewHolder) holder;

        videoHolder.durationText.setText(MagicUtils.formatDuration(items.get(position).duration));

        com.bumptech.glide.Glide.with(activity).load(items.get(position).path).into(videoHolder.videoThumb);

        // Font errors are caught and printed, so a styling failure still leaves the row's text to
        // be bound below.
        try {
            MagicUtils.setTextFontStyled(activity, videoHolder.nameText);
            MagicUtils.setTextFontStyled(activity, videoHolder.durationText);
            MagicUtils.setTextFontStyled(activity, videoHolder.dateText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoHolder.nameText.setText(items.get(position).name);
        // dateAdded is passed to DateFormat.format as a long, which treats it as milliseconds
        // since the epoch.
        videoHolder.dateText.setText(DateFormat.getDateInstance().format(items.get(position).dateAdded));

        // New listeners are created on every bind, each capturing this position for later clicks.
        videoHolder.viewItems.setOnClickListener(new MagicShareListener(this, position));

        videoHolder.deleteButton.setOnClickListener(new VideoDeleteClickListener(this, position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(activity).inflate(R.layout.magic_album_item, parent, false));
    }

    /**
     * Handles the delete icon of one row, using the position captured when the row was bound.
     */
    public class VideoDeleteClickListener implements View.OnClickListener {
        public final AlbumAdapter adapter;
        public final int position;

        @Override
        public final void onClick(View view) {
            File file = new File((adapter.items.get(position)).path);
            // If the file is already gone, the click does nothing and the row stays in the list.
            if (file.exists()) {
                Dialog dialog = new Dialog(adapter.activity);
                View v = adapter.activity.getLayoutInflater().inflate(R.layout.magic_dialog_delete_layout, (ViewGroup) null);
                dialog.setContentView(v);

                TextView tv_delete = v.findViewById(R.id.tv_delete);
                TextView tv_cancel = v.findViewById(R.id.tv_cancel);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(-1, -1);
                dialog.getWindow().clearFlags(2);

                // layoutInDisplayCutoutMode exists only from API 28, so the cutout setting is
                // applied only there.
                if (Build.VERSION.SDK_INT >= 28) {
                    dialog.getWindow().setFlags(512, 512);
                    dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
                }

                try {
                    dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The dialog can only be closed through the delete or cancel buttons, not by back
                // or an outside touch.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                tv_delete.setOnClickListener(new DeleteConfirmListener(this, dialog, file));

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Dialog shownDialog = dialog;
                        if (shownDialog != null) {
                            shownDialog.dismiss();
                        }

                    }
                });
            }

        }

        /**
         * Runs the deletion after the user confirms. The dialog is dismissed first, so it does not
         * stay on screen if the delete fails.
         */
        public class DeleteConfirmListener implements View.OnClickListener {
            public final VideoDeleteClickListener clickListener;
            public final Dialog dialog;
            public final File file;

            @Override
            public final void onClick(View view) {
                Dialog shownDialog = dialog;
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }

                // On failure the list and adapter are left untouched and only a toast is shown.
                if (!file.delete()) {
                    Toast.makeText(clickListener.adapter.activity, "Video could not be deleted.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(clickListener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();

                // Asks the media scanner to rescan the deleted path so the media store drops it;
                // completion triggers a full list refresh.
                MediaScannerConnection.scanFile(
                        clickListener.adapter.activity,
                        new String[]{file.getAbsolutePath()},
                        (String[]) null,
                        new MediaScanCompletedListener(this)
                );

                // Removes by index because position is an int, and the same position is used for
                // the notify calls that follow.
                clickListener.adapter.items.remove(clickListener.position);
                DeleteConfirmListener  deleteConfirmListener = this;
                VideoDeleteClickListener removedListener = deleteConfirmListener.clickListener;
                removedListener.adapter.notifyItemRemoved(clickListener.position);
                VideoDeleteClickListener rangeListener = deleteConfirmListener.clickListener;
                AlbumAdapter albumAdapter = rangeListener.adapter;
                int startPosition = rangeListener.position;
                int itemCount = albumAdapter.items.size();
                // Rebinds rows from the removed position onward so their listeners pick up the
                // shifted positions; e.g. deleting index 1 of 5 calls notifyItemRangeChanged(1,
                // 4).
                albumAdapter.notifyItemRangeChanged(startPosition, itemCount);
            }

            public class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

                public final AlbumAdapter.VideoDeleteClickListener.DeleteConfirmListener deleteListener;

                @Override
                public final void onScanCompleted(String path, Uri uri) {
                    Activity activity = deleteListener.clickListener.adapter.activity;

                    // The scan callback may arrive off the main thread, so the adapter refresh is
                    // posted through runOnUiThread.
                    activity.runOnUiThread((Runnable) (new RefreshRunnable(this)));
                }

                public class RefreshRunnable implements Runnable {
                    public final AlbumAdapter.VideoDeleteClickListener.DeleteConfirmListener.MediaScanCompletedListener scanListener;

                    @Override
                    public void run() {
                        scanListener.deleteListener.clickListener.adapter.notifyDataSetChanged();
                    }

                    public RefreshRunnable(AlbumAdapter.VideoDeleteClickListener.DeleteConfirmListener.MediaScanCompletedListener scanListener) {
                        this.scanListener = scanListener;
                    }
                }

                public MediaScanCompletedListener(AlbumAdapter.VideoDeleteClickListener.DeleteConfirmListener deleteListener) {
                    this.deleteListener = deleteListener;
                }
            }

            public DeleteConfirmListener(VideoDeleteClickListener clickListener, Dialog dialog, File file) {
                this.clickListener = clickListener;
                this.dialog = dialog;
                this.file = file;
            }
        }

        public VideoDeleteClickListener(AlbumAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
    }
}
