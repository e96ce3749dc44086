/*
 * Persists favourites in a single private SharedPreferences file, in two forms. One is a boolean
 * per product title, read and written by the static isFavourite and setFavourite. The other is a
 * Gson JSON list of Product under one key, handled by loadFavourites and saveFavourites. The
 * static favourites list is kept only in memory. commit writes synchronously, so each save is
 * stored before the call returns.
 */
package app.face.thumb;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavouriteStore {


    public static ArrayList<Product> favourites = new ArrayList<>();

    public static boolean isFavourite(Context context, String s) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit2 = sharedPreferences.edit();
        boolean itsb = sharedPreferences.getBoolean(s, false);
        edit2.commit();
        return itsb;
    }

    public static void setFavourite(Context context, String s, boolean b) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit2 = sharedPreferences.edit();
        edit2.putBoolean(s, b);
        edit2.commit();
    }

    /**
     * The empty default stands in for a missing key; callers treat a null result as no saved list,
     * as FavouriteToggleRunnable does.
     */
    public ArrayList<Product> loadFavourites(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("GIFTS", "");
        Type type = new TypeToken<List<Product>>() {}.getType();
        return  gson.fromJson(json, type);
    }

    /**
     * Replaces the whole stored list with the given one and leaves the per-title flags untouched.
     */
    public void saveFavourites(Context context, List<Product> favourites) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit2 = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(favourites);
        edit2.putString("GIFTS", json);
        edit2.commit();
    }
}
