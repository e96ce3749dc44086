/*
 * Receives the JSON reply of a song-list request made through the AndroidNetworking library and
 * fills the LyricsSongsFragment it was built with. Both callbacks first hide the fragment's
 * loading view. onResponse turns each element of the "data" array into a SongInfo, appends it to
 * the fragment's songs and temp_songs lists and binds the adapter. onError only warns the user
 * when no network is available.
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

public class LyricsResponseHandler2 implements JSONObjectRequestListener {
    public final LyricsSongsFragment lyricsFragment;

    public LyricsResponseHandler2(LyricsSongsFragment fragment) {
        this.lyricsFragment = fragment;
    }

    /**
     * Any exception raised while checking the network or showing the toast is printed and
     * swallowed, so an error reply never crashes the caller.
     */
    @Override
    public void onError(ANError error) {
        this.lyricsFragment.loadingView.setVisibility(View.GONE);
        try {
                AdBanner adBanner = this.lyricsFragment.loadingDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!this.lyricsFragment.isNetworkAvailable(this.lyricsFragment.getActivity())) {
                Toast.makeText(this.lyricsFragment.getContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        LyricsSongsFragment.SongInfo info;
        this.lyricsFragment.loadingView.setVisibility(View.GONE);
        try {

            // optJSONObject returns null both when "data" is an array and when it is some other
            // non-object value; a non-array value then makes getJSONArray throw, which the catch
            // below absorbs.
            if (jSONObject.has("data") && jSONObject.optJSONObject("data") == null) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                // The loop index becomes each SongInfo's first argument. If one element lacks a
                // key, earlier elements stay in songs, but temp_songs and the adapter are left
                // untouched.
                for (int i = 0; i < jSONArray.length(); i = i + 1) {

                    info = new LyricsSongsFragment.SongInfo(i, jSONArray.getJSONObject(i).getString("name"),  jSONArray.getJSONObject(i).getString("lyrics"),jSONArray.getJSONObject(i).getString("audio"), jSONArray.getJSONObject(i).getInt("audio_size"));
                    this.lyricsFragment.songs.add(info);
                }
                // songs is never cleared here, so a second reply appends to it and copies all of
                // it into temp_songs again.
                lyricsFragment.temp_songs.addAll(this.lyricsFragment.songs);
                Log.d("lpolpo",  "/////" + lyricsFragment.temp_songs.size());
                this.lyricsFragment.listView.setAdapter(this.lyricsFragment.adapter);
                this.lyricsFragment.adapter.notifyDataSetChanged();

            }

        } catch (JSONException e) {

            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
        try {
            AdBanner adBanner = this.lyricsFragment.loadingDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
