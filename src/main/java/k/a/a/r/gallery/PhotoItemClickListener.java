/*
 * Handles a tap on an album row. It plays a bounce animation, moves the check mark to this row and
 * makes the album current. It then passes the album's first entry to the adapter's listener, if
 * one is set, and updates MBITSelectPhotosActivity's static title, album list and arrow to close
 * the album picker.
 */
package k.a.a.r.gallery;

import android.view.View;
import android.view.animation.AnimationUtils;

import app.magic.album.ImageFolder;

import vid.vido.android.R;
import vid.vido.android.mbit.selectsong.MBITSelectPhotosActivity;

public final class PhotoItemClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;
    public final String path;
    public final ImageFolder photoItem;

    @Override
    public final void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this.adapter.activity, R.anim.bouncetouch));
        this.adapter.selectedPosition = this.position;
        // Every row is redrawn so the previous row's check icon becomes invisible.
        this.adapter.notifyDataSetChanged();
        // The path field holds the album name key that AlbumAdapter passes, which is what
        // currentAlbum expects.
        this.adapter.app.currentAlbum = this.path;
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(view, this.photoItem);
        }
        MBITSelectPhotosActivity.albumNameText.setText(this.photoItem.folderName);
        MBITSelectPhotosActivity.albumListLayout.setVisibility(View.GONE);
        MBITSelectPhotosActivity.arrowImage.setImageResource(R.drawable.ic_down_arrow);
    }

    public PhotoItemClickListener(AlbumAdapter albumAdapter, int n, String string, ImageFolder photoItem) {
        this.adapter = albumAdapter;
        this.position = n;
        this.path = string;
        this.photoItem = photoItem;
    }
}
