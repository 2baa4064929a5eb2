/*
 * Drives the camera-list screen under Robolectric: the expandable list of scenic-area groups and
 * their camera rows, the city and level filter dialogs, search, the no-network and no-data tips,
 * and paging. Tests open the screen with open() and mostly wait in waitFor or reload until the
 * group names match. groups() reads those names from whichever adapter the list holds at that
 * moment, so a reload shows up as soon as the activity sets a new adapter.
 */
package com.dravevel.android.emergentpro.vedio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dravevel.android.emergentpro.Host;
import com.dravevel.android.emergentpro.MainActivity;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentyk.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class VedioListActivityTest {
    static final String[] ALL = {"苏铁林生态园", "桐子林湖森林公园", "红岩温泉度假区", "迷易湖湿地公园", "三线记忆展览馆", "金沙江滨江公园"};
    VedioListActivity a;

    @Before
    public void setUp() {
        Host.startServer();
        RequestData.getVedioCity(null); // as the splash preloads it
        // setUp fails here if the vedioCity preference never becomes non-empty, so every test
        // opens the screen with that value already stored.
        assertTrue(Host.idleUntil(() -> !SpFile.getString("vedioCity").isEmpty()));
    }

    void open() {
        a = Host.start(VedioListActivity.class, null);
    }

    VedioExAdapter adapter() {
        return (VedioExAdapter) ((ExpandableListView) a.findViewById(R.id.vediolist_pull_refresh_exlist)).getExpandableListAdapter();
    }

    List<String> groups() {
        List<String> out = new ArrayList<>();
        // adapter() is checked on every pass because the list may have no adapter yet; groups()
        // then returns an empty list and the waits keep polling.
        for (int i = 0; adapter() != null && i < adapter().getGroupCount(); i++) {
            out.add(text(adapter().getGroupView(i, true, null, null).findViewById(R.id.tv_group_vedio_name)));
        }
        return out;
    }

    void waitFor(String... names) {
        // The result of idleUntil is not checked; the assertEquals after it is what fails, showing
        // both lists, if the names never match.
        Host.idleUntil(() -> groups().equals(Arrays.asList(names)));
        assertEquals(Arrays.asList(names), groups());
    }

    TextView cam(int group, int row, int slot) {
        // Slot 0 picks the first camera view of a child row and any other slot the second, since
        // rows show cameras in pairs.
        return adapter().getChildView(group, row, false, null, null)
                .findViewById(slot == 0 ? R.id.itv_child_vedio_one : R.id.itv_child_vedio_two);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Runs action, waits for the list's next answer and a moment more for any other, then checks the groups. */
    void reload(Runnable action, String... names) {
        VedioExAdapter old = adapter();
        action.run();
        // Waiting for a different adapter object, not for new names, lets this pass when the
        // reload shows the same names as before. The 300 ms idle then lets a later answer replace
        // it before the check.
        Host.idleUntil(() -> adapter() != old);
        Host.idleFor(300);
        assertEquals(Arrays.asList(names), groups());
    }

    void enter() {
        a.onKey(a.findViewById(R.id.include_actv_search), KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void groupsAndCamerasOpenTheirPlayer() {
        open();
        waitFor(ALL);
        assertEquals("东门入口", text(cam(0, 0, 0)));
        assertEquals("苏铁观赏区", text(cam(0, 0, 1)));
        assertEquals("游客中心", text(cam(0, 1, 0)));
        assertEquals(View.INVISIBLE, cam(0, 1, 1).getVisibility());
        assertEquals(View.GONE, cam(0, 2, 0).getVisibility()); // rows past the pairs stay hidden
        // MainActivity.isLogin is static state seen by every test in the JVM, so its old value is
        // put back in finally even when an assertion fails.
        boolean login = MainActivity.isLogin;
        MainActivity.isLogin = true;
        try {
            cam(0, 0, 0).performClick(); // play way 2
            Intent i = Host.started(a);
            assertEquals(VideoActivity.class.getName(), i.getComponent().getClassName());
            assertFalse(i.getBooleanExtra("isDirect", true));
            assertEquals("东门入口", i.getStringExtra("camName"));
            assertEquals("cam-01", i.getStringExtra("mediaUrl"));
        } finally {
            MainActivity.isLogin = login;
        }
        cam(0, 1, 0).performClick(); // play way 1
        Intent i = Host.started(a);
        assertEquals(VideoPlayerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://video.example/stl-03.mp4", i.getStringExtra("videoPath"));
        cam(1, 1, 0).performClick(); // 停车场: a short record
        assertEquals("暂未开放，敬请期待！", ShadowToast.getTextOfLatestToast());
        // With the shadowed connectivity service reporting no active network, the camera that
        // opened a player before now shows the no-network toast and starts nothing.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        cam(0, 1, 0).performClick();
        assertEquals(a.getString(R.string.tip_for_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(Host.started(a));
    }

    @Test
    public void cityAndLevelFilters() {
        open();
        waitFor(ALL);
        assertEquals("攀枝花市（6个）", text(a.findViewById(R.id.choose_tv_city_name)));
        a.onClick(a.findViewById(R.id.choose_ll_city));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("东区（2个）", d.getListView().getAdapter().getItem(5));
        // performItemClick gets 5 as both position and id; that dialog row's label is copied to
        // the city field and the list narrows to the district's two groups.
        d.getListView().performItemClick(null, 5, 5);
        assertEquals("东区（2个）", text(a.findViewById(R.id.choose_tv_city_name)));
        waitFor("三线记忆展览馆", "金沙江滨江公园");
        a.onClick(a.findViewById(R.id.choose_ll_level));
        // Position 2 of the level dialog picks AAAA; with the district still chosen only one group
        // remains, so the two filters combine.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("AAAA级", text(a.findViewById(R.id.choose_tv_level_name)));
        waitFor("三线记忆展览馆");
    }

    @Test
    public void searchOnEnterAndNoDataTip() {
        open();
        waitFor(ALL);
        TextView field = a.findViewById(R.id.include_actv_search);
        field.setText("温泉");
        enter();
        waitFor("红岩温泉度假区");
        field.setText("无此景区");
        enter();
        View noData = a.findViewById(R.id.ll_tip_no_data);
        assertTrue(Host.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(Color.WHITE, ((ColorDrawable) noData.getBackground()).getColor()); // hides the earlier rows
        field.setText(""); // clearing the field reloads the whole list
        waitFor(ALL);
        assertEquals(View.GONE, noData.getVisibility());
        enter();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestShowsNoNetworkTip() {
        String port = System.getProperty("http.proxyPort");
        // Setting the JVM's http.proxyPort to 1 while the screen opens makes its list request
        // fail. The no-network tip must then cover the list with opaque white, and the no-data tip
        // must stay hidden.
        System.setProperty("http.proxyPort", "1");
        try {
            open();
            View tip = a.findViewById(R.id.ll_tip_no_network);
            assertTrue(Host.idleUntil(() -> tip.getVisibility() == View.VISIBLE));
            assertEquals(Color.WHITE, ((ColorDrawable) tip.getBackground()).getColor());
            assertEquals(View.GONE, a.findViewById(R.id.ll_tip_no_data).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void fullPagesPageOnAndReloadsStartAtPageOne() throws Exception {
        open();
        waitFor(ALL);
        String[] first = Arrays.copyOf(ALL, 3);
        // pageSize and IS_LOAD_OVER are private fields of the activity, reached by reflection;
        // with pageSize 3 a refresh asks for only the first three groups.
        Field f = VedioListActivity.class.getDeclaredField("pageSize");
        f.setAccessible(true);
        f.set(a, 3); // the six groups fill two pages
        reload(a::onRefresh, first);
        f = VedioListActivity.class.getDeclaredField("IS_LOAD_OVER");
        f.setAccessible(true);
        assertEquals(false, f.get(a)); // a full page: load-more stays open
        // Loading more appends page two, giving all six in order. Each later reload, whether a
        // refresh, an emptied search or a city pick, must start again at page one.
        reload(a::onLoadMore, ALL);
        reload(a::onRefresh, first); // pulled after full pages
        TextView field = a.findViewById(R.id.include_actv_search);
        field.setText("温泉");
        reload(() -> field.setText(""), first); // emptied after a full page
        a.onClick(a.findViewById(R.id.choose_ll_city));
        reload(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0), first);
    }

    @Test
    public void groupsWithoutCamerasHaveNoRows() {
        open();
        // The adapter gets a group whose mname is empty, an empty map and a null entry; expanding
        // all three must add no child rows, so the list counts only the three group rows.
        HashMap<String, Object> none = new HashMap<>();
        none.put("name", "待建景区");
        none.put("mname", "");
        ExpandableListView list = a.findViewById(R.id.vediolist_pull_refresh_exlist);
        list.setAdapter(new VedioExAdapter(a, new ArrayList<>(Arrays.asList(none, new HashMap<>(), null))));
        for (int i = 0; i < 3; i++) {
            list.expandGroup(i);
        }
        assertEquals(3, list.getCount());
    }
}
