/*
 * Builds the home screen: a horizontal strip of album categories and a two-column grid of trending
 * videos, both fetched as JSON over HTTP. onCreateView writes two watermark PNGs into the app's
 * private zip directory. When the device is online, it then starts CategoryLoader. That loader's
 * onPostExecute drops categories whose name contains "News", installs CategoryAdapter and calls
 * loadTrending, which runs TrendingLoader to fill TrendingAdapter. Results pass through static
 * lists in AppData and static adapter fields. A tap on either list writes the selection into the
 * application instance or MagicUtils statics, then starts the next activity after a 500 ms delay.
 * If the network is down when the view is created, nothing is fetched and a full-screen dialog
 * with a retry control is shown instead.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.gallery.list.AlbumCategory;
import app.gallery.list.AlbumResponse;
import app.gallery.list.AppData;
import app.gallery.list.ThemeResponse;
import app.gallery.list.VideoItem;
import app.magic.album.MagicUtils;
import app.magic.album.SpacingItemDecoration;

import org.json.JSONException;
import org.json.JSONObject;

import vid.vido.android.Boo.BooMVTheme2Activity;
import vid.vido.android.Boo.BooPreview2Activity;
import vid.vido.android.NativeLib;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class HomeFragment extends Fragment {
    /**
     * Static, so the adapters outlive a single fragment instance; CategoryLoader and
     * TrendingLoader assign them just before attaching them to their lists.
     */
    public static CategoryAdapter categoryAdapter;
    public static TrendingAdapter trendingAdapter;
    /**
     * Both URLs come from native library calls in onCreateView; TrendingLoader appends "24" to
     * trendingUrl when it builds its request.
     */
    public static String categoryUrl, trendingUrl;
    public RecyclerView categoryList, trendingList;
    public Activity activity;
    /**
     * Read by index in CategoryAdapter, which uses the category's adapter position as the index,
     * so each array needs an entry for every category position shown.
     */
    public TypedArray gradientColors, gradientLightColors;
    /**
     * Stays 1 until onResume reads the saved preference, which defaults to 2 when nothing is stored.
     */
    public static int language = 1;
    /**
     * Absolute path of MagicUtils.tempZipDir, assigned and created only on the online branch of
     * onCreateView.
     */
    public static String downloadDir;
    /**
     * Overlay shown in TrendingLoader.onPreExecute and hidden when that loader finishes, fails in
     * onPostExecute, or fails to parse its JSON.
     */
    public RelativeLayout loadingView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.statusmagic_fragment_home, viewGroup, false);
        this.activity = getActivity();
        categoryUrl = NativeLib.MVGetCategoryUrl();
        trendingUrl = NativeLib.MVSubGetCategoryUrl();
        gradientColors = activity.getResources().obtainTypedArray(R.array.gradient);
        gradientLightColors = activity.getResources().obtainTypedArray(R.array.gradientlight);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgCatBg);
        this.loadingView = (RelativeLayout) view.findViewById(R.id.mainloader);
        MBITMagicMyApplication application = MBITMagicMyApplication.instance;
        ActivityNavigator.initState();
        ActivityNavigator.initDefaults();

        // Creates the particle directory along with any missing parent directories.
        File particleFolder = new File(MagicUtils.particleDir.getAbsolutePath().toString());
        if (!particleFolder.exists()) {
            particleFolder.mkdirs();
        }

        //--------watermark1----------------------
        File watermarkFile = new File(getZipDirectory(getActivity()) + getString(R.string.watermark_image));
        // The first watermark is written only when absent: the drawable is decoded, scaled to 100
        // by 100 pixels without filtering, and saved as a full-quality PNG. getZipDirectory
        // creates the directory, so the target's parent exists. Any write failure is rethrown
        // unchecked, which aborts view creation.
        if (!watermarkFile.exists()) {
            Bitmap watermarkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.watermark), 100, 100, false);
            File watermarkTarget = new File(getZipDirectory(getContext()) + getString(R.string.watermark_image));
            try {
                FileOutputStream outputStream = new FileOutputStream(watermarkTarget);
                watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        //--------watermark2---------------------
        File watermarksFile = new File(getZipDirectory(getActivity()) + getString(R.string.watermark_images));
        // Follows the same steps as the first watermark, but keeps the drawable's decoded size
        // with no scaling.
        if (!watermarksFile.exists()) {
            Bitmap watermarksBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermarks);
            File watermarksTarget = new File(getZipDirectory(getContext()) + getString(R.string.watermark_images));
            try {
                FileOutputStream outputStream = new FileOutputStream(watermarksTarget);
                watermarksBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        this.categoryList = (RecyclerView) view.findViewById(R.id.rvCategory);
        // Horizontal and not reversed. Fixed size lets the RecyclerView skip re-measuring itself
        // when the adapter contents change.
        this.categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.categoryList.setHasFixedSize(true);
        this.categoryList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        this.trendingList = (RecyclerView) view.findViewById(R.id.rvTrending);
        // Offline at creation: no loader is started and the app and download folders below are not
        // created; only the dialog is shown.
        if (!MBITMagicMyApplication.isNetworkAvailable(this.activity)) {
            try {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.networkDialog = new Dialog(this.activity);
            this.networkView = getLayoutInflater().inflate(R.layout.magic_dialog_network, (ViewGroup) null);
            this.networkDialog.setContentView(this.networkView);
            this.networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.networkDialog.getWindow().setLayout(-1, -1);
            this.networkDialog.getWindow().clearFlags(2);
            // The extra window flag and the display cutout mode are applied only on API 28 and
            // above, where layoutInDisplayCutoutMode exists.
            if (Build.VERSION.SDK_INT >= 28) {
                this.networkDialog.getWindow().setFlags(512, 512);
                this.networkDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
            try {
                this.networkDialog.getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) this.networkView.findViewById(R.id.txtRetry)).setOnClickListener(new RetryClickListener(this));
            this.networkDialog.show();
        } else {
            // This repeats the earlier network check, so the toast branch runs only if
            // connectivity drops between the two checks.
            if (MBITMagicMyApplication.isNetworkAvailable(this.activity)) {
                // Relaxes the current thread's policy to permit every operation, including disk
                // and network access.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // Starts the load chain: CategoryLoader fetches the categories and, on success,
                // triggers loadTrending.
                new CategoryLoader(getContext(), categoryUrl).execute(new Void[0]);
            } else {
                Toast.makeText(this.activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
            File appFolder = new File(MagicUtils.appDir.getAbsolutePath().toString());
            if (!appFolder.exists()) {
                appFolder.mkdirs();
            }
            // Set only when the device was online at creation, so it stays null if every creation
            // so far happened offline.
            downloadDir = MagicUtils.tempZipDir.getAbsolutePath().toString();
            File downloadFolder = new File(downloadDir);
            if (!downloadFolder.exists()) {
                downloadFolder.mkdirs();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("LanguageL", Context.MODE_PRIVATE);
        language = sharedPreferences.getInt(this.activity.getString(R.string.setlanguage), 2);
    }

    /**
     * Binds VideoItem entries into the staggered trending grid. A tap copies the item's URLs,
     * sizes and title into the application instance, then opens the preview activity.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public MBITMagicMyApplication app;
        /**
         * Shared by all rows and overwritten on every bind. The click runnable reads it when it
         * fires, not the value it held when that row was bound.
         */
        public String path;
        public List<VideoItem> items;

        public TrendingAdapter(List<VideoItem> list) {
            this.items = list;
            this.app = MBITMagicMyApplication.instance;
        }

        public class TrendingViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameText, newBadge, hotBadge;
            public FrameLayout frame;

            public TrendingViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.imgThumb);
                this.nameText = (TextView) view.findViewById(R.id.txtName);
                this.newBadge = (TextView) view.findViewById(R.id.txtNew);
                this.hotBadge = (TextView) view.findViewById(R.id.txtHot);
                this.frame = (FrameLayout) view.findViewById(R.id.mainframe);
            }
        }

        @Override
        public int getItemCount() {
            // A null list, left by a failed trending fetch, is reported as empty.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof TrendingViewHolder) {
                final VideoItem item = this.items.get(i);
                String isnews = item.isNew;
                // A badge shows only when its flag string equals "1"; any other value hides it.
                if (!(isnews == "") && isnews.equals("1")) {
                    ((TrendingViewHolder) holder).newBadge.setVisibility(View.VISIBLE);
                } else {
                    ((TrendingViewHolder) holder).newBadge.setVisibility(View.GONE);
                }
                if (!(item.getIsHot() == "") && item.getIsHot().equals("1")) {
                    ((TrendingViewHolder) holder).hotBadge.setVisibility(View.VISIBLE);
                } else {
                    ((TrendingViewHolder) holder).hotBadge.setVisibility(View.GONE);
                }
                ((TrendingViewHolder) holder).nameText.setText(item.getTitle());
                ((TrendingViewHolder) holder).thumbnail.setClipToOutline(true);
                ((TrendingViewHolder) holder).frame.setClipToOutline(true);
                // The placeholder stays visible until Glide finishes loading the thumbnail URL.
                Glide.with(HomeFragment.this.activity).load(item.getThumbUrl()).placeholder(R.drawable.defaultbg).into(((TrendingViewHolder) holder).thumbnail);
                // MagicUtils.newDir is assigned by the category tap handler. Each bind re-reads
                // it, so every row resolves to the same folder, and creates the folder if it is
                // missing.
                path = MagicUtils.newDir.getAbsolutePath().toString();
                File pathFolder = new File(path);
                if (!pathFolder.exists()) {
                    pathFolder.mkdirs();
                }
                ((TrendingViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MagicUtils.playBounceAnimation(HomeFragment.this.getActivity(), view);

                        // Navigation waits 500 ms after the bounce animation starts. The network
                        // is checked again when the delay ends, not at tap time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MBITMagicMyApplication.isNetworkAvailable(HomeFragment.this.activity)) {
                                    // The intent carries no extras, so everything this tap hands
                                    // to the next screen goes through these static and application
                                    // fields, set before startActivity.
                                    MagicUtils.scaleMode = 1;
                                    MBITMagicMyApplication.themePath = path;
                                    app.categoryName = MagicUtils.categoryDefault;
                                    app.videoUrl = item.getVideoUrl();
                                    app.zipUrl = item.getZipUrl();
                                    item.getZip();
                                    TrendingAdapter.this.app.previewType = 1;
                                    // Each size becomes 0 when its string is empty; otherwise it
                                    // is parsed, so "2048" gives 2048, and a non-numeric value
                                    // makes Integer.parseInt throw NumberFormatException inside
                                    // this runnable.
                                    if (!item.videoSize.equals("") && item.videoSize.length() != 0 && !TextUtils.isEmpty(item.videoSize)) {
                                        String videoSize = item.videoSize;
                                        if (videoSize != null) {
                                            TrendingAdapter.this.app.videoSize = Integer.parseInt(videoSize);
                                        } else {
                                            TrendingAdapter.this.app.videoSize = 0;
                                        }
                                    } else {
                                        TrendingAdapter.this.app.videoSize = 0;
                                    }
                                    if (!item.zipSize.equals("") && item.zipSize.length() != 0 && !TextUtils.isEmpty(item.zipSize)) {
                                        String zipSize = item.zipSize;
                                        if (zipSize != null) {
                                            TrendingAdapter.this.app.zipSize = Integer.parseInt(zipSize);
                                        } else {
                                            TrendingAdapter.this.app.zipSize = 0;
                                        }
                                    } else {
                                        TrendingAdapter.this.app.zipSize = 0;
                                    }
                                    TrendingAdapter.this.app.themeName = item.getTitle();
                                    Intent intent = new Intent(HomeFragment.this.activity, BooPreview2Activity.class);
                                    HomeFragment.this.startActivity(intent);
                                } else {
                                    Toast.makeText(HomeFragment.this.activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    }
                });
            }
        }

        @Override
        public long getItemId(int i) {
            // Ids are plain positions, so they change whenever items shift.
            return (long) i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates through the activity's layout inflater service, without attaching the view
            // to the parent.
            View view = ((LayoutInflater) HomeFragment.this.activity.getSystemService("layout_inflater")).inflate(R.layout.statusmagicmv_item_list, viewGroup, false);
            return new TrendingViewHolder(view);
        }
    }

    /**
     * Binds AlbumCategory entries into the horizontal strip, pairing each position with the same
     * index in the two gradient arrays.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<AlbumCategory> items;

        public CategoryAdapter(List<AlbumCategory> list) {
            this.items = list;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public ImageView background;
            public ImageView icon;
            public TextView titleText;

            public CategoryViewHolder(View view) {
                super(view);
                this.icon = (ImageView) view.findViewById(R.id.imgCategory);
                CardView cardView = (CardView) view.findViewById(R.id.imgCatBg);
                this.titleText = (TextView) view.findViewById(R.id.txtCategory);
                this.container = (LinearLayout) view.findViewById(R.id.reltiv);
                this.background = (ImageView) view.findViewById(R.id.imgimgggg);
                TextView textView = (TextView) view.findViewById(R.id.txtNew);
                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_bg);
            }
        }

        @Override
        public int getItemCount() {
            // There is no null check: CategoryLoader builds this adapter only after confirming its
            // list is non-null.
            return this.items.size();
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            if (holder instanceof CategoryViewHolder) {
                final AlbumCategory category = this.items.get(i);
                ((CategoryViewHolder) holder).titleText.setText(category.getName());

                RequestManager requestManager = Glide.with(HomeFragment.this.getActivity());
                // The position picks the gradient entries. For example, the third category (i = 2)
                // gets the third drawable and the third light colour, and the colour falls back to
                // 0 when that entry holds no colour.
                Drawable drawable = HomeFragment.this.gradientColors.getDrawable(i);
                RequestBuilder<Drawable> request = requestManager.asDrawable();
                // use the gradient drawable as the request model
                request = request.load(drawable);
                // The model is an in-memory drawable rather than a URL, and disk caching is turned
                // off for this request.
                request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(((CategoryViewHolder) holder).background);

                ((CategoryViewHolder) holder).container.setBackgroundColor(HomeFragment.this.gradientLightColors.getColor(i, 0));

                // No placeholder is set, so a recycled icon keeps its previous image until the new
                // load replaces it.
                Glide.with(HomeFragment.this.getActivity()).load(category.getThumbUrl()).into(((CategoryViewHolder) holder).icon);

                ((CategoryViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MagicUtils.playBounceAnimation(HomeFragment.this.getActivity(), view);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MBITMagicMyApplication.isNetworkAvailable(HomeFragment.this.activity)) {
                                    // Stored on the fragment and later sent to the next screen as
                                    // a string extra.
                                    HomeFragment.this.selectedPosition = i;

                                    // Both statics are read later by TrendingAdapter: it copies
                                    // categoryDefault into the application instance and builds its
                                    // folder path from newDir.
                                    MagicUtils.categoryDefault = category.getName();

                                    // Builds the external-storage folder tree top down, creating
                                    // each level if absent. It then points newDir at a subfolder
                                    // named after the category, which is not created here.
                                    File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                                    File main_folder = new File(sdcard, "MagiclyParticleVideo");
                                    if (!main_folder.exists()) {
                                        main_folder.mkdir();
                                        main_folder.mkdirs();
                                    }
                                    File temp_zip_folder = new File(main_folder, ".tempZIP");
                                    if (!temp_zip_folder.exists()) {
                                        temp_zip_folder.mkdir();
                                        temp_zip_folder.mkdirs();
                                    }
                                    String category_folder_name = category.getName();
                                    MagicUtils.newDir = new File(temp_zip_folder, category_folder_name);

                                    category.getName();

                                    Intent intent = new Intent(HomeFragment.this.activity, BooMVTheme2Activity.class);

                                    // cat_id and position are converted with String.valueOf;
                                    // sort_by and name are passed as their getters return them.
                                    intent.putExtra("sort_by", category.getSortBy());
                                    intent.putExtra("name", category.getName());
                                    intent.putExtra("cat_id", String.valueOf(category.getCatId()));
                                    intent.putExtra("position", String.valueOf(HomeFragment.this.selectedPosition));

                                    HomeFragment.this.startActivity(intent);

                                } else {
                                    Toast.makeText(HomeFragment.this.activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = ((LayoutInflater) HomeFragment.this.activity.getSystemService("layout_inflater")).inflate(R.layout.magic_item_cateogry_main1, viewGroup, false);
            return new CategoryViewHolder(view);
        }
    }

    /**
     * Set when a category is tapped; starts at 0.
     */
    public int selectedPosition = 0;

    /**
     * Starts TrendingLoader only when online. Any exception raised while starting it is caught and
     * ignored, leaving the grid as it was.
     */
    public void loadTrending() {
        try {
            if (MBITMagicMyApplication.isNetworkAvailable(this.activity)) {
                new TrendingLoader(getContext()).execute(new Void[0]);
            } else {
                Toast.makeText(this.activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    public Dialog networkDialog;
    public View networkView;

    /**
     * Fetches the category JSON on a worker thread and stores the list, sorted by order, in
     * AppData.categories. On the main thread it then filters the list and installs the category
     * adapter.
     */
    public class CategoryLoader extends AsyncTask {
        public HttpURLConnection connection;
        public String url;

        public CategoryLoader(Context context, String str) {
            this.url = str;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // Both shared lists are set to null first, so a failed parse leaves categories
                // null and onPostExecute starts another request.
                AppData.categories = null;
                AppData.trendingVideos = null;
                StringBuilder sb = new StringBuilder();
                try {
                    this.connection = (HttpURLConnection) new URL(this.url).openConnection();
                    // Lines are joined without separators. A read failure is only printed, and
                    // whatever text was read so far is still parsed below.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(this.connection.getInputStream())));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both success and failure, so the connection is released before
                    // parsing begins.
                    this.connection.disconnect();
                }

                // Parsing into JSONObject first means invalid text throws JSONException here,
                // which skips both the Gson mapping and the sort.
                JSONObject obj = new JSONObject(sb.toString());
                Gson gson = new Gson();

                AlbumResponse response = gson.fromJson(obj.toString(), AlbumResponse.class);
                AppData.categories = response.getCategories();
                // Sorts ascending by getOrder; for example, orders 3, 1, 2 come out as 1, 2, 3.
                Collections.sort(AppData.categories, new Comparator() {
                    @Override
                    public int compare(final Object o1, final Object o2) {
                        return Long.compare(((AlbumCategory) o1).getOrder().intValue(), ((AlbumCategory) o2).getOrder().intValue());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            try {
                // A null list or a list with a single entry starts a fresh loader with the same
                // URL and returns. Each retry is another full request chained from this callback.
                if (AppData.categories == null || AppData.categories.size() <= 1) {
                    new CategoryLoader(HomeFragment.this.getContext(), HomeFragment.categoryUrl).execute(new Void[0]);
                    return;
                }

                // The index advances only when nothing is removed, because a removal shifts the
                // next element into slot i. For example, A, News1, News2, B ends as A, B, with i
                // visiting 0, 1, 1, 1. The match is case-sensitive.
                int i = 0;
                while (i < AppData.categories.size()) {
                    if (AppData.categories.get(i).getName().contains("News")) {
                        AppData.categories.remove(i);
                    } else {
                        i++;
                    }
                }
                HomeFragment.categoryAdapter = new CategoryAdapter(AppData.categories);
                HomeFragment.this.categoryList.setAdapter(HomeFragment.categoryAdapter);
                // Trending is requested only after the categories have loaded and the adapter is
                // attached.
                HomeFragment.this.loadTrending();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches trending videos and resets the five AppData video lists. It sorts the items by their
     * new flag, then sets up the two-column grid on the main thread.
     */
    public class TrendingLoader extends AsyncTask {
        public HttpURLConnection connection;

        public TrendingLoader(Context context) {
        }

        @Override
        public void onPreExecute() {
            // Shown on the main thread before the request begins.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                StringBuilder sb = new StringBuilder();
                try {
                    // The request URL is trendingUrl with "24" appended directly, without a
                    // separator.
                    this.connection = (HttpURLConnection) new URL(HomeFragment.trendingUrl + "24").openConnection();

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(this.connection.getInputStream())));

                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }

                        sb.append(readLine);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.connection.disconnect();
                }
                // These five lists are replaced with new empty lists on every run; nothing in this
                // class fills them.
                AppData.newVideos = new ArrayList<>();
                AppData.hotVideos = new ArrayList<>();
                AppData.zipVideos = new ArrayList<>();
                AppData.dailyVideos = new ArrayList<>();
                AppData.featuredVideos = new ArrayList<>();
                AppData.newVideos.clear();
                AppData.hotVideos.clear();
                AppData.zipVideos.clear();
                AppData.dailyVideos.clear();
                AppData.featuredVideos.clear();

                JSONObject obj = new JSONObject(sb.toString());
                Gson gson = new Gson();

                ThemeResponse response = gson.fromJson(obj.toString(), ThemeResponse.class);
                AppData.trendingVideos = response.getItems();
                // Sorts descending by the isNew string, ignoring case, so items flagged "1" come
                // before "0". For example, flags 0, 1, 0 become 1, 0, 0, and equal flags keep
                // their server order because Collections.sort is stable.
                Collections.sort(AppData.trendingVideos, new Comparator() {
                    @Override
                    public int compare(final Object o1, final Object o2) {
                        return ((VideoItem) o2).isNew.toString().compareToIgnoreCase(((VideoItem) o1).isNew.toString());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();

                // This catch runs on the worker thread, so hiding the overlay is posted to the
                // main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            try {
                // Runs even after a failed fetch; a null list then produces an empty grid because
                // TrendingAdapter reports zero items.
                HomeFragment.trendingAdapter = new TrendingAdapter(AppData.trendingVideos);
                // Two spans in vertical orientation; the layout manager is set here rather than in
                // onCreateView, so it appears only once data has arrived.
                HomeFragment.this.trendingList.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
                HomeFragment.this.trendingList.setHasFixedSize(true);
                HomeFragment.this.trendingList.addItemDecoration(new SpacingItemDecoration((int) HomeFragment.this.getResources().getDimension(R.dimen.item_margin_list)));
                HomeFragment.this.trendingList.setAdapter(HomeFragment.trendingAdapter);
                // The overlay is hidden on both the success path and the exception path.
                loadingView.setVisibility(View.GONE);
            } catch (Exception e) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    public final String getZipDirectory(Context context) {
        // The directory is created with its parents when missing, so callers can write into it at
        // once.
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + context.getResources().getString(R.string.zip_directory));
        if (!file.exists()) {
            file.mkdirs();
        }
        // Returns <files dir>/<zip_directory>/ with a trailing separator, so callers append a file
        // name directly, as the watermark code does.
        return file.getAbsolutePath() + File.separator;
    }
}
