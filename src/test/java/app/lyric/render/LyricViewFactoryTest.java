/*
 * Drives LyricViewFactory through static fields. setUp resets lyricLines, allCaps and the editor's
 * textDirection and loads a two-line lyric; tearDown clears them again and sets selectedTheme back
 * to 0 so other tests start from the defaults. Each test picks
 * LYRCMagicVideoEditActivity.selectedTheme, calls createLyricViews with a line index and text
 * size, and checks the TextViews returned and added to the layout.
 */
package app.lyric.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicVideoEditActivity;

/**
 * Lyrics come as lines split by "\n" and pieces split by ","; the theme decides how a line's pieces
 * become views.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricViewFactoryTest {

    private Activity activity;
    private LinearLayout layout;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new LinearLayout(activity);
        LyricViewFactory.lyricLines.clear();
        LyricViewFactory.allCaps = false;
        LYRCMagicVideoEditActivity.textDirection = 0;
        LyricViewFactory.lyricsText = "tum hi ho,ab tum hi ho\nmeri aashiqui,ab tum hi ho,tum hi ho";
    }

    @After
    public void tearDown() {
        LyricViewFactory.lyricLines.clear();
        LyricViewFactory.allCaps = false;
        LYRCMagicVideoEditActivity.selectedTheme = 0;
    }

    @Test
    public void themeThreeMakesOneViewPerPieceOfTheLine() {
        LYRCMagicVideoEditActivity.selectedTheme = 3;

        // Index 1 selects "meri aashiqui", "ab tum hi ho", "tum hi ho": three views, first and
        // last checked.
        TextView[] views = LyricViewFactory.createLyricViews(activity, layout, 1, 20f);

        assertEquals(3, views.length);
        assertEquals(3, layout.getChildCount());
        assertEquals("meri aashiqui", views[0].getText().toString());
        assertEquals("tum hi ho", views[2].getText().toString());
    }

    @Test
    public void boxedThemeJoinsThePiecesInOneUpperCasedView() {
        LYRCMagicVideoEditActivity.selectedTheme = 6;
        LyricViewFactory.allCaps = true;

        TextView[] views = LyricViewFactory.createLyricViews(activity, layout, 0, 20f);

        assertEquals(1, views.length);
        assertEquals("TUM HI HO\nAB TUM HI HO", views[0].getText().toString());
    }

    @Test
    public void aChangedSongsLyricsAreUsedAndAMissingLineGivesNull() {
        LYRCMagicVideoEditActivity.selectedTheme = 3;
        // This first call fills lyricLines from the old text; the next call must still pick up the
        // changed text.
        LyricViewFactory.createLyricViews(activity, layout, 0, 20f);
        LyricViewFactory.lyricsText = "other song";

        TextView[] views = LyricViewFactory.createLyricViews(activity, layout, 0, 20f);
        assertEquals("other song", views[0].getText().toString());
        assertEquals(1, LyricViewFactory.lyricLines.size());

        // The new text has a single line, so index 2 gives null instead of views.
        assertNull(LyricViewFactory.createLyricViews(activity, layout, 2, 20f));
    }

    @Test
    public void inTheTopPlacementsTheFirstPieceSitsLowerThanTheNext() {
        for (int direction : new int[]{0, 1, 2}) {
            LYRCMagicVideoEditActivity.textDirection = direction;
            LyricViewFactory.toggleState = true;

            TextView[] views = LyricViewFactory.createLyricViews(activity, layout, 0, 20f);

            // For each direction 0 to 2 the first piece gets a top margin of 50 and the second 10.
            assertEquals(50, ((LinearLayout.LayoutParams) views[0].getLayoutParams()).topMargin);
            assertEquals(10, ((LinearLayout.LayoutParams) views[1].getLayoutParams()).topMargin);
        }
    }
}
