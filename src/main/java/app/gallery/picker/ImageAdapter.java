/*
 * Shows image thumbnails in a RecyclerView, loading each one with Glide from a file whose path is
 * the item's label. Each thumbnail gets a click handler built with this adapter and the bound
 * position. The kind of handler depends on the listener's runtime type.
 */
package app.gallery.picker;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;

import app.lyric.render.ImageSelectListener;
import app.lyric.render.LabeledText;
import vid.vido.android.Lyrics.Newgallary.LYRCImagePickerActivity;
import vid.vido.android.R;

public class ImageAdapter extends RecyclerView.Adapter {
    public ArrayList<LabeledText> images;
    public Activity activity;
    /**
     * LYRCImagePickerActivity (clicks go to ImageSelectClickListener) or LYRCMagicImagePickerActivity
     * (clicks go to ImageSelectListener).
     */
    public ImageClickListener listener;

    /**
     * images is kept by reference, so changes made to that list show after a notify call without
     * rebuilding the adapter.
     */
    public ImageAdapter(ArrayList<LabeledText> images, Activity activity, ImageClickListener listener) {
        this.images = images;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.magic_item_image_card, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        Log.d("hjuik", images.get(position).label);
        // Glide.with(activity) scopes the request to the activity's lifecycle, and into() cancels
        // any earlier load on a recycled thumbnail.
        RequestManager appState = Glide.with(activity);
        File file = new File(images.get(position).label);
        RequestBuilder<Drawable> request = appState.asDrawable();
        request.load(file)
                .into(holder.thumbnail);
        // The instanceof test means the cast to LYRCImagePickerActivity inside
        // ImageSelectClickListener succeeds; any other listener type takes the ImageSelectListener
        // path.
        holder.thumbnail.setOnClickListener(listener instanceof LYRCImagePickerActivity
                ? new ImageSelectClickListener(this, position) : new ImageSelectListener(this, position));

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            ImageView checkBox = view.findViewById(R.id.iv_checked);
            ImageView overlay = view.findViewById(R.id.view);

        }
    }

    /**
     * Declares no methods and only tags a listener; ImageSelectClickListener casts it to
     * LYRCImagePickerActivity to reach the selection state.
     */
    public interface ImageClickListener {

    }
}
