/*
 * Builds a download progress screen entirely in code on top of a white root frame taken from the
 * inflated layout. onCreate first styles the status bar and locks orientation, then measures the
 * display and keeps its shorter side as width and longer side as height, and every later size is a
 * fraction of those two values. A header bar holds a back button, a "Downloading" title and a "0%"
 * label, and below it the theme icon is loaded from a local file when one exists, otherwise from a
 * URL built from the intent extras. A progress bar capped at 100 and set to 0 completes the
 * screen.
 */
package vid.vido.android.MagicEffect;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import app.magic.ui.DownloadBackClick;

import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;

import vid.vido.android.R;

public class magicDownloadActivity extends Activity {
    /**
     * Static, so every instance shares them and each onCreate overwrites them; after the swap
     * below, screenShortSide is the portrait width and screenLongSide the portrait height.
     */
    public static int screenShortSide, screenLongSide;
    public FrameLayout rootFrame;
    public ScrollView scrollView;
    public LinearLayout container;
    public FrameLayout headerFrame, contentFrame;
    public String videoLink;
    public TextView percentText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect, and
        // the light-status-bar flag draws dark icons so they stay visible on the white bar; an
        // exception here is only logged and the screen is still built.
        try {


            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#ffffff"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.actmagiactivity_met1);

        // On Android 8.0 (API 26) the portrait lock is skipped; every other level forces portrait.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        //step-1 : get height of width screen
        Display display = getWindowManager().getDefaultDisplay();

        //get shortSide of screen
        screenShortSide = display.getWidth();

        //get longSide of screen
        screenLongSide = display.getHeight();

        // keep the short side as width in landscape
        if (screenShortSide > screenLongSide) {
            // Swaps the sides when the display is wider than tall, e.g. 2160x1080 gives
            // screenShortSide 1080 and screenLongSide 2160, the same values as a 1080x2160
            // portrait display.
            screenLongSide = screenShortSide;
            screenShortSide = display.getHeight();
        }


        //add frame layout root
        rootFrame = (FrameLayout) findViewById(R.id.main_content);
        rootFrame.setBackgroundColor(Color.parseColor("#ffffff"));

        //init scrollView
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(screenShortSide, screenLongSide);
        // The scroll view fills a full portrait-sized area, so the layout below is the same
        // whichever way the display was measured.
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(rootParams);
        rootFrame.addView(scrollView);

        //init container
        container = new LinearLayout(this);
        // Width is fixed to the short side but height wraps its children, so the scroll view only
        // scrolls once the header and content are taller than the screen.
        container.setLayoutParams(new FrameLayout.LayoutParams(screenShortSide, FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(container);
        container.setOrientation(LinearLayout.VERTICAL);

        //create header frame/content
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(screenShortSide, FrameLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(screenShortSide, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.TOP;

        headerFrame = new FrameLayout(this);
        contentFrame = new FrameLayout(this);

        headerFrame.setLayoutParams(headerParams);
        contentFrame.setLayoutParams(headerParams);

        // Added in this order, the vertical container stacks the header above the content frame.
        container.addView(headerFrame);
        container.addView(contentFrame);


        //create header frame: back image, title and percent text
        int magicHeight = (int) (screenLongSide * 0.1);
        // The header bar is 10% of the long side, e.g. 216 px on a 2160 px tall screen.
        FrameLayout magicFrame = FileUtils.createFrameLayout(this, 0, 0, screenShortSide, magicHeight);
        magicFrame.setBackgroundColor(Color.parseColor("#ffffff"));
        headerFrame.addView(magicFrame);

        //left image back

        ImageView btnBack = new ImageView(this);
        Uri uri_back = Uri.parse("file:///android_asset/icon/icon_back2.png");
        // Loads the back arrow from the app's assets asynchronously, so the ImageView may be blank
        // for a moment.
        Glide.with(this)
                .load(uri_back)
                .into(btnBack);
        // On a 1080x2160 screen the back icon is a 97 px square (2160 * 0.045 = 97.2, truncated)
        // with a 36 px left margin (1080 / 30).
        int small2 = (int) (screenLongSide * 0.045);
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(small2, small2);
        backParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        backParams.leftMargin = screenShortSide / 30;
        btnBack.setLayoutParams(backParams);

        // Tapping the back icon is handled by DownloadBackClick, which receives this activity.
        btnBack.setOnClickListener(new DownloadBackClick(this));
        magicFrame.addView(btnBack);

        //middle text title

        int magicTitleHeight = (int) (screenShortSide * 0.0);
        TextView txtNameTitle = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // screenShortSide * 0.0 is 0 for any width, so the title sits exactly at the centre of the
        // header bar.
        titleParams.leftMargin = magicTitleHeight;
        titleParams.topMargin = 0;
        titleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        txtNameTitle.setLayoutParams(titleParams);
        // The single-argument setTextAppearance exists only from API 23; older levels need the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT < 23) {
            txtNameTitle.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        } else {
            txtNameTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
        }

        txtNameTitle.setTextColor(Color.parseColor("#282828"));
        txtNameTitle.setText("Downloading");
        magicFrame.addView(txtNameTitle);


        //right text percent
        int percentHeight = (int) (screenShortSide * 0.04);
        TextView txtpercentTitle = new TextView(this);
        FrameLayout.LayoutParams pTitleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Right margin is 4% of the short side, e.g. 43 px on a 1080 px wide screen.
        pTitleParams.rightMargin = percentHeight;
        pTitleParams.topMargin = 0;
        pTitleParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        txtpercentTitle.setLayoutParams(pTitleParams);

        // Kept in the percentText field so the percentage label can be changed after onCreate; it
        // starts at "0%".
        percentText = txtpercentTitle;

        if (Build.VERSION.SDK_INT < 23) {
            txtpercentTitle.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            txtpercentTitle.setTextAppearance(android.R.style.TextAppearance_Small);
        }

        txtpercentTitle.setTextColor(0xFF0000FF);
        txtpercentTitle.setText("0" + "%");
        magicFrame.addView(txtpercentTitle);

        //add icon

        String imageName = getIntent().getStringExtra("linkicon");
        // This local variable hides the videoLink field; the field itself is set from the same
        // extra further down.
        String videoLink = getIntent().getStringExtra("linkvideo");
        String folderPath = PathUtils.getFolderPath(videoLink);

        // The icon is looked up as a file named by the "linkicon" extra inside the folder
        // PathUtils derives from the video link.
        String iconPath = folderPath + "/" + imageName;

        // A missing local icon is fetched from a URL built from the same link and name; otherwise
        // the local file is used, and both branches lay the icon out identically.
        if (!FileUtils.fileExists(iconPath)) {

            String urlIcon = PathUtils.getIconUrl(videoLink, imageName);
            ImageView icon = new ImageView(this);

            // The icon is half the short side tall (540 px on a 1080 px wide screen) while its
            // width wraps the loaded image.
            final int gifWidt = (int) ((float) screenShortSide / 2);
            FrameLayout.LayoutParams paramGiff = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, gifWidt);
            paramGiff.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // The 12% top margin (259 px on a 2160 px tall screen) puts the icon just below the
            // progress bar, which starts at 10%.
            paramGiff.topMargin = (int) (screenLongSide * 0.12);
            icon.setLayoutParams(paramGiff);
            headerFrame.addView(icon);

            Glide.with(this)
                    .load(urlIcon)
                    .into(icon);
        } else {

            Uri uri_icon = Uri.fromFile(new File(iconPath));

            ImageView icon = new ImageView(this);

            final int gifWidt = (int) ((float) screenShortSide / 2);
            FrameLayout.LayoutParams paramGiff = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, gifWidt);
            paramGiff.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            paramGiff.topMargin = (int) (screenLongSide * 0.12);
            icon.setLayoutParams(paramGiff);
            headerFrame.addView(icon);

            Glide.with(this)
                    .load(uri_icon)
                    .into(icon);
        }


        // Stores the raw video link in the field, and the file name is derived from it next.
        this.videoLink = getIntent().getStringExtra("linkvideo");
        String fileName = PathUtils.getFileName(this.videoLink);


        //create progressbar
        LayoutInflater obj = getLayoutInflater();
        // Inflated with a null parent, so it gets no layout params from the inflater and they are
        // set by hand below.
        ProgressBar progressBar = (ProgressBar) obj.inflate(R.layout.processbar_layout, null);
        FrameLayout.LayoutParams progressbarParams = new FrameLayout.LayoutParams(
                screenShortSide, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressbarParams.gravity = Gravity.TOP;
        // The top margin equals the header bar height (both 10% of the long side), so the bar
        // starts right under the header.
        progressbarParams.topMargin = (int) (screenLongSide * 0.1);
        progressBar.setLayoutParams(progressbarParams);
        headerFrame.addView(progressBar);

        // With a maximum of 100, a progress value reads directly as a percentage.
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
