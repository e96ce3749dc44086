/*
 * Caches the child views of one selection slot, so SelectedPhotoAdapter can switch between a
 * picked photo (thumbnail and delete button) and an empty slot (plus layout) without repeated
 * lookups. numberText holds the one-based slot number, selectImage the slot frame drawable, and
 * overlayView the tap target that prompts for a photo.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vid.vido.android.R;

/**
 * Holder class for gallery (selected) items.
 */
public class GalleryHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView selectImage;
    public ImageView thumbImage;
    public TextView numberText;
    public RelativeLayout plusLayout;
    public View overlayView;
    public ImageView deleteButton;

    public GalleryHolder(SelectedPhotoAdapter adapter, View view) {
        super(view);
        this.rootView = view;
        this.thumbImage = (ImageView) view.findViewById(R.id.imgThumbs);
        this.deleteButton = (ImageView) view.findViewById(R.id.imgDeletePics);
        this.numberText = (TextView) view.findViewById(R.id.txtNumber);
        this.selectImage = (ImageView) view.findViewById(R.id.imgSelectThumb);
        this.plusLayout = (RelativeLayout) view.findViewById(R.id.relplus);
        this.overlayView = view.findViewById(R.id.mView1);
    }
}
