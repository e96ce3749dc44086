/*
 * Binds a list of VideoData items to RecyclerView rows and reads each video's length from its file
 * with MediaMetadataRetriever during binding. Each bind creates a DurationItemClickListener and a
 * DurationDeleteDialogListener that hold this adapter and the row position. The delete flow later
 * removes entries from items and calls this adapter's notify methods, so items and activity are
 * state shared with those listeners.
 */
package app.gallery.list;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.magic.album.MagicUtils;
import app.magic.album.VideoData;
import com.bumptech.glide.Glide;
import vid.vido.android.R;

public class VideoDurationAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A raw list whose elements are cast to VideoData when bound, so any other element type fails
     * there. The delete listeners remove entries from it directly.
     */
    public ArrayList items;
    /**
     * Used for Glide, fonts and inflation here, and for the dialogs, toasts and runOnUiThread
     * calls in the delete flow.
     */
    public Activity activity;

    public int position;

    public VideoDurationAdapter(Activity activity, ArrayList items2) {

        this.items = items2;
        this.activity = activity;
    }

    // Number of items in the list
    @Override
    public int getItemCount() {
        return (this.items.size());
    }

    // Binds the item at position i to its holder, reading the duration from the file
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        try {
            // A new retriever is made for each bind, so the file is opened again every time a row
            // is shown or rebound.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // If the file cannot be read or has no duration, the duration stays 0 and binding
            // goes on; other failures here leave binding through rethrow.
            long duration = 0;
            try {
                retriever.setDataSource(((VideoData) this.items.get(i)).path);
                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationText != null) {
                    // The duration text is in milliseconds. Non-numeric text throws
                    // NumberFormatException, a RuntimeException, which the catch below absorbs.
                    duration = Long.parseLong(durationText);
                }
            } catch (RuntimeException e) {
                Log.e("Hello123", "duration unavailable", e);
            } finally {
                // release() runs on every path and frees the retriever before the value is
                // formatted.
                retriever.release();
            }

            // Worked example: 125400 ms gives seconds = 125 and minutes = 2, displayed as "2:05"
            // through the %02d remainder.
            int seconds = (int) duration / 1000;
            int minutes = seconds / 60;
            Log.e("Hello123", "duration- " + duration);
            ((DurationViewHolder) holder).durationView.setText(String.format(Locale.US, "%d:%02d", minutes, seconds % 60));
            // Glide loads the thumbnail from the same file path asynchronously into the row's
            // image view.
            Glide.with(this.activity).load(((VideoData) this.items.get(i)).path).into(((DurationViewHolder) holder).thumbnail);
            // Font styling failures are printed and ignored so the rest of the row still binds.
            try {
                MagicUtils.setTextFontStyled(this.activity, ((DurationViewHolder) holder).nameView);
                MagicUtils.setTextFontStyled(this.activity, ((DurationViewHolder) holder).durationView);
                MagicUtils.setTextFontStyled(this.activity, ((DurationViewHolder) holder).dateView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((DurationViewHolder) holder).nameView.setText(((VideoData) this.items.get(i)).name);
            ((DurationViewHolder) holder).dateView.setText(DateFormat.getDateInstance().format(Long.valueOf(((VideoData) this.items.get(i)).dateAdded)));
            ((DurationViewHolder) holder).itemLayout.setOnClickListener(new DurationItemClickListener(this, i));

            ((DurationViewHolder) holder).deleteButton.setOnClickListener(new DurationDeleteDialogListener(this, i));
        } catch (Throwable e) {
            // Any throwable raised while binding, checked or not, propagates unchanged, and the
            // throw keyword only satisfies the compiler.
            throw rethrow(e);
        }

    }

    // Creates a holder for one list item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Every view type uses the same row layout. attachToRoot is false so that RecyclerView
        // adds the row itself.
        return (new DurationViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.magic_album_item,
                parent,
                false)));
    }

    // Rethrows any exception unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is and no
        // value is ever returned.
        throw (T) thrown;
    }


    /**
     * Caches the row's views, each looked up by id once when the holder is created, so binding
     * does no lookups.
     */
    public class DurationViewHolder
            extends RecyclerView.ViewHolder {
        public TextView durationView;

        public TextView nameView;

        public ImageView thumbnail;
        public TextView dateView;
        public View itemLayout;
        public LinearLayout deleteButton;

        public DurationViewHolder(View itemView) {
            super(itemView);
            // Each lookup gives null if the layout lacks that id, and that null then fails in
            // onBindViewHolder.
            itemLayout = itemView.findViewById(R.id.viewItems);
            thumbnail = itemView.findViewById(R.id.imgVideos);
            deleteButton = itemView.findViewById(R.id.imgdelete);
            durationView = itemView.findViewById(R.id.txtDuration);
            nameView = itemView.findViewById(R.id.txtName);
            dateView = itemView.findViewById(R.id.txtDate);

        }
    }
}
