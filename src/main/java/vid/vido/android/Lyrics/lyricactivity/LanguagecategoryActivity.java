/*
 * Loads one language's category list from the server and builds a tab for each category. The
 * response replaces the static categoryList. setupViewPager then creates a LyricsSongsFragment for
 * each index, with a matching title and a custom tab view. The header text follows the selected
 * page. When there is no network at start, no request is sent and the loading layout stays
 * visible.
 */
package vid.vido.android.Lyrics.lyricactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.lyrics.editor.LyricsSongsFragment;
import app.lyrics.ui.LanguageSelectFragment;
import app.magic.album.AdBannerLoader;
import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Change-song screen of the lyric editor: one LyricsSongsFragment tab per category of the language
 * picked in SongSelectActivity (extras "itemview" = its position, "catid" = its id). Each tab reads
 * its category from the static {@link #categoryList} and the language from {@link #selectedLanguage}.
 */
public class LanguagecategoryActivity extends BaseActivity {

    /**
     * Static so the tab fragments can read it. Each onCreate overwrites it.
     */
    public static int selectedLanguage;
    /**
     * Replaced by a new list on each successful response, not cleared; the fragments index into
     * it.
     */
    public static ArrayList<CategoryItem> categoryList = new ArrayList<>();

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView categoryTitleView;
    public RelativeLayout loadingLayout;
    public CategoryPagerAdapter pagerAdapter;

    /**
     * categoryId comes from the JSON field "id" and name from the field "name".
     */
    public static class CategoryItem {
        public int categoryId;
        public String name;

        public CategoryItem(int categoryId, String name) {
            this.categoryId = categoryId;
            this.name = name;
        }
    }

    /**
     * fragments and titles are filled side by side before setAdapter, so index i in each matches
     * categoryList index i.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languagecategory);
        AdBannerLoader.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        // Defaults to 0 when the extra is missing. This value is appended to the request URL.
        selectedLanguage = getIntent().getIntExtra("catid", 0);
        categoryTitleView = findViewById(R.id.tv_category);
        loadingLayout = findViewById(R.id.loading);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);
        ImageView backImage = findViewById(R.id.imglang);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against a page index past the end of the current list.
                if (position < categoryList.size()) {
                    categoryTitleView.setText(categoryList.get(position).name);
                }
            }
        });
        if (MBITMagicMyApplication.isOnline(getApplicationContext())) {
            fetchCategories();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
        }
    }

    public void fetchCategories() {
        // The language id is appended as a path segment; for example, language 3 requests
        // .../Get_Category_Magical.php/3.
        String url = LanguageSelectFragment.mainUrl + "/Get_Category_Magical.php/" + selectedLanguage;
        AndroidNetworking.get(url).setTag("test").setPriority(Priority.LOW).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The loading layout is hidden on both success and error.
                loadingLayout.setVisibility(View.GONE);
                try {
                    // Expects a "data" array of objects with "id" and "name". A missing key
                    // throws, so no tabs are built, and categoryList keeps the entries read before
                    // the failure.
                    JSONArray data = response.getJSONArray("data");
                    categoryList = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        categoryList.add(new CategoryItem(data.getJSONObject(i).getInt("id"), data.getJSONObject(i).getString("name")));
                    }
                    setupViewPager();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to load categories, please try again ...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.e("AndroidNetworking", String.valueOf(anError.getErrorDetail()));
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setupViewPager() {
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < categoryList.size(); i++) {
            // Each fragment gets its index into categoryList, not the category id.
            pagerAdapter.fragments.add(new LyricsSongsFragment(i));
            pagerAdapter.titles.add(categoryList.get(i).name);
        }
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's titles; the loop below then swaps
        // in the custom tab views.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < categoryList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.lyrical_custom_tab);
                ((TextView) tab.getCustomView().findViewById(R.id.text_tb)).setText(categoryList.get(i).name);
            }
        }
        // Set here because onPageSelected does not fire for the first page. When there are no
        // categories, a fixed placeholder is shown.
        categoryTitleView.setText(categoryList.isEmpty() ? "Empty UpdateModel !" : categoryList.get(0).name);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // AdManager errors are only logged, so resuming carries on.
            AdManager.scheduleRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
