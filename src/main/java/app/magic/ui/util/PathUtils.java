package app.magic.ui.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders and files of the app on shared storage. Layout:
 * <pre>
 * rootPath                         &lt;external storage&gt;/com.lyricalvideo (also rootFolder)
 *   mp3/                           lyric songs
 *   Lyrical_Video/                 lyric videos (folderPath)
 *   Music_Magic/                   Magically videos (getOutputFile, getPath)
 *   Magically/                     basePath
 *     video_ex/, image_ex/         copied sample assets (getVideoDir, getImageDir = getExampleDir)
 *     template/                    getBaseDir = getDownloadDir; intro_h.mp4, &lt;name&gt;.ip downloads
 *       &lt;name&gt;/                   one template (getZipPath/getTemplateDir/getFolderPath/getDir/getPresetPath):
 *                                  infor.txt, video.mp4, music.mp3, background.png, data1..N.txt, data/
 *     music/                       downloaded online music (toLocalPath = getOutputPath)
 *     temp/                        work files (getTempFile = getFilePath)
 * </pre>
 * &lt;name&gt; is the template link's last path segment without its extension.
 */
public class PathUtils {

    public static String rootPath = new File(Environment.getExternalStorageDirectory(), "com.lyricalvideo").getAbsolutePath();
    public static String rootFolder = rootPath;
    public static String folderPath = rootPath + "/Lyrical_Video";
    public static String basePath = rootPath + "/Magically";

    /** The template the Magically editor works on, set by prepareTemplate. */
    public static String currentTemplate;

    /** Creates the base, template, temp and output folders. */
    public static void init() {
        checkPath(basePath);
        checkPath(getBaseDir());
        checkPath(getTempDir());
        checkPath(rootPath + "/Music_Magic");
    }

    public static void initPaths() {
        init();
    }

    public static void prepare() {
        init();
    }

    /** Makes the folder (and its parents) when it is missing. */
    public static void checkPath(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getBaseDir() {
        return basePath + "/template";
    }

    public static String getDownloadDir() {
        return getBaseDir();
    }

    public static String getTempDir() {
        return basePath + "/temp";
    }

    public static String getImageDir() {
        return basePath + "/image_ex";
    }

    public static String getExampleDir() {
        return getImageDir();
    }

    public static String getVideoDir() {
        return basePath + "/video_ex";
    }

    public static String getTempFile(String name) {
        checkPath(getTempDir());
        return getTempDir() + "/" + name;
    }

    public static String getFilePath(String name) {
        return getTempFile(name);
    }

    /** A file in the Magically video folder, where finished videos are kept. */
    public static String getOutputFile(String name) {
        checkPath(rootPath + "/Music_Magic");
        return rootPath + "/Music_Magic/" + name;
    }

    public static String getPath(String name) {
        return getOutputFile(name);
    }

    /** "a/b/name.ip" gives "name"; a link without '/' or '.' is returned as it is. */
    public static String getFileName(String link) {
        String name = link.substring(link.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getZipPath(String link) {
        return getBaseDir() + "/" + getFileName(link);
    }

    public static String getTemplateDir(String link) {
        return getZipPath(link);
    }

    public static String getFolderPath(String link) {
        return getZipPath(link);
    }

    public static String getDir(String link) {
        return getZipPath(link);
    }

    public static String getPresetPath(String name) {
        return getZipPath(name);
    }

    /** The folder a failed download leaves behind. */
    public static String getTempPath(String name) {
        return getZipPath(name);
    }

    public static void prepareTemplate(String link) {
        currentTemplate = link;
        init();
    }

    /** The video of the template set by prepareTemplate. */
    public static String getVideoPath() {
        return getTemplateDir(currentTemplate) + "/video.mp4";
    }

    public static String getMusicPath(String link) {
        return getTemplateDir(link) + "/music.mp3";
    }

    public static String getAudioPath(String link) {
        return getMusicPath(link);
    }

    public static String getBackgroundPath(String link) {
        return getTemplateDir(link) + "/background.png";
    }

    /** Local copy of an online song: music/ and the link's last path segment. */
    public static String toLocalPath(String link) {
        return basePath + "/music/" + link.substring(link.lastIndexOf('/') + 1);
    }

    public static String getOutputPath(String link) {
        checkPath(basePath + "/music");
        return toLocalPath(link);
    }

    /** The template's icon on the server. */
    public static String getIconUrl(String link, String image) {
        return ServerConfig.baseUrl + "/Magi/icon/" + image;
    }

    /** The template's icon: the local copy in its folder when present, else the server's. */
    public static String getMediaPath(String link, String image) {
        File local = new File(getTemplateDir(link), image);
        return local.exists() ? local.getAbsolutePath() : getIconUrl(link, image);
    }

    /** Empties the temp folder. */
    public static void clearTempFiles() {
        File[] files = new File(getTempDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.delete(file);
            }
        }
    }
}
