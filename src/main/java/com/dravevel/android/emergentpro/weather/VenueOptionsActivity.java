/*
 * Lets the user pick a city, a scenic spot or a past scenic search, and returns the choice to the
 * caller by putting extras on the launching intent and finishing with RESULT_OK. onCreate must run
 * initView before initData and setListener, since both use the views it looks up. initData fills
 * the city and scenic grids through getData, which either reads a stored city list or sends a
 * request, then hands the text to parseAndShowData; it builds the history grid from preferences.
 * Typing only updates the keyword and the dropdown. The Enter key starts a scenic search whose
 * result list replaces the scroll area, and picking a result also records it in history.
 */
package com.dravevel.android.emergentpro.weather;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.CityAdapter;
import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.ui.extend.MGridView;

/*
 * 地点选择界面
 */

public class VenueOptionsActivity extends BaseActivity implements View.OnKeyListener {
    private MGridView mgvCitys, mgvScenerys, mgvHistory;
    private CityAdapter adapter, historyAdapter;
    private AutoCompleteTextView actvSearch;
    /**
     * This is the same intent that launched the activity; every pick writes its extras onto it and
     * sends it back as the result.
     */
    private Intent intent;
    private String currCity, strSearchKey;// 用户的当前城市
    /**
     * cityDatas and scenicDatas are assigned only when a load yields at least one item, so until
     * then they are null.
     */
    private ArrayList<HashMap<String, Object>> cityDatas, scenicSearchHistoryList, scenicDatas;
    private TextView tvLocation, tvHistory;
    private ListView lv_result;
    private ScrollView sv;
    private Button btnClear;
    private ImageButton ibClearKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_venue_options);
        intent = getIntent();
        // When HelpUtils.isnotNull rejects the extra, an empty string is used, which initView then
        // shows as the location label.
        currCity = HelpUtils.isnotNull(intent.getStringExtra("currCity")) ? intent.getStringExtra("currCity") : "";
        setBaseInfo("地点选择", true, "", null);
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        mgvCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The failure placeholder has no city behind it.
                if (cityDatas == null) {
                    return;
                }
                intent.putExtra("cityname", "" + cityDatas.get(position).get("cityname"));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mgvScenerys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (scenicDatas == null) {
                    return;
                }
                intent.putExtra("resourcecode", "" + scenicDatas.get(position).get("resourcecode"));
                intent.putExtra("sname", "" + scenicDatas.get(position).get("sname"));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mgvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.putExtra("resourcecode", "" + scenicSearchHistoryList.get(position).get("resourcecode"));
                intent.putExtra("sname", "" + scenicSearchHistoryList.get(position).get("sname"));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        actvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // onKey reads this field rather than the text box, so Enter searches for whatever
                // the last text change stored. Before any change the field is null, which onKey
                // treats as empty.
                strSearchKey = actvSearch.getText().toString().trim();
                if (strSearchKey.length() >= 1) {
                    ibClearKey.setVisibility(View.VISIBLE);
                    if (HelpUtils.isnotNull(strSearchKey)) {
                        // Typed keys go under SEARCH4WEATHER for the dropdown, which is separate
                        // from SEARCH4SCENICWEATHER, the store that fills the history grid.
                        SpFile.saveHistory(strSearchKey, Constant.SEARCH4WEATHER);
                        SpFile.dropTextView(VenueOptionsActivity.this, actvSearch, Constant.SEARCH4WEATHER,
                                strSearchKey);
                    }
                } else {
                    // Emptying the text, including through the clear button, brings back the grids
                    // and hides any earlier search results.
                    sv.setVisibility(View.VISIBLE);
                    lv_result.setVisibility(View.GONE);
                }
            }
        });
        actvSearch.setOnKeyListener(this);
    }

    private void initView() {
        sv = (ScrollView) findViewById(R.id.sv);
        lv_result = (ListView) findViewById(R.id.lv_result);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        tvLocation = (TextView) findViewById(R.id.venue_options_tv_location);
        mgvCitys = (MGridView) findViewById(R.id.venue_options_mgv_city);
        mgvScenerys = (MGridView) findViewById(R.id.venue_options_mgv_scenery);
        mgvHistory = (MGridView) findViewById(R.id.venue_options_mgv_history);
        actvSearch.setHint("请输入景区名");
        tvHistory = (TextView) findViewById(R.id.venue_options_tv_history);
        btnClear = (Button) findViewById(R.id.venue_options_btn_clear_history);
        tvLocation.setText(currCity);
    }

    private void initData() {
        // Empty search strings make getData treat these as list loads rather than searches, so
        // each result goes to the grid passed here.
        getData("", Constant.WEATHERCITYURL, mgvCitys);
        getData("", Constant.WEATHERSCENICURL, mgvScenerys);
        getScenicHistoryData();
    }

    private void getScenicHistoryData() {
        // The stored history is comma-separated "name#code" pairs, e.g. "A#1,B#2". An entry
        // without a code part gets an empty code.
        String history = SpFile.getString(Constant.SEARCH4SCENICWEATHER);
        // With stored history the grid, heading and clear button are shown. Otherwise the grid and
        // button are hidden and the heading says there is none.
        if (HelpUtils.isnotNull(history)) {
            mgvHistory.setVisibility(View.VISIBLE);
            tvHistory.setText("搜索历史");
            btnClear.setVisibility(View.VISIBLE);
            String[] historys = history.split(",");
            scenicSearchHistoryList = new ArrayList<HashMap<String, Object>>();
            for (String s : historys) {
                String[] scenic = s.split("#");
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("sname", scenic[0]);
                map.put("resourcecode", scenic.length > 1 ? scenic[1] : "");
                scenicSearchHistoryList.add(map);
            }
            // The last argument tells CityAdapter which list it holds: 1 for cities and the
            // failure placeholder, 2 for scenic spots, 3 here for history.
            historyAdapter = new CityAdapter(this, scenicSearchHistoryList, 3);
            mgvHistory.setAdapter(historyAdapter);
        } else {
            mgvHistory.setVisibility(View.GONE);
            tvHistory.setText("搜索历史（暂无）");
            btnClear.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between a stored list and a network request. The search text decides where a reply
     * goes, so gridView is used only when search is empty.
     */
    private void getData(final String search, final String url, final MGridView gridView) {
        String citys = SpFile.getString("cities");
        // Only the city list with no search text may come from the stored "cities" string. Scenic
        // lists and searches always go through the request.
        if (TextUtils.isEmpty(search) && url.equals(Constant.WEATHERCITYURL) && !TextUtils.isEmpty(citys)) {
            parseAndShowData(url, gridView, citys);
        } else {
            RequestData.getWeatherCityOrScenicList(this, search, url, new RequestData.RequestOneInterface() {
                @Override
                public void returnData(String result) {
                    if (!TextUtils.isEmpty(search)) {
                        showSearchResult(result);
                    } else {
                        parseAndShowData(url, gridView, result);
                    }
                }
            });
        }
    }

    protected void showSearchResult(String result) {
        // Each result row is reduced to name and code strings; the "" + value form turns a missing
        // field into the text "null".
        ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) JSONUtils
                .getListfromJsonStr(result);
        final ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        sv.setVisibility(View.GONE);
        lv_result.setVisibility(View.VISIBLE);
        HashMap<String, String> maps;
        if (items != null && items.size() >= 1) {
            for (HashMap<String, Object> map : items) {
                maps = new HashMap<String, String>();
                maps.put("name", "" + map.get("name"));
                maps.put("resourcecode", "" + map.get("resourcecode"));
                datas.add(maps);
            }
            lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent.putExtra("resourcecode", "" + datas.get(position).get("resourcecode"));
                    intent.putExtra("sname", "" + datas.get(position).get("name"));
                    // Saving "name#code" here is what later feeds the history grid that
                    // getScenicHistoryData parses.
                    SpFile.saveHistory(datas.get(position).get("name") + "#" + datas.get(position).get("resourcecode"),
                            Constant.SEARCH4SCENICWEATHER);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            // The placeholder row does nothing when tapped, so an earlier search's listener goes.
            lv_result.setOnItemClickListener(null);
            maps = new HashMap<String, String>();
            maps.put("name", "未找到结果");
            datas.add(maps);
        }
        // Each row of the list shows only its name field.
        lv_result.setAdapter(new SimpleAdapter(this, datas, android.R.layout.simple_list_item_1, new String[]{"name"},
                new int[]{android.R.id.text1}));
    }

    private void parseAndShowData(String url, MGridView gridView, String result) {
        ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) JSONUtils
                .getListfromJsonStr(result);
        if (items != null && items.size() >= 1) {
            // Type 1 is the city default. The scenic URL switches it to 2 and also decides which
            // data field the grid click handlers read.
            int type = 1;
            if (url.equals(Constant.WEATHERSCENICURL)) {
                type = 2;
                scenicDatas = items;
                SpFile.putString("scenics", result);// 替补数据添加
            } else {
                cityDatas = items;
            }
            adapter = new CityAdapter(this, items, type);
        } else {
            // When the scenic reply parses to null or an empty list, the raw text saved by an
            // earlier successful load is parsed instead. That call sets the adapter itself, hence
            // the return.
            String scenics = SpFile.getString("scenics");
            if (url.equals(Constant.WEATHERSCENICURL) && !TextUtils.isEmpty(scenics)) {
                parseAndShowData(url, gridView, scenics);
                return;
            }
            // Any other failure shows a single city-style cell with an error message, and the data
            // fields are left unchanged.
            ArrayList<HashMap<String, Object>> failureItems = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> failureMap = new HashMap<String, Object>();
            failureMap.put("cityname", "获取列表失败，请稍后再试。");
            failureItems.add(failureMap);
            adapter = new CityAdapter(this, failureItems, 1);
        }
        // gridView is null only for searches, which never reach this method because getData routes
        // them to showSearchResult.
        gridView.setAdapter(adapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.venue_options_btn_clear_history:
            // Blanking the stored value makes the next history load show the empty state, while
            // clearData empties the grid now.
            SpFile.putString(Constant.SEARCH4SCENICWEATHER, "");
            // historyAdapter exists only if history was present when the screen loaded.
            if (historyAdapter != null) {
                historyAdapter.clearData();
            }
            break;
        case R.id.include_ib_clear:
            actvSearch.setText("");
            ibClearKey.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter triggers a search, so one press sends one request.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(strSearchKey)) {
                // Using the scenic search URL with a non-empty key routes the reply to
                // showSearchResult, so no grid is needed.
                getData(strSearchKey, Constant.SCENICURL, null);
            } else {
                ShowToast.showText("请输入景区名称。");
            }
        }
        // Returning false lets the key event continue to the view's own handling.
        return false;
    }

}
