/*
 * Shows a web page as the launch screen, starts several background data requests through
 * RequestData, and then opens the main tab screen. onCreate builds the page in doInit before
 * issuing the requests. doInit also schedules skipPage on the shared handler, and onDestroy clears
 * that handler.
 */
package com.dravevel.android.emergentpro.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentyk.R;

import z.com.basic.PageHelper;
import z.com.systemutils.InitMainApplication;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {

    private WebView wvContent;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before doInit runs, because doInit looks up wv_splash inside it
        // and findViewById would otherwise return null.
        setContentView(R.layout.activity_splash);
        doInit();

        // These requests are started here and not awaited, since the splash moves on after its
        // fixed delay whether or not they have answered.
        RequestData.getIndexInfo(null, Constant.INDEXINFOURL);//主页数据
        RequestData.getVedioCity(null);

        RequestData.getCitys(this,null);
        // Type lists are requested for categories 1 through 5, with one call for each category.
        RequestData.getTypes(this, 1, null);
        RequestData.getTypes(this,2,null);
        RequestData.getTypes(this,3,null);
        RequestData.getTypes(this, 4, null);
        RequestData.getTypes(this,5,null);
        RequestData.getAllScenic(this);//获取所有的景区列表

    }

    private void doInit(){
        wvContent = (WebView) findViewById(R.id.wv_splash);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.requestFocus();
        // With a connection the remote splash page is loaded and links stay in this WebView;
        // offline, a page bundled in the app's assets is shown instead.
        if(InitMainApplication.gethaveNet(this)){
            wvContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in the same view and returning true keeps navigation inside
                    // the splash instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            wvContent.loadUrl(Constant.HTMLSPLASHURL);
        }else{
            wvContent.loadUrl("file:///android_asset/web/well.html");
        }
        // After 4000 ms the app moves to the main tab screen whether or not the page has finished
        // loading.
        // Leaving the splash before then cancels it (onDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipPage();
            }
        }, 4000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so the delayed skipPage cannot
        // launch the main screen after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void skipPage() {
        PageHelper.startActivity(this, new TabMainActivity());
        // finish removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
