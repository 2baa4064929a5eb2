/*
 * Web page screen that takes all its behaviour from cn.dravevel.ylh.frame.WebActivity.
 */
package com.dravevel.android.emergentpro;

/**
 * 加载页面的WEBVIEW
 */
public class WebActivity extends
		cn.dravevel.ylh.frame.WebActivity {
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
