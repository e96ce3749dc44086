/*
 * Shows a tabbed pager of song categories loaded as JSON from a URL built from
 * LanguageSelectFragment's base URL and selected category id. onCreate binds the views, loads a
 * banner into the static bannerLayout and calls fetchCategories only when the app reports being
 * online. On a response the static categories list is rebuilt, setupViewPager makes one
 * LyricSongFragment page per category, the TabLayout is linked to the pager, and addTabs swaps in
 * custom tab views. A page-change listener keeps currentPage and the category title in step with
 * the visible page. Because categories is static, its contents outlive any single instance of this
 * activity.
 */
package vid.vido.android.Lyrics.lyricactivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.lyric.render.TaggedValue;
import app.lyrics.editor.LyricSongFragment;
import app.lyrics.ui.LanguageSelectFragment;
import app.magic.album.AdBannerLoader;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import common.util.text.helper.StringUtils;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class New_LyricalSelectSongsActivity extends BaseActivity implements SearchView.OnCloseListener {

    public TabLayout tabLayout;
    /**
     * Static, so one list is shared by every instance; each successful response empties it and
     * then replaces it with a new list.
     */
    public static ArrayList<TaggedValue> categories = new ArrayList<>();
    /**
     * Static banner container; onDestroy clears it only while it still belongs to the instance
     * being destroyed.
     */
    public static LinearLayout bannerLayout;
    public ViewPager viewPager;
    public TextView titleView;
    public ImageView langImage;
    public TextView categoryTitleView;
    public RelativeLayout loadingLayout;
    /**
     * Index of the page last selected, written only by the page-change listener.
     */
    public int currentPage;
    public ArrayList<LyricSongFragment> fragments;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * fragments and titles are parallel lists filled together in setupViewPager, so index i in
     * both refers to the same category and getPageTitle can index titles by the pager position.
     */
    public class LyricalPagerAdapter extends FragmentPagerAdapter
    {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList();

        public LyricalPagerAdapter(FragmentManager fm) {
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
    public LyricalPagerAdapter pagerAdapter;


    public New_LyricalSelectSongsActivity()
    {
        new ArrayList<>();
        fragments = new ArrayList<>();
        currentPage = 0;
    }


    /**
     * Returns true at once when the active network is connected or connecting; otherwise it scans
     * every network and returns true for the first WIFI or MOBILE one that is both connected and
     * available, else false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (cm.getActiveNetworkInfo().isAvailable()) {
                return true;
            }
        } else {
            // getAllNetworkInfo covers all network types, not only the active one; each type name
            // is printed as it is checked.
            android.net.NetworkInfo[] infos = cm.getAllNetworkInfo();
            for (android.net.NetworkInfo info : infos) {
                System.out.println("get network type :::" + info.getTypeName());
                if (info.getTypeName().equalsIgnoreCase("WIFI") || info.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (info.isConnected() && info.isAvailable()) {
                        return true;
                    }
                }
            }
            return false;
        }
        try {
            if (activeNetwork != null && activeNetwork.isConnected()) {
                URL url = new URL("http://www.google.com");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(3000);
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() == 200) {
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Must run after tabLayout.setupWithViewPager, because the tabs exist only then; tab i matches
     * categories i because both come from the same list. A failure on one tab is logged and the
     * loop moves on to the next.
     */
    public void addTabs()
    {
        String title;
        for (int i = 0; i < categories.size(); i++) {

            try {


                title = categories.get(i).label;
                tabLayout.getTabAt(i).setCustomView(R.layout.lyrical_custom_tab);
                TextView tabOne = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.text_tb);
                tabOne.setText("" + title);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }

     /**
      * Builds a new fragment list and a new adapter on each call, so a repeated fetch replaces
      * every page. Each fragment gets its index in categories under the "someInt" argument key.
      */
     public void setupViewPager(ViewPager viewPager)
     {
         fragments = new ArrayList<>();
         pagerAdapter = new LyricalPagerAdapter(getSupportFragmentManager());

         for(int i=0; i<categories.size(); i++)
         {
             LyricSongFragment fragment = new LyricSongFragment();
             Bundle bundle = new Bundle();
             bundle.putInt("someInt", i);
             fragment.setArguments(bundle);
             fragments.add(fragment);
             pagerAdapter.fragments.add(fragment);
             pagerAdapter.titles.add(categories.get(i).label);
         }

         // The adapter is attached only after both lists are full, so getCount reports the final
         // page count.
         viewPager.setAdapter(pagerAdapter);

     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_languagecategory);
         bannerLayout = findViewById(R.id.llBanner);

         AdBannerLoader.loadAdaptiveBanner(this, bannerLayout);

         getIntent().getIntExtra("itemview", 0);

         getIntent().getIntExtra("catid", 0);


         getResources().obtainTypedArray(
                 R.array.colorcatbg).recycle();

         titleView = findViewById(R.id.title);
         langImage =  findViewById(R.id.imglang);
         categoryTitleView = findViewById(R.id.tv_category);
         loadingLayout = findViewById(R.id.loading);


         fragments = StringUtils.copyList(fragments);
         viewPager = findViewById(R.id.viewPager);
         tabLayout = findViewById(R.id.tabs);




         // When offline, only a toast shows; loadingLayout is hidden only in onResponse, so it
         // stays visible and the pager stays empty. Exceptions from the check or from starting the
         // fetch are dropped.
         try{
             if(MBITMagicMyApplication.isOnline(getApplicationContext())) {
                 fetchCategories();
             } else {
                 Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
             }
         }catch (Exception exception)
         {

         }

         // The language image acts as the back button.
         langImage.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 onBackPressed();
             }
         });

     }

     /**
      * The request runs asynchronously, so the page listener at the end is installed before any
      * response arrives. Example: selectedCategoryId 5 gives mainUrl +
      * "/Get_Category_Magical.php/5".
      */
     public void fetchCategories()
     {
         String url = LanguageSelectFragment.mainUrl+"/Get_Category_Magical.php/"+LanguageSelectFragment.selectedCategoryId;
         categories = StringUtils.copyList(categories);
         new ArrayList<>();
         try {
             ANRequest.GetRequestBuilder requestBuilder =
                     AndroidNetworking.get(url);

             // The tag groups this request so that AndroidNetworking can cancel it by tag.
             requestBuilder.setTag("test");

             requestBuilder.setPriority(Priority.LOW);

             ANRequest jsonObjectRequest =
                     requestBuilder.build();

             // When no response was received, the fetch restarts immediately, for as long as
             // isNetworkAvailable() returns true.
             jsonObjectRequest.getAsJSONObject(new JSONObjectRequestListener() {
                 @Override
                 public void onError(ANError anError) {
                     // Errors with any detail other than "connectionError" are only logged while
                     // the network is available, and the loading layout stays on screen.
                     String errorDetail=anError.getErrorDetail();
                     Log.e("AndroidNetworking",errorDetail);
                     try {
                         getApplicationContext();
                         if (isNetworkAvailable()) {
                             if ("connectionError".equals(errorDetail)) fetchCategories();
                         } else {
                             Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception e)
                     {
                         e.printStackTrace();
                     }
                 }

                 @Override
                 public void onResponse(JSONObject response) {
                     try {
                         // The loader hides on any response; if "data" is missing, nothing else
                         // changes and the pager keeps its old pages.
                         loadingLayout.setVisibility(View.GONE);


                         {
                             JSONArray c = null;
                             if (response.has("data")) {
                                 try {
                                     c = response.getJSONArray("data");
                                 } catch (JSONException e1) {
                                     e1.printStackTrace();
                                 }
                                 // clear() empties the old list object first, so code still
                                 // holding that reference sees it empty rather than stale.
                                 categories.clear();
                                 categories = new ArrayList<>();
                                 for (int i = 0; i < c.length(); i++) {
                                     // Each entry must have id, name, icon and color_code. A
                                     // missing key throws a JSONException, which the outer catch
                                     // reports with a toast. That leaves categories partly
                                     // filled and the pager not rebuilt.
                                     categories.add(new TaggedValue(
                                             c.getJSONObject(i).getInt("id"),
                                             c.getJSONObject(i).getString("name"),
                                             c.getJSONObject(i).getString("icon"),
                                             c.getJSONObject(i).getString("color_code")));
                                 }
                                 // Order matters: the adapter must exist before setupWithViewPager
                                 // creates tabs from the page titles, and addTabs needs those tabs
                                 // to attach its custom views.
                                 setupViewPager(viewPager);
                                 tabLayout.setupWithViewPager(viewPager);

                                 addTabs();
                                 // The title starts on the first category because the new pager
                                 // starts on page 0; an empty "data" array shows placeholder text
                                 // instead.
                                 if (categories.size() != 0) {
                                     categoryTitleView.setText(categories.get(0).label);
                                 } else {
                                     categoryTitleView.setText("Empty UpdateModel !");
                                 }
                             }
                         }
                     }
                     catch (JSONException e)
                     {
                         Toast.makeText(getApplicationContext(), "Unable to load categories, please try again ...", Toast.LENGTH_SHORT).show();
                     }
                 }
             });

         }

         catch (Exception e)
         {
             e.printStackTrace();
         }


         // Replaces the listener added by any earlier call to fetchCategories.
         viewPager.removeOnPageChangeListener(pageChangeListener);
         // The catch keeps a selected position outside categories from crashing the activity; such
         // a failure is only logged.
         viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

             }

             @Override
             public void onPageScrollStateChanged(int state) {

             }

             @Override
             public void onPageSelected(int position) {
                 try {
                     currentPage = position;
                     Log.e("fadfafafs",currentPage+"");
                     categoryTitleView.setText(categories.get(position).label);
                 } catch (Exception E3) {
                     E3.printStackTrace();
                 }

             }
         });

     }

    /**
     * Returning true tells SearchView that the close was handled here, so its default close
     * behaviour does not run.
     */
    @Override
    public boolean onClose() {
        try {
            // always fails; the exception is only logged
            throw null;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                try {
                    e2.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Asks AdManager to schedule a retry each time the activity comes to the front; any failure is
     * only logged.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            AdManager.scheduleRetry(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The context check keeps a newer instance's banner if it has already reassigned the
        // static field, and clearing it drops the static reference to this destroyed activity.
        if (bannerLayout != null && bannerLayout.getContext() == this) {
            bannerLayout = null;
        }
        super.onDestroy();
    }


}
