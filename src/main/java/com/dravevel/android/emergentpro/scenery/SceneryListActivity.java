/*
 * Shows one of five resource kinds, picked by the "type" intent extra, as a paged list that can be
 * narrowed by region, by level and by a search key. onCreate reads the extras, initView binds the
 * views and requests page one, and initDiffData then sets the title, filter lists and history key;
 * btnLevel is only assigned in initView, so that order must hold. getData builds a URL from the
 * type and both filters and appends each answer to listItems, which every adapter shares. The
 * filter dialogs, the search box, Enter and the no-data tip reset pageNo and listItems before
 * reloading.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;
import com.dravevel.android.emergentpro.dao.AgencyAdapter;
import com.dravevel.android.emergentpro.dao.GuideOrLeaderAdapter;
import com.dravevel.android.emergentpro.dao.HotelAdapter;
import com.dravevel.android.emergentpro.dao.SceneryAdapter;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentyk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 资源列表（酒店、旅行社、景区、领队、导游）
 */
public class SceneryListActivity extends BaseActivity implements View.OnKeyListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Total count reported by the last successful request. It is static, so every instance of this
     * activity shares it, and the end-of-list check compares the loaded count against it.
     */
    private static int SCENIC_SIZE = 0;
    private String strSearchKey = "";// 当前搜索字段
    /**
     * Set while the user types, not only on Enter, and reused by both paging and the Enter search.
     */
    private String strPreSearchKey = "";// 上次搜索字段
    /**
     * Next page to request. It is reset to 1 whenever the list is rebuilt and raised by one only
     * after a successful answer, so a failed page is asked for again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * mListView points at whichever of the other two is visible, chosen once in initView from the
     * type.
     */
    private PullToRefreshListView mListView, moListView, msListView;
    private AutoCompleteTextView actvSearch;
    /**
     * Single backing list handed to whichever adapter is built. Answers are appended to it, and
     * resets clear it in place rather than replacing it.
     */
    private ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
    private GuideOrLeaderAdapter adapter;
    private HotelAdapter hAdapter;
    private AgencyAdapter aAdapter;
    private SceneryAdapter sAdapter;
    private String strLeftFilter = "";// 左边过滤器数据（左边Button选中项）
    private String strRightFilter = "";// 右边过滤器数据（右边Button选中项）
    private Button btnCity, btnLevel;// 左边选择地区Button、右边选择等级Button
    private ArrayList<EType> leftFilterList, rightFilterList;
    private ImageButton ibClearKey;
    private LinearLayout llNoData, llNoNetwork;
    private TextView tv_include_tip_no_data;
    private StringBuffer sBuffer;


    private String strLeftFilterTitle = "按区县选择";// 左边过滤器dialog标题
    private String strRightFilterTitle = "";// 右边选过滤器Dialog标题(1,2,3,4,5)
    private int type = 1;// 列表类型（1:酒店、2:旅行社、3:景区、4:领队、5:导游）
    private String saveField = "";// 历史搜索标记字段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContent(R.layout.activity_resource);
        this.setMenuIcon(R.drawable.btn_earth_selector);
        try {
            strRightFilter = getIntent().getStringExtra("level");
            if (strRightFilter == null) strRightFilter = "";// 无等级参数时不过滤
            String str = getIntent().getStringExtra("type");
            // If the extra is missing or fails the HelpUtils check, type stays at 1. A string that
            // parseInt rejects, such as "abc", lands in the catch and gives the scenic list.
            if (HelpUtils.isnotNull(str)) {
                type = Integer.parseInt(str);
            }
        } catch (Exception e) {
            type = 3;
        }
        initView();
        initDiffData();
    }

    /**
     * 初始化不同类型之间不同的数据操作、 1:酒店页面、2:旅行社列表、3:景区列表、4:领队、5:导游
     */
    private void initDiffData() {
        String title = "";
        if (type == 1) {
            title = "酒店";
        } else if (type == 2) {
            title = "旅行社";
        } else if (type == 3) {
            title = "景区";
        } else if (type == 4) {
            title = "领队";
        } else {
            // Any type other than 1 to 4 gets the guide title here, and the guide history key
            // below.
            title = "导游";
        }
        // Only hotels, agencies and scenic areas pass a map label and this activity as listener
        // for the top button. Leaders and guides get an empty label and null.
        setBaseInfo(title, true, type == 1 || type == 2 || type == 3 ? "地图" : "", type == 1
                || type == 2 || type == 3 ? this : null);
        leftFilterList = InitList.initCities(this, true);
        // For type 2 this yields "按旅行社等级选择".
        strRightFilterTitle = (new StringBuffer()).append("按").append(title).append("等级选择")
                .toString();// 右边过滤器标题
        saveField = type == 1 ? Constant.SEARCH4HOTEL : type == 2 ? Constant.SEARCH4AGENCY
                : (type == 3 ? Constant.SEARCH4SCENERY : (type == 4 ? Constant.SEARCH4LEADER
                        : Constant.SEARCH4GUIDE));// 历史记录标记
        rightFilterList = InitList.initTypes(this, type, strRightFilter, true);
        // The button shows the raw level value that came in with the intent, or the no-limit label
        // when there was none.
        btnLevel.setText(HelpUtils.isnotNull(strRightFilter) ? strRightFilter : "不限");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        tv_include_tip_no_data = (TextView) findViewById(R.id.include_tip_no_data);
        tv_include_tip_no_data.setText("暂无相关数据");

        btnCity = (Button) findViewById(R.id.choose_tv_city_name);
        btnLevel = (Button) findViewById(R.id.choose_tv_level_name);
        btnCity.setText(getString(R.string.default_city_name));

        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        actvSearch.addTextChangedListener(mTextWatcher);
        actvSearch.setOnKeyListener(this);

        msListView = (PullToRefreshListView) findViewById(R.id.resource_pull_refresh_slist);
        moListView = (PullToRefreshListView) findViewById(R.id.resource_pull_refresh_list);
        // Scenic areas use their own list view from the layout, and the other view is hidden so
        // only one list shows.
        if (type == 3) {
            mListView = msListView;
            msListView.setVisibility(View.VISIBLE);
            moListView.setVisibility(View.GONE);
        } else {
            mListView = moListView;
            moListView.setVisibility(View.VISIBLE);
            msListView.setVisibility(View.GONE);
        }
        mListView.setOnItemClickListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging assumes 20 rows per page. Another page is asked for only when the count
                // is a positive multiple of 20 that differs from the reported total. With 40
                // loaded and a total of 57 it loads the next page; with 57 loaded, or with 40
                // loaded and a total of 40, it only shows the toast.
                int currentSize = listItems.size();
                if (currentSize < 20
                        || currentSize == SCENIC_SIZE
                        || currentSize % 20 != 0) {
                    ShowToast.showText("数据加载完毕");
                } else {
                    // The key stored while typing is used, so the next page follows the current
                    // search.
                    if (!TextUtils.isEmpty(strPreSearchKey)) {
                        getData(strPreSearchKey);
                    } else {
                        getData("");
                    }
                }
            }
        });
        // This first load runs before initDiffData, with the type and the level filter already
        // read in onCreate and the region filter still empty.
        getData("");
    }

    /**
     * 根据资源分类、地区、搜索字段获取数据
     */
    private void getData(String search) {
        // sBuffer is rebuilt on every call, so only the latest URL is kept.
        sBuffer = new StringBuffer();
        String rootUrl = type == 1 ? Constant.HOTELURL : (type == 2 ? Constant.AGENCYURL
                : (type == 3 ? Constant.SCENICURL : (type == 4 ? Constant.LEADERURL
                        : Constant.GUIDEURL)));
        // Hotel, agency and leader filter with "&type=", while scenic and guide use "&slevel=".
        // With both filters empty, the URL ends in "&slevel=&regionid=" for a scenic list.
        sBuffer.append(rootUrl).append(
                type == 1 || type == 2 || type == 4 ? "&type=" : "&slevel=")
                .append(strRightFilter).append("&regionid=").append(strLeftFilter);
        System.out.println(sBuffer.toString());
        // The search key and the current page number travel as separate arguments rather than
        // inside the URL.
        RequestData.getUrlList(this, pageNo, search, sBuffer.toString(),
                new RequestData.RequestTwoInterface() {

                    @SuppressWarnings({
                            "unchecked", "rawtypes"
                    })
                    @Override
                    public void returnData(String str, int scenicsize) {
                        // On each successful answer the callback stores the total, moves on to the
                        // next page and appends the parsed rows.
                        SCENIC_SIZE = scenicsize;
                        pageNo++;
                        ArrayList<HashMap<String, Object>> list = (ArrayList) JSONUtils
                                .getListfromJsonStr(str);
                        listItems.addAll(list);
                        // An answer that adds nothing to an empty list leaves the tip views as
                        // they were.
                        if (listItems != null && listItems.size() >= 1) {

                            llNoData.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.GONE);

                            // Each query builds its adapter once around listItems itself. Later
                            // pages only need notifyDataSetChanged because the adapter sees the
                            // same list.
                            switch (type) {
                            case 1:// 酒店
                                if (hAdapter == null) {
                                    hAdapter = new HotelAdapter(SceneryListActivity.this,
                                            listItems);
                                    mListView.setAdapter(hAdapter);
                                } else {
                                    hAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 2:// 旅行社
                                if (aAdapter == null) {
                                    aAdapter = new AgencyAdapter(SceneryListActivity.this,
                                            listItems);
                                    mListView.setAdapter(aAdapter);
                                } else {
                                    aAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 3:// 景区
                                if (sAdapter == null) {
                                    sAdapter = new SceneryAdapter(SceneryListActivity.this,
                                            listItems);
                                    mListView.setAdapter(sAdapter);
                                } else {
                                    sAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 4:// 领队
                                if (adapter == null) {
                                    // Leaders and guides share one adapter field, with 2 marking
                                    // leaders here and 1 marking guides below.
                                    adapter = new GuideOrLeaderAdapter(SceneryListActivity.this,
                                            listItems, (byte) 2);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            case 5:// 导游
                                if (adapter == null) {
                                    adapter = new GuideOrLeaderAdapter(SceneryListActivity.this,
                                            listItems, (byte) 1);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            // Types outside 1 to 5 bind no adapter.
                            default:
                                break;
                            }

                        }
                    }

                    @Override
                    public void returnFailer(int codeId) {
                        // Code 2 is a network failure and code 3 means no more data. Each shows a
                        // full-page tip when nothing is loaded yet, or only a toast otherwise.
                        // Other codes are ignored.
                        switch (codeId) {
                        case 2://网络异常

                            if(listItems.size()==0){
                                llNoData.setVisibility(View.GONE);
                                llNoNetwork.setVisibility(View.VISIBLE);
                            }else{
                                ShowToast.showText("暂无网络，无法加载更多信息，请检查网络！");
                            }
                            break;
                        case 3://加载完毕
                            if(listItems.size()==0){
                                llNoData.setVisibility(View.VISIBLE);
                                llNoNetwork.setVisibility(View.GONE);
                            }else{
                                ShowToast.showText("数据加载完毕！");
                            }
                            break;
                        default:
                            break;
                        }
                    }
                });
    }

    /**
     * 地图按钮、筛选按钮、清空搜索按钮及无数据/无网络提示的点击处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Map button: type 3 maps to scenic data, type 1 to hotel data and any other type to
        // agency data.
        case R.id.z_main_btn_top_menu:
            Bundle bundle = new Bundle();
            bundle.putString("map_data_type", type == 3 ? "map_data_type_scenic"
                    : (type == 1 ? "map_data_type_hotel" : "map_data_type_agency"));
            PhoneUtils.hrefActivity(this, new MapActivity(), bundle, 1);
            break;
        case R.id.choose_ll_city:
            showSelectDialog(1);
            break;
        case R.id.choose_ll_level:
            showSelectDialog(0);
            break;
        case R.id.include_ib_clear:
            // setText runs the text watcher before the next lines, so the stored key and the clear
            // button are reset after whatever the watcher did.
            actvSearch.setText("");
            strPreSearchKey = "";
            ibClearKey.setVisibility(View.GONE);
            break;
        // This tip is shown only when listItems is empty, so resetting filters and pageNo is
        // enough before reloading. Clearing a non-empty field makes the watcher reload; an empty
        // field is reloaded here.
        case R.id.ll_tip_no_data:
            btnCity.setText(getString(R.string.default_city_name));
            btnLevel.setText("不限");
            strRightFilter = "";
            strLeftFilter = "";
            pageNo = 1;
            if (actvSearch.length() > 0) {
                actvSearch.setText("");
            } else {
                getData("");
            }
            break;
        case R.id.ll_tip_no_network:
            PhoneUtils.href2Setting();
            break;
        default:
            break;
        }
    }

    /**
     * 弹出筛选对话框，在Dialog中处理选中的数据
     * 
     * @param i 1:选择地区，其他:选择等级
     */
    private void showSelectDialog(final int i) {
        // i selects the side. 1 means region, and anything else means level, each with its own
        // list, button and title.
        ArrayList<EType> list = i == 1 ? leftFilterList : rightFilterList;
        Button btn = i == 1 ? btnCity : btnLevel;
        // An empty or missing list shows a toast instead of a dialog.
        if (list != null && list.size() > 0) {
            ShowDialog.showRadioDialog(this, i == 1 ? strLeftFilterTitle : strRightFilterTitle,
                    btn, list, new ShowDialog.DialogInterface() {
                        @Override
                        public void returnData(ArrayList<EType> types, String value) {
                            if (i == 1) {
                                // The returned list replaces the stored one, so the next dialog
                                // for this side is built from it.
                                leftFilterList = types;
                                strLeftFilter = value;
                            } else {
                                rightFilterList = types;
                                strRightFilter = value;
                            }
                            // Paging restarts and the rows are cleared in place, with the adapters
                            // kept. The box is then cleared through setText, which runs the text
                            // watcher that handles the reload.
                            pageNo = 1;
                            listItems.clear();
                            actvSearch.setText("");
                        }
                    });
        } else {
            ShowToast.showText(R.string.tip_for_no_type);
        }
    }

    /**
     * 搜索框实时监听
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so a key made only of spaces counts as empty.
            strSearchKey = actvSearch.getText().toString().trim();
            // Typing only records history and stores the key. The search itself is sent on Enter
            // by onKey.
            if (strSearchKey.length() >= 1) {
                ibClearKey.setVisibility(View.VISIBLE);
                if (HelpUtils.isnotNull(strSearchKey)) {
                    // 处理搜索记录
                    SpFile.saveHistory(strSearchKey, saveField);
                    SpFile.dropTextView(SceneryListActivity.this, actvSearch, saveField,
                            strSearchKey);
                    strPreSearchKey = strSearchKey;
                }
            } else {
                if (HelpUtils.isnotNull(strSearchKey)) {
                    strPreSearchKey = "";
                    ibClearKey.setVisibility(View.GONE);
                } else {
                    // This is the same reset as onKey, but it reloads with no search key.
                    listItems.clear();
                    // The emptied list is unbound, and the next answer binds a new adapter.
                    adapter = null;
                    hAdapter = null;
                    aAdapter = null;
                    sAdapter = null;
                    mListView.setAdapter(null);
                    strPreSearchKey = "";
                    pageNo = 1;
                    getData("");
                }
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter starts a search, so one press runs it once. Every
        // adapter is dropped and the list is rebuilt from page 1 with the stored key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            listItems.clear();
            adapter = null;
            hAdapter = null;
            aAdapter = null;
            sAdapter = null;
            mListView.setAdapter(null);
            pageNo = 1;
            getData(strPreSearchKey);
        }
        // Returning false leaves the key to default handling.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The click position is one ahead of the listItems index, so position 1 reads item 0.
        String code = hasScenicDetail(pos-1);
        // Only the scenic list opens details, and a scenic row without a detail code gets a toast.
        // For other types hasScenicDetail returns null without reading listItems, so the click
        // does nothing.
        if(HelpUtils.isnotNull(code) && type==3){
            Bundle bundle = new Bundle();
            bundle.putString("scenicCode", code);
            PhoneUtils.hrefActivity(this, new SceneryDetailActivity(), bundle,0);
        }else{
            if(type==3){
                ShowToast.showText("该景区没有详情信息");
            }
        }
    }
    
    /**
     * 判断是否跳转二级详情页
     * @param position 列表中的位置
     * @return 有详情时返回资源编码，否则返回null
     */
    private String hasScenicDetail(int position){
        // The stored value is a comma-separated list of resource codes that have detail pages.
        String codes = SpFile.getString("SCENICCODEWITHDETAIL");
        if(HelpUtils.isnotNull(codes) && type==3){
            String[] codeArray = codes.split(",");
            // Matching is exact for each code. With "A1,B2" stored, "B2" is returned and "B" is
            // not.
            String resourceCode = listItems.get(position).get("resourcecode").toString();
            for(String string : codeArray){
                if(resourceCode.equals(string)){
                    return resourceCode;
                }
            }
        }
        return null;
    }
}
