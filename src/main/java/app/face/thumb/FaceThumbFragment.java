/*
 * Shows a one-column grid of face themes loaded from a server, and downloads the chosen theme's
 * zip before opening FaceStatusChooseActivity. onCreateView checks the network and either starts
 * loading through loadFaces or shows the retry controls; the retry button repeats the same check.
 * FaceListLoadTask turns the "data" array of a JSON reply into Product entries in the static
 * faceList, then binds a new FaceAdapter. A grid tap passes the entry's zip URL to
 * ZipDownloadTask, which saves the file, records its name and path in SharedState and shows a
 * full-screen dialog while it runs.
 */
package app.face.thumb;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.magic.album.AdBannerLoader;

import okhttp3.HttpUrl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vid.vido.android.Face.FaceStatusChooseActivity;
import vid.vido.android.MainActivity;
import vid.vido.android.NativeLib;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class FaceThumbFragment extends Fragment {

    /**
     * Static, so the list and the adapter outlive the fragment and are shared by every instance;
     * FaceListLoadTask clears faceList and refills it.
     */
    public static FaceAdapter faceAdapter = new FaceAdapter();
    public static ArrayList<Product> faceList = new ArrayList<>();
    /**
     * Bound in onCreateView; both tasks read these views, so they must not start before it.
     */
    public GridView gridView;
    public RelativeLayout loaderLayout;
    public Button retryButton;
    public TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.edit_second, container, false);
        gridView = (GridView) rootView.findViewById(R.id.grid1);
        retryButton = (Button) rootView.findViewById(R.id.btnretryface);
        messageText = (TextView) rootView.findViewById(R.id.txtnetmsg);
        loaderLayout = (RelativeLayout) rootView.findViewById(R.id.mainloader);
        // With a network, the loader shows and loading starts; without one, only the retry button
        // and message are made visible.
        if (MBITMagicMyApplication.isNetworkAvailable(getContext())) {

            loaderLayout.setVisibility(View.VISIBLE);
            loadFaces();
            retryButton.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);

        } else {
            retryButton.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);

        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the check or from loadFaces is caught and dropped, leaving
                // the views as they were at the throw.
                try {
                    if (MBITMagicMyApplication.isNetworkAvailable(getContext())) {
                        loaderLayout.setVisibility(View.VISIBLE);
                        loadFaces();
                        retryButton.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);

                    } else {
                        retryButton.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long d) {

                // position indexes faceList, the list the adapter was built from. Only item views
                // with id btnapply or mainimage start a download, and both do the same thing.
                if (v.getId() == R.id.btnapply) {
                    Product product = faceList.get(position);
                    try {
                        // An AsyncTask instance can be executed only once, so each tap builds a
                        // new task.
                        new ZipDownloadTask()
                                .execute(product.zip);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                if (v.getId() == R.id.mainimage) {
                    Product product = faceList.get(position);
                    try {
                        new ZipDownloadTask()
                                .execute(product.zip);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }
            }
        });
        return rootView;
    }


    public void loadFaces() {
        // HttpUrl.get throws IllegalArgumentException for anything that is not a well-formed http
        // or https URL, so a bad value fails here on the main thread before any task starts.
        HttpUrl.Builder httpUrl = HttpUrl.get(NativeLib.GetMainUrlFaceThumb()).newBuilder();

        httpUrl.build();

        if (MBITMagicMyApplication.isNetworkAvailable(getContext())) {
            // Replaces the calling thread's StrictMode policy with one that permits everything;
            // loadFaces is called from onCreateView and from the retry click, both on the main
            // thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);


            // The constructor shows the loader at once; the request itself runs in doInBackground.
            new FaceListLoadTask(
                    httpUrl.toString()).execute();
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        AdManager.scheduleRetry(getActivity());


    }


    /**
     * doInBackground returns null on success or the Exception it caught, and onPostExecute uses
     * that to decide whether to show the retry controls.
     */
    public class FaceListLoadTask extends AsyncTask<Object, Void, Object> {

        public HttpURLConnection urlConnection;

        public FaceListLoadTask(String url) {

            loaderLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
            // Each load lists the server's themes once.
            faceList.clear();
        }

        @Override
        public Object doInBackground(Object[] arg0) {
            try {
                // The reply is read line by line and joined without newlines, which JSON parsing
                // does not need.
                StringBuilder result = new StringBuilder();
                try {
                    URL url = new URL(NativeLib.GetMainUrlFaceThumb());
                    // Kept in a field so the finally block can disconnect it.
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(
                            urlConnection.getInputStream());

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // I/O failures end here; the finally block still disconnects before the
                    // exception is returned.
                    return e;
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                // Expected shape: an object whose "data" array holds objects with id, title, thumb
                // and zip. A missing key or wrong type throws JSONException, caught below, and any
                // entries added before it stay in faceList.
                JSONObject object = new JSONObject(result.toString());


                JSONArray jArray = object.getJSONArray("data");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject oneObject = jArray.getJSONObject(i);

                    Product product = new Product(
                            oneObject.getInt("id"),
                            oneObject.getString("title"),
                            oneObject.getString("thumb"),
                            oneObject.getString("zip"),
                            false
                    );

                    // Entries go into the static list from the background thread; the adapter is
                    // built from that list only in onPostExecute.
                    faceList.add(product);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return e;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                // A failed load still builds the adapter from whatever faceList holds, which may
                // be empty or may hold only the entries parsed before the error.
                if (result instanceof Exception) {
                    retryButton.setVisibility(View.VISIBLE);
                    messageText.setVisibility(View.VISIBLE);
                }

                gridView.setNumColumns(1);
                // Replaces the static adapter, so other readers of faceAdapter see the new one.
                faceAdapter = new FaceAdapter(getContext(), faceList);
                gridView.setAdapter(faceAdapter);

                loaderLayout.setVisibility(View.GONE);
            } catch (Exception e) {

                // Whatever fails while binding, the loader is still hidden.
                loaderLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Takes a theme's base URL, downloads base + ".zip" to a file and returns that file's path, or
     * null on any failure.
     */
    public class ZipDownloadTask extends AsyncTask<String, String, String> {


        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hides the activity's static banner while the dialog shows its own banner;
            // onPostExecute makes it visible again whatever the result.
            MainActivity.bannerContainer.setVisibility(View.GONE);

            progressDialog = new Dialog(getActivity());
            progressDialog
                    .setContentView(R.layout.statusdialog_loadingdownface);

            // Not cancelable, so back does not close it; only onPostExecute dismisses it.
            progressDialog.setCancelable(false);

            progressDialog.getWindow().setBackgroundDrawable(

                    new ColorDrawable(Color.TRANSPARENT));

            progressDialog.getWindow().setLayout(

                    ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Clearing FLAG_DIM_BEHIND leaves the screen behind undimmed; with the transparent
            // background and MATCH_PARENT size, the dialog's layout fills the window.
            progressDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // From Android P, the dialog window may extend into the display cutout on the short
            // edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                // Hides the navigation bar in sticky immersive mode; an exception here is only
                // printed, so the dialog still shows.
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LinearLayout bannerContainer = progressDialog.findViewById(R.id.magillBanner);
            AdBannerLoader.loadAdaptiveBanner(getActivity(), bannerContainer);
            progressDialog.show();

        }


        @Override
        public String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // connect() opens this connection only to read the content length;
                // url.openStream() below opens its own connection for the data.
                URL url = new URL(f_url[0] + ".zip");

                URLConnection conection = url.openConnection();
                conection.connect();

                // The name is the text after the last '/'. For a/b/smile it is smile, saved as
                // <external storage>/Android/smile.zip. With no '/', lastIndexOf returns -1 and
                // the whole argument is used.
                String tempStr1 = f_url[0].substring(f_url[0]
                        .lastIndexOf('/') + 1, f_url[0].length());
                String tempStr2 = Environment.getExternalStorageDirectory()
                        + "/Android/" + tempStr1 + ".zip";

                // faceName and zipPath are set before the transfer starts, so they hold the new
                // values even when it fails.
                SharedState.faceName = tempStr1;
                File file = new File(tempStr2);
                // Any older file with the same name is deleted before writing starts.
                if (file.exists()) {

                    file.delete();
                }
                SharedState.zipPath = tempStr2;

                // getContentLength returns -1 when the server sends no length.
                int lenghtOfFile = conection.getContentLength();

                input = new BufferedInputStream(url.openStream(),
                        8192);

                output = new FileOutputStream(
                        tempStr2);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // Percent done: 512 of 2048 bytes gives 25. A length of 0 makes the long
                    // division throw ArithmeticException, which the catch turns into a null
                    // result; a length of -1 gives negative values.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                // Flushed and closed on success; the finally block closes both streams again,
                // which these stream types allow.
                output.flush();

                output.close();

                input.close();
                return tempStr2;
            } catch (Exception e) {
                // Bad URL, I/O error or the zero-length division all end here and fall through to
                // return null.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;

        }


        @Override
        public void onPostExecute(String file_url) {


            // Restored before the null check, so the banner comes back whether or not the download
            // worked.
            MainActivity.bannerContainer.setVisibility(View.VISIBLE);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (file_url == null) {
                Toast.makeText(getContext(), "Download failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The path and name travel through SharedState, not through the Intent.
            Intent in = new Intent(getContext(), FaceStatusChooseActivity.class);
            getActivity().startActivity(in);
        }

    }

}
