package app.magic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;

import app.magic.ui.util.PathUtils;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

/**
 * With intro_h.mp4 in the template folder, the finished video gets the intro appended by the
 * three-command FFmpeg chain (both to MPEG-TS, then concat) into final.mp4, which the encoder
 * screen then plays; the intermediate tempvideo.mp4 is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMergeCallbackTest {

    private static void makeClip(String path, double seconds) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=64x64:rate=10", "-t", String.valueOf(seconds), "-c:v", "libx264",
                "-pix_fmt", "yuv420p", path).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
    }

    private static double duration(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", path).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return Double.parseDouble(line.trim());
    }

    @Test
    public void theIntroIsAppendedIntoFinalMp4() throws Exception {
        PathUtils.init();
        String temp = PathUtils.getPath("tempvideo.mp4");
        String intro = PathUtils.getBaseDir() + "/intro_h.mp4";
        String result = PathUtils.getOutputFile("final.mp4");
        new File(result).delete();
        makeClip(temp, 1);
        makeClip(intro, 2);

        Intent intent = new Intent().putExtra("KEY_LINK_VIDEO", temp);
        magicSaveActivityMediaEncoder encoder = Robolectric.buildActivity(magicSaveActivityMediaEncoder.class, intent).setup().get();
        encoder.tempVideoPath = temp;

        new VideoMergeCallback(encoder).onFinish(true);

        long deadline = System.currentTimeMillis() + 30000;
        while (!result.equals(encoder.videoPath) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }

        assertEquals(result, encoder.videoPath);
        assertTrue(new File(result).length() > 0);
        assertEquals(3.0, duration(result), 0.3);
        assertFalse(new File(temp).exists());
    }
}
