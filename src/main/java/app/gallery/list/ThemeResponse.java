package app.gallery.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a theme list: {"data":[VideoItem...]}. The list is null when the key is missing.
 */
public class ThemeResponse {

    @SerializedName("data")
    @Expose
    private List<VideoItem> items = null;

    public List<VideoItem> getItems() {
        return items;
    }

    public List<VideoItem> getVideos() {
        return items;
    }
}
