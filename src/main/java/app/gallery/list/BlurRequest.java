package app.gallery.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs bitmap with a box blur of the given radius into an ImageView. With async (or enabled) set
 * the blur runs on a worker thread and the result is posted to the view.
 */
public class BlurRequest {

    /** The blur runs on a copy scaled so its longer side is at most this. */
    private static final int WORK_SIZE = 240;

    public final Context context;
    public Bitmap bitmap;
    public boolean async;
    public boolean enabled;
    public float radius = 1;

    public BlurRequest(Context context) {
        this.context = context;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void into(final ImageView imageView) {
        if (bitmap == null) {
            return;
        }
        final Bitmap source = bitmap;
        final int r = Math.max(1, Math.round(radius));
        if (async || enabled) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap blurred = blur(source, r);
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(blurred);
                        }
                    });
                }
            }).start();
        } else {
            imageView.setImageBitmap(blur(source, r));
        }
    }

    /** A horizontal then a vertical box blur of a scaled-down copy. */
    public static Bitmap blur(Bitmap source, int radius) {
        float scale = Math.min(1f, (float) WORK_SIZE / Math.max(source.getWidth(), source.getHeight()));
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxPass(pixels, temp, w, h, radius, true);
        boxPass(temp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
