// Stand-in for Fast Android Networking's ANRequestQueue (com.androidnetworking.internal; R8 name
// c.b.f.a): addRequest performs the GET with HttpURLConnection on a background thread, parses the
// body as JSON and calls the request's listener on the main thread; failures go to onError.
package com.androidnetworking.internal;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ANRequestQueue {
    private static ANRequestQueue instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "an-request");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ANRequestQueue getInstance() {
        if (instance == null) {
            instance = new ANRequestQueue();
        }
        return instance;
    }

    public ANRequest addRequest(final ANRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private void perform(ANRequest request) {
        final JSONObjectRequestListener listener = request.getJSONObjectRequestListener();
        // Only JSON-object requests with a listener are carried out, and any other request is
        // dropped with no callback; the real library also serves its other response types.
        if (request.getResponseType() != ResponseType.JSON_OBJECT || listener == null) {
            return;
        }
        int code = 0;
        String body;
        try {
            // The request goes through HttpURLConnection with fixed 15-second timeouts, not
            // through the OkHttp client the real library is built on, so OkHttp settings and
            // interceptors have no effect here.
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("GET");
                code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? "" : readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            deliverError(listener, new ANError("connectionError", 0, null, e));
            return;
        }
        if (code >= 400) {
            deliverError(listener, new ANError("responseFromServerError", code, body, null));
            return;
        }
        final JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            deliverError(listener, new ANError("parseError", code, body, e));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(json);
            }
        });
    }

    private void deliverError(final JSONObjectRequestListener listener, final ANError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
