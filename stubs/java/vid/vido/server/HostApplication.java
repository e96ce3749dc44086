package vid.vido.server;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.nio.ByteBuffer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import vid.vido.android.mbit.important.MBITMagicMyApplication;

/**
 * Stand-in for the device's start of the app process (named in robolectric.properties, so the start
 * and the tests use it): the host's native graphics are loaded on the main thread before the app's
 * Application runs, as a device has them loaded before any app code, and their table of java.nio
 * buffer classes is filled there too (by copying pixels to a buffer). Loaded or filled first by
 * several background threads at once (Glide decoding thumbnails), they can abort the JVM. The
 * host's MediaPlayer is told each data source's length, read by the retriever stand-in
 * (ShadowMetadataRetriever), so it prepares, seeks and reports the duration as on the device; it
 * stays silent. A source the retriever can't read fails setDataSource as before.
 */
public class HostApplication extends MBITMagicMyApplication {
    @Override
    public void onCreate() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String path = ReflectionHelpers.getField(source, "dataSource");
            if (path.startsWith("/")) {
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(this, Uri.parse(path));
            }
            return new ShadowMediaPlayer.MediaInfo(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), 0);
        });
        super.onCreate();
    }
}
