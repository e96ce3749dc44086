/*
 * Stores two values. A list of integer ids is kept as JSON text in the default shared preferences,
 * and a date is kept as formatted text in the private "RecentmagicData" preferences. Ids
 * round-trip through Gson and the date through the shared static dateFormat, so each save and load
 * pair must use the same key and format.
 */
package app.gallery.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentPrefs {
    public static ArrayList<Integer> loadIds(Context mContext) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        ArrayList<Integer> mIdArrayList = new ArrayList<>();

        String mGsonString = settings.getString("NEW_GSON_MAGIC_DATA", null);

        // With nothing stored, the result is an empty list, not null.
        if (mGsonString == null)
            mIdArrayList = new ArrayList<>();

        else {
            Type mType = new TypeToken<List<Integer>>() {
            }.getType();
            // Stored text must be a JSON array of integers such as [3,7], and the parsed list is
            // returned as is.
            mIdArrayList = new Gson().fromJson(mGsonString, mType);
        }
        return mIdArrayList;

    }

    /**
     * A 12-hour clock with an AM/PM marker and the US locale. The marker is what lets parse tell
     * morning from evening, and one shared instance serves both date methods.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd-MM-yyyy hh:mm:ss aa", Locale.US);

    public static void saveIds(Context mContext, ArrayList<Integer> mIdArrayList) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
            Gson gsonObj = new Gson();

            String mToGsonString = gsonObj.toJson(mIdArrayList);
            // apply() writes in the background, and a list changed during toJson is caught and
            // only printed, so nothing is saved in that case.
            settings.edit().putString("NEW_GSON_MAGIC_DATA", mToGsonString).apply();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    public static Date loadDate(Context mContext) {
        try {
            SharedPreferences settings = mContext.getSharedPreferences("RecentmagicData",
                    Context.MODE_PRIVATE);
            // If no date is stored, the default is the current time in this format, so a first
            // call returns roughly now.
            String date = settings.getString("mydatemagicData",
                    dateFormat.format(Calendar.getInstance().getTime()));
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null is returned only when the stored text does not parse with dateFormat.
        return null;
    }

    public static void saveDate(Context mContext, Date date) {
        SharedPreferences settings = mContext.getSharedPreferences("RecentmagicData",
                Context.MODE_PRIVATE);
        // The format has no milliseconds, so loadDate gives back this date rounded down to the
        // whole second.
        String dateValue = dateFormat.format(date);
        settings.edit().putString("mydatemagicData", dateValue).apply();
    }



}
