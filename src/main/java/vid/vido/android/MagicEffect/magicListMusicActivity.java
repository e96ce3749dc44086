/*
 * Lets the user choose a music track, cuts it into an AAC file and returns that file to the
 * caller. onCreate builds most of the screen in code on top of the inflated layout. It then fills
 * a shared static list, shown by MusicListAdapter, from either the device's MediaStore audio or a
 * JSON list fetched from the server. A picked audio Uri comes back through onActivityResult with
 * pickRequestCode, and its path goes to the trim screen with request code 16. That screen's result
 * feeds trimAudio, which builds one FFmpeg command. executeCommand runs the command list in order
 * and finishes with RESULT_OK, the output path and nameMusic once the last command succeeds.
 */
package vid.vido.android.MagicEffect;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.io.File;
import java.util.ArrayList;

import app.ads.BackAdHelper;
import app.ads.BaseActivity;
import app.magic.album.AdBannerLoader;
import app.home.ActivityNavigator;
import app.magic.ui.AudioPickerClickListener;
import app.magic.ui.EditorState;
import app.magic.ui.MusicCloseClickListener;
import app.magic.ui.MusicListBackClick;
import app.magic.ui.MusicListResetClick;
import app.magic.ui.MusicTabAltClickListener;
import app.magic.ui.MusicTabClickListener;
import app.media.picker.HttpJsonClient;
import app.media.picker.MusicItem;
import app.media.picker.MusicListAdapter;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.magic.ui.util.ServerConfig;

import common.util.text.helper.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import vid.vido.android.MainActivity;
import vid.vido.android.R;

/**
 * The loader tasks are inner classes, so they reach the list, adapter and progress views of the
 * running instance.
 */
public class magicListMusicActivity extends BaseActivity {
    /**
     * Backing list of the adapter, shared by every instance because it is static. Each loader
     * clears it first and then fills it on the main thread, so the load that ran last decides the
     * rows.
     */
    public static ArrayList<MusicItem> musicList = new ArrayList();
    /**
     * Screen sizes in pixels, set in onCreate from the default display and used to size the views
     * built in code.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    /**
     * Copy of screenWidth used as the width of the header, browse and tab rows.
     */
    public static int WITD;
    public LinearLayout contentLayout;
    public FrameLayout headerLayout, footerLayout, loadingLayout;
    public CardView localCard, featuredCard;
    public CardView middleCard;
    public FrameLayout browseLayout, tabLayout;
    public TextView localText, featuredText;
    public FrameLayout rootLayout;
    public RecyclerView musicRecycler;
    public MusicListAdapter adapter;

    /**
     * Spinner made visible in onPreExecute of either loader and hidden when that loader finishes.
     */
    public GifImageView progressView;

    /**
     * nameMusic starts empty, so the result intent carries "" if no name was ever set. The other
     * two objects are created and not kept.
     */
    public magicListMusicActivity() {
        new ArrayList<>();
        new Handler();
        nameMusic = "";
    }

    /**
     * Builds the screen and starts the local load. The window styling runs before super.onCreate.
     * adapter must exist before loadLocalMusic, because that call notifies it. loadingLayout is
     * assigned after the load starts, yet it is ready in time, because onPostExecute is posted to
     * the main thread, which is still busy in onCreate.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            // Sets a white status bar with dark icons. A failure here is only logged and does not
            // stop the screen from opening.
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actmagilayout_list_music);
        // Orientation is locked to portrait on every API level except 26, where it is left as
        // declared.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        //load_ad
        LinearLayout bannerContainer = findViewById(R.id.llBanner);
        AdBannerLoader.loadAdaptiveBanner(this, bannerContainer);


        // The back arrow finishes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Display display = this.getWindowManager().getDefaultDisplay();

        // Both static fields are overwritten on each onCreate with the pixel size of the default
        // display.
        screenWidth = display.getWidth();//get screen width
        screenHeight = display.getHeight();//get screen height

        RelativeLayout activity_main = findViewById(R.id.main_songLayout);

        TextView titleText = findViewById(R.id.titleText);

        progressView = findViewById(R.id.progressSpinKit);
        musicRecycler = findViewById(R.id.recyclerViewMusic);
        localText = findViewById(R.id.txtLocal);
        localCard = findViewById(R.id.cvLocal);
        featuredCard = findViewById(R.id.cvFeatured);
        featuredText = findViewById(R.id.txtFeatured);
        // Starts with the Local tab styled as selected, matching the local load started below.
        setTabHighlight(true);
        localCard.setOnClickListener(new MusicListResetClick(this));
        featuredCard.setOnClickListener(new MusicListBackClick(this));

        rootLayout = findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.WHITE);

        //lớp bao toàn bộ
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(contentLayout);
        WITD = screenWidth;

        //lớp chứa icon thêm child
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(WITD, FrameLayout.LayoutParams.MATCH_PARENT, (float) 0.90);
        headerLayout = new FrameLayout(this);
        headerLayout.setLayoutParams(lParam);
        contentLayout.addView(headerLayout);

        middleCard = new CardView(this, null);
        LinearLayout.LayoutParams lParamM = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, (float) 0.92f);
        middleCard.setLayoutParams(lParamM);
        contentLayout.addView(middleCard);
        float elv = 0.0f;
        middleCard.setElevation(elv);

        LinearLayout.LayoutParams lParamF = new LinearLayout.LayoutParams(WITD, FrameLayout.LayoutParams.MATCH_PARENT, 0.94f);
        browseLayout = new FrameLayout(this);
        browseLayout.setLayoutParams(lParamF);
        contentLayout.addView(browseLayout);
        // Gray strip 92% of the screen width inside the browse row; on a 1080 px screen that is
        // (int)(1080*0.92)=993 px.
        FrameLayout headerFtL = FileUtils.createFrameLayout(this, 0, 0, (int) (WITD * 0.92), FrameLayout.LayoutParams.MATCH_PARENT);
        browseLayout.addView(headerFtL);
        headerFtL.setBackgroundColor(Color.parseColor("#bdbdbd"));

        //footer
        LinearLayout.LayoutParams lParamFT = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0.24f);
        footerLayout = new FrameLayout(this);
        footerLayout.setLayoutParams(lParamFT);
        contentLayout.addView(footerLayout);


        // The back icon is a square 4.5% of the screen width, e.g. (int)(1080*0.045)=48 px, with a
        // left margin of 7%, i.e. 75 px on the same screen.
        double tmpW = 0.045 * screenWidth;
        int wTmp = (int) tmpW;
        ImageView imgAddTo = new ImageView(this);
        FrameLayout.LayoutParams lPaAdd = new FrameLayout.LayoutParams(wTmp, wTmp);
        lPaAdd.leftMargin = (int) (0.07 * screenWidth);
        lPaAdd.topMargin = (int) (0.0 * screenWidth);
        lPaAdd.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        imgAddTo.setLayoutParams(lPaAdd);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(imgAddTo);
        imgAddTo.setOnClickListener(new MusicCloseClickListener(this));
        headerLayout.addView(imgAddTo);

        TextView titleTab = FileUtils.createTextView(getApplicationContext(), (int) (0 * screenWidth), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTab.setTextColor(Color.parseColor("#333333"));
        titleTab.setText("Select Music");
        headerLayout.addView(titleTab);


        //tabOption
        tabLayout = FileUtils.createFrameLayout(this, 0, (int) (0.0 * screenHeight), WITD, FrameLayout.LayoutParams.MATCH_PARENT);
        middleCard.addView(tabLayout);

        FrameLayout tabFormat = new FrameLayout(this);
        FrameLayout.LayoutParams lPa = new FrameLayout.LayoutParams(WITD / 2, FrameLayout.LayoutParams.MATCH_PARENT);
        lPa.gravity = Gravity.LEFT;
        tabFormat.setLayoutParams(lPa);
        tabLayout.addView(tabFormat);

        FrameLayout tabFormatArt = new FrameLayout(this);
        FrameLayout.LayoutParams lPaArt = new FrameLayout.LayoutParams(WITD / 2, FrameLayout.LayoutParams.MATCH_PARENT);
        lPaArt.gravity = Gravity.RIGHT;
        tabFormatArt.setLayoutParams(lPaArt);
        tabLayout.addView(tabFormatArt);

        CardView fragmentText = new CardView(this, null);
        FrameLayout.LayoutParams lPfragmentText = new FrameLayout.LayoutParams((int) (0.45 * WITD), (int) (0.06 * screenHeight));
        lPfragmentText.setMargins(5, 5, 5, 5);
        lPfragmentText.gravity = Gravity.RIGHT;
        fragmentText.setLayoutParams(lPfragmentText);
        tabFormat.addView(fragmentText);
        // The corner radius is 5% of MainActivity.screenWidth, not of this class's own screenWidth
        // field.
        fragmentText.setRadius((int) (MainActivity.screenWidth * 0.05));
        // The Local card starts dark with white text, the inverse of Featured, so the Local tab
        // looks selected.
        fragmentText.setCardBackgroundColor(Color.parseColor("#282828"));
        fragmentText.setElevation(10.0f);

        TextView txtTextFormat = new TextView(this);
        FrameLayout.LayoutParams lptxtTextFormat = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lptxtTextFormat.gravity = Gravity.CENTER;
        txtTextFormat.setLayoutParams(lptxtTextFormat);
        txtTextFormat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtTextFormat.setTextColor(Color.parseColor("#ffffff"));
        fragmentText.addView(txtTextFormat);
        txtTextFormat.setText("Local");


        CardView fragmentArt = new CardView(this, null);
        FrameLayout.LayoutParams lPfragmentArt = new FrameLayout.LayoutParams((int) (0.45 * WITD), (int) (0.06 * screenHeight));
        lPfragmentArt.setMargins(5, 5, 5, 5);
        lPfragmentArt.gravity = Gravity.LEFT;
        fragmentArt.setLayoutParams(lPfragmentArt);
        tabFormatArt.addView(fragmentArt);
        fragmentArt.setRadius((int) (MainActivity.screenWidth * 0.05));
        fragmentArt.setElevation(10.0f);

        TextView txtTextArt = new TextView(this);
        txtTextArt.setLayoutParams(lptxtTextFormat);
        txtTextArt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtTextArt.setTextColor(Color.parseColor("#282828"));
        fragmentArt.addView(txtTextArt);
        txtTextArt.setText("Featured");

        // Each tab listener receives both cards and both texts, its own pair first, so one click
        // can restyle the whole pair.
        fragmentText.setOnClickListener(new MusicTabClickListener(this, fragmentText, txtTextFormat, fragmentArt, txtTextArt));
        fragmentArt.setOnClickListener(new MusicTabAltClickListener(this, fragmentArt, txtTextArt, fragmentText, txtTextFormat));

        //btnOption
        TextView txtOption = new TextView(this);
        FrameLayout.LayoutParams lptxtOption = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lptxtOption.gravity = Gravity.CENTER;
        txtOption.setLayoutParams(lptxtOption);
        txtOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtOption.setTextColor(Color.parseColor("#333333"));
        browseLayout.addView(txtOption);
        txtOption.setText("Browers..".toString());
        // The whole browse row is the click target, not just its label.
        browseLayout.setOnClickListener(new AudioPickerClickListener(this));


        // The adapter wraps the static list directly. Rows change by clearing or adding to
        // musicList and then calling notifyDataSetChanged.
        adapter = new MusicListAdapter(this, musicList);
        musicRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        musicRecycler.setAdapter(adapter);
        musicRecycler.setItemAnimator(new DefaultItemAnimator());
        musicRecycler.setClipToPadding(false);
        musicRecycler.setHasFixedSize(true);
        musicRecycler.setItemViewCacheSize(20);
        musicRecycler.setNestedScrollingEnabled(false);

        // execute runs onPreExecute at once on this thread, so progressView must already be bound
        // above. The MediaStore query continues on a background thread.
        loadLocalMusic();
        int loadingSize = (int) (0.2 * WITD);
        // Teal square 20% of the screen width with a centred spinner 15% of
        // MainActivity.screenWidth. Each loader hides it when its rows arrive.
        loadingLayout = FileUtils.createFrameLayout(this, 0, 0, loadingSize, loadingSize);
        loadingLayout.setBackgroundColor(Color.parseColor("#41c8c0"));
        rootLayout.addView(loadingLayout);

        SpinKitView progressSpinKit = new SpinKitView(this);
        int spinSize = (int) (0.15 * MainActivity.screenWidth);
        FrameLayout.LayoutParams lpProgressSpinKit = new FrameLayout.LayoutParams(spinSize, spinSize);
        lpProgressSpinKit.gravity = Gravity.CENTER;
        progressSpinKit.setIndeterminateDrawable(new DoubleBounce());
        progressSpinKit.setLayoutParams(lpProgressSpinKit);
        loadingLayout.addView(progressSpinKit);
    }

    /**
     * Display name returned to the caller with the trimmed file. It is set from the trim screen's
     * result.
     */
    public String nameMusic;

    // Formats milliseconds as [h:]m:ss
    public static String formatDuration(long j) {
        // Computes whole hours, minutes and seconds by integer division. 3723000 ms gives 1, 2 and
        // 3, so the result is "1:2:03", while 65000 ms gives "1:05". Minutes are never zero-padded
        // and fractions of a second are dropped.
        int hours = (int) (j / 3600000);
        int minutes = (int) (((j % 3600000) / 60000));
        int seconds = (int) (((j % 3600000) % 60000) / 1000);
        StringBuilder result = new StringBuilder();
        if (hours > 0) {
            result.append(hours + ":");
        }
        result.append(minutes + ":");
        if (seconds < 10) {
            result.append("0");
        }
        result.append(seconds);
        return result.toString();
    }

    /**
     * Cuts the track at path into an AAC file under rootPath/music_trim_temp and passes the
     * command to executeCommand. start is in milliseconds and becomes the -ss seek. end, also in
     * milliseconds, is passed as the -t length in whole seconds, so it acts as a duration, not an
     * end time.
     */
    public void trimAudio(String path, final int start, final int end) {
        ActivityNavigator.showProgress(this, "Trim Audio");
        PathUtils.init();
        String output = StringUtils.join(PathUtils.rootPath, "/music_trim_temp");
        FileUtils.deleteFile(new File(output));
        PathUtils.init();
        // An empty path returns here, after the temp folder is cleared and the progress dialog is
        // hidden again.
        if (path.equals("")) {
            ActivityNavigator.hideProgress();
            return;
        }

        // The duration is read only to confirm the file can be opened. A zero or missing value
        // stops the trim here with a toast.
        long time = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = Uri.parse(path);
            retriever.setDataSource(this, uri);
            String time1 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // If the duration string is null or not numeric, parseInt throws, and the catch leaves
            // time at 0.
            time = Integer.parseInt(time1);
        } catch (Throwable throwable) {
            // an unreadable file leaves the duration at 0
        } finally {
            try {
                retriever.release();
            } catch (Throwable ignored) {
            }
        }
        if (time == 0) {
            ActivityNavigator.hideProgress();
            Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
        } else {
            // Uses stream copy when the file name contains ".aac", since the output is also AAC.
            // Any other name is re-encoded with the aac encoder.
            String tenfile = new File(path).getName();
            String linkFolderInput = PathUtils.rootPath + "/music_trim_temp";
            FileUtils.ensureDir(linkFolderInput);
            // The output name is the folder, a slash, FileUtils.uniquePrefix() and
            // new_trim_audio.aac.
            String linkOut = StringUtils.joinToBuilder(linkFolderInput, "/").append(FileUtils.uniquePrefix()).append("new_trim_audio" + ".aac").toString();
            ArrayList listCommand = new ArrayList();
            if (tenfile.contains(".aac")) {
                // The seek is written as [h:]m:ss, e.g. start 65000 gives "1:05". The length uses
                // integer division, so end 30500 becomes "30" and sub-second parts are lost.
                String formattedStartTime = formatDuration(start);
                listCommand.add(new String[]{"-ss", "" + formattedStartTime, "-i", path, "-t", (end / 1000) + "", "-c", "copy", linkOut});
                // The list holds a single command, so executeCommand finishes the activity as soon
                // as this command succeeds.
                executeCommand(0, listCommand, linkOut);
            } else {
                String formattedStartTime = formatDuration(start);
                listCommand.add(new String[]{"-ss", "" + formattedStartTime, "-i", path, "-t", (end / 1000) + "", "-c:a", "aac", linkOut});
                executeCommand(0, listCommand, linkOut);
            }

        }
    }

    /**
     * Shows the back ad before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        BackAdHelper.showBackAd();
        super.onBackPressed();
    }

    /**
     * Request code matched in onActivityResult for an audio pick result; the pick request has to
     * be started with this value.
     */
    public int pickRequestCode = 3;

    /**
     * Runs the commands of a in order, starting at index next. next is incremented to finalNext,
     * the number of commands started so far, and command finalNext-1 is handed to
     * FFmpeg.executeAsync. Each success starts the following command from the callback. When
     * finalNext equals a.size(), the activity finishes with RESULT_OK, out as new_music and
     * nameMusic as name_music. For a two-item list called with 0, index 0 runs, then index 1, then
     * the activity finishes.
     */
    public void executeCommand(int next, ArrayList<String[]> a, String out) {
        next++;
        int finalNext = next;
        try {
            // Precondition: next must be below a.size(). Otherwise get throws, and the outer catch
            // ends the call without any result.
            String[] command = a.get(-1 + next);
            FFmpeg.executeAsync(command, (executionId, returnCode) -> {

                if (returnCode == RETURN_CODE_SUCCESS) {
                    Log.d("BackGround", "Async command execution completed successfully.");

                    if (finalNext == a.size()) {
                        try {
                            ActivityNavigator.hideProgress();
                        } catch (Exception e) {
                        }
                        Intent i = new Intent();
                        i.putExtra("new_music", out);
                        i.putExtra("name_music", nameMusic);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                        return;
                    } else
                        executeCommand(finalNext, a, out);

                    Log.d(Config.TAG, "Async command execution completed successfully.");
                } else if (returnCode == RETURN_CODE_CANCEL) {
                    StringUtils.appendAndLog(StringUtils.newBuilder("Fail with output "), out, "ffmpge");
                    try {
                        ActivityNavigator.hideProgress();
                    } catch (Exception e) {
                    }
                } else {

                    Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                    try {
                        ActivityNavigator.hideProgress();
                    } catch (Exception e) {
                    }
                    Toast.makeText(this, "Can't trim music", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * true styles Local as selected (white text on a black card) and Featured as unselected; false
     * swaps the two. This acts on the inflated cvLocal and cvFeatured views, not on the tab cards
     * built in code.
     */
    public final void setTabHighlight(boolean hl) {
        if (hl) {
            localText.setTextColor(getResources().getColor(R.color.white));
            featuredText.setTextColor(getResources().getColor(R.color.black));
            featuredCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            localCard.setCardBackgroundColor(getResources().getColor(R.color.black));
        } else {
            localText.setTextColor(getResources().getColor(R.color.black));
            localCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            featuredCard.setCardBackgroundColor(getResources().getColor(R.color.black));
            featuredText.setTextColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Reads every MediaStore external audio row in the background into loadedList. It only changes
     * musicList in onPostExecute, on the main thread.
     */
    public class LocalMusicLoadTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<MusicItem> loadedList = new ArrayList<>();
        @Override
        public Void doInBackground(Void... params) {


            ArrayList<File> fileList = new ArrayList<File>();
            ContentResolver musicResolver = getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Only the display name and file path columns are requested; the duration is read from
            // each file itself.
            String[] projection = {"_display_name", "_data",};
            final Cursor mCursor = musicResolver.query(musicUri, projection, null, null, null);
            int count = mCursor.getCount();
            System.out.println("total no of songs are=" + count);
            while (mCursor.moveToNext()) {

                try {
                    String songname = mCursor.getString(mCursor.getColumnIndexOrThrow("_display_name"));
                    String filePaths = mCursor.getString(mCursor.getColumnIndexOrThrow("_data"));
                    String filePath = mCursor.getString(mCursor.getColumnIndexOrThrow("_data"));
                    File fil = new File(filePath);
                    MediaMetadataRetriever trackRetriever = new MediaMetadataRetriever();
                    try {
                        trackRetriever.setDataSource(fil.getAbsolutePath());
                        // Each item is inserted at index 0, so the list ends up in reverse cursor
                        // order. A missing duration makes parseLong throw, and the catch below
                        // skips that row.
                        loadedList.add(0, new MusicItem(songname, filePaths, formatDuration(Long.parseLong(trackRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))), "", null));
                    } finally {
                        // Released in finally, so a row that throws still frees the retriever.
                        trackRetriever.release();
                    }
                    // onProgressUpdate here only calls super, so this changes nothing on screen.
                    publishProgress();
                } catch (Exception e) {
                }
            }

            mCursor.close();

            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // All local rows appear together at the end, not one by one as they are read.
                musicList.addAll(loadedList);
                progressView.setVisibility(View.GONE);

                loadingLayout.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the shared list and redraws the empty adapter before starting the task, so the old
     * rows vanish at once.
     */
    public void loadLocalMusic() {
        musicList.clear();
        adapter.notifyDataSetChanged();
        new LocalMusicLoadTask().execute();
    }

    /**
     * Same clearing as loadLocalMusic, followed by the server fetch.
     */
    public void loadOnlineMusic() {
        musicList.clear();
        adapter.notifyDataSetChanged();
        new OnlineMusicLoadTask(this).execute();
    }

    /**
     * Fetches the online list with a GET to ServerConfig.baseUrl plus /Magi/Get_Music.php and adds
     * the rows one by one while parsing.
     */
    public class OnlineMusicLoadTask extends AsyncTask<String, String, String> {


        public Activity activity;
        public JSONArray musicArray = null;
        public HttpJsonClient jsonFetcher = new HttpJsonClient();
        public String apiUrl;

        public OnlineMusicLoadTask(Activity activity) {
            this.activity = activity;
            String pathData = PathUtils.rootPath;
            this.apiUrl = StringUtils.appendToString(new StringBuilder(), ServerConfig.baseUrl, "/Magi/Get_Music.php");
        }

        @Override
        public String doInBackground(String... strings) {
            // Building Parameters
            ArrayList params = new ArrayList();
            // A null response returns ""; every other path returns null. onPostExecute ignores the
            // value either way.
            JSONObject json = jsonFetcher.request(this.apiUrl, "GET", params);
            if (json == null) {
                return "";
            } else {
                try {
                    // Rows are read only when success is 1. loadingLayout is hidden only from
                    // onProgressUpdate, so it stays visible when no row arrives.
                    if (json.getInt("success") == 1) {
                        musicArray = json.getJSONArray("data_music_online");
                        String pathData = activity.getPackageName();
                        Environment.getExternalStorageDirectory().getPath();
                        pathData = this.activity.getPackageName();
                        for (int i = 0; i < musicArray.length(); i++) {
                            // A row missing any of the six keys throws JSONException, which ends
                            // the whole loop; rows added before it stay in the list.
                            JSONObject c = musicArray.getJSONObject(i);
                            String id = c.getString("id");
                            String name = c.getString("name");
                            String link = c.getString("link");
                            String author = c.getString("author");
                            String duration = c.getString("duration");
                            String icon = c.getString("icon");

                            PathUtils.init();

                            final MusicItem item = new MusicItem(name, link, duration, author, icon);
                            // musicList is changed only on the main thread, where the adapter
                            // reads it. publishProgress then makes onProgressUpdate hide the
                            // loading square and refresh the adapter.
                            activity.runOnUiThread(() -> musicList.add(item));
                            publishProgress();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Hides only the spinner; the loading square was already hidden by the first
         * onProgressUpdate, if any row arrived.
         */
        @Override
        public void onPostExecute(String string) {
            super.onPostExecute(string);
            progressView.setVisibility(View.GONE);
        }

        @Override
        public void onProgressUpdate(String[] values) {
            super.onProgressUpdate(values);
            loadingLayout.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles two stages. A pick result (pickRequestCode) opens magicTrimMusicActicity with
     * request 16, and that screen's result starts trimAudio. Both branches require RESULT_OK, so a
     * cancelled stage does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            try {
                String link = data.getStringExtra("link_music");
                nameMusic = data.getStringExtra("name_music");
                int start_music = data.getIntExtra("start_trim", 0);
                // The trim length comes from EditorState.trimDurationMs, not from the result
                // intent. Only the start offset is read from the extras, defaulting to 0.
                int end_music = EditorState.trimDurationMs;

                trimAudio(link, start_music, end_music);

            } catch (Exception e) {
                Log.d("erreor", e.getMessage());
            }
        }


        if (requestCode == pickRequestCode && (resultCode == RESULT_OK)) {
            if (data != null) {
                try {
                    Uri audioUri = data.getData();
                    // Converts the returned Uri to a file path. A failure here or while opening
                    // the trim screen shows the toast instead.
                    String str = FileUtils.getPathFromUri(this, audioUri);
                    Intent intent = new Intent(magicListMusicActivity.this, magicTrimMusicActicity.class);
                    intent.putExtra("link_music", str);
                    // The name sent ahead is the file name with its extension, e.g. "song.mp3".
                    intent.putExtra("name_music", new File(str).getName());
                    startActivityForResult(intent, 16);

                } catch (Exception ignored) {
                    Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
                }

            }

        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Stops the adapter's player before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        adapter.stopPlayer();
        super.onDestroy();
    }
}
