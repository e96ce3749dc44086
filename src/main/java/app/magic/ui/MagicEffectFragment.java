/*
 * Shows a two-column staggered grid of effects fetched from a server. Without network it shows a
 * full-screen retry dialog and returns no view. Otherwise it starts AssetCopyTask to copy bundled
 * sample media to storage and FetchDataTask to load the list. FetchDataTask posts a JSON request
 * in the background and turns each record into a string map. On the UI thread it then converts the
 * maps into VideoInfo objects in fetchedItems and calls showData, which copies them into items and
 * attaches a new EffectAdapter.
 */
package app.magic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.util.text.helper.StringUtils;
import app.media.picker.HttpJsonClient;
import app.media.picker.VideoInfo;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class MagicEffectFragment extends Fragment {
    public EffectAdapter adapter;
    public RecyclerView recyclerView;
    public RelativeLayout progressLayout;
    /**
     * items backs the adapter; fetchedItems receives download results and is copied into items
     * only by showData(true).
     */
    public ArrayList<VideoInfo> items = new ArrayList<>();
    public ArrayList<VideoInfo> fetchedItems = new ArrayList<>();

    public MagicEffectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.actmagicactivity_effect, container, false);
        MBITMagicMyApplication instance = MBITMagicMyApplication.instance;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getRealMetrics(new DisplayMetrics());

        progressLayout = (RelativeLayout) view.findViewById(R.id.progressSpinKit);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewTrending);
        RelativeLayout layoutMain = (RelativeLayout) view.findViewById(R.id.main_effectlayout);
        recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        // Two spans; cells get random heights in onBindViewHolder, which gives the uneven layout.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));


        // Without network, the list view is not returned; the retry text is wired to
        // DialogConfirmClick, which receives this fragment and the dialog.
        if (!MBITMagicMyApplication.isNetworkAvailable(getActivity())) {
            final Dialog dialog = new Dialog(getActivity());
            LayoutInflater layoutInflater = getLayoutInflater();
            this.dialogView = (layoutInflater == null ? onGetLayoutInflater(null) : layoutInflater).inflate(R.layout.magic_dialog_network, null);
            dialog.setContentView(this.dialogView);
            ((TextView) this.dialogView.findViewById(R.id.txtRetry)).setOnClickListener(new DialogConfirmClick(this, dialog));
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().clearFlags(2);

            // From API 28 on, the dialog may also draw into the display cutout along the short
            // edges.
            if (Build.VERSION.SDK_INT >= 28) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        4098);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        } else {
            // execute() queues both tasks on AsyncTask's default serial executor, so the fetch's
            // background work starts only after the asset copy ends.
            new AssetCopyTask().execute(new Void[0]);
            loadData();
            return view;
        }

    }

    public View dialogView;

    public void loadData() {
        Log.d("sdsdsds", "get data");
        // Passing true selects the main data endpoint and makes the task call showData(true) once
        // rows arrive.
        new FetchDataTask(getActivity(), this.fetchedItems, null, true).execute(new String[0]);
    }

    /**
     * showData(false) leaves the spinner visible and the list unchanged; only true swaps
     * fetchedItems into items and rebuilds the adapter.
     */
    public void showData(boolean reload) {
        Log.d("sdsdsds", "shoe data");
        progressLayout.setVisibility(View.VISIBLE);
        if (reload) {

            Log.d("sdsdsds", "shoe data");
            items.clear();
            items.addAll(this.fetchedItems);
            // The adapter is given the items list itself, so it and ItemClickListener see the same
            // entries.
            adapter = new EffectAdapter(getActivity(), items);
            recyclerView.setAdapter(adapter);
            progressLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Copies the bundled video_ex and image_ex asset folders into app storage. Each copy is
     * skipped when its target already exists: the video directory, or d1.jpg in the image
     * directory. Exceptions and NoSuchMethodError are swallowed, so a failed copy is silent.
     */
    public class AssetCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                PathUtils.init();
                if (!FileUtils.exists(PathUtils.getVideoDir())) {
                    FileUtils.copyAssets(MagicEffectFragment.this.getActivity(), MagicEffectFragment.this.getActivity().getAssets(), "video_ex", PathUtils.basePath + "/video_ex");
                }
                if (!FileUtils.exists(PathUtils.getImageDir() + "/d1.jpg")) {
                    FileUtils.copyAssets(MagicEffectFragment.this.getActivity(), MagicEffectFragment.this.getActivity().getAssets(), "image_ex", PathUtils.getImageDir());
                }
            } catch (Exception | NoSuchMethodError ignored) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
        }
    }


    /**
     * Binds VideoInfo entries to cells that show a name and a thumbnail. Glide loads the thumbnail
     * from a media path built from the item's id and url.
     */
    public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<VideoInfo> items;
        public Activity activity;
        final MagicEffectFragment fragment = MagicEffectFragment.this;

        public EffectAdapter(Activity activity, List<VideoInfo> items) {
            super();
            this.items = items;
            this.activity = activity;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = R.layout.actmagiitem_home;
            return new ItemViewHolder(StringUtils.inflate(parent, layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // A new listener is set on every bind, so it carries the position from the latest
            // bind.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position));
            // The height is random on every bind, from 300 to 619 px; a nextInt result of 100
            // gives 400, so a rebound cell can change height.
            holder.thumbnail.getLayoutParams().height = new Random().nextInt(320) + 300;
            // The item's thumbnail field is used as the display name, the same field
            // ItemClickListener sends as the "name" extra.
            holder.nameText.setText(items.get(position).thumbnail);
            Glide.with(activity)
                    .load(PathUtils.getMediaPath(this.items.get(position).id, this.items.get(position).url))
                    .placeholder(R.drawable.bg_rect_blackwhite).into(holder.thumbnail);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameText;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imgMagic);
                nameText = itemView.findViewById(R.id.txtName);
            }
        }
    }

    /**
     * Posts style=1 to one of two server endpoints and parses the reply into string maps off the
     * UI thread. onPostExecute then converts those maps into VideoInfo entries in target.
     */
    public class FetchDataTask extends AsyncTask<String, String, String> {
        public Activity activity;
        public boolean showWhenDone;
        public ArrayList<VideoInfo> target;

        public FetchDataTask(Activity activity, ArrayList<VideoInfo> target, FrameLayout frameLayout, boolean showWhenDone) {
            super();
            this.jsonParser = new HttpJsonClient();
            this.jsonItems = null;
            this.activity = activity;
            this.showWhenDone = showWhenDone;
            this.target = target;
            // showWhenDone picks the endpoint: true uses Get_Data_Magi.php and false uses
            // Get_Data_Magi_Like.php, both under ServerConfig.baseUrl.
            if (showWhenDone) {
                String basePath = PathUtils.basePath;
                boolean creating = ServerConfig.isVideoCreating;
                this.url = StringUtils.concat(new StringBuilder(), ServerConfig.baseUrl, "/Magi/Get_Data_Magi.php");
            } else {
                String basePath = PathUtils.basePath;
                this.url = StringUtils.concat(new StringBuilder(), ServerConfig.baseUrl, "/Magi/Get_Data_Magi_Like.php");
            }
        }

        public ArrayList<HashMap<String, String>> rows;
        public HttpJsonClient jsonParser;
        public String url;
        public JSONArray jsonItems;

        @Override
        protected String doInBackground(String... strings) {
            // rows is created fresh before any request, so onPostExecute can read its size even
            // when the request fails.
            this.rows = new ArrayList<>();
            try {
                List<NameValuePair> params = new ArrayList<>();
                boolean creating = ServerConfig.isVideoCreating;
                params.add(new BasicNameValuePair("style", "1"));
                JSONObject json = jsonParser.request(this.url, "POST", params);
                // A null reply leaves rows empty, which onPostExecute treats as no data.
                if (json == null) {
                    return "";
                }
                // Only a success value of 1 reads the table_magic_slideshow array, and any other
                // value leaves rows empty. A JSONException partway through keeps the rows parsed
                // before it.
                if (json.getInt("success") == 1) {
                    this.jsonItems = json.getJSONArray("table_magic_slideshow");
                    this.activity.getPackageName();
                    Environment.getExternalStorageDirectory().getPath();
                    for (int x = 0; x < jsonItems.length(); x++) {
                        // getString throws when a key is missing, so each record needs all nine
                        // keys or parsing stops at that record.
                        JSONObject c = this.jsonItems.getJSONObject(x);
                        String source_link = c.getString("id");
                        String id = source_link;
                        source_link = c.getString("icon");
                        String icon_link = source_link;
                        source_link = c.getString("link");

                        String url = source_link;
                        source_link = c.getString("lock");
                        String lock = source_link;
                        source_link = c.getString("text_name");
                        String text_name = source_link;
                        source_link = c.getString("download_count");
                        String download_count = source_link;
                        source_link = c.getString("size_mb");
                        String size_mb = source_link;
                        source_link = c.getString("like_photo");
                        String like_photo = source_link;
                        source_link = c.getString("music");
                        String music = source_link;
                        PathUtils.init();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", id);
                        map.put("icon", icon_link);
                        map.put("link", url);
                        map.put("lock", lock);
                        map.put("text_name", text_name);
                        map.put("download_count", download_count);
                        map.put("size_mb", size_mb);
                        map.put("like_photo", like_photo);
                        map.put("music", music);
                        rows.add(map);
                    }
                }
            } catch (JSONException ignored) {
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RelativeLayout progressLayout = MagicEffectFragment.this.progressLayout;
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Empty rows only hide the spinner and keep target as it was, so an earlier list
                // survives a failed refresh.
                if (this.rows.size() != 0) {
                    this.target.clear();
                    for (int i = 0; i < this.rows.size(); i++) {
                        // VideoInfo receives values in this order, read from the keys link, icon,
                        // lock, youtube, text_name, download_count, size_mb, like_photo and music.
                        // doInBackground stores no "youtube" key, so num is null.
                        String id = this.rows.get(i).get("link");
                        String path = this.rows.get(i).get("icon");
                        String name = this.rows.get(i).get("lock");
                        String num = this.rows.get(i).get("youtube");
                        String urlImage = this.rows.get(i).get("text_name");
                        String date = this.rows.get(i).get("download_count");
                        String url = this.rows.get(i).get("size_mb");
                        String album = this.rows.get(i).get("like_photo");
                        String size = this.rows.get(i).get("music");
                        VideoInfo video = new VideoInfo(id, path, name, num, urlImage, date, url, album, size);
                        this.target.add(video);
                    }
                    // onPostExecute runs on the UI thread, so showData can touch views directly.
                    showData(this.showWhenDone);
                } else if (MagicEffectFragment.this.progressLayout != null) {
                    MagicEffectFragment.this.progressLayout.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
