package app.home;

import android.content.Intent;
import android.view.View;

import app.magic.album.VideoData;
import vid.vido.android.mbit.activity.MBITMagicShareActivity;

/**
 * Row click of VideoAlbumAdapter: opens the share screen with the tapped video's path as EXTRA_TEXT.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final VideoAlbumAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        // The row is recorded first, and the path is read through it.
        adapter.selectedIndex = position;

        Intent intent = new Intent(adapter.activity, MBITMagicShareActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, ((VideoData) adapter.items.get(adapter.selectedIndex)).path);
        intent.putExtra("backFromGallery", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.activity.startActivity(intent);
    }

    public ItemClickListener(VideoAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
