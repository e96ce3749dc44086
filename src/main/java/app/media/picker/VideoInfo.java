/*
 * Plain record of one video's id, location, name, thumbnail, album and date strings.
 */
package app.media.picker;

public class VideoInfo {
    public String id, url, name, thumbnail,path,album,date;

    /**
     * The second argument is stored as url and the sixth as path; title is stored as name.
     */
    public VideoInfo(String id, String path, String thumbnail, String artist, String title,String _path,String duration,String  album,String date) {
        this.id = id;
        this.url = path;
        this.name = title;
        this.thumbnail = thumbnail;
         this.path=_path;
         this.album=album;
         this.date=date;
    }
}
