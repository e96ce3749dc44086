/*
 * Drives the music trim flow end to end under Robolectric, using the machine's ffmpeg and ffprobe
 * both to make the input song and to check what comes out. Before each test, writeSong writes a
 * fresh eight-second rising tone. Each test then sets the static EditorState.trimDurationMs as the
 * template length. The first test lists a copied song through the provider registered as "media"
 * and drags the trim range to the end. It then hands the choice back to the list screen, waits for
 * that screen's result, and checks the cut's codec, length and peak loudness. The second test
 * shows a row shorter than the template and checks that it is refused.
 */
package vid.vido.android.MagicEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.magic.ui.EditorState;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.PathUtils;
import app.media.picker.MusicItem;
import app.media.picker.MusicListAdapter;
import vid.vido.server.MediaStoreStandIn;

/**
 * Music for a Magically video: a song chosen in the list goes through the trim screen and
 * comes back as an .aac cut to the template's length; a song shorter than that is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTrimTest {
    private String song;

    @Before
    public void writeSong() throws Exception {
        File dir = new File(PathUtils.basePath, "songs");
        // Clears anything an earlier run left in the songs folder before the tone is written
        // again.
        FileUtils.delete(dir);
        dir.mkdirs();
        song = new File(dir, "sine.mp3").getAbsolutePath();
        // A tone that grows louder, t/8 of full scale at t s, so the loudest point of a cut tells where it ends.
        Process process = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "aevalsrc=t/8*sin(2*PI*440*t):s=44100:d=8", "-c:a", "libmp3lame", song).redirectErrorStream(true).start();
        // A non-zero ffmpeg exit fails setup here rather than later on a song that cannot be read.
        assertEquals(0, process.waitFor());
    }

    @Test
    public void chosenSongIsTrimmedToTheTemplateLength() throws Exception {
        // 3000 ms is shorter than the 8 s tone, so the song passes the length check and a 3 s
        // window can move along it.
        EditorState.trimDurationMs = 3000;
        // The local songs list the user's mp3s with their lengths.
        File mine = new File(Environment.getExternalStorageDirectory(), "Music/mine.mp3");
        mine.getParentFile().mkdirs();
        // Files.copy without options throws FileAlreadyExistsException if mine.mp3 is already
        // there.
        Files.copy(new File(song).toPath(), mine.toPath());
        // Registers MediaStoreStandIn under the authority "media", so the list screen's song query
        // has a provider to answer it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        magicListMusicActivity list = Robolectric.buildActivity(magicListMusicActivity.class).setup().get();
        MusicItem listed = null;
        // The list may fill after setup returns. The loop polls up to 400 times, 25 ms apart
        // (about 10 s), and idles the main looper each round until the copied file shows up.
        for (int i = 0; i < 400 && listed == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            // Iterates a copy because the static list can change while it is read; the last item
            // whose link matches the copied file wins.
            for (MusicItem item : new ArrayList<>(magicListMusicActivity.musicList)) {
                listed = item.link.equals(mine.getAbsolutePath()) ? item : listed;
            }
        }
        // The tone's 8 s length is listed in m:ss form.
        assertEquals("0:08", listed.duration);

        Intent open = new Intent(list, magicTrimMusicActicity.class)
                .putExtra("link_music", song).putExtra("name_music", "Sine song");
        magicTrimMusicActicity trim = Robolectric.buildActivity(magicTrimMusicActicity.class, open).setup().get();
        // The user drags the range's end to the song's end; the range keeps the template's length.
        View rangeBar = trim.rangeContainer.getChildAt(0);
        // x is the bar's last pixel column; a down and an up at the same point act as a tap on the
        // right edge.
        float x = rangeBar.getWidth() - 1;
        rangeBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        rangeBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper();
        // The third child's text reads 0:08 once the range ends at the song's end; with the 3 s
        // template the range now covers 0:05 to 0:08.
        assertEquals("0:08", ((TextView) trim.rangeContainer.getChildAt(2)).getText().toString());
        trim.doneButton.performClick();
        // Done returns the untrimmed song path; the cut itself is made by the list screen after it
        // gets this result.
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        Intent chosen = shadowOf(trim).getResultIntent();
        assertEquals(song, chosen.getStringExtra("link_music"));

        // Delivers the trim screen's result to the list screen directly, with request code 16, as
        // if the system had returned it.
        list.onActivityResult(16, Activity.RESULT_OK, chosen);
        // The cut finishes asynchronously, so the loop waits up to 30 s of wall time, advancing
        // the looper 300 ms per round so posted callbacks run.
        long deadline = System.currentTimeMillis() + 30000;
        while (shadowOf(list).getResultIntent() == null) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("Sine song", result.getStringExtra("name_music"));
        String trimmed = result.getStringExtra("new_music");
        assertTrue(trimmed, trimmed.startsWith(PathUtils.rootPath + "/music_trim_temp/") && trimmed.endsWith("new_trim_audio.aac"));
        assertEquals("aac", probe(trimmed, "stream=codec_name"));
        double seconds = Double.parseDouble(probe(trimmed, "format=duration"));
        // Allows 0.3 s either side of the 3 s template length.
        assertTrue("3 s of the 8 s song: " + seconds, seconds > 2.7 && seconds < 3.3);
        String volume = run("ffmpeg", "-i", trimmed, "-af", "volumedetect", "-f", "null", "-");
        // The regex pulls the number after "max_volume:" from ffmpeg's volumedetect report; (?s)
        // lets .* run across lines.
        double peak = Double.parseDouble(volume.replaceAll("(?s).*max_volume: (\\S+) dB.*", "$1"));
        // The tone's gain is t/8, so a cut of 5–8 s peaks at full scale, 0 dB. A cut of 0–3 s
        // would peak at 3/8, about -8.5 dB, far outside the 0.5 dB tolerance.
        assertEquals("the cut ends at the song's end, as the range shows", 0, peak, 0.5);
    }

    @Test
    public void songShorterThanTheTemplateIsRefused() {
        // 10000 ms is longer than the 8 s tone, so using the song must be refused.
        EditorState.trimDurationMs = 10000;
        magicListMusicActivity list = Robolectric.buildActivity(magicListMusicActivity.class).setup().get();
        // Replaces whatever the list loaded with one item for the tone, listed as 0:08.
        magicListMusicActivity.musicList.clear();
        magicListMusicActivity.musicList.add(new MusicItem("Sine song", song, "0:08", "", null));
        list.adapter.notifyDataSetChanged();
        RecyclerView recycler = list.musicRecycler;
        // With no window, nothing lays the recycler out, so it is measured and laid out by hand to
        // bind row 0. Raw ints passed as measure specs carry the UNSPECIFIED mode.
        recycler.measure(1080, 1920);
        recycler.layout(0, 0, 1080, 1920);
        MusicListAdapter.MusicViewHolder row = (MusicListAdapter.MusicViewHolder) recycler.findViewHolderForAdapterPosition(0);
        assertNotNull(row);

        row.useText.performClick();

        assertEquals("Music too short", ShadowToast.getTextOfLatestToast());
        // Refusal means a toast and no trim screen started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private static String probe(String file, String entries) throws Exception {
        // csv=p=0 prints bare values without the section name, e.g. "aac" for stream=codec_name;
        // trim drops the trailing newline.
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file).trim();
    }

    private static String run(String... command) throws Exception {
        // Merging stderr into stdout matters, because ffmpeg writes its volumedetect report to
        // stderr.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Output is read to the end before waitFor, so a full pipe cannot stall the process; a
        // non-zero exit fails the test.
        assertEquals(0, process.waitFor());
        return out.toString();
    }
}
