/*
 * Shows the themes of one category in a two-column grid. onCreate reads the category extras and
 * makes sure the app and temp zip folders exist. When the network is up, it starts LoadThemesTask
 * with the trending URL plus the category id. The task fetches JSON off the UI thread, parses it
 * with Gson into the shared AppData.videoItems list and sorts it, and then builds a ThemeAdapter
 * over that list on the UI thread. Each bound card gets a ThemeItemClickListener, which passes the
 * chosen item to the preview screen through the shared application object.
 */
package vid.vido.android.Boo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.home.HomeFragment;
import app.gallery.list.AppData;
import app.gallery.list.JsonFetcher;
import app.gallery.list.ThemeResponse;
import app.gallery.list.VideoItem;
import app.magic.album.AdBannerLoader;
import app.magic.album.MagicUtils;
import app.magic.album.SpacingItemDecoration;

import org.json.JSONObject;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class BooMVTheme2Activity extends BaseActivity {
    public Activity activity;
    public RecyclerView recyclerView;
    public RelativeLayout loadingLayout;

    public String catId;
    public String catName;

    public ImageView backButton;
    public TextView catNameView;
    public ThemeAdapter adapter;
    /**
     * Static, so it holds the value last written by any instance; onCreate sets it from
     * MagicUtils.tempZipDir.
     */
    public static String cacheDirPath;

    @Override
    public void onBackPressed() {
        // Setting the transition just before finish makes the close use the right-to-left
        // animations, whereas the on-screen back button only calls finish and so closes with the
        // default transition.
        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.magic_theme_activity);
        LinearLayout llBanner = findViewById(R.id.llBanner);

        AdBannerLoader.loadAdaptiveBanner(this, llBanner);

        this.activity = this;
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);

        catName = getIntent().getStringExtra("name");
        String sort = getIntent().getStringExtra("sort_by");
        catId = getIntent().getStringExtra("cat_id");
        String pos = getIntent().getStringExtra("position");

        backButton = findViewById(R.id.imgBack);
        recyclerView = findViewById(R.id.rvCatWise);
        loadingLayout = findViewById(R.id.loading);

        catNameView = findViewById(R.id.txtCatName);
        catNameView.setText(catName);

        // The overlay stays up until LoadThemesTask hides it, either in onPostExecute or on its
        // error path.
        loadingLayout.setVisibility(View.VISIBLE);

        // mkdirs also creates any missing parent folders, and the exists check skips work on later
        // launches.
        File appDirFile = new File(MagicUtils.appDir.getAbsolutePath().toString());
        if (!appDirFile.exists()) {
            appDirFile.mkdirs();
        }

        cacheDirPath = MagicUtils.tempZipDir.getAbsolutePath().toString();
        File file_cacheDirPath = new File(cacheDirPath);
        if (!file_cacheDirPath.exists()) {
            file_cacheDirPath.mkdirs();
        }

        // This is plain string concatenation, so a missing cat_id extra appends the text "null" to
        // the URL.
        String url_post_id = new String(HomeFragment.trendingUrl + catId);
        try {
            // Without a network only the toast is shown and no task starts, so nothing hides the
            // loading overlay.
            if (MBITMagicMyApplication.isNetworkAvailable(getApplicationContext())) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                new LoadThemesTask(this, url_post_id).execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fetches the theme list off the UI thread; onPostExecute then runs on the UI thread even when
     * doInBackground caught an exception.
     */
    public class LoadThemesTask extends AsyncTask {
        public String url;

        @Override
        public void onPreExecute() {
        }

        public LoadThemesTask(BooMVTheme2Activity activity, String url) {

            this.url = url;
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                JSONObject json = new JsonFetcher().fetch(url);
                // Fresh lists replace the shared AppData lists before parsing.
                AppData.listOne = new ArrayList<>();
                AppData.listTwo = new ArrayList<>();
                AppData.listThree = new ArrayList<>();
                AppData.listFour = new ArrayList<>();
                AppData.listFive = new ArrayList<>();

                AppData.listOne.clear();
                AppData.listTwo.clear();
                AppData.listThree.clear();
                AppData.listFour.clear();
                AppData.listFive.clear();

                // Emptied first so that a null JSON response leads to an empty grid rather than
                // the themes of an earlier category.
                AppData.videoItems.clear();
                if (json != null) {
                    Gson gson = new Gson();
                    ThemeResponse themeResponse = (ThemeResponse) gson.fromJson(json.toString(), ThemeResponse.class);
                    // The parsed list replaces the shared one, and onPostExecute builds the
                    // adapter over this same list object.
                    AppData.videoItems = themeResponse.getVideos();
                    // Descending by the "new" flag, so new themes come first
                    Collections.sort(AppData.videoItems, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            VideoItem videoItem = (VideoItem) first;
                            // Comparing second against first reverses the case-insensitive string
                            // order, so an item with isNew "1" sorts ahead of one with "0".
                            return ((VideoItem) second).isNew.compareToIgnoreCase(videoItem.isNew.toString());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This method runs off the UI thread, so the view is changed through
                // runOnUiThread; onPostExecute still runs afterwards with whatever
                // AppData.videoItems holds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                recyclerView.setAdapter(null);
                adapter = new ThemeAdapter(AppData.videoItems);
                // Two spans with orientation 1, which is vertical, so the cards fill two columns
                // and scroll up and down.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                // The spacing between cards comes from the item_margin_list dimension, converted
                // to pixels.
                recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                loadingLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                // Any failure while wiring the grid still removes the overlay.
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.scheduleRetry(this);
    }

    /**
     * Binds each VideoItem to a card with its title, thumbnail and new and hot badges;
     * DelayedOpenRunnable later reads the adapter's dirPath and app fields when a card is tapped.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<VideoItem> items;
        public MBITMagicMyApplication app;
        public String dirPath;
        public int i = -1;
        // Owning activity, used by the item click handlers
        public final BooMVTheme2Activity activity = BooMVTheme2Activity.this;

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they identify items only while the list order stays the
            // same.
            return (long) position;
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public TextView hotBadge;
            public TextView newBadge;
            public TextView nameText;
            public ImageView thumbView;

            public ThemeViewHolder(View view) {
                super(view);
                this.thumbView = (ImageView) view.findViewById(R.id.imgThumb);
                this.nameText = (TextView) view.findViewById(R.id.txtName);
                this.newBadge = (TextView) itemView.findViewById(R.id.txtNew);
                this.hotBadge = (TextView) itemView.findViewById(R.id.txtHot);
            }
        }

        public ThemeAdapter(List<VideoItem> list) {
            this.items = list;
            // The shared application object that DelayedOpenRunnable fills with the tapped theme's
            // details.
            this.app = MBITMagicMyApplication.instance;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ThemeViewHolder(((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.statusmagicmv_item_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ThemeViewHolder) {
                VideoItem videoItem = (VideoItem) this.items.get(position);

                // The badge shows only when the flag is exactly "1", while "0" or any other text
                // hides it; both branches set the visibility because recycled holders keep the
                // previous item's state.
                if (!(videoItem.isNew == "" || !videoItem.isNew.equals("1"))) {
                    ((ThemeViewHolder) holder).newBadge.setVisibility(View.VISIBLE);
                } else
                    ((ThemeViewHolder) holder).newBadge.setVisibility(View.GONE);

                // The hot badge follows the same rule, based on getIsHot.
                if (!(videoItem.getIsHot() == "" || !videoItem.getIsHot().equals("1"))) {
                    ((ThemeViewHolder) holder).hotBadge.setVisibility(View.VISIBLE);
                } else
                    ((ThemeViewHolder) holder).hotBadge.setVisibility(View.GONE);

                ((ThemeViewHolder) holder).nameText.setText(videoItem.getTitle());
                // Glide ties the request to this activity's lifecycle and shows the defaultbg
                // placeholder until the thumbnail loads.
                RequestManager with = Glide.with(BooMVTheme2Activity.this);

                ((RequestBuilder) with.load(videoItem.getThumbUrl())
                        .placeholder(R.drawable.defaultbg))
                        .into(((ThemeViewHolder) holder).thumbView);

                if (this.i >= 8) {
                    this.i = 0;
                } else {
                    this.i++;
                }

                // Set on every bind, with the folder created if missing, so dirPath is filled
                // before any card can be tapped; DelayedOpenRunnable copies it into
                // MBITMagicMyApplication.selectedDirPath.
                this.dirPath = MagicUtils.newDir.getAbsolutePath().toString();
                File file_dirPath = new File(dirPath);
                if (!file_dirPath.exists()) {
                    file_dirPath.mkdirs();
                }
                ((ThemeViewHolder) holder).thumbView.setOnClickListener(new ThemeItemClickListener(this, position, videoItem));
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }
}
