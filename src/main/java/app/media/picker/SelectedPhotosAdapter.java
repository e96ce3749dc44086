/*
 * Adapter showing a thumbnail for each selected photo path, with a delete icon on each one. Glide
 * loads each path into the row's image. A delete removes the entry at that row's position from the
 * gallery's static selectedPaths list, then refreshes the gallery's selected adapter and its count
 * label. It reaches the gallery through host, so host must be a GalleryCallbackHolder.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.magic.ui.GalleryCallbackHolder;
import vid.vido.android.MagicEffect.magicGalleryActivity;
import vid.vido.android.R;

public class SelectedPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<String> photoPaths;
    public LayoutInflater inflater = null;
    public GalleryHost host;

    /**
     * A marker type with no methods; the delete handler casts the host to GalleryCallbackHolder,
     * so any other host throws on delete.
     */
    public interface GalleryHost {
    }

    public SelectedPhotosAdapter(Activity activity, ArrayList<String> photoPaths, GalleryHost host) {
        this.activity = activity;
        this.photoPaths = photoPaths;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.host = host;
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
        SelectedPhotoHolder selectedHolder = (SelectedPhotoHolder) holder;
        // Glide loads the file asynchronously and cancels any earlier request on the same recycled
        // view.
        Glide.with(activity).load(photoPaths.get(position)).into(selectedHolder.thumbView);
        selectedHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove the photo from the gallery selection and refresh the count
                magicGalleryActivity galleryActivity = ((GalleryCallbackHolder) SelectedPhotosAdapter.this.host).galleryActivity;
                // Removes by the index captured at bind time; with 3 selected, deleting index 1
                // leaves 2 entries and the label "2 Images".
                magicGalleryActivity.selectedPaths.remove(position);
                // A full refresh rebinds every row, so each delete listener picks up its new
                // position after the shift.
                galleryActivity.selectedAdapter.notifyDataSetChanged();
                int size = magicGalleryActivity.selectedPaths.size();
                galleryActivity.selectedCountView.setText(size + " Images");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater taken from the activity in the constructor, with attachToRoot false.
        return new SelectedPhotoHolder(inflater.inflate(R.layout.actitem_choose_photo, parent, false));
    }

    public class SelectedPhotoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView deleteView;

        public SelectedPhotoHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.imgThumbs);
            deleteView = (ImageView) itemView.findViewById(R.id.imgDeletePics);
        }
    }
}
