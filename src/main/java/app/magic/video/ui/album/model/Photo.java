package app.magic.video.ui.album.model;

/** One photo of a gallery bucket; selected survives a reload of the bucket. */
public class Photo {
    public long id;
    public String name;
    public String path;
    public boolean selected;

    public Photo(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }
}
