// Stand-in for the maker's Android framework (not served by any registry): screen and app helpers.
package z.com.systemutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhoneUtils {
    /** Defaults given by InitApplication; the carousel shows the first two while loading or on failure. */
    public static int imgDefault, imgError, themeColor, noDataLayout;
    /** HTML stored by putDataToHtml, put by JsMain into the next page it loads. */
    public static final Map<String, String> htmlData = new HashMap<String, String>();

    /** flag is not needed here: every screen opens the same way. */
    public static void hrefActivity(Activity from, Activity target, int flag) {
        hrefActivity(from, target, null, flag);
    }

    public static void hrefActivity(Activity from, Activity target, Bundle extras, int flag) {
        Intent intent = new Intent(from, target.getClass());
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }

    /** Opens the system's network settings. */
    public static void href2Setting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InitMainApplication.getContext().startActivity(intent);
    }

    public static void closeApp() {
        for (Activity a : new ArrayList<Activity>(InitMainApplication.allACTIVITY)) {
            a.finish();
        }
        InitMainApplication.allACTIVITY.clear();
    }

    public static void InitApplication(int defaultImage, int errorImage, int color, int noDataLayoutId) {
        imgDefault = defaultImage;
        imgError = errorImage;
        themeColor = color;
        noDataLayout = noDataLayoutId;
    }

    /** Nothing in this app counts socket messages per screen, so there is nothing to clear. */
    public static void clearSocketcount(String key) {
    }

    public static void putDataToHtml(String key, String html) {
        htmlData.put(key, html);
    }

    /**
     * Fills the carousel: one picture a url, a dot a picture (dot sizes and gap in pixels),
     * advancing by itself when autoPlay. viewKey is not needed: each view keeps its own timer.
     */
    public static void setImagesPageView2(PicsandcirclePageView view, String[] urls, boolean autoPlay,
                                          boolean showDots, int dotNormal, int dotSelected, int dotWidth,
                                          int dotHeight, int dotGap, int startPosition,
                                          ViewpageLookfunClickinterface click, int viewKey) {
        view.setImages(urls, autoPlay, showDots, dotNormal, dotSelected, dotWidth, dotHeight, dotGap,
                startPosition, click);
    }
}
