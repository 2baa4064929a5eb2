// Stand-in for the maker's Android framework (not served by any registry): JSON rows to maps.
package z.com.systemutils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JSONUtils {

    /** The objects of a JSON array text as rows; an empty list when the text isn't an array. */
    public static List<HashMap<String, Object>> getListfromJsonStr(String text) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                HashMap<String, Object> row = new HashMap<String, Object>();
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    row.put(key, obj.get(key));
                }
                list.add(row);
            }
        } catch (Exception e) {
            // not an array (or no text): no rows
        }
        return list;
    }
}
