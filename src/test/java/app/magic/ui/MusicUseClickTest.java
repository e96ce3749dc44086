package app.magic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.media.picker.MusicItem;
import app.media.picker.MusicListAdapter;
import vid.vido.android.MagicEffect.magicListMusicActivity;
import vid.vido.android.MagicEffect.magicTrimMusicActicity;

/**
 * "Use" on a song of the music list opens the trim screen only when the song lasts at least as
 * long as the template (EditorState.trimDurationMs); a shorter one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicUseClickTest {

    private static String song(String name, String durationMs) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return file.getAbsolutePath();
    }

    private static void clickUse(magicListMusicActivity activity, MusicListAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        ((MusicListAdapter.MusicViewHolder) holder).useText.performClick();
    }

    @Test
    public void aSongShorterThanTheTemplateIsRefusedALongerOneGoesToTrim() throws Exception {
        EditorState.trimDurationMs = 15000;
        String shortSong = song("short.mp3", "5000");
        String longSong = song("long.mp3", "20000");
        magicListMusicActivity activity = Robolectric.buildActivity(magicListMusicActivity.class).setup().get();
        ArrayList<MusicItem> items = new ArrayList<>();
        items.add(new MusicItem("Short", shortSong, "0:05", "5", ""));
        items.add(new MusicItem("Long", longSong, "0:20", "20", ""));
        MusicListAdapter adapter = new MusicListAdapter(activity, items);

        clickUse(activity, adapter, 0);
        assertEquals("Music too short", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        clickUse(activity, adapter, 1);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(magicTrimMusicActicity.class.getName(), started.getComponent().getClassName());
        assertEquals(longSong, started.getStringExtra("link_music"));
        assertEquals("Long", started.getStringExtra("name_music"));
    }
}
