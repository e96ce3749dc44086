package app.lyric.render;

import java.util.ArrayList;

/**
 * A folder of device images: its name, cover path and the images in it.
 */
public class Album {
    public String name;
    public String coverPath;
    public ArrayList<LabeledText> images;

    public Album(String name, String coverPath, ArrayList<LabeledText> images) {
        this.name = name;
        this.coverPath = coverPath;
        this.images = images;
    }
}
