/*
 * Builds a face-status video from a theme archive and a chosen face image. It unpacks the archive,
 * reads the unpacked infor.txt and composites the face image with any sub.png overlay. It then
 * writes an FFmpeg filter_complex script that scales the face image and lays it over theme.mp4 at
 * per-frame positions and time windows. The encode's callback queues its result on the static
 * mainThreadTasks queue, which taskPoller drains every 250 ms after onResume starts it, and
 * EncodeResultTask then opens the share screen. The static outputPath links the encode, the share
 * buttons and onDestroy, which deletes that file while SharedState.hasFace is still set.
 */
package vid.vido.android.Face;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.ads.BaseActivity;
import app.magic.album.AdBannerLoader;
import app.face.thumb.BitmapUtils;
import app.face.thumb.ResultListener;
import app.face.thumb.FFmpegStatsCallback;
import app.face.thumb.FileUtils;
import app.face.thumb.IntegerSourceTask;
import app.face.thumb.SharedState;

import vid.vido.android.MainActivity;
import vid.vido.android.R;

public class FaceStatusCreateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Screen sizes in pixels, set in onCreate so that shorterSide is the smaller of width and
     * height whatever the orientation; they size the layout and the video height.
     */
    public static int longerSide;
    public static int shorterSide;
    /**
     * Callables added from FFmpeg's callback thread by EncodeCallback; the concurrent queue lets
     * that thread add while taskPoller polls on the handler's thread.
     */
    public static final Queue<Callable<Object>> mainThreadTasks = new ConcurrentLinkedQueue<>();
    public final static Handler mainHandler = new Handler();
    /**
     * Runs every queued callable and swallows each one's exception so one failing task does not
     * stop the rest, then reposts itself after 250 ms, so once posted the polling repeats.
     */
    public static final Runnable taskPoller = new Runnable() {
        @Override
        public void run() {
            Callable<Object> task;
            do {
                task = mainThreadTasks.poll();
                if (task != null) {
                    try {
                        task.call();
                    } catch (Exception e) {
                    }
                }
            } while (task != null);
            mainHandler.postDelayed(this, 250L);
        }
    };
    /**
     * Path of the video being encoded; it is static so the encode chain, the share buttons and
     * onDestroy all see the last value set by the delayed setup.
     */
    public static String outputPath;
    /**
     * Relative folder "<faceName>/<faceName>" that FileUtils.tempFolderPath turns into the
     * unpacked theme folder holding infor.txt and theme.mp4.
     */
    public String videoDir;
    /**
     * Reset to false before each FFmpeg run in runEncodeChain and set to true by EncodeResultTask
     * when the return code is 0.
     */
    public boolean encodeSucceeded = false;
    public File tempFolder;
    /**
     * Preview height worked out from shorterSide and the theme's width/height ratio.
     */
    public int videoHeight = 0;
    public Statistics statistics;

    /**
     * Composites the theme's sub.png onto the face image at outpath when the last line of
     * infor.txt enables it. Field 3 of that line must be a nonzero integer; a non-numeric value
     * throws from this method because the check sits outside the try. Fields 4 and 5 give the
     * offsets passed to overlayBitmap, and both bitmaps are decoded sampled to 640. The result is
     * saved in the face temp folder under outpath's file name and that new path is returned; every
     * other case returns outpath unchanged.
     */
    public final String addfaceInVideo(String outpath, String zipName) {
        String infoSty = "style" + 1;
        String content = BitmapUtils.readFileText(FileUtils.tempFolderPath(this.videoDir) + "/infor.txt");
        String[] listStyle = content.split("\n");
        String[] strStyleTyle = listStyle[listStyle.length - 1].split(" ");
        if (strStyleTyle.length <= 3 || Integer.parseInt(strStyleTyle[3]) == 0) {
            return outpath;
        }
        String tempFold = FileUtils.basePath + "/.tempfold";
        // sub.png is looked up under basePath/.tempfold/zipName/zipName, the same nested layout as
        // videoDir.
        if (BitmapUtils.fileExists(tempFold + "/" + zipName + "/" + zipName + "/" + "sub.png")) {
            try {
                int startTop = Integer.parseInt(strStyleTyle[4]);
                int X = Integer.parseInt(strStyleTyle[5]);
                Bitmap b0 = BitmapUtils.decodeSampledBitmap(outpath, 640);
                String str = FileUtils.basePath + "/.tempfold";
                Bitmap bm = BitmapUtils.overlayBitmap(b0, BitmapUtils.decodeSampledBitmap(str + "/" + zipName + "/" + zipName + "/" + "sub.png", 640), startTop, X, Integer.parseInt(strStyleTyle[3]));
                Log.d("qpqpqpqpcmd4", FileUtils.getFaceTempPath());
                // The face temp folder is wiped and recreated before saving, so only the newest
                // composite stays there.
                BitmapUtils.deleteRecursive(new File(FileUtils.getFaceTempPath()));
                FileUtils.createNoMediaDirs();
                BitmapUtils.saveBitmap(bm, FileUtils.getFaceTempPath(), new File(outpath).getName());
                return FileUtils.getFaceTempPath() + "/" + new File(outpath).getName();
            } catch (Exception e) {
                e.getMessage();
                return outpath;
            }
        } else {
            return outpath;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity_create);
        getWindow().setFlags(1024, 1024);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // Normalise to portrait: on a 2340x1080 landscape screen, 2340 lands in longerSide and
        // 1080 in shorterSide.
        shorterSide = getResources().getDisplayMetrics().widthPixels;
        longerSide = getResources().getDisplayMetrics().heightPixels;
        if (shorterSide > longerSide) {
            int temp = longerSide;
            longerSide = shorterSide;
            shorterSide = temp;
        }
        LinearLayout adContainer = findViewById(R.id.magillBanner);
        AdBannerLoader.loadAdaptiveBanner(this, adContainer);
        findViewById(R.id.backy).setOnClickListener(v -> onBackPressed());

        tempFolder = new File(Environment.getExternalStorageDirectory() + "/Android/.tempfold");
        tempFolder.mkdirs();
        Log.d("gtuh", "start");
        // In this 7z command, x extracts with full paths into the -o folder and -aoa overwrites
        // existing files without asking, so unpacking the same theme again replaces its old files.
        String cmd = String.format("7z x '%s' '-o%s' -aoa", SharedState.zipPath, tempFolder.getPath());

        // unpack the theme archive in the background and deliver the result on the main thread
        IntegerSourceTask flowableSampleSource = new IntegerSourceTask(this, cmd);
        ResultListener resultConsumer = new ResultListener(this);
        Observable.create(flowableSampleSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultConsumer);
        // The rest of setup runs once, 100 ms later on the main thread. It does not wait for the
        // Observable above and only goes on when infor.txt is already present.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("gtuh","run");


                videoDir = SharedState.faceName + "/" + SharedState.faceName;
                Log.d("gtuh","run22 " +videoDir);
                Log.d("gtuh","run33 " +SharedState.faceName);

                String checkFolder = FileUtils.tempFolderPath(videoDir);
                BitmapUtils.readFileText(checkFolder + "/infor.txt");

                if(BitmapUtils.fileExists(checkFolder + "/infor.txt")) {
                    int idHashtag;
                    videoDir = SharedState.faceName + "/" + SharedState.faceName;
                    Log.d("gtuh","run2222 " +videoDir);
                    Log.d("gtuh","run3333 " + SharedState.faceName);
                    String folder = FileUtils.tempFolderPath(videoDir);
                    BitmapUtils.readFileText(folder + "/infor.txt");
                    // type 1 is used when the info file names no type
                    String type = "1";

                    // The type comes from the first line containing "type_create", taking its
                    // second space-separated field; a missing line or a parse error keeps the
                    // default.
                    try {
                        String infMain = folder + "/infor.txt";
                        String[] listInfor = BitmapUtils.readFileText(infMain).split("\n");
                        for (idHashtag = 0; idHashtag < listInfor.length; idHashtag++) {
                            if (listInfor[idHashtag].contains("type_create")) {
                                type = listInfor[idHashtag].split(" ")[1];
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    float videoRatio = 1.0f;
                    String data = BitmapUtils.readFileText(folder + "/infor.txt");
                    try {
                        // For type 1 the ratio is first taken from the "WxH" first field of the
                        // last line and then replaced by the "WxH" value of the "size_video" line;
                        // for example 720x1280 gives 0.5625.
                        if (type.equals("1") && data != null) {
                            String[] listInfor = data.split("\n");
                            String[] size = listInfor[listInfor.length - 1].split(" ")[0].split("x");
                            videoRatio = Float.parseFloat(size[0]) / Float.parseFloat(size[1]);
                            if (!type.equals("2")) {
                                String infMain = folder + "/infor.txt";

                                String videoSize = null;
                                try {
                                    String[] lines = BitmapUtils.readFileText(infMain).split("\n");
                                    for (int idHashtag_320 = 0; idHashtag_320 < lines.length; idHashtag_320++) {
                                        if (lines[idHashtag_320].contains("size_video")) {
                                            videoSize = lines[idHashtag_320].split(" ")[1];
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // When no line contains size_video, videoSize is still null here,
                                // the split throws, and the catch below resets the ratio to 1.0.
                                String[] videoSizeParts = videoSize.split("x");
                                videoRatio = Float.parseFloat(videoSizeParts[0]) / Float.parseFloat(videoSizeParts[1]);
                            }
                        } else if (type.equals("2")) {
                            videoRatio = 1.0f;
                        }
                    } catch (Exception e) {
                        videoRatio = 1.0f;
                        new StringBuilder().append("can't get ratio video ").append(folder).toString();
                    }
                    // Height that fits shorterSide at that ratio: 1080 / 0.5625 = 1920. For ratios
                    // under 1 the next lines set it to shorterSide, so that example ends at 1080.
                    int highVideo = (int) (((float) shorterSide) / videoRatio);

                    videoHeight = highVideo;
                    if (videoRatio < 1.0f) {
                        videoHeight = shorterSide;
                    }

                    // Only type 1 builds a video. Type 2 only shows a message, type 3 does
                    // nothing, and any other type shows a message and closes the screen.
                    if (!type.equals("3") && type.equals("1")) {
                        String pathTheme ;
                        String zipName;
                        ArrayList<String[]> command = new ArrayList<String[]>();
                        final String pathMainFolderUnzip = FileUtils.tempFolderPath(videoDir);
                        Log.e("XXX", "Main path--" + pathMainFolderUnzip);
                        String pathFileInfor = BitmapUtils.readFileText(pathMainFolderUnzip + "/infor.txt");

                        // A null info file is treated as a broken download: the unpacked folder is
                        // deleted and the screen closes.
                        if (pathFileInfor == null) {
                            BitmapUtils.deleteRecursive(new File(pathMainFolderUnzip));
                            Toast.makeText(FaceStatusCreateActivity.this, "Can't load video. Download again", Toast.LENGTH_SHORT).show();
                            FaceStatusCreateActivity.this.finish();
                            return;
                        }

                        // Each line except the last describes one face frame (frame number, x, y,
                        // optional size). The last line carries the canvas size "WxH", the face
                        // width percent in field 1 and the frame rate in field 6.
                        String[] inforZip = pathFileInfor.split("\n");
                        pathTheme = pathMainFolderUnzip + "/theme.mp4";
                        zipName = new File(pathMainFolderUnzip).getName();



                        if (SharedState.faceKey == null || !BitmapUtils.fileExists(SharedState.faceKey)) {
                            SharedState.faceKey = SharedState.faceId;
                        }

                        // faceKey becomes the composited face image from addfaceInVideo, or faceId
                        // itself when no sub.png overlay applies.
                        SharedState.faceKey = addfaceInVideo(SharedState.faceId, zipName);
                        if (SharedState.faceKey == null) {
                            SharedState.faceTitle = "";

                            if (BitmapUtils.fileExists(SharedState.faceKey)) {
                                SharedState.faceKey = SharedState.faceKey;
                            } else {
                                SharedState.faceKey = null;
                            }

                        }
                        // With no face image path, no video is built.
                        if (SharedState.faceKey == null) {
                            Toast.makeText(FaceStatusCreateActivity.this, "Can't use this face, Please choice again!", Toast.LENGTH_SHORT).show();
                        }
                        else {

                            new File(SharedState.faceKey).getName().replace(".png", "_");
                            // The output name is "vid_<current millis>_<zipName>.mp4" in the
                            // output temp folder, and any file already at that path is deleted
                            // first.
                            String outName = "vid_" + System.currentTimeMillis() + "_";
                            outputPath = FileUtils.getOutputTempPath() + "/" + outName + zipName + ".mp4";
                            Log.d("qpqpqpqpcmd1", outputPath);
                            if (BitmapUtils.fileExists(outputPath)) {
                                new File(outputPath).delete();
                            }
                            LinearLayout.LayoutParams layoutParamsRl = new LinearLayout.LayoutParams((int) (((double) shorterSide) * 0.2d), (int) (((double) shorterSide) * 0.2d));
                            layoutParamsRl.gravity = 17;
                            layoutParamsRl.topMargin = (int) (((double) longerSide) * 0.02d);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (((double) shorterSide) * 0.8d), (int) (((double) videoHeight) * 0.7d));
                            params.gravity = 49;
                            // hasFace stays true while the output is unfinished; onDestroy deletes
                            // outputPath while it is set, and EncodeResultTask clears it.
                            SharedState.hasFace = true;

                            // Frame rate comes from field 6 of the last line; the later
                            // Integer.parseInt calls require a whole number.
                            String fps = inforZip[inforZip.length - 1].split(" ")[6];
                            try {
                                String text = ("-i " + pathTheme + " -r " + fps);

                                // A first line with more than five fields selects the inline build
                                // below. Otherwise CreateVideoTask builds a similar script with
                                // percent-based sizes and rotation.
                                if (inforZip[0].split(" ").length > 5) {

                                    Log.d("qpqpqpqpcmd2", SharedState.faceKey);
                                    text = text + " -i " + SharedState.faceKey + " -filter_complex_script ";

                                    String str15 = inforZip[inforZip.length - 1].split(" ")[0];
                                    // Default face size in pixels, from the percent in field 1 of
                                    // the last line on a 640 base: 25 gives 25 * 640 / 100 = 160.
                                    float wFace = (Float.parseFloat(inforZip[inforZip.length - 1].split(" ")[1]) * 640.0f) / 100.0f;
                                    // The graph starts with a blank canvas of the theme's size,
                                    // labelled base, and the theme video (input 0) scaled to that
                                    // size as upper0.
                                    String filterComplex = "nullsrc=size=" + str15 + "[base];[0:v]scale=" + str15 + "[upper0];";

                                    List<Float> listSizeFace = new ArrayList();
                                    // Adds one scaled copy of the face image (input 1) per frame
                                    // line, labelled upper1, upper2 and so on. listSizeFace keeps
                                    // each size at the same index so the overlay loop can centre
                                    // it.
                                    for (int q = 0; q < inforZip.length - 1; q++) {
                                        String[] info = inforZip[q].split(" ");
                                        if (info.length > 3) {
                                            // A nonzero fourth field is used as the square size in
                                            // pixels as it stands; zero or a missing field falls
                                            // back to wFace.
                                            float SSS = Float.parseFloat(info[3]);
                                            if (SSS != 0.0f) {
                                                filterComplex = filterComplex + "[1:v]scale=" + SSS + ":" + SSS + "[upper" + (q + 1) + "];";
                                                listSizeFace.add(SSS);
                                            } else {
                                                filterComplex = filterComplex + "[1:v]scale=" + wFace + ":" + wFace + "[upper" + (q + 1) + "];";
                                                listSizeFace.add(Float.valueOf(wFace));
                                            }
                                        } else {
                                            filterComplex = filterComplex + "[1:v]scale=" + wFace + ":" + wFace + "[upper" + (q + 1) + "];";
                                            listSizeFace.add(Float.valueOf(wFace));
                                        }
                                    }
                                    // The theme is laid over the canvas first; shortest=1 ends the
                                    // output when the theme video ends.
                                    filterComplex = filterComplex + "[base][upper0]overlay=shortest=1:x=0:y=0";
                                    for (int ii = 0; ii < inforZip.length - 1; ii++) {
                                        String[] d = inforZip[ii].split(" ");
                                        float frameMax;
                                        // Each face shows from its frame's time until the next
                                        // line's time, but only when that line is the very next
                                        // frame. For example, at 25 fps, frame 50 followed by 51
                                        // gives 2.0 to 2.04 seconds, while a gap leaves a
                                        // zero-length window from 2.0 to 2.0.
                                        float frameMin = frameMax = Float.parseFloat(d[0]) / ((float) Integer.parseInt(fps + ""));
                                        int i = ii + 1;
                                        if (i < inforZip.length - 1) {
                                            String[] next = inforZip[i].split(" ");
                                            if (Integer.parseInt(next[0]) == Integer.parseInt(d[0]) + 1) {
                                                frameMax = Float.parseFloat(next[0]) / ((float) Integer.parseInt(fps + ""));
                                            }
                                        }

                                        d = inforZip[ii].split(" ");
                                        float x = Float.parseFloat(d[1]);
                                        float y = Float.parseFloat(d[2]);
                                        float sizeTemp = listSizeFace.get(ii).floatValue();

                                        // x and y are the face centre, so half the size is
                                        // subtracted: centre 320,240 with size 160 gives x=240.0
                                        // and y=160.0.
                                        String xxx = x - (sizeTemp / 2.0f) + "";
                                        String yyy = y - (sizeTemp / 2.0f) +"";
                                        // The previous overlay's output is labelled tmp<ii> and
                                        // fed, together with upper<ii+1>, into the next overlay;
                                        // the final overlay has no label and becomes the output
                                        // stream.
                                        StringBuilder sb = new StringBuilder(filterComplex);
                                        sb.append("[tmp").append(ii).append("];");
                                        sb.append("[tmp").append(ii).append("]");
                                        sb.append("[upper").append(ii + 1).append("]");
                                        sb.append("overlay=shortest=0:enable='between=(t,").append(frameMin).append(",").append(frameMax).append(")'");
                                        sb.append(":x=").append(xxx).append(":y=").append(yyy);
                                        filterComplex = sb.toString();
                                    }

                                    String pathCmd = FileUtils.getCmdExtPath();
                                    try {
                                        // The graph goes to cmd.txt because -filter_complex_script
                                        // reads it from that file; a write failure is ignored and
                                        // FFmpeg then reads whatever the file holds.
                                        FileWriter writer = new FileWriter(new File(pathCmd, "cmd.txt"));
                                        writer.write(filterComplex);
                                        writer.close();
                                    } catch (Exception e6) {
                                    }

                                    // Quality and speed flags follow the script path, audio is
                                    // copied from the theme unchanged, and outputPath is the last
                                    // argument.
                                    text = (((text + FileUtils.getCmdExtPath() + "/cmd.txt") + " -crf 20 -tune zerolatency -c:a copy -threads 8 -preset ultrafast ") + outputPath);

                                    // Arguments are split on single spaces, so none of the paths
                                    // may contain a space.
                                    String[] cmd1 = text.split(" ");
                                    command.add(cmd1);
                                    // Starting at index 0 with a one-command list, the callback
                                    // carries index 1, which EncodeResultTask treats as the last
                                    // command.
                                    runEncodeChain(0, command, outputPath);
                                } else {
                                    new CreateVideoTask(pathTheme).execute(new Void[0]);
                                }
                            } catch (Exception e7) {
                                Toast.makeText(FaceStatusCreateActivity.this, "Can't download", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (type.equals("2")) {
                        Toast.makeText(FaceStatusCreateActivity.this, "Can not download video...", Toast.LENGTH_SHORT).show();
                    } else if (!type.equals("3")) {
                        Toast.makeText(FaceStatusCreateActivity.this, "Can not download video...", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    }
            }
        },100);
        Log.d("gtuh","done");

        // Every share button goes through onClick, which does nothing until outputPath has been
        // set.
        findViewById(R.id.imgFb).setOnClickListener(this);
        findViewById(R.id.imgWhatsapp).setOnClickListener(this);
        findViewById(R.id.imgInsta).setOnClickListener(this);
        findViewById(R.id.imgShareAll).setOnClickListener(this);


    }



    /**
     * Back always returns to MainActivity with a right-to-left transition and closes this screen,
     * which runs the cleanup in onDestroy.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
        finish();
    }

    /**
     * Shares outputPath to one app, chosen by package name, only if the package manager finds that
     * app installed; otherwise it shows a message naming whichApp.
     */
    @SuppressLint("ShowToast")
    public void shareVideoTo(String packageName, String whichApp) {

        if (outputPath == null) {
            return;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // content uri for API 24 and newer

            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(outputPath));

        } else {
            // file uri for older versions

            uri = Uri.fromFile(new File(outputPath));
        }

        Intent shareOnWhatsapp = new Intent(Intent.ACTION_SEND);
        shareOnWhatsapp.setType("video/mp4");
        shareOnWhatsapp.putExtra(Intent.EXTRA_STREAM, uri);
        shareOnWhatsapp.putExtra(Intent.EXTRA_TEXT, "Magic video status : \nhttps://play.google.com/store/apps/details?id=" + getPackageName());

        boolean check = false;
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception is the only install check used here.
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            check = true;

        } catch (PackageManager.NameNotFoundException e) {
            check = false;
        }
        if (check) {
            // Limiting the intent to that package makes the chooser show only that app's targets.
            shareOnWhatsapp.setPackage(packageName);
            startActivity(Intent.createChooser(shareOnWhatsapp, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + whichApp, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Starts the poller that delivers queued FFmpeg results; after this it reposts itself.
            mainHandler.postDelayed(taskPoller, 250L);
            Log.d("BackGround", "Video Tab Activated");
            // FFmpeg progress statistics go to FFmpegStatsCallback while this screen is active;
            // onDestroy removes the callback.
            Config.enableStatisticsCallback(new FFmpegStatsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs commands.get(nextIndex) through FFmpeg asynchronously. Its EncodeCallback carries
     * nextIndex + 1, so each finished command's result task knows which index comes next and
     * whether the list is done.
     */
    public final void runEncodeChain(int nextIndex, ArrayList<String[]> commands, String outputFile) {
        int i = nextIndex + 1;
        Log.d("BackGround", Arrays.toString((String[]) commands.get(nextIndex)));
        try {
            String[] args = commands.get(nextIndex);
            int length = args.length;
            String a = "";
            int i2 = 0;
            while (i2 < length) {
                a = a + args[i2];
                i2++;
            }

            // Cleared before the run, so only a return code of 0 for this command sets it again.
            encodeSucceeded = false;
            // executeAsync returns at once with an execution id; the result arrives later in
            // EncodeCallback.
            long asyncId = FFmpeg.executeAsync((String[]) commands.get(nextIndex), new EncodeCallback(this, i, commands, outputFile));
            Log.d("BackGround", String.format("Async FFmpeg process started with executionId %d.", new Object[]{Long.valueOf(asyncId)}));
        } catch (Exception e) {
            Log.e("BackGround", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgFb:
                shareVideoTo("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInsta:
                shareVideoTo("com.instagram.android", "Instagram");
                return;
            // Share-all sends the same video intent without a package, so the chooser lists every
            // app that accepts video/mp4.
            case R.id.imgShareAll:
                if (outputPath == null) {
                    return;
                }
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // content uri for API 24 and newer

                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(outputPath));

                } else {
                    // file uri for older versions

                    uri = Uri.fromFile(new File(outputPath));
                }

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, "Magic video status : \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share Video"));
                return;
            case R.id.imgWhatsapp:
                shareVideoTo("com.whatsapp", "Whatsapp");
                return;
            default:
        }
    }

    @Override
    public void onDestroy() {
        try {
            // While hasFace is still set, the output has not reached the share screen, so that
            // file is deleted. A null outputPath makes new File throw, and the empty catch absorbs
            // it.
            if (SharedState.hasFace) {
                SharedState.hasFace = false;
                BitmapUtils.deleteRecursive(new File(outputPath));
            }
        } catch (Exception e) {
        }
        // Removes the statistics callback set in onResume so that FFmpeg stops calling into this
        // activity.
        Config.enableStatisticsCallback(null);
        super.onDestroy();
    }

    /**
     * Builds the encode for themes whose first info line has five fields or fewer. doInBackground
     * reads infor.txt and prepares the face image and input arguments off the main thread, then
     * onPostExecute writes the filter script and starts runEncodeChain.
     */
    public class CreateVideoTask extends AsyncTask<Void, Integer, Object> {
        public String ffmpegArgs;
        public String[] infoLines;
        public String inputPath;
        /**
         * Set to false when preparation throws, so onPostExecute shows an error instead of
         * building the script.
         */
        public boolean prepared = true;
        public ArrayList<String[]> commandList = new ArrayList<>();
        /**
         * Default frame rate, replaced by field 6 of the last info line.
         */
        public String frameRate = "15";

        public CreateVideoTask(String input) {
            this.inputPath = input;
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                this.prepared = true;
                String pathFolder = FileUtils.tempFolderPath(FaceStatusCreateActivity.this.videoDir);
                this.infoLines = BitmapUtils.readFileText(pathFolder + "/infor.txt").split("\n");
                for (String s : this.infoLines) {
                    Log.e("XXX", "doInBackground: " + s);
                }
                // The face image, with sub.png composited when enabled, becomes FFmpeg input 1
                // after the theme at input 0.
                String outFile = FaceStatusCreateActivity.this.addfaceInVideo(SharedState.faceId, new File(pathFolder).getName());
                this.frameRate = this.infoLines[this.infoLines.length - 1].split(" ")[6];
                this.ffmpegArgs = "-i " + this.inputPath + " -r " + this.frameRate;
                this.ffmpegArgs += " -i " + outFile;
            } catch (Exception e) {
                this.prepared = false;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (this.prepared) {
                String nSize = this.infoLines[this.infoLines.length - 1].split(" ")[0];
                float wFace = (Float.parseFloat(this.infoLines[this.infoLines.length - 1].split(" ")[1]) * 640.0f) / 100.0f;
                // The command folder is deleted and recreated before cmd.txt is written, and the
                // output folder is created so FFmpeg can write outputPath.
                BitmapUtils.deleteRecursive(new File(FileUtils.getCmdExtPath()));
                BitmapUtils.createDirectory(FileUtils.getCmdExtPath());
                BitmapUtils.createDirectory(FileUtils.getOutputTempPath());
                FileUtils.createNoMediaDirs();
                this.ffmpegArgs += " -filter_complex_script ";
                List<Float> listSizeFace = new ArrayList<>();
                // setpts=PTS-STARTPTS restarts each input's timestamps at zero, so the enable
                // windows count from the start of the theme.
                String filterComplex = "nullsrc=size=" + nSize + "[base];[0:v]setpts=PTS-STARTPTS,scale=" + nSize + "[upper0];";
                for (int q = 0; q < this.infoLines.length - 1; q++) {
                    String[] info = this.infoLines[q].split(" ");
                    // Size and rotation are used only when a line has more than four fields and a
                    // nonzero fourth field; other lines fall through to the wFace scale below.
                    if (info.length > 4) {
                        float SSS = Float.parseFloat(info[3]);
                        if (SSS != 0.0f) {
                            // Here the fourth field is a percent of 640: 30 gives 192 pixels.
                            float SSS2 = (640.0f * SSS) / 100.0f;
                            String rotate = info[4];
                            for (String split : info) {
                                Log.e("XXX", "onPostExecute: " + split);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("onPostExecute: ");
                            sb.append(info.length);
                            Log.e("XXX", sb.toString());
                            // Rotation applies only with exactly five fields, taking field 4 in
                            // degrees. For example, 45 gives
                            // ",rotate=45*PI/180:c=none:ow=rotw(0):oh=roth(0)", which turns the
                            // face, grows the frame to fit it and draws no background fill.
                            if (info.length > 5) {
                                rotate = "";
                            } else {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(",rotate=");
                                sb2.append(rotate);
                                sb2.append("*PI/180:c=none:ow=rotw(0):oh=roth(0)");
                                rotate = sb2.toString();
                            }
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("onPostExecute: ");
                            sb3.append(rotate);
                            Log.e("XXX rotateeeee", sb3.toString());
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(filterComplex);
                            sb4.append("[1:v]setpts=PTS-STARTPTS,scale=");
                            sb4.append(SSS2);
                            sb4.append(":");
                            sb4.append(SSS2);
                            sb4.append(rotate);
                            int i = q + 1;
                            sb4.append("[upper");
                            sb4.append(i);
                            sb4.append("];");
                            filterComplex = sb4.toString();
                            listSizeFace.add(Float.valueOf(SSS2));
                            continue;
                        }
                    }
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(filterComplex);
                    sb5.append("[1:v]setpts=PTS-STARTPTS,scale=");
                    sb5.append(wFace);
                    sb5.append(":");
                    sb5.append(wFace);
                    int i2 = q + 1;
                    sb5.append("[upper");
                    sb5.append(i2);
                    sb5.append("];");

                    filterComplex = sb5.toString();
                    listSizeFace.add(Float.valueOf(wFace));
                }
                String filterComplex2 = filterComplex + "[base][upper0]overlay=shortest=1:x=0:y=0";
                for (int ii = 0; ii < this.infoLines.length - 1; ii++) {
                    String[] d = this.infoLines[ii].split(" ");
                    // Time window as in the inline build: frame / frameRate, extended to the next
                    // line's time only when that line is the very next frame.
                    float frameMax = Float.parseFloat(d[0]) / ((float) Integer.parseInt(this.frameRate + ""));
                    int a = ii + 1;
                    if (a < this.infoLines.length - 1) {
                        String[] d2 = this.infoLines[a].split(" ");
                        if (Integer.parseInt(d2[0]) == Integer.parseInt(d[0]) + 1) {
                            frameMax = Float.parseFloat(d2[0]) / ((float) Integer.parseInt(this.frameRate + ""));
                        }
                    }
                    float frameMin = Float.parseFloat(d[0]) / ((float) Integer.parseInt(this.frameRate + ""));
                    String[] d3 = this.infoLines[ii].split(" ");
                    float x = Float.parseFloat(d3[1]);
                    float y = Float.parseFloat(d3[2]);
                    float sizeTemp = ((Float) listSizeFace.get(ii)).floatValue();
                    String xxx = (x - (sizeTemp / 2.0f)) + "";
                    String yyy = (y - (sizeTemp / 2.0f)) + "";
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(filterComplex2);
                    sb6.append("[tmp");
                    sb6.append(ii);
                    sb6.append("];");
                    sb6.append("[tmp");
                    sb6.append(ii);
                    sb6.append("]");
                    sb6.append("[upper");
                    sb6.append(a);
                    sb6.append("]");
                    sb6.append("overlay=shortest=0:enable='between=(t,");
                    sb6.append(frameMin);
                    sb6.append(",");
                    sb6.append(frameMax);
                    sb6.append(")'");
                    sb6.append(":x=");
                    sb6.append(xxx);
                    sb6.append(":y=");
                    sb6.append(yyy);

                    filterComplex2 = sb6.toString();
                }
                String pathCmd = FileUtils.getCmdExtPath();
                try {
                    FileWriter writer = new FileWriter(new File(pathCmd, "cmd.txt"));
                    writer.write(filterComplex2);
                    writer.close();
                } catch (Exception e) {
                }
                this.ffmpegArgs += FileUtils.getCmdExtPath() + "/cmd.txt";
                // Same flags as the inline build plus -b 5000k as the target bitrate. outputPath
                // is the last argument and, like every path in this string, must contain no space.
                this.ffmpegArgs += " -crf 20 -tune zerolatency -c:a copy -threads 8 -preset ultrafast -b 5000k " + FaceStatusCreateActivity.outputPath;
                this.commandList.add(this.ffmpegArgs.split(" "));
                FaceStatusCreateActivity.this.runEncodeChain(0, this.commandList, FaceStatusCreateActivity.outputPath);
                return;
            }
            Toast.makeText(FaceStatusCreateActivity.this, "Cannot make video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            StringBuilder sb = new StringBuilder();
            sb.append("create photo..");
            sb.append(values[0]);
            sb.append("%");
            String progressText = sb.toString();
            throw null;
        }
    }
}
