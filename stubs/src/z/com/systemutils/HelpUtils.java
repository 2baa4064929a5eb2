// Stand-in for the maker's Android framework (not served by any registry): value checks and counters.
package z.com.systemutils;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HelpUtils {
    private static final AtomicInteger counter = new AtomicInteger();

    /** False for null, JSON null, blank text, the text "null", an empty collection or map. */
    public static boolean isnotNull(Object o) {
        if (o == null || JSONObject.NULL.equals(o)) {
            return false;
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        String s = o.toString().trim();
        return s.length() > 0 && !"null".equals(s);
    }

    /** A new int on every call. */
    public static int getIntOnlyOne() {
        return counter.incrementAndGet();
    }

    /** The string form of a screen's id. */
    public static String getSfromI(String id) {
        return String.valueOf(id);
    }
}
