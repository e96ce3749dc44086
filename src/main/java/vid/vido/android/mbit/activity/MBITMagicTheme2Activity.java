/*
 * Lists the items of one category in a two-column grid and opens a preview for the item tapped.
 * onCreate prepares the app and temporary zip folders, then, when a network is available, fetches
 * TrendingFragment's category URL. The JSON response is parsed with Gson, replaces
 * AppData.magicItems, and refreshes MagicUtils.selectedIds with the ids dated within three days of
 * a saved date. ThemeAdapter badges items whose id is in selectedIds. A tap removes that id, saves
 * the date and ids through RecentPrefs, refreshes this grid and TrendingFragment's cached adapter,
 * copies the item's fields onto the MBITMagicMyApplication instance and starts
 * MBITMagicPreviewActivity.
 */
package vid.vido.android.mbit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.bumptech.glide.Glide;

import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.gallery.list.AlbumResponse;
import app.gallery.list.AppData;
import app.gallery.list.RecentPrefs;
import app.magic.album.AdBannerLoader;
import app.magic.album.MagicItemData;
import app.magic.album.MagicUtils;
import app.magic.album.SpacingItemDecoration;
import app.magic.album.TrendingFragment;
import app.home.HomeFragment;

import org.json.JSONObject;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class MBITMagicTheme2Activity extends BaseActivity {
    /**
     * Absolute path of MagicUtils.tempZipDir, set and created in onCreate; being static, it is
     * overwritten each time this activity is created and outlives it.
     */
    public static String cachePath;
    /**
     * Set to this in onCreate; the adapter's click handler and the network callback pass it as the
     * Context for RecentPrefs and intents.
     */
    public Activity activity;
    public RecyclerView recyclerView;

    public ThemeAdapter adapter;
    public TextView categoryName;
    public RelativeLayout loadingLayout;
    public ImageView backButton;

    /**
     * Binds MagicItemData rows to grid cells, and reads and edits the static
     * MagicUtils.selectedIds directly, so its changes reach any other adapter reading that list
     * once that adapter is refreshed.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<MagicItemData> items;
        /**
         * Starts at -1 and advances by one per bind, wrapping from 8 back to 0, so from the first
         * bind on it runs through 0 to 8.
         */
        public int cycleIndex = -1;
        public MBITMagicMyApplication app;
        /**
         * Absolute path of MagicUtils.newDir, recomputed on each bind and copied to
         * MBITMagicMyApplication.folderPath on tap.
         */
        public String folderPath;

        public ThemeAdapter(List<MagicItemData> items) {
            this.items = items;
            this.app = MBITMagicMyApplication.instance;
        }

        @Override
        public long getItemId(int position) {
            // Ids are the adapter positions, so an item's id changes whenever the list is replaced
            // or reordered.
            return (long) position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout_inflater string is the LAYOUT_INFLATER_SERVICE lookup; inflating against
            // parent with attachToRoot false lets the grid apply the cell's layout params.
            return new ThemeViewHolder(((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.statusmagicmv_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            if (viewHolder instanceof ThemeViewHolder) {
                final MagicItemData item = this.items.get(i);
                int id = item.getId();
                boolean isSelected = false;
                // Scans selectedIds for this item's id and shows the badge only on a match; with
                // ids [4, 9], an item with id 9 is badged and one with id 5 is not.
                Iterator<Integer> it = MagicUtils.selectedIds.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().intValue() == id) {
                        isSelected = true;
                        break;
                    }
                }
                if (isSelected) {
                    ThemeViewHolder themeViewHolder = (ThemeViewHolder) viewHolder;

                    (themeViewHolder).newBadge.setVisibility(View.VISIBLE);
                } else {
                    (((ThemeViewHolder) viewHolder)).newBadge.setVisibility(View.GONE);
                }
                ((ThemeViewHolder) viewHolder).nameText.setText(item.getFilterName());
                try {
                    // Font failures are logged so the cell still binds.
                    MagicUtils.setTextFontStyled(MBITMagicTheme2Activity.this, ((ThemeViewHolder) viewHolder).nameText);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // defaultbg is shown while Glide loads the item's show image.
                Glide.with(MBITMagicTheme2Activity.this).load(item.getShowImage()).placeholder(R.drawable.defaultbg).into(((ThemeViewHolder) viewHolder).thumb);
                int i2 = this.cycleIndex;
                if (i2 >= 8) {
                    this.cycleIndex = 0;
                } else {
                    this.cycleIndex = i2 + 1;
                }
                // The folder is created if missing on every bind, before any tap can hand its path
                // on.
                this.folderPath = MagicUtils.newDir.getAbsolutePath().toString();
                File f = new File(this.folderPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                ((ThemeViewHolder) viewHolder).thumb.setOnClickListener(new View.OnClickListener() {
                    // On tap, the first matching id is removed from selectedIds before the preview
                    // opens; an item without the badge skips the removal and goes straight to the
                    // preview.
                    @Override
                    public void onClick(View v) {
                        int id = item.getId();
                        try {
                            for (int i = 0; i < MagicUtils.selectedIds.size(); i++) {
                                if (MagicUtils.selectedIds.get(i).intValue() == id) {
                                    MagicUtils.selectedIds.remove(i);
                                    // Today's date goes through MagicUtils.dateFormat and back,
                                    // which drops any precision the format lacks, and is saved
                                    // with the shortened id list; loadItems takes
                                    // RecentPrefs.loadDate as the start of its three-day window.
                                    RecentPrefs.saveDate(MBITMagicTheme2Activity.this.activity, MagicUtils.dateFormat.parse(MagicUtils.dateFormat.format(Calendar.getInstance().getTime())));
                                    RecentPrefs.saveIds(MBITMagicTheme2Activity.this.activity, MagicUtils.selectedIds);
                                    MagicUtils.selectedIds = MagicUtils.selectedIds;
                                    int size = ThemeAdapter.this.items.size();
                                    // Every row of this grid and of TrendingFragment's cached
                                    // adapter is refreshed so the badge disappears in both;
                                    // cachedTrendingAdapter must be non-null here, since only
                                    // ParseException is caught.
                                    ThemeAdapter.this.notifyItemRangeChanged(0, size);
                                    MagicUtils.selectedIds = MagicUtils.selectedIds;
                                    int trendingSize = TrendingFragment.cachedTrendingAdapter.items.size();
                                    TrendingFragment.cachedTrendingAdapter.notifyItemRangeChanged(0, trendingSize);
                                    // The loop stops at the first match, so an id stored twice
                                    // would leave one copy in the list.
                                    break;
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The item's links, sizes, photo count and name are stored on the
                        // application singleton and the static folderPath before the startActivity
                        // call that opens the preview.
                        MBITMagicMyApplication.folderPath = ThemeAdapter.this.folderPath;
                        ThemeAdapter.this.app.categoryDefault = MagicUtils.categoryDefault;
                        ThemeAdapter.this.app.videoUrl = item.getVideoLink();
                        ThemeAdapter.this.app.zipUrl = item.getFilterZip();
                        ThemeAdapter.this.app.photoNumber = item.getPhotoNumber();
                        ThemeAdapter.this.app.videoSize = item.getVideoSize();
                        ThemeAdapter.this.app.zipSize = item.getZipSize();
                        ThemeAdapter.this.app.filterName = item.getFilterName();
                        MBITMagicTheme2Activity themeActivity = MBITMagicTheme2Activity.this;
                        themeActivity.startActivity(new Intent(MBITMagicTheme2Activity.this.activity, MBITMagicPreviewActivity.class));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Holds the thumbnail, name and badge views of one grid cell.
         */
        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public TextView nameText;
            public TextView newBadge;

            public ThemeViewHolder(View itemView) {
                super(itemView);
                this.thumb = (ImageView) itemView.findViewById(R.id.imgThumb);
                ImageView bottomImage = (ImageView) itemView.findViewById(R.id.imgBtm);
                this.nameText = (TextView) itemView.findViewById(R.id.txtName);
                this.newBadge = (TextView) itemView.findViewById(R.id.txtNew);
            }
        }
    }

    /**
     * Wires the grid and header, makes sure appDir and tempZipDir exist on disk, then starts the
     * category request; the back button only finishes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_theme_activity);
        this.activity = this;
        AdBannerLoader.loadAdaptiveBanner(this, findViewById(R.id.llBanner));

        this.backButton = (ImageView) findViewById(R.id.imgBack);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvCatWise);
        // Two columns; setHasFixedSize tells RecyclerView that item changes do not resize the list
        // itself, and the decoration adds item_margin_list spacing.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        this.categoryName = (TextView) findViewById(R.id.txtCatName);
        // The category name here and the URL below come from static fields on TrendingFragment, so
        // that screen must set them before this one starts.
        this.categoryName.setText(TrendingFragment.categoryName);
        try {
            MagicUtils.setTextFont(this, this.categoryName);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        File appdir = new File(MagicUtils.appDir.getAbsolutePath().toString());
        if (!appdir.exists()) {
            appdir.mkdirs();
        }
        cachePath = MagicUtils.tempZipDir.getAbsolutePath().toString();
        File tempZipDr = new File(cachePath);
        if (!tempZipDr.exists()) {
            tempZipDr.mkdirs();
        }
        // The response replaces AppData.magicItems and the adapter, so the grid shows the
        // category's items.
        loadItemsIfOnline(TrendingFragment.categoryUrl);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MBITMagicTheme2Activity.this.finish();
            }
        });
    }

    /**
     * Fetches the category URL asynchronously with AndroidNetworking at LOW priority and shows the
     * loading layout until the callback ends. onResponse resets the five AppData lists, replaces
     * AppData.magicItems with the parsed data, rebuilds selectedIds and installs a new adapter.
     * onError and any caught exception hide the loader.
     */
    public void loadItems(String categoryUrlList) {
        try {
            loadingLayout.setVisibility(View.VISIBLE);
            ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(categoryUrlList);
            requestBuilder.setTag("test");
            requestBuilder.setPriority(Priority.LOW);
            ANRequest request = requestBuilder.build();
            JSONObjectRequestListener listener = new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject json) {

                    try {
                        // Each list is replaced by a fresh empty one, so earlier references to the
                        // old lists keep their contents.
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
                        if (json != null) {
                            AlbumResponse result = (AlbumResponse) new Gson().fromJson(json.toString(), AlbumResponse.class);
                            // The old list is cleared in place before being replaced, so an
                            // adapter still holding it sees it empty until the new adapter is set.
                            AppData.magicItems.clear();
                            AppData.magicItems = new ArrayList<>();
                            AppData.magicItems.addAll(result.getData());
                            Log.e("AndroidNetworking", "" + AppData.magicItems.size());
                            // The saved date is formatted and reparsed to drop precision the
                            // format lacks; date1 is the window start and brforedays is three days
                            // later.
                            String savedDate = MagicUtils.dateFormat.format(RecentPrefs.loadDate(MBITMagicTheme2Activity.this.activity));
                            Date date1 = MagicUtils.dateFormat.parse(savedDate, new ParsePosition(0));
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.add(Calendar.DATE, 3);
                            Date date2 = new Date(cal.getTimeInMillis());
                            Date brforedays = MagicUtils.dateFormat.parse(MagicUtils.dateFormat.format(date2));
                            MagicUtils.selectedIds.clear();
                            // The cleared list is then replaced by the stored ids, so the date
                            // window only adds to what RecentPrefs held.
                            MagicUtils.selectedIds = RecentPrefs.loadIds(MBITMagicTheme2Activity.this.activity);
                            Log.e("CheckMoment:Save", "" + MagicUtils.selectedIds.size());
                            for (int index = 0; index < AppData.magicItems.size(); ++index) {
                                MagicItemData item = AppData.magicItems.get(index);
                                if (!item.getDate().equals("")) {
                                    String val = item.getDate();
                                    Date date = MagicUtils.dateFormat.parse(val);
                                    // Both ends are inclusive: with a saved day D, items dated D
                                    // through D+3 have their id added once, while an item dated
                                    // D+4, or one with an empty date, is left out.
                                    if (date.compareTo(date1) >= 0 && date.compareTo(brforedays) <= 0
                                            && !MagicUtils.selectedIds.contains(Integer.valueOf(item.getId()))) {
                                        MagicUtils.selectedIds.add(Integer.valueOf(item.getId()));
                                    }
                                }
                            }
                            try {
                                // Detaching first makes RecyclerView drop views bound to the old
                                // adapter before the new one, built over the fresh
                                // AppData.magicItems, is attached.
                                recyclerView.setAdapter(null);
                                adapter = new ThemeAdapter(AppData.magicItems);
                                recyclerView.setAdapter(adapter);
                                loadingLayout.setVisibility(View.GONE);
                                return;
                            } catch (Exception e) {
                                loadingLayout.setVisibility(View.GONE);
                                return;
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // On a failed request only the error detail is logged and the loader hidden;
                    // selectedIds and the lists keep their earlier values.
                    Log.e("AndroidNetworking", anError.getErrorDetail());
                    loadingLayout.setVisibility(View.GONE);
                }
            };
            request.getAsJSONObject(listener);
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the request only when MBITMagicMyApplication reports a network; offline, a toast is
     * shown and the grid stays empty, and exceptions from the check are discarded without logging.
     */
    public void loadItemsIfOnline(String categoryUrl) {
        try {
            if (MBITMagicMyApplication.isNetworkAvailable(getApplicationContext())) {
                // permitAll turns off StrictMode checks for the current thread, so disk or network
                // access on it is no longer flagged.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                loadItems(categoryUrl);
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onBackPressed() {
        // Back only closes this screen, returning to whatever started it.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume; failures are logged so resuming continues.
            AdManager.scheduleRetry(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
