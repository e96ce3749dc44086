/*
 * Runs IntegerSourceTask as an RxJava Observable source and checks the single integer it emits for
 * each command. Zips are written with ZipOutputStream into a temp folder; an extraction over an
 * existing file emits 0 and replaces its contents, an entry with ../ emits 1 and writes nothing
 * outside, and an "unzip" command emits 1 and leaves the existing file in place.
 */
package app.face.thumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Observable;

/**
 * The face theme's extract command: the zip named in "7z x '<zip>' '-o<folder>' -aoa" is unpacked
 * into the folder, overwriting; an entry that would leave the folder fails the extraction.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegerSourceTaskTest {

    @Test
    public void unpacksIntoTheNamedFolderAndRefusesEntriesLeavingIt() throws IOException {
        File work = Files.createTempDirectory("extract").toFile();
        // The target is pre-filled with "old" content so the test can prove that -aoa overwrites
        // it.
        File target = new File(work, ".tempfold");
        File old = new File(target, "smile/smile/infor.txt");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        File good = zip(new File(work, "smile.zip"), "smile/smile/infor.txt", "new");
        assertEquals(0, run(good, target));
        assertEquals("new", new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8));

        File bad = zip(new File(work, "bad.zip"), "../outside.txt", "x");
        assertEquals(1, run(bad, target));
        // A ../ entry taken literally would have landed in the work folder as outside.txt.
        assertFalse(new File(work, "outside.txt").exists());

        assertEquals(1, (int) Observable.create(new IntegerSourceTask(null, "unzip " + good)).blockingFirst());
        assertTrue(old.exists());
    }

    private static int run(File zip, File folder) {
        // Each path is single-quoted and the output folder follows -o with no space.
        String cmd = String.format("7z x '%s' '-o%s' -aoa", zip.getPath(), folder.getPath());
        // toList gathers every emission until completion, so the size check proves exactly one
        // result and that the source completes.
        List<Integer> results = Observable.create(new IntegerSourceTask(null, cmd)).toList().blockingGet();
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static File zip(File file, String entry, String text) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return file;
    }
}
