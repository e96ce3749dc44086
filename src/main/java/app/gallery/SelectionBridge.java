/*
 * An album-click callback that refreshes the activity's imageAdapter, which then lists the album
 * that PhotoClickListener has just selected; view and item are ignored.
 */
package app.gallery;

import android.view.View;

import app.gallery.list.ItemClickCallback;
import vid.vido.android.MagicEffect.selectsong.cpmagiEffectSelectPhotosActivity;

public class SelectionBridge implements ItemClickCallback {
    public final cpmagiEffectSelectPhotosActivity activity;

    public SelectionBridge(cpmagiEffectSelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        this.activity.imageAdapter.notifyDataSetChanged();
    }
}
