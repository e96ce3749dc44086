/*
 * Sends an HTTP POST with form-encoded parameters or a GET with the parameters appended as a query
 * string, reads the response body as UTF-8 text and parses it as one JSON object. The response
 * stream, the raw body text and the parsed object are static fields, so they are shared by every
 * instance and each call overwrites what the previous call left there. The steps must run in
 * order: the request sets is, the read fills json from it, and the parse turns json into jObj.
 */
package app.media.picker;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonClient {
    /**
     * Content stream of the latest response; the read step closes it whether or not the read
     * succeeds.
     */
    public static InputStream is = null;
    /**
     * Last successfully parsed object; a failed parse leaves the earlier object in place.
     */
    public static JSONObject jObj = null;
    public static String json = "";

    // constructor
    public HttpJsonClient() {

    }
    public JSONObject request(String urladdress, String method, List<NameValuePair> params) {
        // Making HTTP request
        try {
            // POST branch: the parameters become a form-urlencoded request body, not part of the
            // URL.
            if(method== "POST")
            {
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urladdress);
                try {
                    // If encoding fails, setEntity is never called and the request is still sent,
                    // but with no body.
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                try {
                    is = httpEntity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if(method == "GET")
            {
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // format joins the pairs with & and form-encodes them, so [q="a b", n="2"] becomes
                // q=a+b&n=2 and the URL becomes urladdress?q=a+b&n=2; an empty list still leaves a
                // trailing "?".
                String paramString = URLEncodedUtils.format(params, "utf-8");
                urladdress += "?" + paramString;
                HttpGet httpGet = new HttpGet(urladdress);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            }

        } catch (IOException e1) {
            // A failed connection or execute returns null before any read, so json and jObj keep
            // the values from the last successful call.
            e1.printStackTrace();
            return null;
        }
        try {
            // The body is decoded as UTF-8. Each line gets a trailing newline, which JSON
            // parsing treats as whitespace.
            BufferedReader reader = new BufferedReader( new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // For example, a body of "{"a":1}" split over two lines becomes "{"a":\n1}\n",
                // which still parses the same.
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
        } catch (Exception e) {
            // Any read failure, including a null stream, is logged and null is returned. json then
            // keeps its earlier value.
            Log.e("Buffer Error", "Error converting result " + e.toString());
            return null;
        } finally {
            // Runs after both the return in the catch and a normal finish, so the stream is closed
            // even when the read throws part way.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //try parse the string to an object
        try
        {
            // The whole body must be one JSON object; a body whose top level is an array or plain
            // text throws here and the method returns null.
            jObj = new JSONObject(json);
        }catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return null;
        }
        // Returns null when the request, the read or the parse fails.
        return jObj;
    }
}
