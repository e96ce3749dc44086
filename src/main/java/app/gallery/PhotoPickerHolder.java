/*
 * Caches the views of one album photo row: selectImage receives the Glide thumbnail, albumText the
 * image count, and overlayView the tap that PhotoPickerAdapter uses to open cropping.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vid.vido.android.R;

/**
 * Holder for one photo of the selected album.
 */
public class PhotoPickerHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView selectImage;
    public TextView albumText;
    public View overlayView;

    public PhotoPickerHolder(PhotoPickerAdapter adapter, View view) {
        super(view);
        this.rootView = view;
        this.selectImage = (ImageView) view.findViewById(R.id.imgselect);
        this.albumText = (TextView) view.findViewById(R.id.txtALbum);
        this.overlayView = view.findViewById(R.id.mView1);
    }
}
