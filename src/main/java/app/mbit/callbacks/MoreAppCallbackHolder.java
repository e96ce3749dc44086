/*
 * Receives the JSON array of "more apps" from a network request and passes it to the activity. A
 * parse failure is routed through onError, which logs the error and hides the loading view.
 */
package app.mbit.callbacks;

import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;

import vid.vido.android.mbit.activity.MbitMoreAppActivity;

/**
 * Receives the "more apps" list for the activity it keeps.
 */
public class MoreAppCallbackHolder implements JSONArrayRequestListener {
    public final MbitMoreAppActivity activity;

    public MoreAppCallbackHolder(MbitMoreAppActivity mbitMoreAppActivity) {
        activity = mbitMoreAppActivity;
    }

    public void onResponse(JSONArray response) {
        try {
            activity.showApps(response);
        } catch (JSONException e) {
            // Wrapping the JSONException in an ANError with code 0 sends parse failures down the
            // same path as network errors.
            onError(new ANError("parseError", 0, null, e));
        }
    }

    public void onError(ANError anError) {
        Log.e("MoreApps", anError.getErrorDetail());
        // The loading view is hidden on every error, so it does not stay visible after a failed
        // load.
        activity.loadingView.setVisibility(View.GONE);
    }
}
