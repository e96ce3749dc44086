/*
 * Handles a tap on a row's use label. It finds the audio at the link itself or at the local path
 * that PathUtils maps it to. If the track is at least EditorState.trimDurationMs long, it stops
 * playback and opens the trim screen with that path and the title. If it is shorter, it shows a
 * message instead. If neither file exists, the tap does nothing.
 */
package app.media.picker;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.magic.ui.EditorState;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;

import vid.vido.android.MagicEffect.magicTrimMusicActicity;

public class MusicUseClickListener implements View.OnClickListener {
    public final MusicListAdapter adapter;
    public final int position;
    public final MusicListAdapter.MusicViewHolder holder;

    public MusicUseClickListener( MusicListAdapter adapter, int position, MusicListAdapter.MusicViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
     }

    @Override
    public void onClick(View v) {
        if (FileUtils.exists(adapter.items.get(position).link)) {
            holder.useText.setVisibility(View.GONE);
            // If trimDurationMs were 15000, a 12000 ms track would give the message; an unreadable
            // file counts as 0 ms.
            if(adapter.getDurationMs(adapter.items.get(position).link) >= EditorState.trimDurationMs)
            {
                adapter.stopPlayer();
                Intent intent = new Intent(adapter.activity, magicTrimMusicActicity.class);
                intent.putExtra("link_music", adapter.items.get(position).link);
                intent.putExtra("name_music", adapter.items.get(position).title);

                // The trim screen's result comes back to the activity under request code 16.
                adapter.activity.startActivityForResult(intent, 16);
            }
            else
            {
                Toast.makeText(adapter.activity, "Music too short", Toast.LENGTH_LONG).show();
            }
        }
        else if (FileUtils.exists(PathUtils.toLocalPath(adapter.items.get(position).link))) {
            holder.useText.setVisibility(View.GONE);
            if(adapter.getDurationMs(PathUtils.toLocalPath(adapter.items.get(position).link)) >= EditorState.trimDurationMs) {
                adapter.stopPlayer();
                Intent intent = new Intent(adapter.activity, magicTrimMusicActicity.class);
                // Passes the mapped local path, not the raw link, because the audio was found
                // there.
                intent.putExtra("link_music", PathUtils.toLocalPath(adapter.items.get(position).link));
                intent.putExtra("name_music", adapter.items.get(position).title);

                adapter.activity.startActivityForResult(intent, 16);
            }
            else{
                Toast.makeText(adapter.activity, "Music too short", Toast.LENGTH_LONG).show();
            }        }
    }
}
