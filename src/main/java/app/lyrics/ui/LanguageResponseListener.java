/*
 * Receives the category list request started by LanguageSelectFragment. A reply fills the
 * fragment's languageItems and installs a new LanguageAdapter on languageList. A failure hides the
 * loading view and warns only when the device is offline.
 */
package app.lyrics.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageResponseListener implements JSONObjectRequestListener {

    public final LanguageSelectFragment fragment;

    public LanguageResponseListener(LanguageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Hide loading view and parse category data
            fragment.loadingView.setVisibility(View.GONE);
            // The loading view is hidden before parsing, so it still goes away when the reply has
            // no "data" array. If one entry is malformed, the JSONException stops the loop, and
            // the entries added before it stay in the list.
            JSONArray data = response.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                int id = data.getJSONObject(i).getInt("id");
                String name = data.getJSONObject(i).getString("name");
                fragment.languageItems.add(fragment.new LanguageItem(id, name));
            }

            fragment.languageAdapter = fragment.new LanguageAdapter(fragment.languageItems);
            fragment.languageList.setAdapter(fragment.languageAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
        fragment.loadingView.setVisibility(View.GONE);
        Log.e("GraphicExt", error.getErrorDetail());
        try {
            // The try keeps a failure inside the connectivity check from escaping this callback,
            // such as a null context after the fragment is detached.
            if (!fragment.isNetworkAvailable(fragment.getContext())) {
                Toast.makeText(fragment.getContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
