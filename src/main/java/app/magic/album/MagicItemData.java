/*
 * Gson model for one entry of a JSON item list, exposing its fields only through getters.
 */
package app.magic.album;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MagicItemData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("Filter_Name")
    @Expose
    private String filterName;
    @SerializedName("Filter_Zip")
    @Expose
    private String filterZip;
    @SerializedName("Show_Image")
    @Expose
    private String showImage;
    @SerializedName("VideoLink")
    @Expose
    private String videoLink;
    /**
     * The numeric fields are boxed Integers, so a missing key leaves them null, and callers must
     * check before unboxing.
     */
    @SerializedName("VideoSize")
    @Expose
    private Integer videoSize;
    @SerializedName("PhotoNumber")
    @Expose
    private Integer photoNumber;
    @SerializedName("ZipSize")
    @Expose
    private Integer zipSize;

    public String getDate() {
        return date;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterZip() {
        return filterZip;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPhotoNumber() {
        return photoNumber;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public Integer getVideoSize() {
        return videoSize;
    }

    public Integer getZipSize() {
        return zipSize;
    }


}
