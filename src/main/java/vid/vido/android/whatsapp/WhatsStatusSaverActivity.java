/*
 * Shows a full-screen screen with three swipeable tabs (photos, videos and saved items), each
 * backed by a fragment from TabPagerAdapter. Before the tabs are used, onCreate refills the static
 * list DownloadedStatusFragment.files from the app's WDownload folder on external storage and
 * sorts it with StatusFileComparator. The list is cleared first because it is static and outlives
 * this activity. The back icon finishes the activity and then hands control to ActivityNavigator.
 */
package vid.vido.android.whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.Collections;

import app.ads.BaseActivity;
import app.home.ActivityNavigator;
import k.a.a.status.DownloadedStatusFragment;
import k.a.a.status.StatusFile;
import k.a.a.status.StatusFileComparator;
import k.a.a.status.StatusImageFragment;
import k.a.a.status.StatusVideoFragment;

import vid.vido.android.R;

public class WhatsStatusSaverActivity extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsappsaver);
        // FLAG_FULLSCREEN hides the status bar while this window is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page and takes each tab's label from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // finish() only schedules the teardown, so the navigator call still runs with this
                // activity as its argument.
                ActivityNavigator.onNavigate(WhatsStatusSaverActivity.this);
            }
        });

        // The list is static, so without this clear every new onCreate would append a second copy
        // of each saved file.
        DownloadedStatusFragment.files.clear();

        // Load the data
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The path is the external storage root, then the app_name string, then WDownload. If
            // that folder is missing, the list stays empty but is still sorted.
            final File saveDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/");
            if (saveDir.isDirectory()) {
                File[] files = saveDir.listFiles();
                // listFiles returns null on an I/O error. The empty array makes the loop add
                // nothing instead of throwing.
                if (files == null) {
                    files = new File[0];
                }
                for (File file : files) {
                    DownloadedStatusFragment.files.add(new StatusFile(file.getAbsolutePath(), true));
                }
            }
            // Sort
            Collections.sort(DownloadedStatusFragment.files, new StatusFileComparator(this));
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so that later getIntent calls see it rather than the one that
        // first created the activity.
        setIntent(intent);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * FragmentPagerAdapter keeps each fragment it creates in the fragment manager. getItem is
     * called only when no fragment exists yet for a position.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new StatusImageFragment();
                case 1:
                    return new StatusVideoFragment();
                case 2:
                    return new DownloadedStatusFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle; a position past 2 gets a null fragment
            // and a null title.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.photos);
                case 1:
                    return getResources().getString(R.string.videos);
                case 2:
                    return getResources().getString(R.string.creation);
            }
            return null;
        }

    }

}
