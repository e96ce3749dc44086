/*
 * Adapter showing one Glide-loaded thumbnail for each entry of photoPaths, in list order. Rows are
 * display-only: the click handler set on each row does nothing.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vid.vido.android.R;

public class SelectedThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Held by reference, so the row count follows changes the caller makes to this list.
     */
    public ArrayList<String> photoPaths;
    public LayoutInflater inflater = null;

    /**
     * A marker type with no methods, used only as the type of a constructor argument.
     */
    public interface ThumbHost {
    }

    public SelectedThumbAdapter(Activity activity, ArrayList<String> photoPaths, ThumbHost host) {
        this.activity = activity;
        this.photoPaths = photoPaths;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, -1.
        return -1;
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThumbHolder selectedHolder = (ThumbHolder) holder;
        // Glide loads asynchronously and clears any earlier request on this view, so a recycled
        // row shows only its current path.
        Glide.with(activity).load(photoPaths.get(position)).into(selectedHolder.thumbView);
        selectedHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        return new ThumbHolder(inflater.inflate(R.layout.actmagiitem_selected_photo, parent, false));
    }

    public class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;

        public ThumbHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.imgThumbs);
            CardView cardView = (CardView) itemView.findViewById(R.id.cvThumb);
        }
    }
}
