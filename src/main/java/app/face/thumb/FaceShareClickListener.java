/*
 * Opens FaceShareActivity for the tapped album row, passing the video's path as EXTRA_TEXT and
 * backFromGallery as true.
 */
package app.face.thumb;

import android.content.Intent;
import android.view.View;

import app.magic.album.VideoData;
import vid.vido.android.Face.FaceShareActivity;

public final class FaceShareClickListener implements View.OnClickListener {
    public final FaceAlbumAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {

        // Stored first because the path below is read through selectedIndex, not through the
        // captured position directly.
        adapter.selectedIndex = position;

        Intent intent = new Intent(adapter.activity, FaceShareActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, ((VideoData) adapter.items.get(adapter.selectedIndex)).path);
        intent.putExtra("backFromGallery", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP reuses a FaceShareActivity already in the task and closes the activities
        // stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.activity.startActivity(intent);
    }

    public FaceShareClickListener(FaceAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
