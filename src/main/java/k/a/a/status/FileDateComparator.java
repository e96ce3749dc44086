/*
 * Orders StatusFile entries by their file's last-modified time, newest first, and treats equal
 * times as equal. The constructor ignores its fragment argument.
 */
package k.a.a.status;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        StatusFile paramStatusFile1 = (StatusFile) first;
        StatusFile paramStatusFile2 = (StatusFile) second;
        File file1 = new File(paramStatusFile1.path);
        File file2 = new File(paramStatusFile2.path);
        // Example: times 2000 and 1000 return -1, so the newer file sorts first.
        if (file1.lastModified() > file2.lastModified()) {
            return -1;
        }
        if (file1.lastModified() < file2.lastModified()) {
            return 1;
        }
        return 0;
    }

    public FileDateComparator(DownloadedStatusFragment fragment) {}
}
