/*
 * Holds one item's id, title, thumbnail path and zip path, with Gson annotations naming the JSON
 * fields. The plain Gson used by FavouriteStore serializes every field, favourite included.
 * Equality and hash code depend only on id, so lists compare and remove entries by id alone.
 */
package app.face.thumb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    public Product() {
    }

    @SerializedName("id")
    @Expose
    public  int id;
    @SerializedName("title")
    @Expose
    public  String title;
    @SerializedName("thumb")
    @Expose
  public  String thumb;
    @SerializedName("zip")
    @Expose
    public  String zip;
    public  boolean favourite;

    /**
     * favourite is unboxed here, so a null argument throws.
     */
    public Product(int id, String title, String thumb, String zip, Boolean favourite) {
        super();
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.zip = zip;
        this.favourite = favourite;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Product other = (Product) obj;
        return id == other.id;
    }


    @Override
    public int hashCode() {
        // Agrees with equals, since equal ids give equal hashes; id 5, for example, gives 36.
        return 31 + id;
    }

    @Override
    public String toString() {
        return "Product [id=" + id + ", title=" + title + ", thumb=" + thumb
                + ", zip=" + zip + ", fav=" + favourite + "]";
    }
}
