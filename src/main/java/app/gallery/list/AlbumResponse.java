/*
 * Holds a Gson-parsed response with a list of item data under the JSON key "data" and a list of
 * categories under "category".
 */
package app.gallery.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.magic.album.MagicItemData;

public class AlbumResponse {

    @SerializedName("data")
    @Expose
    private List<MagicItemData> data = null;
    /**
     * Both lists start null and stay null when the JSON has no such key, so callers must check
     * before use.
     */
    @SerializedName("category")
    @Expose
    private List<AlbumCategory> categories = null;

    public List<AlbumCategory> getCategories() {
        return categories;
    }

    public List<MagicItemData> getData() {
        return data;
    }
}
