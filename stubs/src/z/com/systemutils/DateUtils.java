// Stand-in for the maker's Android framework (not served by any registry): short date text.
package z.com.systemutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** e.g. "05-20 14:30". */
    public static String shortFormatDate2(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
