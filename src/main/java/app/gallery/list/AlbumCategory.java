/*
 * Gson fills each field from the JSON key in its @SerializedName; with no setters, values come
 * only from deserialization.
 */
package app.gallery.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one home-screen category.
 */
public class AlbumCategory {

    /**
     * Boxed so a missing cat_id or order reads as null, not 0; callers of getCatId and getOrder
     * must allow for null.
     */
    @SerializedName("cat_id")
    @Expose
    private Integer catId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("thumb_url")
    @Expose
    private String thumbUrl;
    @SerializedName("sort_by")
    @Expose
    private String sortBy;
    @SerializedName("order")
    @Expose
    private Integer order;

    public Integer getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSortBy() {
        return sortBy;
    }

    public Integer getOrder() {
        return order;
    }
}
