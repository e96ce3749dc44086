package app.lyric.render;

/**
 * One album row of the image picker: folder name and the path of its cover image.
 */
public class AlbumItem {
    public String name;
    public String imagePath;

    public AlbumItem(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }
}
