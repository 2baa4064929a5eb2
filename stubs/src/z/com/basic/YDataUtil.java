// Stand-in for the maker's Android framework (not served by any registry): the current year and month.
package z.com.basic;

import java.util.Calendar;

public class YDataUtil {

    /** e.g. "2024". */
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** 1 to 12 without a leading zero, e.g. "5". */
    public static String getCurrentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }
}
