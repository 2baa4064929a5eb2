/*
 * Shows one tour team's details. The header fields come from intent extras written by the team
 * list, and itinerary rows are fetched from the server by team id and shown in a list. onCreate
 * must call initView before initData, because initData writes into the text views that initView
 * looks up. A missing id, an empty reply and a failed request all end with the same toast.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.TeamDetailAdapter;
import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.JSONUtils;

/**
 * 团队明细
 */
public class TourTeamDetail extends BaseActivity {
    /**
     * Collects the parsed itinerary rows and is handed to TeamDetailAdapter as its data.
     */
    ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
    ListView lv;
    TextView tv_title,tv_guide,tv_people_num,tv_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_tour_team_detail);
        setBaseInfo(getString(R.string.main_team_detail), true, "", null);
        initView();
        initData();


    }

    private void initData() {
        // All values are read as strings under the keys TourTeamListActivity.onItemClick writes;
        // the people count arrives with its unit already appended.
        String id = getIntent().getStringExtra("teamId");
        String title = getIntent().getStringExtra("teamTitle");
        String time = getIntent().getStringExtra("teamTime");
        String guide = getIntent().getStringExtra("teamGuide");
        String people_num = getIntent().getStringExtra("teamPeopleNum");

        tv_title.setText(title);
        tv_guide.setText(guide);
        tv_people_num.setText("参团人数："+people_num);
        tv_time.setText(time);

        // Without an id no request is made, so only the header is shown and the list stays without
        // an adapter.
        if (TextUtils.isEmpty(id)) {
            ShowToast.showText("暂未获取到行程数据");
        } else {
            getData(id);
        }
    }

    private void initView() {
        lv = (ListView) findViewById(R.id.tour_team_detail_list);
        tv_title = (TextView) findViewById(R.id.item_tour_team_detail_tv_title);
        tv_guide = (TextView) findViewById(R.id.item_tour_team_detail_tv_guide_name);
        tv_people_num = (TextView) findViewById(R.id.item_tour_team_detail_tv_people_num);
        tv_time = (TextView) findViewById(R.id.item_tour_team_detail_tv_time);
    }

    /**
     * 获取团队行程数据
     */
    private void getData(String id) {

        // Asks for page 1 with an empty search key and appends the team id as the tid parameter,
        // so id 42 gives TOURTEAMDETAILURL followed by "&tid=42".
        RequestData.getUrlList(this, 1, "", Constant.TOURTEAMDETAILURL +"&tid="+id, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int size) {
                // The reply is parsed into row maps and appended, and an adapter is attached only
                // when at least one row exists.
                ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>) JSONUtils.getListfromJsonStr(result);
                listItems.addAll(rows);
                if (listItems != null && listItems.size() >= 1) {
                    lv.setAdapter(new TeamDetailAdapter(TourTeamDetail.this, listItems));
                } else {//没有数据显示
                    ShowToast.showText("暂未获取到行程数据");
                }


            }

            @Override
            public void returnFailer(int code) {

                // Every failure code gets the same message, and the list is left without an
                // adapter.
                ShowToast.showText("暂未获取到行程数据");

            }
        });

    }


}
