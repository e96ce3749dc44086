/*
 * Orders StatusFile entries by their file's last-modified time, newest first, and ties compare
 * equal. The constructor takes the activity but keeps nothing from it.
 */
package k.a.a.status;

import java.io.File;
import java.util.Comparator;

import vid.vido.android.whatsapp.WhatsStatusSaverActivity;

public class StatusFileComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        StatusFile paramStatusFile1 = (StatusFile) first;
        StatusFile paramStatusFile2 = (StatusFile) second;
        File file1 = new File(paramStatusFile1.path);
        File file2 = new File(paramStatusFile2.path);
        // Example: 5000 against 3000 gives -1; 3000 against 5000 gives 1.
        if (file1.lastModified() > file2.lastModified()) {
            return -1;
        }
        if (file1.lastModified() < file2.lastModified()) {
            return 1;
        }
        return 0;
    }

    public StatusFileComparator(WhatsStatusSaverActivity activity) {}
}
