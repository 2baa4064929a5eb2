/*
 * Sets up the collection screen from its layout and title with no data loaded. onClick lets the
 * tip layout's declared click handler resolve, and it does nothing.
 */
package com.dravevel.android.emergentpro.collect;

import android.os.Bundle;
import android.view.View;

import com.dravevel.android.emergentyk.R;

import z.com.systemutils.BaseActivity;

/**
 * 收藏：应用中尚无可收藏的内容，只显示无数据提示
 */
public class CollectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_collect);
        setBaseInfo("收藏", true, "", null);
    }

    /**
     * 共用无数据提示布局的点击（android:onClick="onClick"）落在这里，无事可做
     */
    public void onClick(View v) {
    }
}
