/*
 * Binds a list of VideoData items to RecyclerView rows, showing each item's stored duration as
 * formatted by MagicUtils. Each bind gives the row an ItemClickListener and a DeleteDialogListener
 * that hold this adapter and the position. The delete flow removes entries from items and calls
 * this adapter's notify methods, so both fields are shared with those listeners.
 */
package app.gallery.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;

import app.magic.album.MagicUtils;
import app.magic.album.VideoData;
import com.bumptech.glide.Glide;
import vid.vido.android.R;

public class VideoListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A raw list whose elements are cast to VideoData during binding, so any other type fails
     * there. DeleteDialogListener and ConfirmDeleteListener read and remove entries from it by
     * position.
     */
    public ArrayList items;
    /**
     * Serves Glide, fonts and inflation here, and the dialogs, toasts and UI-thread posts of the
     * delete flow.
     */
    public Activity activity;

    public int position;

    public VideoListAdapter(Activity activity, ArrayList items2) {

        this.items = items2;
        this.activity = activity;
    }

    // Number of items in the list
    @Override
    public int getItemCount() {
        // After a delete, this shrinks by one before notifyItemRangeChanged uses it as the range
        // count.
        return (this.items.size());
    }

    // Binds the item at position i to its holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((VideoViewHolder) holder).durationView.setText(MagicUtils.formatDuration(((VideoData) this.items.get(i)).duration));
        // Glide loads the thumbnail asynchronously from the item's file path, and a recycled row
        // gets the new image once loading finishes.
        Glide.with(this.activity).load(((VideoData) this.items.get(i)).path).into(((VideoViewHolder) holder).thumbnail);
        // Font styling errors are printed and skipped, so the name, date and listeners are still
        // set.
        try {
            MagicUtils.setTextFontStyled(this.activity, ((VideoViewHolder) holder).nameView);
            MagicUtils.setTextFontStyled(this.activity, ((VideoViewHolder) holder).durationView);
            MagicUtils.setTextFontStyled(this.activity, ((VideoViewHolder) holder).dateView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((VideoViewHolder) holder).nameView.setText(((VideoData) this.items.get(i)).name);
        ((VideoViewHolder) holder).dateView.setText(DateFormat.getDateInstance().format(Long.valueOf(((VideoData) this.items.get(i)).dateAdded)));
        ((VideoViewHolder) holder).itemLayout.setOnClickListener(new ItemClickListener(this, i));

        ((VideoViewHolder) holder).deleteButton.setOnClickListener(new DeleteDialogListener(this, i));
    }

    // Creates a holder for one list item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Every view type inflates the same row layout, and RecyclerView attaches it because
        // attachToRoot is false.
        return (new VideoViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.magic_album_item,
                parent,
                false)));
    }


    /**
     * Holds the row's views, found by id once per holder, so each rebind reuses them.
     */
    public class VideoViewHolder
            extends RecyclerView.ViewHolder {
        public TextView durationView;

        public TextView nameView;

        public ImageView thumbnail;
        public TextView dateView;
        public View itemLayout;
        public LinearLayout deleteButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // A lookup gives null when the layout lacks that id, and the cast in onBindViewHolder
            // then fails on use.
            itemLayout = itemView.findViewById(R.id.viewItems);
            thumbnail = itemView.findViewById(R.id.imgVideos);
            deleteButton = itemView.findViewById(R.id.imgdelete);
            durationView = itemView.findViewById(R.id.txtDuration);
            nameView = itemView.findViewById(R.id.txtName);
            dateView = itemView.findViewById(R.id.txtDate);

        }
    }
}
