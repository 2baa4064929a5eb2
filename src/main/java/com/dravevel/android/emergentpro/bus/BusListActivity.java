/*
 * Shows a paged list of tour buses fetched from Constant.BUSURL through RequestData.getUrlList.
 * Each row shows the bus number, driver and team, and tapping a row opens BusLocusMapActivity for
 * that bus. Scrolling to the last row requests the next page. getData appends each answer to
 * listItems and advances pageNo, so pages arrive in order into one shared list. When a failure
 * comes with no rows loaded yet, the list gives way to the no-network or no-data tip, and tapping
 * the no-network tip opens network settings.
 */
package com.dravevel.android.emergentpro.bus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.map.BusLocusMapActivity;
import com.dravevel.android.emergentyk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 旅游大巴列表
 */
public class BusListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Page to ask for next. It starts at 1 and moves on only after a successful answer, so a
     * failed request asks for the same page again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * The "total" from the latest answer. It is compared with the row count to tell whether more
     * pages exist.
     */
    private int total;
    /**
     * Rows bound to the adapter. The list is grown in place, so the adapter sees new rows once it
     * is notified.
     */
    private ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter adapter;
    private PullToRefreshListView mListView;
    private LinearLayout llNoData, llNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_bus_list);
        setBaseInfo("旅游大巴", true, "", null);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.bus_pull_refresh_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, 30 rows with a total of 45 loads the next page. 25 rows (a short
                // page), 45 rows equal to the total, or fewer than 20 rows shows the toast
                // instead.
                int size = listItems.size();
                // As in the tour team list: more only after a full page and short of the total.
                if (size >= 20 && size != total && size % 10 == 0) {
                    getData();
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        // First page, which also creates the adapter when it answers.
        getData();
    }

    private void getData() {
        RequestData.getUrlList(this, pageNo, "", Constant.BUSURL, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int size) {
                // total is replaced by each answer, and pageNo advances before the rows are added.
                total = size;
                pageNo++;
                for (HashMap<String, Object> map : JSONUtils.getListfromJsonStr(result)) {
                    HashMap<String, String> row = new HashMap<String, String>();
                    // busnum is stored without a label prefix, unlike driver and tname, because
                    // the tap handler passes it on as is.
                    row.put("busnum", "" + map.get("busnum"));
                    row.put("driver", "司机：" + map.get("driver"));
                    row.put("tname", "运行团队：" + map.get("tname"));
                    listItems.add(row);
                }
                // Any successful answer hides both tips and shows the list again.
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The adapter is made on the first answer; later pages only notify it, since
                // listItems is the same list.
                if (adapter == null) {
                    adapter = new SimpleAdapter(BusListActivity.this, listItems, R.layout.item_bus,
                            new String[]{"busnum", "driver", "tname"},
                            new int[]{R.id.item_bus_tv_busnum, R.id.item_bus_tv_driver, R.id.item_bus_tv_tname});
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void returnFailer(int code) {
                // Once rows are shown, a failure only toasts: code 2 (network) says more can't be
                // loaded, any other code says all data is loaded. The existing rows stay.
                if (listItems.size() > 0) {
                    ShowToast.showText(code == 2 ? "暂无网络，无法加载更多信息，请检查网络！" : "数据加载完毕！");
                    return;
                }
                mListView.setVisibility(View.GONE);
                // With no rows, exactly one tip shows: the no-network tip for code 2, the no-data
                // tip otherwise.
                llNoData.setVisibility(code == 2 ? View.GONE : View.VISIBLE);
                llNoNetwork.setVisibility(code == 2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 下拉刷新列表带有头布局，所以真实数据从1开始
        Bundle b = new Bundle();
        b.putString("busnum", listItems.get(position - 1).get("busnum"));
        PhoneUtils.hrefActivity(this, new BusLocusMapActivity(), b, 0);
    }

    /**
     * 共用提示布局的点击（android:onClick="onClick"）：无网络提示打开网络设置
     */
    public void onClick(View v) {
        // Only the no-network tip reacts; a tap on the no-data tip does nothing.
        if (v.getId() == R.id.ll_tip_no_network) {
            PhoneUtils.href2Setting();
        }
    }
}
