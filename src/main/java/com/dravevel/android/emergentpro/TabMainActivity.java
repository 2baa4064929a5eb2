/*
 * Root screen that hosts a TabHost with two tabs, MainActivity and MineActivity, switched by a
 * bottom RadioGroup instead of the tab indicators. On creation it adds itself to
 * InitMainApplication's activity list and running context, and on resume it marks itself as the
 * current activity. The back key closes the app only on a second press within 2000 ms.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dravevel.android.emergentpro.mine.MineActivity;
import com.dravevel.android.emergentyk.R;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

/**
 * 主Activity 底部导航Tab
 */
public class TabMainActivity extends TabActivity implements
		TabHost.OnTabChangeListener,RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg;
	public static TabHost tabHost;

	/**
	 * Time of the last back press that showed the hint. Starting at 0 makes the first press always
	 * show the hint.
	 */
	long exitTime = 0;
	/**
	 * Written to InitMainApplication.nowactivity and passed through HelpUtils.getSfromI to
	 * clearSocketcount in onResume.
	 */
	private String AID = "com.android.dravevel.emergentpro.TabMainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmain);

		this.getTabHost().setOnTabChangedListener(this);
		initview();
		InitMainApplication.allACTIVITY.add(this);
		InitMainApplication.RUNNINGContext = this;

	}

	/**
	 * 点击两次退出应用
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// Only ACTION_UP is counted, so each press counts once. For example, a press at 10000
			// ms shows the hint, a press at 11500 ms closes the app, and one at 12500 ms would
			// show the hint again. Returning true consumes the key so the default back handling
			// does not run.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ShowToast.showText("再按一次退出!");
				exitTime = System.currentTimeMillis();
			} else {
				PhoneUtils.closeApp();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void initview() {
		rg = (RadioGroup) findViewById(R.id.rg_mainf_menu);
		rg.setOnCheckedChangeListener(this);

		// 获取tabhost 对象
		tabHost = this.getTabHost();

		// These instances are built only so settingTab can read their classes. The Intent carries
		// the class, and the tab host starts its own instances.
		MainActivity index = new MainActivity();
		MineActivity mine = new MineActivity();

		settingTab(this, tabHost, index, "TAB01");
		settingTab(this, tabHost, mine, "TAB02");
	}

	private void settingTab(Context c, TabHost tabHost, Activity a,
							String tabName) {
		Intent i = new Intent(c, a.getClass());// 准备好Intent
		tabHost.addTab(tabHost.newTabSpec(tabName).setIndicator(tabName)
				.setContent(i));
	}

	@Override
	public void onTabChanged(String tabId) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The tab indexes follow the addTab order: 0 is TAB01 (MainActivity) and 1 is TAB02
		// (MineActivity).
		switch (checkedId) {

			case R.id.rb_mainf_menu_index :

				tabHost.setCurrentTab(0);
				break;
			case R.id.rb_mainf_menu_mine :

				tabHost.setCurrentTab(1);
				break;
			default :
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		InitMainApplication.nowactivity = AID;

	}

}
