/*
 * Shows a full-screen, swipeable viewer over a list of status files passed in the launching
 * intent, and tracks which file is on screen as pages change. A floating menu acts on that current
 * file: delete it, copy it into the WDownload folder, send it to one target app, or offer it to
 * "set as" handlers. The static mediaList is the same list object the pager adapter reads, so
 * removing an item after a delete shrinks the page count directly. After a delete or a copy,
 * DownloadedStatusFragment's static list is rebuilt from the folder and its adapter notified. A
 * name ending in .mp4, .mkv, .wmv or .3gp counts as video throughout; anything else counts as an
 * image.
 */
package vid.vido.android.whatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.util.ArrayList;

import app.ads.BaseActivity;
import app.home.ActivityNavigator;
import k.a.a.status.DownloadedStatusFragment;
import k.a.a.status.StatusFile;
import app.video.core.status.StatusFileUtils;
import app.video.core.status.StatusPageTransformer;

import vid.vido.android.MainActivity;
import vid.vido.android.R;

public class WhatsStatusShowImageActivity extends BaseActivity {

    /**
     * onCreate replaces this with the intent's list. Every index used below (currentPosition,
     * pager positions) points into it.
     */
    public static ArrayList<StatusFile> mediaList = new ArrayList<StatusFile>();
    /**
     * Always the file at currentPosition. onCreate, onPageSelected and the delete handler update
     * it, and every menu action reads it.
     */
    public File currentFile;
    public WhatsHackyViewPager viewPager;
    public SlidePagerAdapter pagerAdapter;
    public TextView titleView;
    public FloatingActionsMenu fabMenu;
    public int currentPosition = 0;
    /**
     * Read from the "wtype" extra. It decides whether the download button is shown.
     */
    public boolean showDownload = false;

    /**
     * Deletes the current file only after the user confirms, then keeps the pager, title and
     * saved-items list in step with the shorter list.
     */
    public void clickDelete(View view) {

        // Closes the floating menu so it does not stay open behind the dialog.
        if (fabMenu.isExpanded()){
            fabMenu.collapse();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("are_you_sure_you_want_to_delete_this_item");
        builder.setIcon(R.drawable.ic_delete);
        builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean deleted = false;
                // If the file is already gone or delete() returns false, deleted stays false and
                // the handler only dismisses the dialog.
                if (currentFile.exists()) {
                    if (currentFile.delete()) {
                        deleted = true;
                        // Removes the item by index. The pager adapter holds this same list, so
                        // its count drops by one.
                        mediaList.remove(currentPosition);

                        File deletedFile = currentFile;
                        // Asks the media scanner to rescan the deleted file's URI, so media
                        // indexes can drop the entry.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(deletedFile));
                        sendBroadcast(scanIntent);

                        // Rebuilds the saved-items list from the folder, in listFiles order. The
                        // steps match the saver screen, except that there is no sort.
                        DownloadedStatusFragment.files.clear();

                        // Load the data
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            final File saveDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/");
                            if (saveDir.isDirectory()) {
                                File[] files = saveDir.listFiles();
                                if (files == null) {
                                    files = new File[0];
                                }
                                for (int i1 = 0; i1 < files.length; i1++) {
                                    File file = files[i1];
                                    file.getAbsolutePath();
                                    DownloadedStatusFragment.files.add(new StatusFile(file.getAbsolutePath(), true));
                                }
                            }
                        }
                        // The shared adapter is notified only when one has been set.
                        if (DownloadedStatusFragment.adapter != null) {
                            DownloadedStatusFragment.adapter.notifyDataSetChanged();
                        }

                    }
                }

                dialogInterface.dismiss();
                if (!deleted) {
                    return;
                }

                // Tell the pager that its data set has changed, so it recounts pages and queries
                // getItemPosition for each.
                pagerAdapter.notifyDataSetChanged();

                // Example with three items: deleting index 2 leaves size 2, which equals
                // currentPosition, so the pager moves back to index 1. Deleting index 0 leaves the
                // former index 1 at 0, and the last branch shows it. An empty list leaves the
                // viewer and opens MainActivity.
                if (mediaList.size() == 0) {
                    Intent intent = new Intent(WhatsStatusShowImageActivity.this, MainActivity.class);
                    startActivity(intent);

                    ActivityNavigator.onNavigate(WhatsStatusShowImageActivity.this);
                }else if (currentPosition == mediaList.size()) {

                    viewPager.setCurrentItem(currentPosition - 1);

                } else {

                    // The same index now holds the item that followed the deleted one, so the file
                    // and title are reloaded from it.
                    currentFile = new File(mediaList.get(currentPosition).path);
                    titleView.setText(currentFile.getName());
                    viewPager.setCurrentItem(currentPosition);

                }

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Copies the current file into the WDownload folder and refreshes the saved-items list. It
     * proceeds only when an active network is connected or connecting; otherwise it shows a toast.
     */
    public void clickDownload(View view) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!isConnected) {
            Toast.makeText(WhatsStatusShowImageActivity.this, this.getResources().getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
        } else {
            if (fabMenu.isExpanded()){
                fabMenu.collapse();
            }

            File statusFile = currentFile;

            final File saveDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/");
            if (!saveDir.exists()) {
                // Creates the folder and any missing parent folders.
                saveDir.mkdirs();
            }
            // The copy keeps the source file name. For example, a status file abc.jpg becomes
            // <storage root>/<app_name>/WDownload/abc.jpg.
            String fileName = saveDir + "/" + statusFile.getName();
            String typ = "";
            final File downloadFile = new File(fileName);
            if (StatusFileUtils.copyFile(statusFile.getAbsolutePath(), downloadFile.getAbsolutePath())) {
                if (downloadFile.exists()) {
                    // Example: "clip.mp4" gives "vid" and "pic.jpg" gives "img". The tag is passed
                    // to scanMedia along with the new file.
                    if (!fileName.endsWith(".mp4") && !fileName.endsWith(".mkv") && !fileName.endsWith(".wmv") && !fileName.endsWith(".3gp")) {
                        typ = "img";
                    } else {
                        typ = "vid";
                    }
                    StatusFileUtils.scanMedia(WhatsStatusShowImageActivity.this, downloadFile, typ);
                    // Any exception while refreshing the list is swallowed, and then no success
                    // toast appears.
                    try {
                        DownloadedStatusFragment.files.clear();

                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            final File saveDir1 = new File(Environment.getExternalStorageDirectory().toString() + "/" + this.getString(R.string.app_name) + "/WDownload/");
                            if (saveDir1.isDirectory()) {
                                File[] files = saveDir1.listFiles();
                                if (files == null) {
                                    files = new File[0];
                                }
                                for (int i = 0; i < files.length; i++) {
                                    File file = files[i];
                                    file.getAbsolutePath();
                                    DownloadedStatusFragment.files.add(new StatusFile(file.getAbsolutePath(), true));
                                }
                            }
                            if (DownloadedStatusFragment.adapter != null) {
                                DownloadedStatusFragment.adapter.notifyDataSetChanged();
                            }
                        } else {
                            // This toast comes when external storage is not mounted. The success
                            // toast below still follows it.
                            Toast.makeText(WhatsStatusShowImageActivity.this, this.getResources().getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
                        }
                        Toast.makeText(this, "Download Successfully",
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }

                }
            }
        }
    }

    /**
     * Sends the current file with ACTION_SEND to the single package set by setPackage. The file is
     * exposed as a content URI from the FileProvider registered under the app's package name plus
     * ".fileprovider".
     */
    public void clickRepost(View view) {
        if (fabMenu.isExpanded()){
            fabMenu.collapse();
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        String repostName = currentFile.getName();
        share.setType(repostName.endsWith(".mp4") || repostName.endsWith(".mkv") || repostName.endsWith(".wmv") || repostName.endsWith(".3gp") ? "video/*" : "image/*");
        Uri screenshotUri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovider", currentFile);
        share.setPackage("com.whatsapp");
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        // Without this read grant, the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity returns null when no activity in the target package handles the intent,
        // for example when that package is not installed. In that case a toast is shown instead.
        if (share.resolveActivity(getPackageManager()) != null) {
            startActivity(share);
        } else {
            Toast.makeText(WhatsStatusShowImageActivity.this, this.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the current image to "set as" handlers through a chooser. The button is hidden for
     * video files, so in practice this runs only for images.
     */
    public void clickSetas(View view) {
        if (fabMenu.isExpanded()){
            fabMenu.collapse();
        }
        try {
            Uri screenshotUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider", currentFile);
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(screenshotUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as"));

        } catch (Exception e) {
            // For example, getUriForFile throws IllegalArgumentException when the file lies
            // outside the provider's configured paths. Such failures are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (fabMenu.isExpanded()){
            fabMenu.collapse();
        }
        // The menu is collapsed first, and then the normal back behaviour finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wshowimage);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The launching intent must carry extras, or getExtras() returns null here. "wposition"
        // must be a valid index into the "array" list, or the get at the next file line throws.
        currentPosition = getIntent().getExtras().getInt("wposition", 0);
        showDownload = getIntent().getBooleanExtra("wtype", false);

        // StatusFile must be Parcelable for it to travel in the intent as this list.
        mediaList = getIntent().getExtras().getParcelableArrayList("array");

        // The file and title are set by hand here because the page listener is attached only after
        // the first setCurrentItem, so it does not fire for the starting page.
        currentFile = new File(mediaList.get(currentPosition).path);

        titleView = findViewById(R.id.tvTooltitle);
        titleView.setText(currentFile.getName());


        if (showDownload) {
            findViewById(R.id.fabDownload).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fabDownload).setVisibility(View.GONE);
        }

        String fileName = mediaList.get(currentPosition).path;

        // Set-as is offered only for images. onPageSelected repeats this check for each page it
        // lands on.
        if (!fileName.endsWith(".mp4") && !fileName.endsWith(".mkv") && !fileName.endsWith(".wmv") && !fileName.endsWith(".3gp")) {
            findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fabSetas).setVisibility(View.GONE);

        }

        fabMenu = (FloatingActionsMenu) findViewById(R.id.fabMenu);

        // WhatsHackyViewPager must be the class of the waViewpager view in the layout, or this
        // cast fails.
        viewPager = (WhatsHackyViewPager) findViewById(R.id.waViewpager);
        pagerAdapter = new SlidePagerAdapter(this, mediaList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

        // Passing true draws pages in reverse order, which suits a depth-style transform.
        viewPager.setPageTransformer(true, new StatusPageTransformer(StatusPageTransformer.TransformType.DEPTH));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position is also tracked while scrolling, before onPageSelected settles the file and
                // title.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                if (fabMenu.isExpanded()){
                    fabMenu.collapse();
                }
                // From here on, the menu actions use the settled page's index and file.
                currentPosition = position;
                currentFile = new File(mediaList.get(currentPosition).path);
                titleView.setText(currentFile.getName());
                String fileName1 = mediaList.get(currentPosition).path;
                if (!fileName1.endsWith(".mp4") && !fileName1.endsWith(".mkv") && !fileName1.endsWith(".wmv") && !fileName1.endsWith(".3gp")) {
                    findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fabSetas).setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds one page per StatusFile. mediaItems is the same list object as mediaList, so deletes
     * there change getCount here.
     */
    public class SlidePagerAdapter extends PagerAdapter {

        public ArrayList<StatusFile> mediaItems;
        public Context context;
        public LayoutInflater inflater;

        public SlidePagerAdapter(Context context, ArrayList<StatusFile> mediaItems) {
            super();
            this.context = context;
            this.mediaItems = mediaItems;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mediaItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the inflated view returned by instantiateItem, so identity is enough to match
            // them.
            return view.equals(object);
        }

        /**
         * Deliberately empty: nothing is saved, so there is nothing to restore.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

        }

        /**
         * No pager state is saved, and restoreState ignores any restore, so pages are always rebuilt from
         * mediaItems.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE. On every notifyDataSetChanged, each live page is
            // destroyed and rebuilt, so pages after a deleted item show the right file.
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The view is not attached on inflation. It is added to the container further down, as
            // PagerAdapter requires.
            View itemView = inflater.inflate(R.layout.item_slide_pager, container, false);
            WhatsTouchImageView imageView = itemView.findViewById(R.id.image);
            ImageView ivPlay = itemView.findViewById(R.id.ivVideo);

            String fileName = mediaItems.get(position).path;

            if (fileName.endsWith(".mp4") || fileName.endsWith(".mkv") || fileName.endsWith(".wmv") || fileName.endsWith(".3gp"))
                ivPlay.setVisibility(View.VISIBLE);
            else ivPlay.setVisibility(View.GONE);
            // The context must be an Activity for this cast. Loading is skipped once it is
            // finishing, so Glide does not start a request for an activity that is being torn
            // down.
            if (!((Activity) context).isFinishing()) {

                // override makes Glide decode the image for an 800 by 800 pixel target instead of
                // measuring the view.
                Glide.with(context).load(mediaItems.get(position).path).override(800, 800).into(imageView);

            }

            // The play icon is visible only for video names. Tapping it opens the player with the
            // file path as "medium" and the page index as "videoPos".
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, WhatsuperVideoPlayerActivity.class);
                    intent.putExtra("medium", mediaItems.get(position).path);
                    intent.putExtra("videoPos", position);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                }
            });

            // Index 0 puts the page first among the container's children. The pager positions
            // pages itself, so child order does not set where a page appears.
            container.addView(itemView, 0);
            itemView.setTag(position);
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned, so removing it undoes that
            // method's addView.
            container.removeView((View) object);
        }
    }
}
