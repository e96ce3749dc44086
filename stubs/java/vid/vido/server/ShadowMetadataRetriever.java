/*
 * Keeps the ffprobe results of the last setDataSource in a map keyed by METADATA_KEY codes,
 * cleared on each call, which extractMetadata reads.
 */
package vid.vido.server;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's MediaMetadataRetriever (a Robolectric shadow, registered for the start
 * and the tests in robolectric.properties): setDataSource reads the file with the machine's
 * ffprobe, and extractMetadata answers its length in ms, and the width and height of its first
 * video stream; other keys give null. A file ffprobe can't read fails as on the device.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMetadataRetriever {
    private final Map<Integer, String> metadata = new HashMap<>();

    @Implementation
    protected void setDataSource(String path) {
        metadata.clear();
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                    "stream=width,height:format=duration", "-of", "default=noprint_wrappers=1", path).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String value = line.substring(line.indexOf('=') + 1);
                    if (value.equals("N/A")) {
                        continue;
                    }
                    if (line.startsWith("duration=")) {
                        metadata.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(Double.parseDouble(value) * 1000)));
                    } else if (line.startsWith("width=")) {
                        metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, value);
                    } else if (line.startsWith("height=")) {
                        metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, value);
                    }
                }
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalArgumentException(path, e);
        }
        if (metadata.isEmpty()) {
            throw new IllegalArgumentException("setDataSource failed: " + path);
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        if (uri.getScheme() == null || uri.getScheme().equals("file")) {
            setDataSource(uri.getPath());
            return;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IllegalArgumentException("setDataSource failed: " + uri);
            }
            setDataSource(cursor.getString(0));
        }
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        // Only duration, width and height are ever stored, so keys the device answers, such as the
        // MIME type, give null here.
        return metadata.get(keyCode);
    }
}
