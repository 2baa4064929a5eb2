// Stand-in for the maker's Android framework (not served by any registry): the log.
package z.com.basic;

public class Log {

    public static void e(String msg) {
        android.util.Log.e("app", msg);
    }
}
