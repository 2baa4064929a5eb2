/*
 * Home screen that shows a paged banner built from scenic records cached under "indexScenicInfo",
 * plus a grid of function entries, and logs the shared socket client in on a background thread. A
 * grid tap is matched by its title text against the index_name strings to choose an activity or
 * web page to open. Client status changes arrive in StateChange, which turns them into toast text.
 * Every toast goes through showMsg and the static handler, so threads other than the handler's can
 * report. The static timeoutChecker is started by login() and cancelled by the response handlers,
 * and isLogin holds the last login result.
 */
package com.dravevel.android.emergentpro;

import SuperSight.Phone.Common.GetChildsRespMsg;
import SuperSight.Phone.Common.LoginRespMsg;
import SuperSight.Phone.Common.Node;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidapi.client.IClientStatusListener;
import com.androidapi.client.SimpleAndroidClient;
import com.androidapi.client.StatusTypez;
import com.androidapi.utils.ProxyThread;
import com.androidapi.utils.TimeoutChecker;
import com.androidapi.utils.TimeoutException;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentpro.dao.IndexAdapter;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.realdata.RealDataActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;
import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		IClientStatusListener {
	/**
	 * Set only by loginHandle: true after a successful login response, false after a rejected one.
	 * It is static so it can be read without an instance.
	 */
	public static boolean isLogin = false;
	private PicsandcirclePageView ppv;
	private GridView mGridView;
	private IndexAdapter adapter;
	/** 当前默认图片url */
	private String defaultImage = "http://images.example/uploads/litimg/20140505125346_33873.jpg";
	/** 首页显示的功能项下标 */
	private Integer[] shows = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13 };
	/**
	 * Filled from R.array.index_name in onCreate. The last branch of onItemClick reads names[13],
	 * so that branch needs at least 14 entries in the order the branches expect.
	 */
	private String[] names = null;
	/**
	 * Parallel to codes: entry i of both comes from element i of the cached JSON array, so a
	 * banner position indexes both.
	 */
	private String[] images;
	private String[] codes;
	private JSONObject obj;
	final int UPDATE_LIST = 1;
	final int SHOW_WAIT = 2;
	final int CANCEL_WAIT = 3;
	/**
	 * The only message code handled by the handler; its obj must be the toast text.
	 */
	static final int STRING_MSG = 0;
	/**
	 * Replaced on each login attempt. The response handlers check it for null because a response
	 * may arrive when no attempt has created one.
	 */
	static TimeoutChecker timeoutChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_main);
		PhoneUtils.InitApplication(R.drawable.logo, R.drawable.logo,
				getResources().getColor(R.color.main), R.layout.tip_no_data);
		setBaseInfo(this.getString(R.string.title_for_main), false, "", null);
		names = getResources().getStringArray(R.array.index_name);
		initView();

		// The client must exist and have this listener before login() runs. The login thread uses
		// Global.androidClient, and the responses arrive through StateChange. A client from an
		// earlier creation is closed first.
		if (Global.androidClient != null) {
			Global.androidClient.close();
		}
		Global.androidClient = new SimpleAndroidClient(this);
		Global.androidClient.addStatusListener(this);

		login();
	}

	private void initView() {

		ppv = (PicsandcirclePageView) this.findViewById(R.id.index_top_images);
		setImages();
		mGridView = (GridView) this.findViewById(R.id.index_gridview);
		mGridView.setOnItemClickListener(this);
		adapter = new IndexAdapter(this, shows);
		mGridView.setAdapter(adapter);

	}

	/**
	 * Reads the cached JSON array and builds a banner image URL and a resource code for each
	 * element. A null urlphoto falls back to defaultImage and a null resourcecode falls back to
	 * "0". org.json's get throws on a missing key rather than returning null, so a missing field
	 * ends the whole method in the catch block. Any exception is only printed and leaves the
	 * banner unset.
	 */
	private void setImages() {
		try {
			JSONArray array = new JSONArray(SpFile.getString("indexScenicInfo"));
			String rCodes = "";
			if (array != null) {
				int size = array.length();
				// With an empty array, images and codes stay null and no banner is set up.
				if (size >= 1) {
					images = new String[size];
					codes = new String[size];
					for (int i = 0; i < size; i++) {
						obj = array.getJSONObject(i);
						images[i] = HelpUtils
								.isnotNull(obj.get("urlphoto")) ? Constant.IMAGEURL
								+ obj.getString("urlphoto") : defaultImage;

						codes[i] = HelpUtils.isnotNull(obj
								.get("resourcecode")) ? obj
								.getString("resourcecode") : "0";
						
						rCodes += codes[i]+",";

						// The string is stored on every pass, so the value left behind is the full
						// list. For codes "a", "b", "c" it is "a,b,c," with a trailing comma.
						SpFile.putString("SCENICCODEWITHDETAIL", rCodes);
					}

					PhoneUtils
							.setImagesPageView2(
									ppv,
									images,
									true,
									true,
									R.drawable.dot_normal,
									R.drawable.dot_select,
									12,
									12,
									20,
									0,
									new ViewpageLookfunClickinterface() {
										// position indexes codes, so the tapped picture opens the
										// detail screen for that element's resourcecode.
										public void returnclick(int position) {
											Bundle b = new Bundle();
											b.putString("scenicCode",
													codes[position]);
											PhoneUtils
													.hrefActivity(
															MainActivity.this,
															new SceneryDetailActivity(),
															b, 1);
										}
									}, HelpUtils.getIntOnlyOne());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The branches compare the adapter's title with the names entries in order, and the first
	 * equal entry picks the target. A title that matches no entry does nothing. Native screens
	 * open through PhoneUtils.hrefActivity, and web pages open through Common.href2WebPage with a
	 * URL constant. Only the survey page passes its own title; the others pass "".
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String title = adapter.getItem(position);
		if (title.equals(names[0])) {// 实时数据

			PhoneUtils.hrefActivity(this,
					new RealDataActivity(),
					0);
		} else if (title.equals(names[1])) {// 现场视频

			PhoneUtils.hrefActivity(this,
					new VedioListActivity(),
					0);
		} else if (title.equals(names[2])) {// 资源调查

			Common.href2WebPage(this, Constant.HTMLSURVEYBUSINESSURL,
					this.getString(R.string.title_for_busness), true);
		} else if (title.equals(names[3])) {// 景区

			Common.href2WebPage(this, Constant.HTMLSCENERYURL, "",
					true);
		} else if (title.equals(names[4])) {// 酒店

			Common.href2WebPage(this, Constant.HTMLHOTELURL, "",
					true);
		} else if (title.equals(names[5])) {// 旅行社

			Common.href2WebPage(this, Constant.HTMLAGENCYURL, "",
					true);
		} else if (title.equals(names[6])) {// 旅行团

			PhoneUtils.hrefActivity(this,
					new TourTeamListActivity(),
					0);
		} else if (title.equals(names[7])) {// 旅游大巴

			PhoneUtils.hrefActivity(this,
					new BusListActivity(),
					0);
		} else if (title.equals(names[8])) {// 导游信息

			Common.href2WebPage(this, Constant.HTMLGUIDEURL, "",
					true);
		} else if (title.equals(names[9])) {// 领队信息

			Common.href2WebPage(this, Constant.HTMLLEADERURL, "",
					true);
		} else if (title.equals(names[10])) {// 地图查询

			PhoneUtils.hrefActivity(this,
					new MapActivity(),
					0);
		} else if (title.equals(names[11])) {// 收藏

			PhoneUtils.hrefActivity(this,
					new CollectActivity(),
					0);
		} else if (title.equals(names[12])) {// 天气

			PhoneUtils.hrefActivity(this,
					new WeatherActivity(),
					0);
		} else if (title.equals(names[13])) {// 安全保护

			Common.href2WebPage(this, Constant.HTMLPROTECTURL, "",
					true);
		}


		
	}

	/**
	 * Static so it can be called again without an instance. It needs Global.androidClient to be
	 * non-null, which onCreate ensures before its first call.
	 */
	public static void login() {
		ProxyThread loginThread = new ProxyThread();
		loginThread.start(new Runnable() {

			public void run() {
				// Closing first means open always starts from a disconnected client, even when
				// this is a repeat attempt.
				Global.androidClient.close();
				if (Global.androidClient.open("203.0.113.10", 8881)) {
					// Starts a 10000 ms timeout whose exception is reported as a toast, before the
					// login is sent. A login or children response, or a failed send, cancels it.
					timeoutChecker = new TimeoutChecker(10000L,
							new TimeoutException("Timeout"));
					timeoutChecker
							.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
								public void uncaughtException(Thread t, Throwable e) {
									showMsg("登录超时");
								}
							});
					timeoutChecker.start();
					// A false result means the request was not sent. The timeout is cancelled here
					// so that it does not also report a timeout for a login that never went out.
					if (!Global.androidClient.login("YOUR_USERNAME", "YOUR_PASSWORD", false)) {
						timeoutChecker.setCanceled(true);
						Global.androidClient.close();
						showMsg("发送登录请求失败!");
					}

				} else {
					Global.androidClient.close();
					showMsg("连接服务器失败!");
				}
			}
		});
	}

	/**
	 * Called by the client for each status change. Connection events only produce a toast. For
	 * GotMsg, the payload's runtime type decides whether it is a login response or a child-node
	 * response.
	 */
	public void StateChange(StatusTypez type, Object obj)
	{
		
		switch (type) {
		case Connected:
			showMsg("连接成功");
			break;
		
		case Timeout:
			showMsg("连接超时");

			break;
		case DisConnected:
			showMsg("连接断开");

			break;
		case ReConnectSuccess:
			showMsg("重连成功");

			break;
		case ReConnectFailed:
			showMsg("重连失败");
			break;
		case GotMsg:
			if (obj instanceof LoginRespMsg) {
				LoginRespMsg msg = (LoginRespMsg) obj;
				loginHandle(msg);

			} else if (obj instanceof GetChildsRespMsg) {
				// A child-node response counts as a reply, so the pending login timeout is stopped
				// before its toast can appear.
				if (MainActivity.timeoutChecker != null) {
					MainActivity.timeoutChecker.setCanceled(true);
				}
				GetChildsRespMsg msg = (GetChildsRespMsg) obj;
				ArrayList<Node> listnodes = (ArrayList<Node>) msg.getNodes();
				if (listnodes != null) {
					if (listnodes.size() ==0) {
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the text in a STRING_MSG message, and the handler shows it later on its own thread. It
	 * is static so the Runnable in login() and the timeout's exception handler can call it.
	 */
	static void showMsg(String info) {
		handler.sendMessage(handler.obtainMessage(MainActivity.STRING_MSG, info));
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first
	 * initializes MainActivity. That thread must have a looper. Messages with a what value other
	 * than STRING_MSG are ignored.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MainActivity.STRING_MSG:
				ShowToast.showText(msg.obj.toString());
				break;
			}
		}

	};

	/**
	 * A null response is ignored. Otherwise the timeout is cancelled first, so no timeout toast
	 * follows, and isLogin is then set from isSuccess along with the matching toast.
	 */
	private void loginHandle(LoginRespMsg msg) {
		if (msg != null) {
			if (MainActivity.timeoutChecker != null) {
				MainActivity.timeoutChecker.setCanceled(true);
			}
			if (!msg.isSuccess()) {
				showMsg("登录出错，用户名或密码错误");
				MainActivity.isLogin = false;
			} else {
				showMsg("登录成功");
				MainActivity.isLogin = true;

			}
		}
	}
}
