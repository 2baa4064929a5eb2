/*
 * Covers TourTeamListActivity's paged list, its total label and search box, and the TourTeamDetail
 * that a row opens. Dates are worked out from today so the checks hold on any day. The tall
 * h1000dp screen gives room for all four itinerary days to be laid out as child views, which the
 * detail check counts.
 */
package com.dravevel.android.emergentpro.tourteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dravevel.android.emergentpro.Host.frame;
import static com.dravevel.android.emergentpro.Host.rows;
import static com.dravevel.android.emergentpro.Host.toEnd;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.emergentpro.Host;
import com.dravevel.android.emergentyk.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TourTeamTest {

    @Before
    public void server() {
        Host.startServer();
    }

    @Test
    public void rowOpensDetailWithItineraryAndTodayHighlighted() {
        TourTeamListActivity list = Host.start(TourTeamListActivity.class, null);
        PullToRefreshListView v = list.findViewById(R.id.tour_team_pull_refresh_list);
        assertTrue(Host.idleUntil(() -> rows(v) == 20));
        // The total label shows all 23 teams while the first page holds 20.
        assertEquals("23个", ((TextView) list.findViewById(R.id.tour_team_tv_total)).getText().toString());

        ListView lv = v.getRefreshableView();
        lv.performItemClick(null, 1, 1);
        Intent intent = Host.started(list);
        LocalDate today = LocalDate.now();
        // The team time runs from yesterday to two days ahead, with dots in place of hyphens in
        // each date.
        String time = today.minusDays(1).toString().replace('-', '.') + "-" + today.plusDays(2).toString().replace('-', '.');
        assertEquals(TourTeamDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("T1001", intent.getStringExtra("teamId"));
        assertEquals("成都夕阳红康养团", intent.getStringExtra("teamTitle"));
        assertEquals("李晓梅", intent.getStringExtra("teamGuide"));
        assertEquals("36人", intent.getStringExtra("teamPeopleNum"));
        assertEquals(time, intent.getStringExtra("teamTime"));

        // The detail activity is started from the captured intent, so it gets the same extras.
        TourTeamDetail detail = Host.start(intent);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).containsAll(List.of(
                "成都夕阳红康养团", "李晓梅", "参团人数：36人", time)));
        ListView days = detail.findViewById(R.id.tour_team_detail_list);
        // Four itinerary days are shown, starting yesterday.
        assertTrue(Host.idleUntil(() -> frame() && days.getChildCount() == 4));
        int main = detail.getColor(R.color.main);
        int black = detail.getColor(R.color.text_black);
        for (int i = 0; i < 4; i++) {
            TextView t = days.getChildAt(i).findViewById(R.id.tv_time);
            assertEquals(String.valueOf(i + 1), ((TextView) days.getChildAt(i).findViewById(R.id.tv_index)).getText().toString());
            assertEquals(today.plusDays(i - 1).toString(), t.getText().toString());
            // Only the second day, today, uses the main colour. All other days are black.
            assertEquals(i == 1 ? main : black, t.getCurrentTextColor());
        }
    }

    @Test
    public void pagesAtTwentyAndSearchesOnEnter() {
        TourTeamListActivity list = Host.start(TourTeamListActivity.class, null);
        PullToRefreshListView v = list.findViewById(R.id.tour_team_pull_refresh_list);
        assertTrue(Host.idleUntil(() -> rows(v) == 20));
        ListView lv = v.getRefreshableView();
        toEnd(v);
        assertTrue(Host.idleUntil(() -> rows(v) == 23));
        // Once all 23 are loaded, scrolling to the end again only shows the 数据加载完毕 toast.
        toEnd(v);
        assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());

        TextView search = list.findViewById(R.id.include_actv_search);
        search.setText("摄影");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // 摄影 matches exactly two teams.
        assertTrue(Host.idleUntil(() -> frame() && rows(v) == 2
                && Host.texts(lv).containsAll(List.of("米易梯田摄影团", "贵阳花海摄影团"))));

        // Emptying the text restores the first page without pressing enter.
        search.setText("");
        assertTrue(Host.idleUntil(() -> rows(v) == 20));
        search.setText("不存在的团");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(Host.idleUntil(() -> frame() && list.findViewById(R.id.ll_tip_no_data).isShown()));
        assertTrue(!Host.texts(lv).contains("成都夕阳红康养团"));
        search.setText("");
        assertTrue(Host.idleUntil(() -> rows(v) == 20));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(Host.idleUntil(() -> rows(v) > 0));
        // Enter on empty text loads exactly one page, not two.
        assertEquals(20, rows(v));
    }

    @Test
    public void detailWithoutTeamIdSaysNoItinerary() {
        // Without a teamId extra, the detail shows the no-itinerary toast.
        Host.start(TourTeamDetail.class, null);
        assertEquals("暂未获取到行程数据", ShadowToast.getTextOfLatestToast());
    }
}
