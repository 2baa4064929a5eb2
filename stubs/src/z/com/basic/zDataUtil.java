// Stand-in for the maker's Android framework (not served by any registry): a date as text.
package z.com.basic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class zDataUtil {

    /** "yyyy-MM-dd", the form of the itinerary's "time". */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
