/*
 * Plain holder for a folder's name, a representative image path and an image count, with a
 * readable toString.
 */
package app.magic.album;

import android.text.TextUtils;

public class ImageFolder {
    public String imagePath;
    public String folderName;
    public int imageCount = 0;

    @Override
    public String toString() {
        // TextUtils.isEmpty covers null too, so a folder without an image path falls back to
        // Object's default text.
        if (TextUtils.isEmpty(imagePath)) {
            return super.toString();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("ImageData").append(" { ");
        sb.append("imagePath=").append(imagePath);
        sb.append(",folderName=").append(folderName);
        sb.append(",imageCount=").append(imageCount);
        sb.append(" }");
        return sb.toString();
    }
}
