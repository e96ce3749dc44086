/*
 * Caches the select image, album name text and overlay view of a folder row, plus the whole item
 * view as rootView, so binding code can read them without repeated findViewById calls.
 */
package app.magic.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import k.a.a.r.gallery.SelectedPhotoAdapter;

import vid.vido.android.R;

public class FolderViewHolder extends RecyclerView.ViewHolder {
    public ImageView selectImage;
    public View rootView;
    public TextView albumName;
    public View overlayView;

    public FolderViewHolder(SelectedPhotoAdapter selectedPhotoAdapter, View itemView) {
        super(itemView);
        this.rootView = itemView;
        selectImage = itemView.findViewById(R.id.imgselect);
        albumName = itemView.findViewById(R.id.txtALbum);
        overlayView = itemView.findViewById(R.id.mView1);
    }
}
