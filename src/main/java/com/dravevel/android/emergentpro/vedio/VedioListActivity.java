/*
 * Shows live camera groups in a pull-to-refresh expandable list, filtered by city, level and a
 * search keyword. Every reload goes through getDataAndShow, which requests page `page` with the
 * current filters. Its callback replaces the list on page 1 or appends on later pages, rebuilds
 * the adapter, expands all groups, then advances or resets `page` from the list size. The search
 * field's watcher, the Enter key, the filter dialogs and pull-to-refresh each reset the page or
 * keyword and then call it. The fields page, strCity, strLevel and strSearch are the shared
 * request state, read at each call.
 */
package com.dravevel.android.emergentpro.vedio;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dravevel.ylh.broad.NetBroad;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;
import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.DateUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.AlwaysMarqueeTextView;
import z.ui.extend.BExpandableListView;

/**
 * 实时监控-列表
 */
public class VedioListActivity extends BaseActivity implements View.OnClickListener, BExpandableListView.OnRefreshLoadingMoreListener, ExpandableListView.OnChildClickListener, View.OnKeyListener {

    private BExpandableListView mPullRefreshListView;
    private VedioExAdapter adapter;

    /**
     * Next page to request: set to 1 by filter, keyword and refresh actions, and advanced only by
     * the result callback.
     */
    private int page = 1;            //默认显示最新一页
    private int pageSize = 10;    //每页显示条数10

    private String strCity = "";    //默认选择全部城市
    private String strLevel = "";    //默认不限级别

    /**
     * strSearch is the keyword actually sent; strSearchKey tracks the field's text and becomes
     * strSearch only when Enter is pressed.
     */
    private String strSearch = "";    //搜索关键字
    private String strSearchKey;
    /***
     * 列表显示内容数组 ***/
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();    // 数据数据列表
    /**
     * True when the last result showed no further page; this is what the list's load-more footer
     * is told.
     */
    private boolean IS_LOAD_OVER = false;

    private ArrayList<EType> scenicTypes;    //景区级别类型
    private ArrayList<EType> citys;    //城市

    LinearLayout llNoData, llNoNetwork; // 错误信息

    private TextView tv_include_tip_no_data;
    private Button btnNetworkState;
    private AlwaysMarqueeTextView tvTitle;
    private Button btnBack, btnCity, btnLevel;
    private AutoCompleteTextView actvSearch;
    private ImageButton ibClearKey;
    //输入改变监听器
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change that leaves text saves it to the search history and refreshes the
            // dropdown suggestions.
            strSearchKey = actvSearch.getText().toString().trim();
            if (strSearchKey.length() >= 1) {
                ibClearKey.setVisibility(View.VISIBLE);
                if (HelpUtils.isnotNull(strSearchKey)) {
                    SpFile.saveHistory(strSearchKey, Constant.SEARCH4VEDIO);    // 保存输入数据
                    SpFile.dropTextView(VedioListActivity.this, actvSearch, Constant.SEARCH4VEDIO, strSearchKey);
                }
            } else {
                if (HelpUtils.isnotNull(strSearchKey))
                    ibClearKey.setVisibility(View.VISIBLE);
                else {
                    // Emptying the field drops the keyword and reloads the list without it, from
                    // page 1.
                    ibClearKey.setVisibility(View.GONE);
                    strSearch = "";
                    page = 1;
                    adapter = null;
                    getDataAndShow();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedios);
        initView();
        // Registers a network receiver tied to the title bar's status button.
        NetBroad.registerNetReceiver(btnNetworkState);
    }

    private void initView() {

        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        tv_include_tip_no_data = (TextView) findViewById(R.id.include_tip_no_data);
        tv_include_tip_no_data.setText("暂无相关数据");

        /** 获取控件 */
        mPullRefreshListView = (BExpandableListView) findViewById(R.id.vediolist_pull_refresh_exlist);
        // Pull-down and load-more route to onRefresh and onLoadMore; cell taps are handled by the
        // adapter's own listener, not onChildClick.
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnChildClickListener(this);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        actvSearch.addTextChangedListener(mTextWatcher);
        // Enter in the search field triggers the search through onKey.
        actvSearch.setOnKeyListener(this);


        /** 标题栏 */
        tvTitle = (AlwaysMarqueeTextView) findViewById(R.id.tv_ui_title_text);
        tvTitle.setText("实时监控");
        btnNetworkState = (Button) findViewById(R.id.btn_ui_network_state);
        btnBack = (Button) findViewById(R.id.btn_ui_title_back);
        btnBack.setOnClickListener(this);

        /** 市州与级别筛选 */
        btnCity = (Button) findViewById(R.id.choose_tv_city_name);
        btnCity.setText("按市州选择");
        btnLevel = (Button) findViewById(R.id.choose_tv_level_name);
        btnLevel.setText("不限");

        // This first request is issued before prepare picks the default city, so it carries the
        // initial empty strCity.
        getDataAndShow();
        prepare();
    }

    /***
     * 准备（初始化）数据
     */
    private void prepare() {
        // 景区级别类型
        scenicTypes = InitList.initScenicType();
        // 城市
        citys = InitList.initCityState();
        if (citys != null) {
            // Defaults to the first city entry: its value goes into later requests and its key
            // labels the button.
            strCity = citys.get(0).getValue();
            btnCity.setText(citys.get(0).getKey());
        }
    }

    /***
     * 全部展开
     */
    public void expand() {
        // Every group is expanded after each load, so camera rows are visible without tapping the
        // headers.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mPullRefreshListView.expandGroup(i);
        }
    }


    private void getDataAndShow() {
        RequestData.getVedioList(this, page + "", pageSize + "", strCity, strLevel, strSearch, "", new RequestData.RequestInterface() {

            @Override
            public void returnData(String result) {
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(result);
                    // "rows" holds the group maps the adapter reads ("name", "mname").
                    ArrayList<HashMap<String, Object>> rows = (ArrayList) JSONUtils.getListfromJsonStr(obj.getString("rows"));

                    // Page 1 replaces the list and later pages append to it; a new adapter is
                    // built each time rather than notifying the old one.
                    if (page == 1) {
                        listItem = rows;
                    } else if (page > 1) listItem.addAll(rows);
                    adapter = new VedioExAdapter(VedioListActivity.this, listItem);
                    mPullRefreshListView.setAdapter(adapter);
                    expand();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 动作设置
                mPullRefreshListView.onRefreshComplete();    // 下拉刷新任务完成
                int size = listItem.size();
                // Size counts the accumulated list, not the last page. Page 1 with 10 rows gives
                // size 10, so page becomes 2; if page 2 adds 3 rows, size 13 is not a multiple of
                // 10, so loading ends and page resets to 1.
                if (size == 0 || size < pageSize || size % pageSize != 0) {
                    IS_LOAD_OVER = true;
                    page = 1;
                } else {
                    // A full page means more may follow: load-more stays open for the next page.
                    IS_LOAD_OVER = false;
                    page += 1;
                }
                mPullRefreshListView.onLoadMoreComplete(IS_LOAD_OVER);    // 上拉加载任务完成
            }

            @Override
            public void returnFailer(int codeId) {
                // Code 2 shows the no-network tip and code 3 the no-data tip; other codes leave
                // both tips unchanged. In every case the pull actions end and load-more is closed.
                switch (codeId) {
                    case 2: // 网络错误
                        llNoData.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                        break;
                    case 3: // 数据错误
                        llNoData.setVisibility(View.VISIBLE);
                        llNoNetwork.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                mPullRefreshListView.onRefreshComplete();    // 下拉刷新任务完成
                mPullRefreshListView.onLoadMoreComplete(true);    // 上拉加载任务完成
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ui_title_back:    // 返回键
                finish();
                break;
            case R.id.choose_ll_city:    // 市区
                showSelectDialog(1);
                break;
            case R.id.choose_ll_level:    // 级别
                showSelectDialog(0);
                break;
            // Tapping the no-data tip retries from page 1; the no-network tip opens the system
            // settings.
            case R.id.ll_tip_no_data: // 错误数据提示
                onRefresh();
                break;
            case R.id.ll_tip_no_network: // 错误网络提示
                PhoneUtils.href2Setting();
                break;
            case R.id.include_ib_clear:
                // Clearing the text fires the watcher, which reloads without the keyword.
                actvSearch.setText("");
                break;

            default:
                break;
        }

    }

    /***
     * 显示单选对话框
     */
    private void showSelectDialog(final int index) {
        // Index 1 selects the city list, title and button; any other value selects the level ones.
        ArrayList<EType> list = index == 1 ? citys : scenicTypes;
        final Button btn = index == 1 ? btnCity : btnLevel;
        int msg = index == 1 ? R.string.choose_state_or_city : R.string.choose_scenic_level;
        String tipTitle = getString(msg);
        if (list != null && list.size() > 0) {
            ShowDialog.showRadioDialog(VedioListActivity.this, tipTitle, btn, list, new ShowDialog.DialogInterface() {

                @Override
                public void returnData(ArrayList<EType> types, String value) {
                    // The dialog hands back the list with its new selection and the chosen value,
                    // which becomes the filter for the next request.
                    if (index == 1) {
                        citys = types;
                        strCity = value;
                    } else {
                        scenicTypes = types;
                        strLevel = value;
                    }
                    // A new filter restarts from page 1 and drops the keyword. Clearing a non-empty
                    // field triggers the watcher's reload; an empty field is reloaded here.
                    page = 1;
                    strSearch = "";
                    if (actvSearch.getText().length() > 0) actvSearch.setText("");
                    else getDataAndShow();
                }

            });
        } else {
            ShowToast.showText(R.string.tip_for_no_type);
        }
    }

    @Override
    public void onsetPics(int tagposition, int itmeposition) {

    }


    /***
     * 自定义下拉刷新事件
     */
    @Override
    public void onRefresh() {
        // Pull-down always restarts at page 1, so the callback replaces rather than appends.
        page = 1;
        getDataAndShow();
    }

    /***
     * 初始化默认选项（取得默认数值）
     */
    private void setFirstState() {
        if (scenicTypes != null && citys != null) {
            strLevel = scenicTypes.get(0).getValue();
            strCity = citys.get(0).getValue();
        } else {
            strLevel = "";
            strCity = "";
        }
        btnCity.setText(citys.get(0).getKey());
        btnLevel.setText(scenicTypes.get(0).getKey());
        int lSize = scenicTypes.size();
        for (int i = 0; i < lSize; i++) {
            scenicTypes.get(i).setSelect(i == 1);
        }
        int cSize = citys.size();
        for (int i = 0; i < cSize; i++) {
            citys.get(i).setSelect(i == 0);    // 省份默认为不限
        }
        page = 1;
    }


    /***
     * 自定义上拉刷新事件
     */
    @Override
    public void onLoadMore() {
        // Requests the page the last result set up. This immediate completion call reports the
        // previous IS_LOAD_OVER; the callback reports the new one when the result arrives.
        getDataAndShow();
        mPullRefreshListView.onLoadMoreComplete(IS_LOAD_OVER);    // 上拉加载任务完成
    }

    /***
     * 自定义列表动作
     */
    @Override
    public void onLoadMoreAuto(AbsListView view) {


    }

    @Override
    public void setRefresh(TextView tv) {
        // Labels the refresh header with the current time.
        tv.setText(DateUtils.shortFormatDate2(System.currentTimeMillis()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Returning false leaves the event unhandled here; taps on cells are handled by the
        // adapter's listener.
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on Enter key-down, so one press searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            page = 1;
            // strSearchKey stays null until the field is first edited; TextUtils.isEmpty treats
            // that as empty and shows a prompt instead of searching.
            if (TextUtils.isEmpty(strSearchKey)) ShowToast.showText("请输入搜索内容");
            else {
                strSearch = strSearchKey;
                getDataAndShow();
            }

        }
        // Returning false lets the field process the key as well.
        return false;
    }


}
