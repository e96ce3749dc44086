/*
 * Describes one video entry parsed by Gson, with each field mapped from the JSON key in its
 * annotation. Sizes, dimensions, flags and the date are kept as strings exactly as received, with
 * no conversion.
 */
package app.gallery.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Besides id, only this field is numeric, so a non-numeric value for either makes Gson reject
     * the entry.
     */
    @SerializedName("cate_id")
    @Expose
    public Integer cateId;
    @SerializedName("is_hot")
    @Expose
    private String isHot;
    @SerializedName("is_new")
    @Expose
    public String isNew;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumb_url")
    @Expose
    private String thumbUrl;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("video_size")
    @Expose
    public String videoSize;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("zip_size")
    @Expose
    public String zipSize;
    @SerializedName("zip_url")
    @Expose
    private String zipUrl;
    @SerializedName("zip")
    @Expose
    private String zip;


    /**
     * Each getter returns its field as stored, so it is null when the JSON lacked that key.
     */
    public String getIsHot() {
        return isHot;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getZip() {
        return this.zip;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }
}
