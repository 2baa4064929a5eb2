// Stand-in for the maker's Android framework (not served by any registry): saved values and search history.
package z.com.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import z.com.systemutils.InitMainApplication;

public class SpFile {

    private static SharedPreferences sp() {
        return InitMainApplication.getContext().getSharedPreferences("spfile", Context.MODE_PRIVATE);
    }

    /** "" when absent. */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** Keeps a comma-joined history under key, newest first, without repeats. */
    public static void saveHistory(String value, String key) {
        StringBuilder sb = new StringBuilder(value);
        for (String s : getString(key).split(",")) {
            if (s.length() > 0 && !s.equals(value)) {
                sb.append(',').append(s);
            }
        }
        putString(key, sb.toString());
    }

    /** The field's drop-down offers the history saved under key. */
    public static void dropTextView(Activity activity, AutoCompleteTextView view, String key,
                                    String current) {
        view.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line, getString(key).split(",")));
    }
}
