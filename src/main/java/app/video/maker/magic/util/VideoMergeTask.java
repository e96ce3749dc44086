/*
 * Renders the template's per-frame overlay as PNG files and has FFmpeg lay them over the input
 * video. doInBackground checks its five parameters, works out the frame count from EditorState,
 * then for each frame clears one reused ARGB layer and draws onto it, in order, the photo slots,
 * the background and that frame's template image. Each layer is saved as l<frame>.png in a
 * temporary folder. One FFmpeg run then combines the layers with the video, or only rescales it
 * when there are no frames. Progress goes to the save screen, and the result goes to the callback
 * on the main thread.
 */
package app.video.maker.magic.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.home.ActivityNavigator;
import app.magic.ui.EditorState;
import app.magic.ui.util.FileUtils;
import app.magic.ui.util.FinishCallback;
import app.magic.ui.util.PathUtils;
import vid.vido.android.MagicEffect.magicSaveActivityMediaEncoder;

/**
 * Renders the chosen photos over the template video: for each frame (30 fps) it draws, as the
 * editor's preview does, every photo slot at its data&lt;n&gt;.txt place, rotation, scale and alpha,
 * then the template's background image and the frame's data/d&lt;frame&gt;.png|jpg, into a
 * transparent layer; FFmpeg lays that layer over the input video (its audio copied) into the
 * output at width x height and the given bit rate. execute(input, output, width, height, bitRate).
 */
public class VideoMergeTask extends AsyncTask<Object, Integer, Boolean> {
    private static final String TAG = "VideoMergeTask";
    public final Activity activity;
    public final FinishCallback callback;

    public VideoMergeTask(Activity activity, FinishCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        String input = (String) params[0];
        String output = (String) params[1];
        int width = (Integer) params[2];
        int height = (Integer) params[3];
        int bitRate = (Integer) params[4];
        // Bad sizes or a missing input end the task at once, before any folder or bitmap is made.
        if (width <= 0 || height <= 0 || !FileUtils.isValidFile(input)) {
            return false;
        }
        String templateDir = PathUtils.getTemplateDir(EditorState.musicPath);
        String infoPath = templateDir + "/infor.txt";
        // When trimStartMs is not positive, the count is the trimmed length at 30 fps: 10000 ms
        // gives 10000 * 30 / 1000 = 300 frames.
        int frames = EditorState.trimStartMs > 0 ? EditorState.trimStartMs : EditorState.trimDurationMs * 30 / 1000;
        File layerDir = new File(PathUtils.getTempFile("merge_layers"));
        // Clearing the folder first leaves only this run's l0.png, l1.png… in it for FFmpeg's
        // numbered input pattern.
        FileUtils.delete(layerDir);
        layerDir.mkdirs();

        Bitmap background = null;
        if (ActivityNavigator.hasBackground(infoPath)) {
            background = BitmapFactory.decodeFile(PathUtils.getBackgroundPath(EditorState.musicPath));
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        Bitmap frameImage = null;
        // A single layer bitmap serves every frame, so memory stays at one width x height ARGB
        // image.
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        RectF full = new RectF(0, 0, width, height);
        for (int frame = 0; frame < frames; frame++) {
            // Clears to fully transparent, so nothing from the previous frame stays and FFmpeg's
            // overlay shows the video wherever nothing is drawn.
            layer.eraseColor(0);
            // The loop stops at the shorter of the two lists, so a slot with no thumbnail, or a
            // thumbnail with no slot, is skipped.
            for (int i = 0; i < EditorState.selectedItems.size() && i < EditorState.thumbnails.size(); i++) {
                @SuppressWarnings("unchecked")
                ArrayList<LayerItem> layers = (ArrayList<LayerItem>) EditorState.selectedItems.get(i);
                Bitmap photo = EditorState.thumbnails.get(i);
                if (layers.isEmpty() || photo == null) {
                    continue;
                }
                // Past its last line a slot keeps its last place, as in the preview.
                LayerItem item = layers.get(Math.min(frame, layers.size() - 1));
                // Slot numbers in infor.txt start at 1, hence i + 1. For example, a 600x800 slot
                // gives a ratio of 0.75.
                float ratio = (float) ActivityNavigator.getPhotoWidth(i + 1, infoPath) / ActivityNavigator.getPhotoHeight(i + 1, infoPath);
                float baseWidth;
                float baseHeight;
                // A portrait output fits the slot to the full width: 720x1280 with a ratio of 0.75
                // gives 720 x 960. A landscape or square output fits it to the full height.
                if (width < height) {
                    baseWidth = width;
                    baseHeight = width / ratio;
                } else {
                    baseHeight = height;
                    baseWidth = height * ratio;
                }
                // scale is a percent: 50 turns 720 x 960 into 360 x 480.
                float slotWidth = baseWidth * item.scale / 100;
                float slotHeight = baseHeight * item.scale / 100;
                Matrix matrix = new Matrix();
                // Fits the photo, keeping its aspect, into a slot centred on the origin. The
                // rotation then turns it about its own centre, and the translation moves that
                // centre to x, y. Changing this order would move the photo off its place.
                matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                        new RectF(-slotWidth / 2, -slotHeight / 2, slotWidth / 2, slotHeight / 2), Matrix.ScaleToFit.CENTER);
                matrix.postRotate(item.rotation);
                matrix.postTranslate(item.x, item.y);
                // alpha is a percent: 50 gives (int) 127.5 = 127. -1 means the line gave no alpha,
                // so the photo is drawn opaque.
                paint.setAlpha(item.alpha != -1 ? (int) (item.alpha * 255 / 100) : 255);
                canvas.drawBitmap(photo, matrix, paint);
            }
            // Resets the last slot's alpha so the background and frame image are drawn opaque.
            paint.setAlpha(255);
            // These are drawn after the photos, so they cover the photos except where they are
            // transparent.
            if (background != null) {
                canvas.drawBitmap(background, null, full, paint);
            }
            // A frame without its own image keeps the last one, as in the preview.
            String framePath = templateDir + "/data/d" + frame + ".png";
            if (!FileUtils.exists(framePath)) {
                framePath = templateDir + "/data/d" + frame + ".jpg";
            }
            if (FileUtils.exists(framePath)) {
                frameImage = BitmapFactory.decodeFile(framePath);
            }
            if (frameImage != null) {
                canvas.drawBitmap(frameImage, null, full, paint);
            }
            // The file names match the l%d.png pattern starting at 0 in the FFmpeg command. A
            // write failure ends the task with false, and FFmpeg never runs.
            try (OutputStream out = new FileOutputStream(new File(layerDir, "l" + frame + ".png"))) {
                layer.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e(TAG, "layer " + frame + ": " + e);
                return false;
            }
            // Rendering fills 0–89 percent: with 300 frames, frame 150 reports 45. 100 is sent
            // after FFmpeg. frames is at least 1 inside the loop, so the division is always valid.
            publishProgress(frame * 90 / frames);
        }
        // The layer is recycled only after the last PNG is written.
        layer.recycle();

        String[] command;
        // The layer sequence is read at 30 fps to match the frame count. eof_action=repeat keeps
        // the last layer on screen if the video runs longer. "0:a?" copies the audio only when the
        // input has some.
        if (frames > 0) {
            command = new String[]{"-y", "-i", input, "-framerate", "30", "-start_number", "0",
                    "-i", layerDir.getAbsolutePath() + "/l%d.png",
                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1[base];[base][1:v]overlay=0:0:eof_action=repeat[out]",
                    "-map", "[out]", "-map", "0:a?", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                    "-b:v", String.valueOf(bitRate), "-c:a", "copy", output};
        } else {
            // With no frames there is nothing to overlay, so the video is only scaled and
            // re-encoded.
            command = new String[]{"-y", "-i", input, "-vf", "scale=" + width + ":" + height + ",setsar=1",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-b:v", String.valueOf(bitRate), "-c:a", "copy", output};
        }
        // FFmpeg.execute blocks this background thread until encoding ends and returns its exit
        // code.
        int rc = FFmpeg.execute(command);
        // The layer folder is removed whether or not FFmpeg succeeded.
        FileUtils.delete(layerDir);
        publishProgress(100);
        // Success needs both a success code and a valid output file.
        return rc == Config.RETURN_CODE_SUCCESS && FileUtils.isValidFile(output);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The bar is set only when the task was started from the save screen and that screen has a
        // bar.
        if (activity instanceof magicSaveActivityMediaEncoder && ((magicSaveActivityMediaEncoder) activity).progressBar != null) {
            ((magicSaveActivityMediaEncoder) activity).progressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the main thread with false for any failure above.
        callback.onFinish(success);
    }
}
