/*
 * Receives the result of a JSON network request for a LyricSongFragment and updates that fragment.
 * Both callbacks first hide its loading layout. On success each element of the "data" array
 * becomes a SongItem that is appended to the fragment's songs list, songs is copied into
 * cachedSongs, and the list view is refreshed. On failure a toast appears only when the fragment
 * reports that no network is available.
 */
package app.lyrics.editor;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.lyric.render.AdBanner;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyricsResponseHandler implements JSONObjectRequestListener {

    public final LyricSongFragment fragment;

    public LyricsResponseHandler(LyricSongFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onError(ANError error) {
        fragment.loadingLayout.setVisibility(View.GONE);
        try {
            AdBanner progressDialog = fragment.progressDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Any other failure with a working connection shows nothing beyond hiding the loading
            // layout.
            if (!fragment.isNetworkAvailable(fragment.getActivity()))
                Toast.makeText(fragment.getContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        fragment.loadingLayout.setVisibility(View.GONE);
        try {
            // The block runs only when "data" exists and is not an object; for example {"data":{}}
            // is skipped. A string or number there makes getJSONArray throw, which the catch below
            // absorbs.
            if (jSONObject.has("data") && jSONObject.optJSONObject("data") == null) {
                JSONArray array = jSONObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    // The id is the array index. A missing key stops the loop, so songs keeps the
                    // items added before it, but they are not copied to cachedSongs or shown.
                    LyricSongFragment.SongItem item = new LyricSongFragment.SongItem(i, array.getJSONObject(i).getString("name"), array.getJSONObject(i).getString("lyrics"),
                            array.getJSONObject(i).getString("audio"), array.getJSONObject(i).getInt("audio_size"));
                    fragment.songs.add(item);
                }
                // Copies every entry of songs, including entries that were already there before
                // this response.
                fragment.cachedSongs.addAll(fragment.songs);
                Log.d("lpolpo", "/////" + fragment.cachedSongs.size());
                fragment.listView.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
        try {
            AdBanner progressDialog = fragment.progressDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
