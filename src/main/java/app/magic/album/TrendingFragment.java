/*
 * Shows a horizontal strip of categories above a two-column grid of items fetched as JSON, and a
 * tap opens either a category screen or a preview screen. onCreateView builds both lists and makes
 * sure the storage folders exist. It then calls loadTrendingData, which starts LoadTrendingTask
 * when the network is up and shows the offline panel otherwise. The task parses the response into
 * AppData.items and merges the ids of items dated within a three-day window into
 * MagicUtils.selectedIds, then installs a TrendingGridAdapter that badges those ids. Selections
 * reach the next activity through static fields of this class, MagicUtils and the application
 * object, all set before that activity starts.
 */
package app.magic.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdManager;
import app.gallery.list.AlbumResponse;
import app.gallery.list.AppData;
import app.gallery.list.JsonFetcher;
import app.gallery.list.RecentPrefs;

import vid.vido.android.NativeLib;
import vid.vido.android.R;
import vid.vido.android.mbit.activity.MBITMagicPreviewActivity;
import vid.vido.android.mbit.activity.MBITMagicTheme2Activity;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Views are held in instance fields, while the last-built grid adapter and the chosen URLs are
 * static, so those values persist across fragment instances.
 */
public class TrendingFragment extends Fragment {

    /**
     * Order matters: a category at index i is requested with suffix i + 1. "Trending" at index 0
     * gets 1, the same suffix trendingUrl uses, and "Sad" at index 7 gets 8. Each name,
     * lower-cased, is also looked up as a drawable.
     */
    public static String[] categories = {"Trending", "Mahadev", "Partically", "TikTik", "Birthday", "Love", "English", "Sad", "Attitude", "Festival",
            "Funny", "God", "Greetings", "Kannada", "Cool", "Lyrical", "Magical", "Punjabi", "Remix", "Rock", "Dialogue","Tamil","Unplugged","Bengali","Bhojpuri",
            "Marathi","Rajasthani"};
    /**
     * Absolute path of MagicUtils.tempZipDir, set and created in onCreateView.
     */
    public static String storagePath;
    /**
     * Host activity captured in onCreateView; the retry listener uses it for the bounce animation
     * and the toast.
     */
    public static Activity activity;
    public RecyclerView categoryList;

    public RecyclerView trendingGrid;
    public RelativeLayout loadingLayout;
    public LinearLayout noInternetLayout;
    public Button retryButton;
    /**
     * Grid adapter from the last completed load; while it is null, starting a load shows the
     * loading layout.
     */
    public static TrendingGridAdapter cachedTrendingAdapter;
    /**
     * Set in onCreateView and reused by the retry button.
     */
    public static String trendingUrl;
    /**
     * Set together with categoryName when a category is tapped, just before
     * MBITMagicTheme2Activity starts.
     */
    public static String categoryUrl;
    public static String categoryName;

    public TrendingFragment() {
    }

    /**
     * Ad retry scheduling runs on every resume; any exception it throws is printed and ignored so
     * the fragment still resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            AdManager.scheduleRetry(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.magic_fragment_mbit, container, false);

        activity=getActivity();

        // Suffix 1 matches the first category, index 0 in categories.
        trendingUrl = NativeLib.GetTrendingUrl()+"1";

        ImageView imgBack = (ImageView) rootView.findViewById(R.id.imgBack);

        getActivity().getResources().obtainTypedArray(R.array.gradientlight).recycle();
        categoryList = (RecyclerView) rootView.findViewById(R.id.rvCategory);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.nointernet);
        retryButton = (Button) rootView.findViewById(R.id.btnretryface);

        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryList.setHasFixedSize(true);
        CategoryAdapter categoryAdapter = new CategoryAdapter(categories);
        categoryList.setAdapter(categoryAdapter);

        trendingGrid = (RecyclerView) rootView.findViewById(R.id.rvTrending);
        trendingGrid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        trendingGrid.setHasFixedSize(true);
        // The spacing comes from R.dimen.item_margin_list and is truncated to whole pixels by the
        // int cast.
        int spacingInPixels = (int) getResources().getDimension(R.dimen.item_margin_list);
        trendingGrid.addItemDecoration(new SpacingItemDecoration(spacingInPixels));

        // Both folders are created up front if missing, before any load or tap can need them.
        String getAppPath = MagicUtils.appDir.getAbsolutePath().toString();
        File dir_1 = new File(getAppPath);
        if (!dir_1.exists()) {
            dir_1.mkdirs();
        }

        storagePath = MagicUtils.tempZipDir.getAbsolutePath().toString();
        File dir_zip = new File(storagePath);
        if (!dir_zip.exists()) {
            dir_zip.mkdirs();
        }


        // The task finishes later on the main thread, so the visibility set below stands until
        // onPostExecute hides the loader.
        loadTrendingData(trendingUrl);

        // Whatever the cache state, the loader ends visible here unless the offline branch below
        // hides it.
        if(cachedTrendingAdapter==null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(View.VISIBLE);

        // Offline, the panel with the retry button takes the loader's place.
        if (MBITMagicMyApplication.isNetworkAvailable(getActivity())) {
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }

        // Retry hides the offline panel first, then either reloads or puts the panel back with a
        // toast; any exception in this path is swallowed.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bounce));
                noInternetLayout.setVisibility(View.GONE);
                try {
                    if (MBITMagicMyApplication.isNetworkAvailable(getActivity())) {
                            loadTrendingData(trendingUrl);

                    } else {
                        noInternetLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ignored) {
                }
            }
        });


        return rootView;
    }

    /**
     * Starts a fetch of url when the network is up; otherwise it shows the offline panel and hides
     * the loader. Exceptions from the check or the start are swallowed.
     */
    public void loadTrendingData(String url) {
        try {
            if (MBITMagicMyApplication.isNetworkAvailable(getActivity())) {
                // The calling thread's StrictMode policy is set to permit all operations before
                // the task starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The constructor does not use its fragment argument; the task reaches the
                // fragment through its inner-class reference.
                new LoadTrendingTask(this, url).execute();
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds the fixed category names; a tap records the category in static state and opens
     * MBITMagicTheme2Activity.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public String[] categoryNames;

        public CategoryAdapter(String[] categoryNames) {
            this.categoryNames = categoryNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.magic_item_cateogry_main, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CategoryViewHolder) {
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                categoryHolder.titleText.setText(categoryNames[position]);

                // The category icon is the drawable named after the lower-cased category
                String colName = categoryNames[position].toLowerCase();
                // getIdentifier returns 0 when no drawable carries that name.
                int imgName = getActivity().getResources().getIdentifier(colName, "drawable", getActivity().getPackageName());
                categoryHolder.imageView.setImageResource(imgName);

                // position is captured final, so the delayed runnable reads the category of the
                // row as it was bound.
                categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MagicUtils.playBounceAnimation(getActivity(), view);

                        final android.os.Handler handler = new android.os.Handler();
                        // The 500 ms delay lets the bounce animation play before the screen
                        // changes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                notifyDataSetChanged();

                                // MagicUtils.categoryDefault is later copied into app.categoryName
                                // when a grid item is opened.
                                MagicUtils.categoryDefault = categoryNames[position];

                                // Create a File object for the external storage directory and your app folder
                                File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                                File appFolder = new File(externalDir, "com.example.mbitlyricmagical");

                                // Check if the app folder exists and create it if not
                                if (!appFolder.exists()) {
                                    appFolder.mkdir();
                                    appFolder.mkdirs();
                                }

                                // Create a subfolder named ".tempZIP" within the app folder
                                File tempFolder = new File(appFolder, ".tempZIP");
                                if (!tempFolder.exists()) {
                                    tempFolder.mkdir();
                                    tempFolder.mkdirs();
                                }

                                // Folder for the selected category within the ".tempZIP" folder
                                File osTrendVideosFolder = new File(tempFolder, categoryNames[position]);
                                MagicUtils.newDir = osTrendVideosFolder;
                                categoryName = categoryNames[position];
                                categoryUrl = NativeLib.GetTrendingUrl()+ (position + 1);
                                // After the delay the fragment may no longer be attached. In that
                                // case getActivity() is null and no activity starts, though the
                                // static fields above are already set.
                                if (getActivity() == null) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), MBITMagicTheme2Activity.class));

                            }
                        }, 500);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return categoryNames.length;
        }

        /**
         * Ids are simply the row positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView titleText;
            public CategoryViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.imgCategory);
                titleText = view.findViewById(R.id.txtCategory);
                TextView textView = itemView.findViewById(R.id.txtNew);
            }
        }
    }

    /**
     * Fetches the JSON for url off the main thread and fills AppData and MagicUtils.selectedIds
     * there. onPostExecute then builds the grid adapter on the main thread.
     */
    public class LoadTrendingTask extends AsyncTask {
        public String url;
        /**
         * Captured at construction on the calling thread, because doInBackground needs a Context
         * for RecentPrefs.
         */
        private final Activity hostActivity;

        public LoadTrendingTask(TrendingFragment trendingFragment, String url) {
            this.url = url;
            this.hostActivity = getActivity();
            // The constructor runs on the thread that creates the task, which is the main thread
            // for both callers in this fragment. The loader is therefore shown before the
            // background work starts.
            if(cachedTrendingAdapter==null)
            {
                loadingLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                JSONObject json = new JsonFetcher().fetch(url);
                // The five AppData lists are replaced with fresh empty lists on every load, even
                // when the fetch returns null.
                AppData.list1 = new ArrayList<>();
                AppData.list2 = new ArrayList<>();
                AppData.list3 = new ArrayList<>();
                AppData.list4 = new ArrayList<>();
                AppData.list5 = new ArrayList<>();

                AppData.list1.clear();
                AppData.list2.clear();
                AppData.list3.clear();
                AppData.list4.clear();
                AppData.list5.clear();

                if (json != null) {
                    // The array itself is discarded. The call throws JSONException when "data" is
                    // missing, which sends control to the catch that hides the loader.
                    json.getJSONArray("data");

                    Gson gson = new Gson();
                    // Gson maps the whole response into AlbumResponse, and its data list becomes
                    // the items the grid shows.
                    AlbumResponse albumResponse = gson.fromJson(json.toString(), AlbumResponse.class);
                    AppData.items = albumResponse.getData();
                    // The saved date is formatted with MagicUtils.dateFormat and parsed back, so
                    // it keeps only the precision that format records.
                    String savedDateStr = MagicUtils.dateFormat.format(RecentPrefs.loadDate(hostActivity));
                    ParsePosition pos = new ParsePosition(0);
                    Date savedDate = MagicUtils.dateFormat.parse(savedDateStr, pos);


                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(savedDate);
                    // The window ends three days after the saved date, also round-tripped through
                    // the same format; the check below includes both ends.
                    calendar.add(Calendar.DATE, 3);
                    Date savedDatePlus3Days = new Date(calendar.getTimeInMillis());
                    String savedDatePlus3DaysStr = MagicUtils.dateFormat.format(savedDatePlus3Days);
                    Date savedDatePlus3DaysParsed = MagicUtils.dateFormat.parse(savedDatePlus3DaysStr);
                    MagicUtils.selectedIds.clear();
                    // The stored ids replace the list, and the ids found in the window are
                    // appended to them; an id that is already present is not added again.
                    MagicUtils.selectedIds = RecentPrefs.loadIds(hostActivity);
                    Log.e("CheckMoment:Save", "" + MagicUtils.selectedIds.size());

                    // Items dated within three days of the saved date are marked as new
                    for (int i = 0; i < AppData.items.size(); i++) {
                        MagicItemData item = AppData.items.get(i);
                        if (!item.getDate().equals("")) {
                            String dateStr = item.getDate();
                            Date date = MagicUtils.dateFormat.parse(dateStr);

                            if (date.compareTo(savedDate) >= 0 && date.compareTo(savedDatePlus3DaysParsed) <= 0
                                    && !MagicUtils.selectedIds.contains(item.getId())) {
                                MagicUtils.selectedIds.add(item.getId());
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // doInBackground runs off the main thread, so hiding the loader is posted to the
                // view.
                loadingLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
            } catch (ParseException e) {
                // A parse failure only prints the trace; onPostExecute still runs and hides the
                // loader.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object item) {
            try {
                // Runs on the main thread after doInBackground. The adapter wraps whatever
                // AppData.items holds, and the loader is hidden whether or not building it throws.
                cachedTrendingAdapter = new TrendingGridAdapter(AppData.items);
                trendingGrid.setAdapter(cachedTrendingAdapter);
                loadingLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows each item's thumbnail and name and badges items whose id is in MagicUtils.selectedIds.
     * A tap clears that badge, stores the item's details on the application object and opens
     * MBITMagicPreviewActivity.
     */
    public class TrendingGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<MagicItemData> items;
        /**
         * Starts at -1 so the first bind sets it to 0.
         */
        public int cycleIndex = -1;
        /**
         * Path of MagicUtils.newDir, refreshed on every bind and handed to
         * MBITMagicMyApplication.savePath on a tap.
         */
        public String savePath;
        public MBITMagicMyApplication app;

        public TrendingGridAdapter(List<MagicItemData> items) {
            this.items = items;
            app = MBITMagicMyApplication.instance;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.statusmagicmv_item_list, parent, false);
            return new TrendingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TrendingViewHolder) {

                    final MagicItemData item = items.get(position);

                    // Check if the item id is present in the selected ids list
                    int itemId = item.getId();
                    boolean isIdPresent = false;
                    // A linear scan, so each bind costs time in proportion to the number of
                    // selected ids.
                    for (int id : MagicUtils.selectedIds) {
                        if (id == itemId) {
                            isIdPresent = true;
                            break;
                        }
                    }

                    if (isIdPresent) {
                        ((TrendingViewHolder) holder).newBadge.setVisibility(View.VISIBLE);
                    } else {
                        ((TrendingViewHolder) holder).newBadge.setVisibility(View.GONE);
                    }

                String thumbnailSmall = item.getShowImage();

                ((TrendingViewHolder) holder).nameText.setText(item.getFilterName());

                // Glide shows R.drawable.defaultbg until the thumbnail loads.
                com.bumptech.glide.Glide.with(getActivity()).load(thumbnailSmall).placeholder(R.drawable.defaultbg).into(((TrendingViewHolder) holder).thumbnail);

                // Advances once per bind through 0 to 8 and then wraps: the ninth bind sets 8 and
                // the tenth sets 0 again.
                if (cycleIndex >= 8) {
                    cycleIndex = 0;
                } else {
                    cycleIndex = cycleIndex + 1;
                }

                // Resolved and created on each bind, so the current category's folder exists
                // before any item is opened.
                savePath = MagicUtils.newDir.getAbsolutePath().toString();
                File dir = new File(savePath);
                if (!dir.exists()) dir.mkdirs();

                ((TrendingViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MagicUtils.playBounceAnimation(getActivity(), view);

                        final Handler handler = new Handler();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // MagicUtils.scaleMode is reset to 0 before each preview.
                                MagicUtils.scaleMode = 0;
                                int itemId = item.getId();
                                try {

                                    // Only the first matching id is removed. The current time,
                                    // passed through MagicUtils.dateFormat, becomes the saved
                                    // date, which moves the start of the three-day window for the
                                    // next load, and the shortened list is stored.
                                    for (int i = 0; i < MagicUtils.selectedIds.size(); i++) {
                                        if (MagicUtils.selectedIds.get(i) == itemId) {
                                            MagicUtils.selectedIds.remove(i);
                                            // Update the saved date to the current date
                                            RecentPrefs.saveDate(getActivity(), MagicUtils.dateFormat.parse(MagicUtils.dateFormat.format(Calendar.getInstance().getTime())));
                                            // Save the updated list of IDs again
                                            RecentPrefs.saveIds(getActivity(), MagicUtils.selectedIds);
                                            MagicUtils.selectedIds = MagicUtils.selectedIds;
                                            // Every row is rebound so the badge of the removed id
                                            // disappears.
                                            notifyItemRangeChanged(0, items.size());
                                            break;
                                        }
                                    }


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                int adjustedPosition = position;

                                // Preview settings go onto the application object and its static
                                // savePath before the preview activity starts.
                                MBITMagicMyApplication.savePath = savePath;
                                app.categoryName = MagicUtils.categoryDefault;

                                app.videoUrl = item.getVideoLink();
                                app.zipUrl = item.getFilterZip();
                                app.photoNumber = Integer.valueOf(item.getPhotoNumber());
                                app.videoSize = item.getVideoSize();
                                app.zipSize = item.getZipSize();
                                app.filterName = item.getFilterName();

                                startActivity(new Intent(getActivity(), MBITMagicPreviewActivity.class));
                            }
                        }, 500);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the thumbnail, name and badge views of one grid cell, each looked up once at
         * creation.
         */
        public class TrendingViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameText;
            public TextView newBadge;
            public TrendingViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imgThumb);
                ImageView btmImage = view.findViewById(R.id.imgBtm);
                nameText = view.findViewById(R.id.txtName);
                newBadge = itemView.findViewById(R.id.txtNew);

            }
        }
    }



}
