// Stand-in for the maker's Android framework (not served by any registry): the web page screen.
package cn.dravevel.ylh.frame;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravevel.android.emergentyk.R;

import z.com.systemutils.BaseActivity;

/** Shows the extra "htmlUrl" titled by "title"; with "isRefresh" "true" the menu button reloads it. */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.z_web);
        webView = (WebView) findViewById(R.id.z_web_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        };
        setBaseInfo(getIntent().getStringExtra("title"), true, "刷新",
                "true".equals(getIntent().getStringExtra("isRefresh")) ? reload : null);
        webView.loadUrl(getIntent().getStringExtra("htmlUrl"));
    }
}
