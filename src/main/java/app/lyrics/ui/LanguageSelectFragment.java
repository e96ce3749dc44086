/*
 * Shows server-provided language categories in a two-column grid. onCreateView binds the views and
 * reads the base URL. Unless the device looks offline, it then sends a GET for the category list,
 * whose LanguageResponseListener fills languageItems and sets a LanguageAdapter. Tapping a tile
 * goes to CategoryClickListener, which writes the static selectedCategoryId and opens the song
 * list. onCreateView also makes sure an mp3 folder exists, and onResume passes the activity to
 * AdManager.scheduleRetry.
 */
package app.lyrics.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import app.ads.AdManager;
import app.lyrics.editor.LyricSongFragment;
import app.magic.ui.util.PathUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import common.util.text.helper.StringUtils;

import vid.vido.android.NativeLib;
import vid.vido.android.R;

public class LanguageSelectFragment extends Fragment {

    public ArrayList<LyricSongFragment> items = new ArrayList<>();
    /**
     * Static, so it outlives a single fragment instance. It starts at 1, and CategoryClickListener
     * overwrites it with the id of the last tapped tile.
     */
    public static int selectedCategoryId = 1;
    public static String selectedName = "";
    /**
     * Base server address, reassigned from NativeLib.GetMainUrlLyrical() on every onCreateView;
     * the category endpoint path is appended to it.
     */
    public static String mainUrl;
    public static String categoryUrl;
    public RecyclerView languageList;
    public ArrayList<LanguageItem> languageItems = new ArrayList<>();
    public RelativeLayout loadingView;
    public LanguageAdapter languageAdapter;

    public LanguageSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.magic_activity_selectsongs, container, false);
        TextView title = (TextView) rootView.findViewById(R.id.title);

        languageList = (RecyclerView) rootView.findViewById(R.id.rvLanguages);
        loadingView = (RelativeLayout) rootView.findViewById(R.id.loading);
        mainUrl = NativeLib.GetMainUrlLyrical();

        items = StringUtils.refreshList(items);

        languageList.setHasFixedSize(false);
        int numberOfColumns = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numberOfColumns, RecyclerView.VERTICAL, false);
        languageList.setLayoutManager(layoutManager);

        // A fresh list is made for each view creation, before the request is sent, so a recreated
        // view does not stack new categories on top of old ones.
        languageItems = new ArrayList<LanguageItem>();
        String category_url = mainUrl + "/Get_Main_Category.php";
        // Starts true, so if the connectivity check itself throws, the request is still tried.
        boolean connected = true;
        try {
            if (!isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                connected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connected) {
            try {
                String urll = category_url.toString();
                // The reply arrives asynchronously in LanguageResponseListener, which uses
                // loadingView and languageList, so both are looked up above before this call.
                ANRequest jsonRequest = AndroidNetworking.get(urll).setTag("test").setPriority(Priority.LOW).build();
                LanguageResponseListener listener = new LanguageResponseListener(this);
                jsonRequest.getAsJSONObject(listener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String foldername = PathUtils.rootFolder;

        // Creates the mp3 folder under PathUtils.rootFolder when it is missing; for example, a
        // rootFolder of "/x" gives "/x/mp3/".
        File audio = new File(foldername + "/mp3/");
        if (!audio.exists()) {
            audio.mkdir();
            audio.mkdirs();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.scheduleRetry(getActivity());
    }

    /**
     * Returns true once a check finds a usable connection. The checks run in order: the active
     * network connected or connecting, then further checks on the active network, then a scan of
     * every network. The context must be non-null, since the ConnectivityManager is taken from it.
     */
    public Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {

            return true;

        } else if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable()) {//check wifi

            return true;
        } else if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            try {
                // An HTTP probe with a 3000 ms connect timeout. Only a 200 reply counts as online,
                // and any URL or IO failure returns false.
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(3000);
                urlConnection.connect();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    return true;
                } else {
                    return false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }

        } else {
            // With no usable active network, every known network is scanned. The first WIFI or
            // MOBILE entry (type name compared ignoring case) that is both connected and available
            // gives true. For example, [MOBILE disconnected, WIFI connected and available] returns
            // true on the second entry, and an empty array returns false.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo networkInfo : info) {
                System.out.println("get network type :::" + networkInfo.getTypeName());
                if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (networkInfo.isConnected() && networkInfo.isAvailable()) {

                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * One category from the server. Its id is sent as "catid" when the tile is opened, and its
     * name both labels the tile and picks its icon.
     */
    public class LanguageItem {
        public int id;
        public String name;

        public LanguageItem(int id, String name) {
            super();
            this.id = id;
            this.name = name;
        }

    }


    public class LanguageAdapter extends RecyclerView.Adapter {

        /**
         * The enclosing fragment, which CategoryClickListener uses to reach the activity and to
         * start the next screen.
         */
        public final LanguageSelectFragment fragment = LanguageSelectFragment.this;
        public ArrayList<LanguageItem> items;

        public LanguageAdapter(ArrayList<LanguageItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = StringUtils.inflate(parent, R.layout.magic_item_language, parent, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            LanguageViewHolder myViewHolder = (LanguageViewHolder) holder;
            // The icon is the drawable named "lan_" plus the lower-cased category name; for
            // example, "Hindi" gives lan_hindi. getIdentifier returns 0 when no such drawable
            // exists.
            StringBuilder sb = new StringBuilder("lan_");
            sb.append(items.get(position).name.toLowerCase());
            myViewHolder.icon.setImageResource(LanguageSelectFragment.this.getResources().getIdentifier(sb.toString(), "drawable",
                    LanguageSelectFragment.this.getActivity().getPackageName()));
            myViewHolder.label.setText(items.get(position).name);
            // A new listener is attached at every bind and captures this position.
            myViewHolder.itemView.setOnClickListener(new CategoryClickListener(this, position));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            public ImageView icon;
            public TextView label;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_lan);
                label = (TextView) itemView.findViewById(R.id.txtCategory);

            }
        }
    }
}
