package app.magic.video.ui.album.model;

/** One image bucket of the gallery: its name and the newest photo, shown as its cover. */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
