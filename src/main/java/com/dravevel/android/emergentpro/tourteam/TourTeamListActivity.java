/*
 * Lists tour teams in a pull-to-refresh list, loaded page by page from the server with an optional
 * search key, and opens a detail screen for the tapped team. Paging state is kept in pageNo,
 * listItems, adapter, isFirstSize and the static TEAM_SIZE. Each successful reply advances pageNo
 * and appends rows, and reaching the last visible item may request the next page. Typing only
 * records the key; pressing Enter, or emptying the box on the reloading path, resets that state
 * and starts again from page 1. A once-per-second runnable keeps a clock and a progress bar
 * moving; onResume posts it, and onPause and onDestroy remove it.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.TourTeamAdapter;
import com.dravevel.android.emergentyk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.DateUtil;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * Description:  旅游团队列表
 */
public class TourTeamListActivity extends BaseActivity implements View.OnKeyListener, AdapterView.OnItemClickListener {

    /**
     * Stays true until a reply brings rows, so the total is taken from each reply up to and
     * including the first non-empty one. A new search or reload sets it again.
     */
    private boolean isFirstSize = true;
    private AutoCompleteTextView actvSearch;
    private ImageButton ibClearKey;
    /**
     * strSearchKey holds the trimmed box text from the last change, while strPreSearchKey is the
     * key actually sent when searching or paging.
     */
    private String strSearchKey = "";
    private String strPreSearchKey = "";
    /**
     * Next page to request. It starts at 1 and is set back to 1 whenever the list is reset.
     */
    private int pageNo = 1;
    /**
     * Total reported by the server's reply. Because the field is static, every instance of this
     * activity shares it, and it keeps its value after an instance is destroyed.
     */
    private static int TEAM_SIZE;
    private TourTeamAdapter adapter;
    private ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
    private PullToRefreshListView mListView;//下拉刷新

    private LinearLayout llNoData;//无数据显示的布局
    private LinearLayout llNoNetwork;//无网络显示的布局

    private TextView tvTotalTeam;
    private TextView tvTime;

    private SeekBar sbProgress;
    private String strTime = "";
    private Handler handler = new Handler();
    /**
     * Each run posts itself again after 1000 ms, so the chain continues until it is removed from
     * the handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (sbProgress != null) {
                    showTime();
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_tour_team);
        setBaseInfo(getString(R.string.main_team), true, "", null);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // While the activity is finishing, removing the runnable is left to onDestroy.
        if (!isFinishing() && handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!isFinishing() && handler != null && runnable != null) {
            handler.postDelayed(runnable, 1000);
        }
        super.onResume();
    }

    private void showTime() {
        strTime = DateUtil.getNowDateTime();
        tvTime.setText(strTime);
        int progress = sbProgress.getProgress();
        // The bar steps by one each second and wraps from 15 to 0, so one cycle takes 16 ticks: 14
        // becomes 15, and 15 becomes 0.
        if (progress >= 15) {
            sbProgress.setProgress(0);
        } else {
            sbProgress.setProgress(progress + 1);
        }
    }

    /**
     * 初始化控件并加载第一页数据
     */
    private void initView() {
        tvTime = (TextView) findViewById(R.id.include_tv_time);
        sbProgress = (SeekBar) findViewById(R.id.include_sb_progress);

        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);

        tvTotalTeam = (TextView) findViewById(R.id.tour_team_tv_total);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        // Typing only updates the stored key; the search request itself is sent from onKey.
        actvSearch.addTextChangedListener(mTextWatcher);
        actvSearch.setOnKeyListener(this);

        mListView = (PullToRefreshListView) findViewById(R.id.tour_team_pull_refresh_list);
        mListView.setOnItemClickListener(this);
        
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = listItems.size();
                // The next page is requested only when the list holds a multiple of 10 rows, at
                // least 20, and not equal to the reported total. For example, 20 rows of 35 loads
                // more, while 25 rows, or 30 rows of 30, shows the finished toast.
                if (size >= 20 && size != TEAM_SIZE && size % 10 == 0) {
                    if (!TextUtils.isEmpty(strPreSearchKey)) {
                        getData(strPreSearchKey);
                    } else {
                        getData("");
                    }
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        // The first load sends no search key and asks for page 1.
        getData("");
    }

    private void getData(String searchKey) {
        RequestData.getUrlList(this, pageNo, searchKey, Constant.TOURTEAMURL, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int size) {
                // The total shown comes from the reply's size argument, not from the number of
                // rows parsed.
                if (isFirstSize) {
                    TEAM_SIZE = size;
                    tvTotalTeam.setText(TEAM_SIZE + "个");
                }

                // pageNo advances on every successful reply, including empty ones. A failure
                // leaves it unchanged, so the same page is asked for again next time.
                pageNo++;
                ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>) JSONUtils.getListfromJsonStr(result);
                listItems.addAll(rows);
                if (listItems != null && listItems.size() >= 1) {
                    isFirstSize = false;
                    llNoData.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter is created only after a reset has set it to null; otherwise
                    // the grown listItems is announced with notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new TourTeamAdapter(TourTeamListActivity.this, listItems);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {//没有数据显示
                    tvTotalTeam.setText("未知");
                    llNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void returnFailer(int code) {
                // Codes 2 and 3 show full-screen tips only when nothing is loaded yet. If rows are
                // already shown, they become toasts so the list stays visible. Any other code is
                // ignored.
                switch (code) {
                    case 2://无网络
                        if (listItems.size() == 0) {
                            llNoData.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.VISIBLE);
                        } else {
                            ShowToast.showText("暂无网络，无法加载更多信息，请检查网络！");
                        }
                        break;
                    case 3://没有数据
                        if (listItems.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                            llNoNetwork.setVisibility(View.GONE);
                        } else {
                            ShowToast.showText("数据加载完毕！");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 当输入框非空时，显示该控件
             */
            case R.id.include_ib_clear:
                // setText("") triggers afterTextChanged with an empty key before the lines below
                // run.
                actvSearch.setText("");
                strPreSearchKey = "";
                ibClearKey.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //单击键盘的功能键进行搜索
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Enter clears the rows, adapter, total flag and page number before searching with the
            // stored key. Returning false lets the key event continue to other handlers.
            listItems.clear();
            adapter = null;
            mListView.setAdapter(null);
            isFirstSize = true;
            pageNo = 1;
            getData(strPreSearchKey);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //下拉刷新列表带有头布局，所以真实数据从1开始
        Bundle b = new Bundle();
        b.putString("teamId",""+listItems.get(position-1).get("id"));
        b.putString("teamTitle",""+listItems.get(position-1).get("tname"));
        b.putString("teamGuide",""+listItems.get(position-1).get("name"));

        // The unit 人 is appended here, and TourTeamDetail puts its own label in front of this
        // value.
        b.putString("teamPeopleNum",listItems.get(position-1).get("amount")+"人");
        String arriveTime = ""+listItems.get(position-1).get("arrivetime");
        String leaveTime = ""+listItems.get(position-1).get("leavetime");

        // Dashes inside each time become dots, so the single dash between arrival and departure is
        // the range separator: "a-b" and "c-d" give "a.b-c.d".
        b.putString("teamTime",arriveTime.replaceAll("-",".")+"-"+leaveTime.replaceAll("-","."));
        // The extras keys set above must match the ones TourTeamDetail.initData reads.
        PhoneUtils.hrefActivity(this, new TourTeamDetail(), b, 0);
        
        
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty key is saved to history and the dropdown is refreshed on each text
            // change, so partial words typed along the way are saved as well.
            strSearchKey = actvSearch.getText().toString().trim();
            if (strSearchKey.length() >= 1) {
                ibClearKey.setVisibility(View.VISIBLE);
                if (HelpUtils.isnotNull(strSearchKey)) {
                    SpFile.saveHistory(strSearchKey, Constant.SEARCH4TOURTEAM);

                    SpFile.dropTextView(TourTeamListActivity.this, actvSearch, Constant.SEARCH4TOURTEAM, strSearchKey);//刷新搜索记录

                    strPreSearchKey = strSearchKey;
                }

            } else {
                // For an empty key the path depends on HelpUtils.isnotNull. Its else branch resets
                // paging the same way onKey does and reloads the unfiltered list from page 1.
                if (HelpUtils.isnotNull(strSearchKey)) {
                    strPreSearchKey = "";
                    ibClearKey.setVisibility(View.GONE);
                } else {
                    listItems.clear();
                    adapter = null;
                    mListView.setAdapter(null);
                    isFirstSize = true;
                    strPreSearchKey = "";
                    pageNo = 1;
                    getData("");
                }
            }
        }
    };
}
