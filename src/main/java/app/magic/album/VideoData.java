/*
 * Serializable record of one saved video: date added, duration, path and name.
 */
package app.magic.album;

import java.io.Serializable;

public class VideoData implements Serializable {
    public long dateAdded;
    public long duration;
    public String path;
    public String name;


}
