package app.gallery.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import k.a.a.r.gallery.PhotoGridAdapter;
import vid.vido.android.R;

/**
 * One slot of the selected-photo strip (yl_magimagic_gallery_photo_item): the picked photo, its
 * number, the remove button, and the add icon of an empty slot.
 */
public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public View addArea;
    public View addButton;
    public ImageView addIcon;
    public TextView numberText;
    public View photoContainer;
    public View removeButton;
    public ImageView thumbnail;

    public PhotoViewHolder(PhotoGridAdapter adapter, View view) {
        super(view);
        this.addArea = view.findViewById(R.id.relplus);
        this.addIcon = (ImageView) view.findViewById(R.id.imgSelectThumb);
        this.addButton = this.addIcon;
        this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbs);
        this.photoContainer = this.thumbnail;
        this.numberText = (TextView) view.findViewById(R.id.txtNumber);
        this.removeButton = view.findViewById(R.id.imgDeletePics);
    }
}
