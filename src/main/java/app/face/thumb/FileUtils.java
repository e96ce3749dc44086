/*
 * Builds paths under an Android folder on external storage and seeds app folders with empty
 * .nomedia files. Every path helper appends to basePath. createNoMediaDirs creates only files, so
 * a .nomedia appears only in folders that already exist; other failures are logged and skipped.
 */
package app.face.thumb;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class FileUtils {
    /**
     * Computed once, when the class loads, from the external storage root. It is public and
     * non-final, so reassigning it moves every path built from it.
     */
    public static String basePath =  Environment.getExternalStorageDirectory().getPath() + "/Android";

    /**
     * Temp folders sit under the hidden .tempfold directory; for example, folder x gives
     * basePath/.tempfold/x.
     */
    public static String tempFolderPath(String folder) {
        return basePath + "/.tempfold/" + folder;
    }

    /**
     * createNewFile leaves an existing file untouched, so calling this again for the same path
     * changes nothing.
     */
    public static void createNoMediaFile(String path, String name) {

        File nomedia;
        try {
            nomedia = new File(path + "/" + name);
            nomedia.createNewFile();
        } catch (Exception e) {
            Log.e("XXX", "can't create new file");

        }
    }
    public static String getOutputTempPath() {
        return basePath + "/output_tempdd";
    }
    public static String getFaceTempPath() {
        return basePath + "/face_temp";
    }
    public static String getCmdExtPath(){
        return basePath + "/cmd_ext";
    }
    public static void createNoMediaDirs() {
        // Place .nomedia files so the media scanner skips the app folders
        for (String folder : new String[]{"/input_image", "/like_data", "/face_temp",
                "/music", "/border_theme",
                "/effect_video", "/photocollage", "/.tempfold",
                "/image_temp", "/style_icon", "/sticker",
                "/test", "/source_face", "/bg_temp",
                "/temp_data", "/data_music_background",
                "/face_apply_effect", "/output", "/anishowdata",
                "/cmd_ext"}) {
            // Each target is basePath plus the folder name; /music, for example, gives
            // basePath/music/.nomedia.
            FileUtils.createNoMediaFile(basePath + folder, ".nomedia");
        }

        FileUtils.createNoMediaFile(basePath + "/source_face", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/style_icon", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/sticker", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/data_music_background", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/temp_data", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/input_image", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/border_theme", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/effect_video", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/.tempfold", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/image_temp", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/cmd_ext", ".nomedia");
        FileUtils.createNoMediaFile(basePath + "/like_data", ".nomedia");
    }

}
