/*
 * Shows the user's reported messages on the second tab of the main screen. onCreate binds the list
 * and the two shared tip layouts, then calls getData once. getData asks RequestData for page 1 of
 * the message list, and its callback decides which of the three views is visible. The list shows
 * on success; on failure, one of the tips shows, chosen by the failure code. The layout wires the
 * tips to onClick by name, and tapping the no-network tip opens the network settings.
 */
package com.dravevel.android.emergentpro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.MessageAdapter;
import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 我的：上报的消息列表（主界面第二个标签）
 */
public class MineActivity extends BaseActivity {

    private ListView lvMessage;
    private LinearLayout llNoData, llNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_mine);
        setBaseInfo("我的", false, "", null);
        lvMessage = (ListView) findViewById(R.id.mine_list);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        // The list is fetched only here, so it changes only when the activity is created again.
        getData();
    }

    private void getData() {
        RequestData.getUrlList(this, 1, "", Constant.MESSAGELISTURL, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int size) {
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                lvMessage.setVisibility(View.VISIBLE);
                // Each success builds a new MessageAdapter over the parsed rows, replacing
                // whatever the list held before.
                lvMessage.setAdapter(new MessageAdapter(MineActivity.this,
                        (ArrayList<HashMap<String, Object>>) JSONUtils.getListfromJsonStr(result)));
            }

            @Override
            public void returnFailer(int code) {
                lvMessage.setVisibility(View.GONE);
                // Code 2 selects the no-network tip and every other code the no-data tip, so
                // exactly one tip shows while the list is hidden.
                llNoData.setVisibility(code == 2 ? View.GONE : View.VISIBLE);
                llNoNetwork.setVisibility(code == 2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 共用提示布局的点击（android:onClick="onClick"）：无网络提示打开网络设置
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ll_tip_no_network) {
            PhoneUtils.href2Setting();
        }
    }
}
