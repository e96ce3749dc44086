/*
 * Renders the frame images in ActivityNavigator.framesDir, together with an audio file, into a
 * video through FFmpeg while an ongoing progress notification is shown. onStartCommand reads the
 * output and audio paths from the intent extras, deletes any earlier output and posts the
 * notification. One second later it builds the FFmpeg arguments and runs them asynchronously, and
 * FfmpegFinishCallback receives the result. The service shares state with LYRCMagicSaveActivity
 * through its static isRendering flag, updateProgress and lastStatistics. onDestroy and
 * onTaskRemoved remove the notification.
 */
package vid.vido.android.Lyrics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.home.ActivityNavigator;
import app.lyric.render.FfmpegFinishCallback;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import vid.vido.android.R;
import vid.vido.android.mbit.important.MBITMagicMyApplication;

public class LYRCMagicBackgroundService extends Service {


    /**
     * Set in onCreate and used to build the notification and its pending intent. Because it is
     * static, every instance sees the last value set.
     */
    public static Context appContext;
    /**
     * Assigned only on the branch that first creates notificationBuilder; onDestroy and
     * onTaskRemoved cancel through it.
     */
    public NotificationManager notificationManager;
    public File outputFile;
    public String audioPath;

    public NotificationCompat.Builder notificationBuilder;
    /**
     * True on API 26 and above, where the service goes to the foreground instead of posting a
     * plain notification.
     */
    public Boolean foreground = false;


    public LYRCMagicBackgroundService() {


    }

    public Intent intent;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        foreground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        this.intent = intent;
        // Set before anything else, so the save activity sees a render in progress even if setup
        // fails later.
        LYRCMagicSaveActivity.isRendering = true;

        Log.d("onstartcmd try", "flag "+LYRCMagicSaveActivity.isRendering);
        if (intent != null && intent.getExtras() != null) {
            // String.valueOf turns a missing extra into the text "null", so these reads do not
            // throw when a key is absent.
            File value1 = new File(String.valueOf(intent.getExtras().get("OutputPath")));
            outputFile = value1;
            audioPath = String.valueOf(intent.getExtras().get("audiopath"));
            Boolean setSave = (Boolean) intent.getExtras().get("setSave");

            // An older file at the output path is removed before FFmpeg writes there.
            if (outputFile.exists()) {
                outputFile.delete();
            }
        } else {
            Log.d("onstartcmd try", "intent " + intent);



            Toast.makeText(getApplicationContext(), "Cant Get Data", Toast.LENGTH_SHORT).show();
            stopSelf();
            // Without data there is nothing to render. START_NOT_STICKY keeps the system from
            // restarting the service for this start.
            return START_NOT_STICKY;
        }

        try {
            // The progress is reset to 0; any exception is only logged, so rendering still goes
            // ahead.
            LYRCMagicSaveActivity.updateProgress(false, 0);
        }catch (Exception e){
            e.printStackTrace();
        }


        // The app name is used as the channel id, both for the builder and for the channel created
        // below.
        String channelId = MBITMagicMyApplication.context.getString(R.string.app_name);

        try {

            // A repeated start on the same instance reuses the existing builder and only resets
            // its text and progress.
            if (notificationBuilder != null) {
                notificationBuilder.setContentText("Video Rendering (2/2)");
                notificationBuilder.setProgress(100, 0, false);
                LYRCMagicSaveActivity.isRendering = true;
                if (foreground) {
                    // The foreground notification uses id 501 and the plain one uses 500;
                    // onDestroy and onTaskRemoved cancel 500.
                    startForeground(501, notificationBuilder.build());
                } else {

                    notificationManager.notify(500, notificationBuilder.build());
                }
            }else {


                try {
                    Intent intent1 = new Intent(appContext, LYRCMagicSaveActivity.class);
                    intent1.putExtra("mBackBoolean",false);
                    PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent1, 0);

                    NotificationCompat.Builder builder;
                    // The two branches differ only in the small icon and in the accent color set
                    // on API 26 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder = new NotificationCompat.Builder(appContext, channelId);
                        builder.setSmallIcon(R.drawable.ic_notification);
                        builder.setAutoCancel(false);
                        builder.setProgress(100, 0, false);
                        builder.setContentIntent(pendingIntent);
                        builder.setColor(ContextCompat.getColor(appContext, R.color.notification_color));
                    } else {
                        builder = new NotificationCompat.Builder(appContext, channelId);
                        builder.setSmallIcon(R.mipmap.ic_launcher);
                        builder.setAutoCancel(false);
                        builder.setProgress(100, 0, false);
                        builder.setContentIntent(pendingIntent);
                    }
                    builder.setOngoing(true);
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder = builder;

                    notificationBuilder.setContentText("Video Rendering (2/2)");
                    notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On API 26 and above, a notification shows only on an existing channel,
                        // so the channel is created before posting.
                        NotificationChannel mChannel = new NotificationChannel(channelId, "name", NotificationManager.IMPORTANCE_LOW);
                        notificationManager.createNotificationChannel(mChannel);
                    }
                    try {
                        if (foreground) {
                            startForeground(501, notificationBuilder.build());
                        } else {
                            notificationManager.notify(500, notificationBuilder.build());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



        }catch (Exception e){
            e.printStackTrace();
        }




        // The Handler binds to the looper of the calling thread, here the main thread, and the
        // render starts after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // FFmpeg replaces %d with the frame number counting from -start_number 0. The
                // frames must therefore be named Image-0.jpg, Image-1.jpg and so on, without gaps.
                File folderFile = new File(ActivityNavigator.framesDir,
                        "Image-%d.jpg");

                File filenew = new File(ActivityNavigator.framesDir);
                // Every entry in the folder is counted, so the frame rate assumes the folder holds
                // only frames.
                File[] files = filenew.listFiles();

                // frame rate chosen so that all frames fit into 30 seconds
                float frameRate = (float) ((float)files.length / 30.0);

                // 450 frames give 15.0, formatted as "15". 100 frames give 3.333..., formatted as
                // "3.33" with a point in every locale, as FFmpeg reads it.
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                String str = df.format(frameRate);


                Log.d("framerate ===>>>" , files.length+"   Framerate "+frameRate+" get Value ==>>>"+str);


                Log.d("onstartcmd", "1 " + folderFile.getAbsolutePath());
                Log.d("onstartcmd", "2 " + outputFile.getAbsolutePath());
                Log.d("onstartcmd", "34 " + audioPath);
                Log.d("onstartcmd", "56 " + outputFile.getAbsolutePath());

                // The input is read at the computed rate and written at 20 fps. -t 30 caps the
                // output at 30 seconds, which also cuts the audio, and every frame is scaled to
                // 720x1280 before mpeg4 encoding at quality 3.
                String[] complexCommand = new String[]{"-framerate", String.valueOf(str), "-start_number", "0", "-i", folderFile.getAbsolutePath(), "-i", audioPath, "-vcodec", "mpeg4", "-q:v" ,
                        "3", "-r",
                        "20" ,
                        "-t",
                        "30",
                        "-vf",
                        "scale=720x1280" ,"-crf", "23",
                        "-preset",
                        "ultrafast" , outputFile.getAbsolutePath()};

                String fileFrom;
                fileFrom = outputFile.getAbsolutePath();

                if (notificationBuilder != null) {
                    notificationBuilder.setContentText("Video Rendering (2/2)");
                }

                // Statistics from the previous run are cleared, so the progress shown reflects
                // this render only.
                LYRCMagicSaveActivity.lastStatistics = null;
                Config.resetStatistics();

                // executeAsync returns at once, and the callback receives the service and the
                // output path when FFmpeg ends.
                FFmpeg.executeAsync(complexCommand, new FfmpegFinishCallback(LYRCMagicBackgroundService.this, fileFrom));

            }
        }, 1000);


        System.gc();

        // The default from super is START_STICKY, and a sticky restart brings a null intent, which
        // takes the else branch above and stops the service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("service", "onDestroy");
        // Leaves the foreground state and removes the plain notification with id 500.
        stopForeground(true);
        notificationManager.cancel(500);
        Intent intent = new Intent(this, LYRCMagicBackgroundService.class);
        stopService(intent);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("BackGround", "onTaskRemoved");
        // When the app's task is swiped away, the same teardown as onDestroy runs, and cancelAll
        // then removes every notification this app has posted.
        stopForeground(true);
        notificationManager.cancel(500);
        Intent intent = new Intent(this, LYRCMagicBackgroundService.class);
        stopService(intent);
        notificationManager.cancelAll();

    }

}
