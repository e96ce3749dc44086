/*
 * Runs the main screen: a content frame whose fragment is swapped by a five-tab row, a navigation
 * drawer on the END edge, and an exit dialog shown on back. onCreate runs first: it may show a
 * pending interstitial, requests any missing permissions with code 200, stores screen sizes in
 * ActivityNavigator and in this class's static fields, and schedules the app-open ad. It then
 * finds every tab view and attaches the click listeners. Each tab listener replaces the fragment
 * in flContent, pushes a back-stack entry, and recolors and toggles the highlight views, labels
 * and icon pairs so only the chosen tab looks active. The permission answer arrives in
 * onRequestPermissionsResult, which clears and reloads the shared application data, and onResume
 * refills the static banner container that onCreate found.
 */
package vid.vido.android;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.ads.ExitClickListener;
import app.main.core.FaceAnimationEndListener;
import app.ads.FullscreenDismissListener;
import app.main.core.LyricalAnimationEndListener;
import app.main.core.MagicalAnimationEndListener;
import app.main.core.MbitAnimationEndListener;
import app.main.core.VidMasterAnimationEndListener;
import app.face.thumb.FaceThumbFragment;
import app.home.ActivityNavigator;
import app.home.HomeFragment;
import app.lyrics.ui.LanguageSelectFragment;
import app.magic.ui.MagicEffectFragment;
import app.magic.album.AdBannerLoader;
import app.magic.album.TrendingFragment;

import vid.vido.android.mbit.activity.MBITMagicMyCreationActivity;
import vid.vido.android.mbit.activity.MbitMoreAppActivity;
import vid.vido.android.mbit.important.MBITMagicMyApplication;
import vid.vido.android.whatsapp.WhatsStatusSaverActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so it holds the container of the most recently created instance; assigned in
     * onCreate and given a new banner on every onResume.
     */
    public static LinearLayout bannerContainer;
    /**
     * Real display size in pixels, system bars included, from getRealMetrics in onCreate; can be
     * larger than the sizes stored in ActivityNavigator, which come from getMetrics.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Holds the navigation view; every open and close call in this class uses the END edge.
     */
    public DrawerLayout drawerLayout;
    public ImageView drawerButton;
    /**
     * Built anew on each back press that finds the drawer closed; the previous dialog object is
     * replaced, not reused.
     */
    public Dialog exitDialog;
    public FrameLayout contentFrame;
    public ImageView whatsappButton;
    /**
     * Each of the five tabs has four views: a highlight view, a label, an active icon and an
     * inactive Off icon. Tab listeners show one tab's highlight and active icon and the Off icons
     * of the other four.
     */
    public View faceView;
    public TextView faceLabel;
    public ImageView faceIcon;
    public ImageView faceIconOff;
    public View lyricalView;
    public TextView lyricalLabel;
    public ImageView lyricalIcon;
    public ImageView lyricalIconOff;
    public View magicalView;
    public TextView magicalLabel;
    public ImageView magicalIcon;
    public ImageView magicalIconOff;
    public View mbitView;
    public TextView mbitLabel;
    public ImageView mbitIcon;
    public ImageView mbitIconOff;
    public View vidMasterView;
    public TextView vidMasterLabel;
    public ImageView vidMasterIcon;
    public ImageView vidMasterIconOff;

    /**
     * Checked one by one in onCreate; only the ones not yet granted are requested.
     */
    public String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Assigned only when a permission answer with a non-empty result arrives; stays null before
     * that.
     */
    public MBITMagicMyApplication magicApp;

    public NavigationView navigationView;
    /**
     * Each tab listener sets this to that tab's name.
     */
    public TextView toolbarTitle;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = drawerLayout;
        // Back first closes an open drawer and stops there; only a press with the drawer closed
        // shows the exit dialog. super is never called, so the back key never pops the fragment
        // back stack.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        exitDialog = new Dialog(MainActivity.this);
        // Inflated with a null parent, so the root's layout params are dropped; the window size is
        // set explicitly below instead.
        View exitDialogView = getLayoutInflater().inflate(R.layout.main_dialog_exit, null);
        exitDialog.setContentView(exitDialogView);
        final TextView txtCancel = exitDialogView.findViewById(R.id.txtCancel);
        final TextView txtExit = exitDialogView.findViewById(R.id.txtExit);
        LinearLayout adPlaceholder = exitDialogView.findViewById(R.id.llBanner);
        // The dialog gets its own banner in its own container, separate from the activity's
        // bannerContainer.
        AdBannerLoader.loadAdaptiveBanner(this, adPlaceholder);
        // A transparent background, full-screen size and no dim together let the dialog's layout
        // draw the whole screen itself.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Cutout mode exists from API 28; on those versions the window may extend past screen
        // limits and into the cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            exitDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Sticky immersive with a hidden navigation bar: a swipe shows the bar briefly and it
        // hides again. An exception here is only logged, so the dialog is still shown.
        try {
            exitDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Listeners are attached right after show; since both run on the main thread in this call,
        // no click can arrive in between.
        exitDialog.show();
        // Cancel and Exit are handled by separate listener classes that each receive this
        // activity.
        txtCancel.setOnClickListener(new FullscreenDismissListener(this));
        txtExit.setOnClickListener(new ExitClickListener(this));
    }

    /**
     * Matches the clicked view's id; an id not listed matches no case and does nothing. Within
     * this class only imgwp is attached to this listener. Each case first plays the bounce
     * animation on the tapped view.
     */
    @Override
    public void onClick(View v) {
        Uri playStoreUri;
        Intent shareIntent;
        Intent startIntent;
        switch (v.getId()) {
            case R.id.llMoreApp:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bounce));
                startIntent = new Intent(MainActivity.this, MbitMoreAppActivity.class);
                startActivity(startIntent);
                // The drawer is closed after the new screen is started, so it is shut when the
                // user comes back.
                drawerLayout.closeDrawer(GravityCompat.END);
                break;
            case R.id.llMyCreation:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bounce));
                startIntent = new Intent(MainActivity.this, MBITMagicMyCreationActivity.class);
                startActivity(startIntent);
                drawerLayout.closeDrawer(GravityCompat.END);
                break;
            case R.id.llRate:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bounce));
                // The market scheme is handled by a store app; if none is installed, startActivity
                // throws ActivityNotFoundException and the catch opens the web store page instead.
                shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                // NO_HISTORY keeps the store screen off the back stack; NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as its own task in recents.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    playStoreUri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, playStoreUri));
                }
                break;
            case R.id.llShare:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bounce));
                // The package name from getPackageName is appended, so the link always points at
                // the running app's own listing.
                String shareBody = "Hey check out my app at: \n\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName();
                try {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    // createChooser shows the picker each time instead of a remembered default;
                    // any failure is only logged.
                    startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.privicypolicy:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bounce));
                // Opens the page with ACTION_VIEW in whatever app handles it; unlike the rate case
                // there is no fallback.
                playStoreUri = Uri.parse("https://policy.example/privacy");
                startActivity(new Intent(Intent.ACTION_VIEW, playStoreUri));
                break;
            case R.id.imgwp:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bounce));
                // Opens the status saver screen; unlike the drawer entries, no drawer close
                // follows.
                startIntent = new Intent(MainActivity.this, WhatsStatusSaverActivity.class);
                startActivity(startIntent);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before any findViewById below, and the interstitial
        // check comes before the permission request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp);
        Log.d("FirebaseRemoteConfigLog", "oncreate drawer");
        // A static flag in SplashActivity; clearing it right after showing means a recreated
        // activity does not show the interstitial again.
        if (SplashActivity.interstitialPending) {
            AdManager.showInterstitial(this);
            SplashActivity.interstitialPending = false;
            Log.d("FirebaseRemoteConfigLog", " show ads inter onCreate call drawaer ");
        }

        try {
            ArrayList arrayList = new ArrayList();

            // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a held permission; any other
            // value marks it as missing.
            for (CharSequence charSequence : permissions) {
                if (ContextCompat.checkSelfPermission(this, (String) charSequence) != 0) {
                    arrayList.add((String) charSequence);
                }
            }

            // true ^ x equals !x, so a request is made only when at least one permission is
            // missing. Example: if only CAMERA is missing, a one-element array is requested with
            // code 200.
            if (true ^ arrayList.isEmpty()) {
                // The answer arrives later in onRequestPermissionsResult, after onCreate has
                // returned.
                ActivityCompat.requestPermissions(this, (String[]) arrayList.toArray(new String[arrayList.size()]), 200);
            } else {
                // All held already, so no answer comes: load now what the answer would load.
                MBITMagicMyApplication.instance.reloadData();
                ActivityNavigator.loadContent();
            }
        } catch (Exception e) {
            // An exception in the check is logged and startup goes on.
            e.printStackTrace();
        }
        // getMetrics gives the app's usable area; these values go to ActivityNavigator, while the
        // real size is stored in this class further down.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        ActivityNavigator.screenWidth = metrics.widthPixels;
        ActivityNavigator.screenHeight = metrics.heightPixels;
        // Each half is truncated before subtracting. Example: width 1080 and height 2160 give
        // (1080 - 540) / 2 = 270.
        int offset = (ActivityNavigator.screenHeight / 2 - ActivityNavigator.screenWidth / 2) / 2;

        // Both branches below read this flag; it is set first so the immediate branch sees true,
        // while the delayed task reads it again five seconds later.
        SplashActivity.appOpenAllowed = true;

        // When the id is null or empty, a remote config fetch starts and the check is repeated
        // once after 5000 ms.
        if (AdManager.appOpenId == null || AdManager.appOpenId.equals("")) {
            AdManager.fetchRemoteConfig();

            // Wait a few seconds and try again
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdManager.appOpenId != null && !AdManager.appOpenId.equals("")) {
                        if (SplashActivity.appOpenAllowed) {
                            AppOpenManager.showAppOpenAd();
                        }
                    }
                }
            }, 5000);
        } else {
            if (SplashActivity.appOpenAllowed) {
                AppOpenManager.showAppOpenAd();
            }

        }


        bannerContainer = findViewById(R.id.fillBanner);
        // These two fragments are created and dropped at once; only their constructors run.
        new LanguageSelectFragment();
        new MagicEffectFragment();
        // Called here in every case, so when all permissions were already held it runs twice, once
        // in the else branch above and once here.
        ActivityNavigator.loadContent();
        ActivityNavigator.prepare();
        contentFrame = findViewById(R.id.flContent);
        toolbarTitle = findViewById(R.id.toolbar_title);
        drawerButton = findViewById(R.id.imgdrawer);
        drawerLayout = findViewById(R.id.drawer_layoutD);
        navigationView = (NavigationView) findViewById(R.id.nav_viewD);
        vidMasterLabel = findViewById(R.id.tab_text4);
        magicalLabel = findViewById(R.id.tab_text_three);
        mbitLabel = findViewById(R.id.tab_text);
        lyricalLabel = findViewById(R.id.tab_text_two);
        faceLabel = findViewById(R.id.tab_text_five);
        faceView = findViewById(R.id.viewface);
        lyricalView = findViewById(R.id.viewlyric);
        magicalView = findViewById(R.id.viewmagicaly);
        mbitView = findViewById(R.id.viewMagical);
        vidMasterView = findViewById(R.id.viewvm);
        whatsappButton = findViewById(R.id.imgwp);
        mbitIcon = findViewById(R.id.tab_image);
        vidMasterIcon = findViewById(R.id.tab_image4);
        vidMasterIconOff = findViewById(R.id.tab_image4_);
        mbitIconOff = findViewById(R.id.tab_image_);
        magicalIcon = findViewById(R.id.tab_image_three);
        magicalIconOff = findViewById(R.id.tab_image_three_);
        lyricalIcon = findViewById(R.id.tab_image_two);
        lyricalIconOff = findViewById(R.id.tab_image_two_);
        faceIcon = findViewById(R.id.tab_image_five);
        faceIconOff = findViewById(R.id.tab_image_five_);

        // HomeFragment is the first content. Each tab press pushes another entry, and since back
        // never pops them the stack grows with each press.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.flContent, new HomeFragment());
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
        // This listener returns false for every item.
        navigationView.setNavigationItemSelectedListener(this);

        // Toggles the drawer on the END edge after the bounce starts.
        drawerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_bounce));
                DrawerLayout drawer = drawerLayout;
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    // If the layout has no view for gravity END, openDrawer throws
                    // IllegalArgumentException instead of doing nothing.
                    drawerLayout.openDrawer(GravityCompat.END);
                }
            }
        });
        whatsappButton.setOnClickListener(this);

        // Closes the drawer in case DrawerLayout restored it open from saved state.
        drawerLayout.closeDrawer(GravityCompat.END);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics includes system bars, so these static sizes can exceed the ones stored in
        // ActivityNavigator above.
        display.getRealMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // Every tab handler follows one pattern. It sets the title, replaces flContent with the
        // tab's fragment and pushes a back-stack entry, then shows only this tab's highlight view.
        // It colors this tab's label kk and the others dd, and swaps its Off icon for the active
        // one with a ZoomIn that waits 100 ms and lasts 500 ms.
        findViewById(R.id.llboo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTitle.setText("Vid Master");
                // A failed commit is swallowed so the tab still changes its look.
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.flContent, new HomeFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (Exception e) {
                }


                vidMasterView.setVisibility(View.VISIBLE);
                mbitView.setVisibility(View.GONE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.GONE);
                faceLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                lyricalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                magicalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                mbitLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                vidMasterLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.kk));

                vidMasterIcon.setVisibility(View.VISIBLE);
                YoYo.AnimationComposer composer = YoYo.with(Techniques.ZoomIn);
                composer.delay(100L);
                composer.duration(500L);
                // Here this is the anonymous click listener, not MainActivity; that is the object
                // the end listener receives. The same holds in the other four tab handlers.
                VidMasterAnimationEndListener listener = new VidMasterAnimationEndListener(this);
                composer.onEnd(listener);
                composer.playOn(vidMasterIcon);
                vidMasterIconOff.setVisibility(View.GONE);
                mbitIcon.setVisibility(View.GONE);
                magicalIcon.setVisibility(View.GONE);
                mbitIconOff.setVisibility(View.VISIBLE);
                magicalIconOff.setVisibility(View.VISIBLE);
                lyricalIcon.setVisibility(View.GONE);
                lyricalIconOff.setVisibility(View.VISIBLE);
                faceIcon.setVisibility(View.GONE);
                faceIconOff.setVisibility(View.VISIBLE);
            }
        });
        // Shows TrendingFragment under the title MV Bit and highlights the mbit views.
        findViewById(R.id.llmbit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTitle.setText("MV Bit");
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.flContent, new TrendingFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (Exception e) {
                }

                vidMasterView.setVisibility(View.GONE);
                mbitView.setVisibility(View.VISIBLE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.GONE);
                faceLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                lyricalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                magicalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                mbitLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.kk));
                vidMasterLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));

                YoYo.AnimationComposer composer = YoYo.with(Techniques.ZoomIn);
                composer.delay(100L);
                composer.duration(500L);
                MbitAnimationEndListener listener = new MbitAnimationEndListener(this);
                composer.onEnd(listener);
                // The icon is made visible a few lines later in the same click, so it is visible
                // before the 100 ms delay ends.
                composer.playOn(mbitIcon);
                vidMasterIcon.setVisibility(View.GONE);
                vidMasterIconOff.setVisibility(View.VISIBLE);
                mbitIcon.setVisibility(View.VISIBLE);
                mbitIconOff.setVisibility(View.GONE);
                magicalIcon.setVisibility(View.GONE);
                magicalIconOff.setVisibility(View.VISIBLE);
                lyricalIcon.setVisibility(View.GONE);
                lyricalIconOff.setVisibility(View.VISIBLE);
                faceIcon.setVisibility(View.GONE);
                faceIconOff.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.llmagicalvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTitle.setText("Magically");
                // Unlike the other tabs, this transaction is not wrapped in try, so an exception
                // from commit leaves the click handler and the views below are not updated.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flContent, new MagicEffectFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                vidMasterView.setVisibility(View.GONE);
                mbitView.setVisibility(View.GONE);
                magicalView.setVisibility(View.VISIBLE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.GONE);
                faceLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                lyricalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                magicalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.kk));
                mbitLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                vidMasterLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                YoYo.AnimationComposer composer = YoYo.with(Techniques.ZoomIn);
                composer.delay(100L);
                composer.duration(500L);
                MagicalAnimationEndListener listener = new MagicalAnimationEndListener(this);
                composer.onEnd(listener);
                composer.playOn(magicalIcon);
                vidMasterIcon.setVisibility(View.GONE);
                vidMasterIconOff.setVisibility(View.VISIBLE);
                mbitIcon.setVisibility(View.GONE);
                mbitIconOff.setVisibility(View.VISIBLE);
                magicalIcon.setVisibility(View.VISIBLE);
                magicalIconOff.setVisibility(View.GONE);
                lyricalIcon.setVisibility(View.GONE);
                lyricalIconOff.setVisibility(View.VISIBLE);
                faceIcon.setVisibility(View.GONE);
                faceIconOff.setVisibility(View.VISIBLE);
            }
        });

        // Shows LanguageSelectFragment under the title Lyrical and highlights the lyrical views.
        findViewById(R.id.lllyrical).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTitle.setText("Lyrical");
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.flContent, new LanguageSelectFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (Exception e) {
                }
                vidMasterView.setVisibility(View.GONE);
                mbitView.setVisibility(View.GONE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.VISIBLE);
                faceView.setVisibility(View.GONE);
                faceLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                lyricalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.kk));
                magicalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                mbitLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                vidMasterLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                YoYo.AnimationComposer composer = YoYo.with(Techniques.ZoomIn);
                composer.delay(100L);
                composer.duration(500L);
                LyricalAnimationEndListener listener = new LyricalAnimationEndListener(this);
                composer.onEnd(listener);
                composer.playOn(lyricalIcon);
                vidMasterIcon.setVisibility(View.GONE);
                vidMasterIconOff.setVisibility(View.VISIBLE);
                mbitIcon.setVisibility(View.GONE);
                mbitIconOff.setVisibility(View.VISIBLE);
                magicalIcon.setVisibility(View.GONE);
                magicalIconOff.setVisibility(View.VISIBLE);
                lyricalIcon.setVisibility(View.VISIBLE);
                lyricalIconOff.setVisibility(View.GONE);
                faceIcon.setVisibility(View.GONE);
                faceIconOff.setVisibility(View.VISIBLE);
            }
        });
        // Shows FaceThumbFragment and highlights the face views; the rest of the body follows the
        // shared tab pattern.
        findViewById(R.id.llface).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarTitle.setText("App Face");
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.flContent, new FaceThumbFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (Exception e) {
                }
                vidMasterView.setVisibility(View.GONE);
                mbitView.setVisibility(View.GONE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.VISIBLE);
                faceLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.kk));
                lyricalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                magicalLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                mbitLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                vidMasterLabel.setTextColor(MainActivity.this.getResources().getColor(R.color.dd));
                YoYo.AnimationComposer composer = YoYo.with(Techniques.ZoomIn);
                composer.delay(100L);
                composer.duration(500L);
                FaceAnimationEndListener listener = new FaceAnimationEndListener(this);
                composer.onEnd(listener);
                composer.playOn(faceIcon);
                vidMasterIcon.setVisibility(View.GONE);
                vidMasterIconOff.setVisibility(View.VISIBLE);
                mbitIcon.setVisibility(View.GONE);
                mbitIconOff.setVisibility(View.VISIBLE);
                magicalIcon.setVisibility(View.GONE);
                magicalIconOff.setVisibility(View.VISIBLE);
                lyricalIcon.setVisibility(View.GONE);
                lyricalIconOff.setVisibility(View.VISIBLE);
                faceIcon.setVisibility(View.VISIBLE);
                faceIconOff.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false marks no item as selected, and nothing else happens for any item.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strs, int[] iArr) {
        // Only the answer to code 200 from onCreate is handled; other codes are ignored.
        if (i == 200) {
            try {
                // An empty result array means the request was interrupted; in that case nothing is
                // cleared or reloaded.
                if (iArr.length > 0) {
                    MBITMagicMyApplication app = MBITMagicMyApplication.instance;
                    this.magicApp = app;
                    // The shared list, current item and selection are reset before the reload, so
                    // it starts from an empty state; System.gc only asks the VM for a collection.
                    app.dataList.clear();
                    app.currentData = null;
                    app.selectedList.clear();
                    System.gc();
                    // The data reload runs whether or not anything was granted.
                    app.reloadData();
                    // Only the first result is checked: CAMERA when all five were requested,
                    // otherwise the first missing one. Example: if only the two storage
                    // permissions were requested, iArr[0] is the WRITE_EXTERNAL_STORAGE result.
                    if (iArr[0] == 0) {
                        ActivityNavigator.loadContent();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves nothing beyond what the superclass saves.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen loads a fresh banner into the
        // static container set in onCreate.
        AdBannerLoader.loadAdaptiveBanner(this, bannerContainer);
    }
}
