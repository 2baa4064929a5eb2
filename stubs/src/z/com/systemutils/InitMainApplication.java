// Stand-in for the maker's Android framework (not served by any registry): the application class.
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class InitMainApplication extends Application {
    private static Context context;
    /** The open screens, closed together by PhoneUtils.closeApp(). */
    public static List<Activity> allACTIVITY = new ArrayList<Activity>();
    public static Context RUNNINGContext;
    public static String nowactivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean gethaveNet(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
