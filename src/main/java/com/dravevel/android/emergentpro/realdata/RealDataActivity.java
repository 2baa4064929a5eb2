/*
 * Lists three real-time data pages and opens the tapped one in the app's web page screen through
 * Common.href2WebPage. The row position indexes both arrays, so the label shown in the row also
 * becomes the page title.
 */
package com.dravevel.android.emergentpro.realdata;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentyk.R;

import z.com.systemutils.BaseActivity;

/**
 * 实时数据：实时人数、实时客流量、佩带优惠证(卡)人数，一行一页
 */
public class RealDataActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Parallel to urls: entry i here must describe entry i there, and both arrays need the same
     * length, or a click reads the wrong page or runs past the end.
     */
    private String[] names = {"实时人数", "实时客流量", "佩带优惠证(卡)人数"};
    private String[] urls = {Constant.HTMLREALPERSONURL, Constant.HTMLREALPARKURL,
            Constant.HTMLREALTICKETURL};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_realdata);
        setBaseInfo("实时数据", true, "", null);
        ListView lv = (ListView) findViewById(R.id.realdata_list);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, position 1 opens HTMLREALPARKURL titled 实时客流量.
        Common.href2WebPage(this, urls[position], names[position], true);
    }
}
