/*
 * Lists songs in plain one-line rows that show each title. A tap returns the song to the calling
 * screen: the path goes in one extra and the title in the other, the result is RESULT_OK, and this
 * activity then finishes.
 */
package app.video.core.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.home.StringPair;

/**
 * The device's songs (first = title, second = file path). A tap hands the song back to the screen
 * that asked for it: result extra "song_path" holds the path, "song_title" the title.
 */
public class SongListAdapter extends BaseAdapter {
    public static final String EXTRA_SONG_PATH = "song_path";
    public static final String EXTRA_SONG_TITLE = "song_title";

    public final Activity activity;
    public final ArrayList<StringPair> songs;

    public SongListAdapter(Activity activity, ArrayList<StringPair> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since a song pair has no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The row is inflated against the parent but not attached, because the list attaches
            // it. A recycled row is reused as it is.
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final StringPair song = songs.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(song.first);
        // The listener is replaced on every bind, so a recycled row returns the song it shows now
        // and not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(EXTRA_SONG_PATH, song.second);
                data.putExtra(EXTRA_SONG_TITLE, song.first);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        return view;
    }
}
