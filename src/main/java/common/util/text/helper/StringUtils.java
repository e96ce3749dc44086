package common.util.text.helper;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small string, list, inflate and intent helpers, all static.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder builderOf(String text) {
        return newBuilder(text);
    }

    public static StringBuilder s(String text) {
        return newBuilder(text);
    }

    /** Appends both parts to the builder and returns its whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendToString(StringBuilder builder, String first, String second) {
        return concat(builder, first, second);
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** Appends the message and logs the result as an error under the tag. */
    public static void appendAndLog(StringBuilder builder, Object message, String tag) {
        builder.append(message);
        Log.e(tag, builder.toString());
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** A new list holding the same elements. */
    public static <T> ArrayList<T> copyList(Collection<T> items) {
        return new ArrayList<>(items);
    }

    public static <T> ArrayList<T> y(ArrayList<T> items) {
        return copyList(items);
    }

    public static <T> ArrayList<T> refreshList(ArrayList<T> items) {
        return copyList(items);
    }

    /** A new empty list sized for the given collection. */
    public static <T> List<T> newList(Collection<?> items) {
        return new ArrayList<>(items.size());
    }

    public static void putExtraWithFlags(Intent intent, String key, boolean value, int flag1, int flag2) {
        intent.putExtra(key, value);
        intent.addFlags(flag1);
        intent.addFlags(flag2);
    }

    public static void putExtraAndFlags(Intent intent, String key, boolean value, int flag1, int flag2) {
        putExtraWithFlags(intent, key, value, flag1, flag2);
    }
}
