/*
 * Receives the language list request of SongSelectActivity. A reply appends each entry of the
 * "data" array to activity.languages and installs a new LanguageAdapter on its recyclerView. A
 * failure hides the loading layout and logs the error detail.
 */
package app.lyrics.ui;

import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vid.vido.android.Lyrics.lyricactivity.SongSelectActivity;

public class SongResponseListener implements JSONObjectRequestListener {

    public final SongSelectActivity activity;

    public SongResponseListener(SongSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Hide loading layout
            activity.loadingLayout.setVisibility(View.GONE);

            // Parse response data
            JSONArray dataArray = response.getJSONArray("data");
            // Entries are appended, so the list keeps whatever it already held. If one entry lacks
            // an id or name, the JSONException stops the loop, and the entries before it stay.
            for (int i = 0; i < dataArray.length(); i++) {
                int id = dataArray.getJSONObject(i).getInt("id");
                String name = dataArray.getJSONObject(i).getString("name");
                activity.languages.add(activity.new LanguageItem(id, name));
            }

            // Set up adapter
            activity.languageAdapter = activity.new LanguageAdapter(activity.languages);
            activity.recyclerView.setAdapter(activity.languageAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
        // Hidden first so that a failed request does not leave the loading layout on screen.
        activity.loadingLayout.setVisibility(View.GONE);
        Log.e("GraphicExt", error.getErrorDetail());
        try {
            // Always fails and only logs the stack trace
            throw new NullPointerException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
