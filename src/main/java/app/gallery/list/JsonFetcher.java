package app.gallery.list;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL and reads the body as a JSON object. Run it off the main thread.
 */
public class JsonFetcher {

    /** The body as JSON, or null when the request fails; a body that is not JSON throws. */
    public JSONObject fetch(String url) throws JSONException {
        HttpURLConnection connection = null;
        StringBuilder body = new StringBuilder();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            Log.e("JsonFetcher", "GET " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new JSONObject(body.toString());
    }
}
