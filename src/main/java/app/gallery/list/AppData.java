/*
 * Static lists that every screen reads and writes directly; they last for the life of the process
 * and nothing here guards concurrent access.
 */
package app.gallery.list;

import java.util.ArrayList;
import java.util.List;

import app.magic.album.MagicItemData;

/**
 * The lists last downloaded from the server, kept for the screens that show them.
 */
public class AppData {
    /**
     * Unlike the ArrayList fields, categories, trendingVideos and items start null until assigned,
     * so readers must check for null before iterating.
     */
    public static List<AlbumCategory> categories;
    public static List<VideoItem> trendingVideos;
    public static List<VideoItem> videoItems = new ArrayList<>();
    public static ArrayList<VideoItem> newVideos = new ArrayList<>();
    public static ArrayList<VideoItem> hotVideos = new ArrayList<>();
    public static ArrayList<VideoItem> zipVideos = new ArrayList<>();
    public static ArrayList<VideoItem> dailyVideos = new ArrayList<>();
    public static ArrayList<VideoItem> featuredVideos = new ArrayList<>();
    public static List<MagicItemData> items;
    public static ArrayList<MagicItemData> magicItems = new ArrayList<>();
    /**
     * Typed ArrayList<Object>, so these ten lists can hold elements of any type mixed together;
     * readers have to cast each element.
     */
    public static ArrayList<Object> list1 = new ArrayList<>();
    public static ArrayList<Object> list2 = new ArrayList<>();
    public static ArrayList<Object> list3 = new ArrayList<>();
    public static ArrayList<Object> list4 = new ArrayList<>();
    public static ArrayList<Object> list5 = new ArrayList<>();
    public static ArrayList<Object> listOne = new ArrayList<>();
    public static ArrayList<Object> listTwo = new ArrayList<>();
    public static ArrayList<Object> listThree = new ArrayList<>();
    public static ArrayList<Object> listFour = new ArrayList<>();
    public static ArrayList<Object> listFive = new ArrayList<>();
}
