/*
 * Robolectric checks on a plain Activity. They cover which rows the map marker window shows for
 * each model kind, Common.getIdResourceId's lookup of view ids by name, and the success and
 * failure callbacks of RequestData.getUrlList against the local server.
 */
package com.dravevel.android.emergentpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dravevel.android.TMap.entity.OverlayModel;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.view.MapOverlayMsgWindow;
import com.dravevel.android.emergentyk.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map marker's window, the id lookup by name and the list request's answers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * One bare Activity per test instance hosts the window and serves as the request's context.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void overlayWindowShowsEachKindsRows() {
        MapOverlayMsgWindow w = new MapOverlayMsgWindow(a);
        a.setContentView(w);
        OverlayModel m = new OverlayModel();
        m.title = "t";
        m.secTip = "AAAA";
        m.tip = "酒店";
        m.name = "x";
        m.tel = "110";
        m.addr = "地址";
        m.other = "y";
        int[] clicks = new int[2];
        m.modelType = 3;
        // Kind 3 passes two click actions; the counters below prove that tv_tip_fill runs the
        // first and ll_listModel runs the second, each exactly once.
        w.setModel(m, 3, () -> clicks[0]++, v -> clicks[1]++);
        // Host.texts collects only shown views, so each expected list also proves which rows the
        // kind hides.
        assertEquals(List.of("3.t", "司机姓名：x", "联系电话：110", "地址", "运行团队：y", "查看轨迹"), Host.texts(w));
        w.findViewById(R.id.tv_tip_fill).performClick();
        w.findViewById(R.id.ll_listModel).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
        // the same window reused for the other kinds hides the rows they don't have
        m.modelType = 0;
        w.setModel(m, 1, null, null);
        // For kind 0, secTip reads as the scenic level (AAAA级景区) and the contact rows are hidden.
        // The number before the title is the index passed to setModel, not modelType.
        assertEquals(List.of("1.t", "AAAA级景区", "地址"), Host.texts(w));
        m.modelType = 1;
        w.setModel(m, 2, null, null);
        assertEquals(List.of("2.t", "酒店", "联系人：x", "联系电话：110", "地址"), Host.texts(w));
        m.modelType = 2;
        w.setModel(m, 4, null, null);
        // Kind 2 differs from kind 1 only by the extra 正在运行团队 row built from other.
        assertEquals(List.of("4.t", "酒店", "联系人：x", "联系电话：110", "地址", "正在运行团队：y"), Host.texts(w));
    }

    @Test
    public void idResourceIdByName() {
        assertEquals(R.id.tv_tip_fill, Common.getIdResourceId("tv_tip_fill"));
        // An unknown name yields 0 rather than an exception.
        assertEquals(0, Common.getIdResourceId("no_such_id"));
    }

    private String list(String search) {
        String[] out = new String[1];
        // Requests page 1 of the scenic list. The callback records either the first row's name
        // with the row count over the total, or the failure code.
        RequestData.getUrlList(a, 1, search, Constant.SCENICURL, new RequestData.RequestTwoInterface() {
            public void returnData(String rows, int total) {
                try {
                    out[0] = new JSONArray(rows).getJSONObject(0).getString("name") + " "
                            + new JSONArray(rows).length() + "/" + total;
                } catch (Exception e) {
                    out[0] = e.toString();
                }
            }

            public void returnFailer(int code) {
                out[0] = "failer " + code;
            }
        });
        // The answer is delivered on the main looper, so the test idles it until out[0] is set,
        // failing after 10 s.
        assertTrue(Host.idleUntil(() -> out[0] != null));
        return out[0];
    }

    @Test
    public void listRequestAnswersAndFailureCodes() {
        Host.startServer();
        // With no search, page 1 holds 20 of 23 rows; 公园 matches 7, all on one page; an unmatched
        // search reports code 3.
        assertEquals("金沙江滨江公园 20/23", list(""));
        assertEquals("金沙江滨江公园 7/7", list("公园"));
        assertEquals("failer 3", list("没有这个景区"));
        String port = System.getProperty("http.proxyPort");
        try {
            // Port 1 makes the request unable to connect, which arrives as code 2. The finally
            // block restores the port so later requests reach the server again.
            System.setProperty("http.proxyPort", "1");
            assertEquals("failer 2", list("公园"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
