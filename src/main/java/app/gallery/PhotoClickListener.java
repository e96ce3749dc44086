/*
 * Handles a tap on an album row. It stores the row's album key as the app's selected album and
 * passes the row's first image to the adapter's callback. It then updates the photo screen's
 * static button, folder panel and background.
 */
package app.gallery;

import android.view.View;

import app.gallery.list.ItemClickCallback;
import app.magic.album.ImageFolder;
import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;
import vid.vido.android.R;

public final class PhotoClickListener implements View.OnClickListener {
    public final AlbumListAdapter adapter;
    public final int position;
    public final String path;
    public final ImageFolder item;

    public PhotoClickListener(AlbumListAdapter adapter, int position, String path, ImageFolder item) {
        this.adapter = adapter;
        this.position = position;
        this.path = path;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.notifyDataSetChanged();
        // This is set before the callback runs, so a callback that refreshes the photo list reads
        // the new album.
        this.adapter.app.selectedAlbum = this.path;
        ItemClickCallback itemClickCallback = this.adapter.callback;
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(view, this.item);
        }
        cpmagiEffectSelectPhotosActivity.buttonView.setText(this.item.folderName);
        cpmagiEffectSelectPhotosActivity.folderLayout.setVisibility(View.GONE);
        cpmagiEffectSelectPhotosActivity.backgroundImage.setImageResource(R.drawable.new_bg);
    }
}
