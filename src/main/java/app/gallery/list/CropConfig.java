package app.gallery.list;

/**
 * The size a crop is made at and the file name it is saved under.
 */
public class CropConfig {
    public int width;
    public int height;
    public String fileName;

    public CropConfig(int height, String fileName, int width) {
        this.height = height;
        this.fileName = fileName;
        this.width = width;
    }
}
