/*
 * Click handler for an album row that records the tapped position on the adapter and opens
 * MBITMagicShareActivity with that video's path.
 */
package app.magic.album;

import android.content.Intent;
import android.view.View;

import common.util.text.helper.StringUtils;

import vid.vido.android.mbit.activity.MBITMagicShareActivity;

public final class  MagicShareListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        AlbumAdapter adapter = this.adapter;
        adapter.selectedIndex = this.position;
        Intent shareIntent = new Intent(adapter.activity, MBITMagicShareActivity.class);
        shareIntent.putExtra(Intent.EXTRA_TEXT, adapter.items.get(adapter.selectedIndex).path);
        // Adds the backFromGallery extra, set to true, along with two intent flag values through
        // StringUtils.putExtraWithFlags.
        StringUtils.putExtraWithFlags(shareIntent, "backFromGallery", true, 268435456, 67108864);
        adapter.activity.startActivity(shareIntent);
    }

    public MagicShareListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
