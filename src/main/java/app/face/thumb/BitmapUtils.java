/*
 * Static bitmap and file helpers with no shared state. One draws a second bitmap, scaled, on top
 * of a canvas the size of the first. One decodes an image file downsampled by a power of two. The
 * rest save a bitmap as PNG, read a text file, test or create paths and delete a tree. Most report
 * failure through null, an empty string or false; overlayBitmap has no try around its drawing, so
 * its errors propagate.
 */
package app.face.thumb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class BitmapUtils {

    /**
     * scale is a percentage. For a 200x100 bmp2 at scale 50, width 100 and height 50 give factors
     * 0.5 and 0.5, so bmp2 becomes 100x50. The result has bmp1's size and config, and bmp2 is
     * drawn with its top-left at (x, y), so anything beyond bmp1's bounds is clipped.
     */
    public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2, int x, int y, float scale) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        int width = (int) ((bmp2.getWidth() * scale) / 100.0f);
        int height = (int) ((bmp2.getHeight() * scale) / 100.0f);
        int originalWidth = bmp2.getWidth();
        int originalheight = bmp2.getHeight();

        float scaleWidth = ((float) width) / ((float) originalWidth);
        float scaleHeight = ((float) height) / ((float) originalheight);
        // Resizing is skipped only when both factors are exactly 1, as at scale 100. Otherwise the
        // caller's bmp2 is recycled and replaced by the scaled copy, so the caller can't use its
        // bitmap afterwards.
        if (scaleHeight != 1.0f || scaleWidth != 1.0f) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            if (!bmp2.isRecycled()) {
                Bitmap scaled = Bitmap.createBitmap(bmp2, 0, 0, originalWidth, originalheight, matrix, false);
                try {
                    if (!bmp2.isRecycled()) {
                        bmp2.recycle();
                    }
                    bmp2 = scaled;
                } catch (Exception e) {
                    e.getMessage();
                    bmp2 = null;
                }
            } else {
                bmp2 = null;
            }

        }
        // bmp1 is drawn first at the origin so that bmp2 lands on top of it.
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, 0.0f, 0.0f, null);


        canvas.drawBitmap(bmp2, (float) x, (float) y, null);



        return bmOverlay;
    }
    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a
     * power-of-two inSampleSize. maxWidth follows the image's aspect ratio. Example: a 4000x3000
     * file with maxHeight 500 gives maxWidth 666 and halves 2000 and 1500. Both stay above the
     * limits at sizes 1 and 2; at 4 the height falls to 375, so inSampleSize ends at 4 and the
     * result is about 1000x750.
     */
    public static Bitmap decodeSampledBitmap(String fileName, int maxHeight) {
        try {
            FileInputStream fis;
            // decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            File filename = new File(fileName);
            options.inJustDecodeBounds = true;
            fis = new FileInputStream(filename);
            BitmapFactory.decodeStream(fis, null, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            float imageRatio = (float) imageWidth / (float) imageHeight;
            // The bounds pass has already read from this stream, so a second stream is opened for
            // the real decode.
            fis.close();
            int maxWidth = (int) (maxHeight * imageRatio);
            // decode with inSampleSize
            fis = new FileInputStream(filename);
            options = new BitmapFactory.Options();

            int inSampleSize = 1;

            if (imageHeight > maxHeight || imageWidth > maxWidth) {

                final int halfHeight = imageHeight / 2;
                final int halfWidth = imageWidth / 2;

                while ((halfHeight / inSampleSize) > maxHeight
                        && (halfWidth / inSampleSize) > maxWidth) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            Bitmap bm = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            return bm;
        } catch (Exception e) {

            // Any failure, including a missing or unreadable file, yields null.
            return null;
        }
    }
    /**
     * The folder is created with mkdirs under external storage. The PNG itself goes under
     * directory taken as a path on its own, which gets a single-level mkdir. Returns the written
     * file's path, or an empty string if writing fails.
     */
    public static String saveBitmap(Bitmap bmp, String directory, String filname) {
        File imageFileFolder = new File(Environment.getExternalStorageDirectory(), directory);
        if (!imageFileFolder.exists()) {
            if (!imageFileFolder.mkdirs()) {
                Log.e("XXX :: ", "Problem creating Image folder");
            }
        }
        File dir = new File(directory);
        dir.mkdir();
        File file = new File(dir, filname);
        String copy = file.toString();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            copy = "";
        }
        return copy;
    }

    /**
     * Deletes children depth-first before the entry itself, because delete fails on a non-empty
     * directory. It stops at the first child that can't be removed and returns false. On an
     * exception it still tries to delete the entry, but reports false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    if (!deleteRecursive(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
            return fileOrDirectory.delete();
        } catch (Exception e) {
            fileOrDirectory.delete();
            return false;
        }
    }

    /**
     * Returns null if the path doesn't exist or can't be opened. Otherwise every line, the last
     * included, is followed by the platform line separator. A read error partway through returns
     * the text gathered so far.
     */
    public static String readFileText(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder text = new StringBuilder();
        String line;
        String newLine = System.getProperty("line.separator");
        try {
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append(newLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text.toString();
    }

    /**
     * Null-safe existence check; an exception from File also gives false.
     */
    public static boolean fileExists(String filepath) {
        if (filepath == null) {
            return false;
        }
        try {
            File file = new File(filepath);
            return file.exists();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true if something already exists at the path, even a plain file, or if mkdirs
     * succeeds.
     */
    public static boolean createDirectory(String directory) {
        File imageFileFolder = new File(directory);
        if (!imageFileFolder.exists()) {
            if (!imageFileFolder.mkdirs()) {
                Log.e("XXX :: ", "Problem creating Image folder");
                return false;
            }
        }
        return true;
    }


}
