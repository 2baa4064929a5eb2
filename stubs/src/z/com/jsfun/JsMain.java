// Stand-in for the maker's Android framework (not served by any registry): asset pages filled with stored HTML.
package z.com.jsfun;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import z.com.systemutils.PhoneUtils;

public class JsMain {

    /**
     * Loads the asset page, each ${key} in it replaced by the HTML that PhoneUtils.putDataToHtml
     * stored under key.
     */
    public static void loadPage(WebView webView, String page) {
        try {
            InputStream in = webView.getContext().getAssets().open(page);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            String text = out.toString("UTF-8");
            for (Map.Entry<String, String> e : PhoneUtils.htmlData.entrySet()) {
                text = text.replace("${" + e.getKey() + "}", e.getValue());
            }
            webView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
