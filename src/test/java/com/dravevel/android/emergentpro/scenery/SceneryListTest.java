/*
 * Exercises SceneryListActivity for each type extra from 1 to 5: its rows, title, saved search
 * text and map button, the district and level filter dialogs, paging and search. Type 3 uses its
 * own list view id. Filter data is only read when an activity starts, so tests that store it first
 * start a fresh activity after the store is filled.
 */
package com.dravevel.android.emergentpro.scenery;

import static com.dravevel.android.emergentpro.Host.frame;
import static com.dravevel.android.emergentpro.Host.rows;
import static com.dravevel.android.emergentpro.Host.toEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.emergentpro.Host;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentyk.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class SceneryListTest {

    @Before
    public void server() {
        Host.startServer();
    }

    private static SceneryListActivity start(int type) {
        Bundle b = new Bundle();
        // The type is passed as a string extra, not an int.
        b.putString("type", String.valueOf(type));
        return Host.start(SceneryListActivity.class, b);
    }

    private static PullToRefreshListView list(SceneryListActivity a, int type) {
        return a.findViewById(type == 3 ? R.id.resource_pull_refresh_slist : R.id.resource_pull_refresh_list);
    }

    @Test
    public void eachTypeShowsItsRowsTitleHistoryAndMapButton() {
        String[] titles = {"酒店", "旅行社", "景区", "领队", "导游"};
        String[] first = {"金沙江大酒店", "攀枝花阳光旅行社", "金沙江滨江公园", "何志刚", "李晓梅"};
        // These are the first-page row counts for types 1 to 5. Each array is indexed by t - 1.
        int[] counts = {6, 5, 20, 5, 6};
        String[] keys = {Constant.SEARCH4HOTEL, Constant.SEARCH4AGENCY, Constant.SEARCH4SCENERY,
                Constant.SEARCH4LEADER, Constant.SEARCH4GUIDE};
        // Only types 1 to 3 have a map type, matching the map button being visible only for them.
        String[] maps = {"map_data_type_hotel", "map_data_type_agency", "map_data_type_scenic"};
        for (int t = 1; t <= 5; t++) {
            SceneryListActivity a = start(t);
            PullToRefreshListView v = list(a, t);
            int n = counts[t - 1];
            String row = first[t - 1];
            assertTrue(Host.idleUntil(() -> frame() && rows(v) == n && Host.texts(v).contains(row)));
            assertEquals(titles[t - 1], Host.texts(a.findViewById(R.id.z_main_tv_title)).get(0));

            ((TextView) a.findViewById(R.id.include_actv_search)).setText("k" + t);
            assertEquals("k" + t, SpFile.getString(keys[t - 1]));

            View map = a.findViewById(R.id.z_main_btn_top_menu);
            assertEquals(t <= 3, map.isShown());
            if (t <= 3) {
                map.performClick();
                Intent intent = Host.started(a);
                assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(maps[t - 1], intent.getStringExtra("map_data_type"));
            }
        }
    }

    @Test
    public void districtAndLevelFiltersReloadTheList() {
        // Before any filter data is stored, the level button shows a toast instead of a dialog.
        start(3).findViewById(R.id.choose_ll_level).performClick();
        assertEquals("暂无可选的筛选条件", ShadowToast.getTextOfLatestToast());

        // Both calls are made with null callbacks, and the test waits only until their results
        // land in SpFile.
        RequestData.getCitys(null, null);
        RequestData.getTypes(null, 3, null);
        assertTrue(Host.idleUntil(() -> !SpFile.getString("cities").isEmpty()
                && !SpFile.getString(Constant.FILTER4SCENERY).isEmpty()));
        SceneryListActivity a = start(3);
        PullToRefreshListView v = list(a, 3);
        assertTrue(Host.idleUntil(() -> rows(v) == 20));

        a.findViewById(R.id.choose_ll_city).performClick();
        // Picking the 西区 district reloads the list to that district's 4 rows and updates the city
        // label.
        pick("西区");
        assertTrue(Host.idleUntil(() -> rows(v) == 4));
        assertEquals("西区", ((TextView) a.findViewById(R.id.choose_tv_city_name)).getText().toString());

        a.findViewById(R.id.choose_ll_level).performClick();
        assertEquals("按景区等级选择", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        pick("AAAAA");
        // Picking the top level narrows the list to a single row.
        assertTrue(Host.idleUntil(() -> frame() && rows(v) == 1 && Host.texts(v).contains("苏铁林生态园")));
    }

    private static void pick(String key) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The item is clicked at the position of its label in the dialog. A label that is not
        // there gives index -1.
        shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(key));
    }

    @Test
    public void scenicPagesSearchesAndOpensOnlyRowsWithDetail() {
        // SCENICCODEWITHDETAIL lists the scenic codes that have a detail page. Only rows whose
        // code is listed open SceneryDetailActivity; the others show a toast.
        SpFile.putString("SCENICCODEWITHDETAIL", "510402002,510402003");
        SceneryListActivity a = start(3);
        PullToRefreshListView v = list(a, 3);
        assertTrue(Host.idleUntil(() -> rows(v) == 20));
        ListView lv = v.getRefreshableView();

        lv.performItemClick(null, 1, 1);
        assertNull(Host.started(a));
        assertEquals("该景区没有详情信息", ShadowToast.getTextOfLatestToast());
        lv.performItemClick(null, 2, 2);
        Intent intent = Host.started(a);
        assertEquals(SceneryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("510402002", intent.getStringExtra("scenicCode"));

        // Scrolling to the end loads the next page, taking the list from 20 to 23 rows.
        toEnd(v);
        assertTrue(Host.idleUntil(() -> rows(v) == 23));

        TextView search = a.findViewById(R.id.include_actv_search);
        search.setText("公园");
        // Enter submits the search. 公园 matches 7 rows.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(Host.idleUntil(() -> rows(v) == 7));
    }
    @Test
    public void emptiedSearchEnterAndNoDataTipLoadTheWholeListOnce() {
        SceneryListActivity a = start(3);
        PullToRefreshListView v = list(a, 3);
        assertTrue(Host.idleUntil(() -> rows(v) == 20));
        TextView search = a.findViewById(R.id.include_actv_search);
        search.setText("公园");
        // Emptying the text brings back the full first page without pressing enter.
        search.setText("");
        assertTrue(Host.idleUntil(() -> rows(v) == 20));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(Host.idleUntil(() -> rows(v) > 0));
        // Checking exactly 20 after rows first appear catches a second load being appended.
        assertEquals(20, rows(v));

        search.setText("不存在的景区");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        View tip = a.findViewById(R.id.ll_tip_no_data);
        // With no match, the no-data tip shows and the earlier rows are gone.
        assertTrue(Host.idleUntil(() -> frame() && tip.isShown()));
        assertTrue(Host.texts(v).toString(), !Host.texts(v).contains("金沙江滨江公园"));
        tip.performClick();
        assertTrue(Host.idleUntil(() -> rows(v) > 0));
        // Waiting 500 ms after rows appear gives any duplicate load time to land before the count
        // is checked.
        Host.idleFor(500);
        assertEquals(20, rows(v));
    }
}
