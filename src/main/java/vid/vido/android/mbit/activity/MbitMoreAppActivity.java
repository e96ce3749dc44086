/*
 * Lists promoted apps fetched from NativeLib.GetMoreAppUrl(). onCreate shows the loader and calls
 * loadApps. Its worker thread reads the whole response, parses it as a JSON array, and passes
 * either the array or a wrapped error to a MoreAppCallbackHolder on the main thread. showApps
 * turns the array into MoreApp entries, hides the loader and installs a MoreAppAdapter. Each row
 * binds a name, a Glide icon watched by an ImageLoadListener, and its own MoreAppClickListener.
 */
package vid.vido.android.mbit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.ads.BaseActivity;
import app.mbit.callbacks.ImageLoadListener;
import app.mbit.callbacks.MoreAppCallbackHolder;
import app.mbit.callbacks.MoreAppClickListener;

import vid.vido.android.NativeLib;
import vid.vido.android.R;

/**
 * "More apps" screen: the promoted apps listed by GetMoreAppUrl(), each with its icon; a tap opens
 * the app's store page.
 */
public class MbitMoreAppActivity extends BaseActivity {
    public RecyclerView appList;
    public View loadingView;
    public MoreAppAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbit_activity_more_app);
        loadingView = findViewById(R.id.loading);
        appList = (RecyclerView) findViewById(R.id.rvMoreApp);
        appList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The holder receives this activity; loadApps calls either its onResponse or its onError.
        loadApps(NativeLib.GetMoreAppUrl(), new MoreAppCallbackHolder(this));
    }

    /**
     * GETs the JSON array of apps on a worker thread and hands it, or the failure, to the listener
     * on the main thread.
     */
    public void loadApps(final String url, final MoreAppCallbackHolder listener) {
        // Shown on the calling thread before the worker starts; showApps hides it again.
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A default HttpURLConnection performs a GET; an HTTP error status makes
                    // getInputStream throw, which ends in the catch below.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        InputStream in = connection.getInputStream();
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            // Copies in 8 KB chunks until end of stream, keeping the whole body in
                            // memory.
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            // The nested finally blocks close the stream and then disconnect, even
                            // when reading fails.
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Decoded as UTF-8; a body that is not a top-level JSON array throws and is
                    // reported through onError.
                    final JSONArray response = new JSONArray(out.toString("UTF-8"));
                    // Both outcomes are posted with runOnUiThread, so the listener runs on the
                    // main thread in either case.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception, from the network or from parsing, reaches the
                            // listener wrapped in an ANError built around it.
                            listener.onError(new ANError("connectionError", 0, null, e));
                        }
                    });
                }
            }
        }).start();
    }

    /** Fills the list from the server's array of {"app_name", "package_name", "app_icon"}. */
    public void showApps(JSONArray response) throws JSONException {
        List<MoreApp> apps = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            JSONObject item = response.getJSONObject(i);
            // app_name and package_name are required, and a missing one throws and aborts the
            // whole list; app_icon is read with optString, so it may be absent.
            apps.add(new MoreApp(item.getString("app_name"), item.getString("package_name"), item.optString("app_icon")));
        }
        // The loader is hidden only after every item has been parsed.
        loadingView.setVisibility(View.GONE);
        // Each call builds a new adapter that replaces the previous one.
        adapter = new MoreAppAdapter(this, apps);
        appList.setAdapter(adapter);
    }

    public static class MoreApp {
        public final String name;
        public final String packageName;
        public final String icon;

        public MoreApp(String name, String packageName, String icon) {
            this.name = name;
            this.packageName = packageName;
            this.icon = icon;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {
        public final Activity owner;
        public final List<MoreApp> apps;

        public MoreAppAdapter(Activity owner, List<MoreApp> apps) {
            this.owner = owner;
            this.apps = apps;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent still
            // supplies the layout params.
            return new ViewHolder(LayoutInflater.from(owner).inflate(R.layout.mbit_item_more_app, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MoreApp app = apps.get(position);
            holder.nameText.setText(app.name);
            // The row's spinner is shown before each icon load; ImageLoadListener receives both
            // the adapter and the holder.
            holder.progressView.setVisibility(View.VISIBLE);
            Glide.with(owner).load(app.icon).listener(new ImageLoadListener(this, holder)).into(holder.iconView);
            // The listener keeps the position from bind time and is replaced on each rebind.
            holder.itemView.setOnClickListener(new MoreAppClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final ImageView iconView;
            public final TextView nameText;
            public final View progressView;

            /**
             * Views are looked up once per holder and reused across binds.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.imgAppIcon);
                nameText = (TextView) itemView.findViewById(R.id.txtAppName);
                progressView = itemView.findViewById(R.id.progressApp);
            }
        }
    }
}
