/*
 * Plain holder for one track's title, file link and display duration text, as read by the music
 * list.
 */
package app.media.picker;

public class MusicItem {
    public String link, title, duration;

    public MusicItem(String title, String link, String duration, String time_seconds, String name_artist) {
        this.link = link;
        this.title = title;
        this.duration = duration;
    }
}
