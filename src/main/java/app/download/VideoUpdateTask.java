/*
 * Sends one POST with no parameters to the server's Update_Downloads.php endpoint, with the video
 * id appended to the path, on a background thread. IpDownloadTask starts it after a finished
 * download; any failure, including a reply without an integer success field, is only printed.
 */
package app.download;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import app.media.picker.HttpJsonClient;
import app.magic.ui.util.ServerConfig;

public class VideoUpdateTask extends AsyncTask<String, String, String> {
    public HttpJsonClient httpClient = new HttpJsonClient();
    public String requestUrl;
    public String videoId;

    public VideoUpdateTask(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... args) {
        try {
            ArrayList<NameValuePair> params = new ArrayList<>();
            this.requestUrl = ServerConfig.baseUrl + "/Magi/Update_Downloads.php/" + this.videoId;
            this.httpClient.request(this.requestUrl, "POST", params).getInt("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {
    }
}
