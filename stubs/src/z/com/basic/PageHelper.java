// Stand-in for the maker's Android framework (not served by any registry): opening a screen.
package z.com.basic;

import android.app.Activity;
import android.content.Intent;

public class PageHelper {

    public static void startActivity(Activity from, Activity target) {
        from.startActivity(new Intent(from, target.getClass()));
    }
}
