/*
 * Shows one scenic spot's details, looked up by the code passed in extra scenicCode. onCreate
 * reads the extra and calls getData once, which appends it as resourcecode to the detail URL. On
 * success, the first record fills the title bar and four text views, and the scroll view appears.
 * On failure, the scroll view hides and a tip chosen by the failure code shows. The no-network tip
 * reaches onClick by its layout name to open the network settings.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentyk.R;

import java.util.HashMap;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 景区详情：由 extra "scenicCode" 查询
 */
public class SceneryDetailActivity extends BaseActivity {

    private ScrollView svDetail;
    private LinearLayout llNoData, llNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_scenery_detail);
        setBaseInfo("景区详情", true, "", null);
        svDetail = (ScrollView) findViewById(R.id.scenery_detail_sv);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        // A missing extra gives null, which string concatenation writes into the URL as the text
        // null.
        getData(getIntent().getStringExtra("scenicCode"));
    }

    private void getData(String code) {
        RequestData.getUrlList(this, 1, "", Constant.SCENICDETAILURL + "&resourcecode=" + code,
                new RequestData.RequestTwoInterface() {
                    @Override
                    public void returnData(String result, int size) {
                        // Only the first record is used, and the title bar is reset from 景区详情 to
                        // the spot's own name.
                        HashMap<String, Object> map = JSONUtils.getListfromJsonStr(result).get(0);
                        setBaseInfo(text(map, "name"), true, "", null);
                        ((TextView) findViewById(R.id.scenery_detail_tv_level)).setText("景区等级：" + text(map, "slevel"));
                        ((TextView) findViewById(R.id.scenery_detail_tv_address)).setText("地址：" + text(map, "address"));
                        ((TextView) findViewById(R.id.scenery_detail_tv_phone)).setText("电话：" + text(map, "phone"));
                        ((TextView) findViewById(R.id.scenery_detail_tv_intro)).setText(text(map, "intro"));
                        llNoData.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.GONE);
                        // The detail view is shown only after every field is filled, so a partly
                        // filled page never appears.
                        svDetail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void returnFailer(int code) {
                        svDetail.setVisibility(View.GONE);
                        // As on the other list screens, code 2 shows the no-network tip and any
                        // other code shows the no-data tip.
                        llNoData.setVisibility(code == 2 ? View.GONE : View.VISIBLE);
                        llNoNetwork.setVisibility(code == 2 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private String text(HashMap<String, Object> map, String key) {
        // Returns the value as text when HelpUtils.isnotNull accepts it, and otherwise the
        // placeholder 暂无. The "" + prefix turns a value of any type into a string.
        return HelpUtils.isnotNull(map.get(key)) ? "" + map.get(key) : "暂无";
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
