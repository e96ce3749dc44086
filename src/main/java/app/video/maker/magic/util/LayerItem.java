package app.video.maker.magic.util;

/**
 * One frame of a photo slot, read from a template's data&lt;n&gt;.txt line: centre x and y in output
 * pixels, rotation in degrees, scale and alpha in percent. alpha -1 means the line gave none.
 */
public class LayerItem {
    public float x;
    public float y;
    public float rotation;
    public float scale;
    public float alpha;

    public LayerItem(float x, float y, float rotation, float scale) {
        this(x, y, rotation, scale, -1);
    }

    public LayerItem(float x, float y, float rotation, float scale, float alpha) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.scale = scale;
        this.alpha = alpha;
    }
}
