/*
 * Robolectric checks of the screens that the home grid and the lists open. Each screen starts with
 * the extras its caller would pass and runs against the local server. It is judged by its visible
 * texts, which views are visible and the Intents it starts. Host.idleUntil polls the main looper
 * because answers arrive asynchronously. frame advances the looper clock so lists lay out before
 * their children are counted.
 */
package com.dravevel.android.emergentpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.map.BusLocusMapActivity;
import com.dravevel.android.emergentpro.mine.MineActivity;
import com.dravevel.android.emergentpro.realdata.RealDataActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.vedio.VideoPlayerActivity;
import com.dravevel.android.emergentpro.weather.VenueOptionsActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;
import com.dravevel.android.emergentyk.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.dravevel.android.emergentpro.Host.frame;
import static com.dravevel.android.emergentpro.Host.rows;

/** The screens that the home grid and the lists open, each started with its caller's extras. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void server() {
        // Runs before each test; Host.startServer creates the server only on the first call.
        Host.startServer();
    }

    private static String title(Activity a) {
        // Reads the title that setBaseInfo writes into the shared title bar.
        return ((TextView) a.findViewById(R.id.z_main_tv_title)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        // The id must exist in the activity's layout, otherwise findViewById returns null and this
        // throws.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Bundle extra(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    @Test
    public void realDataRowsOpenTheirPages() {
        Activity a = Host.start(RealDataActivity.class, null);
        ListView lv = a.findViewById(R.id.realdata_list);
        String[][] table = {{Constant.HTMLREALPERSONURL, "实时人数"}, {Constant.HTMLREALPARKURL, "实时客流量"},
                {Constant.HTMLREALTICKETURL, "佩带优惠证(卡)人数"}};
        // The adapter holds one row per name, so three rows are expected.
        assertEquals(3, lv.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each click must start WebActivity with that row's URL and label. Host.started takes
            // the Intent queued by that click, so each loop turn reads its own.
            lv.performItemClick(null, i, i);
            Intent in = Host.started(a);
            assertEquals(WebActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(table[i][0], in.getStringExtra("htmlUrl"));
            assertEquals(table[i][1], in.getStringExtra("title"));
        }
    }

    @Test
    public void busListRowOpensItsTrack() {
        Activity a = Host.start(BusListActivity.class, null);
        PullToRefreshListView v = a.findViewById(R.id.bus_pull_refresh_list);
        // Waits until the pull-to-refresh list holds three data rows, excluding header and footer
        // views, and one bus's plate, driver and team texts are shown.
        assertTrue(Host.idleUntil(() -> frame() && rows(v) == 3
                && Host.texts(v).containsAll(List.of("川D·A1203", "司机：邹国强", "运行团队：成都夕阳红康养团"))));
        // Clicking row position 1 must open BusLocusMapActivity with that row's plate in extra
        // busnum.
        v.getRefreshableView().performItemClick(null, 1, 1);
        Intent in = Host.started(a);
        assertEquals(BusLocusMapActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("川D·A1203", in.getStringExtra("busnum"));
    }

    @Test
    public void collectIsTitledWithNoDataTip() {
        Activity a = Host.start(CollectActivity.class, null);
        assertEquals("收藏", title(a));
        // With nothing collected, the no-data tip is visible.
        assertTrue(shown(a, R.id.ll_tip_no_data));
    }

    private static boolean firstDay(Activity a, String... day) {
        ListView lv = a.findViewById(R.id.weather_list);
        // True once the list holds 7 days and the first row's shown texts are today's date, then
        // weather, temperature and wind, in layout order.
        return frame() && lv.getCount() == 7 && lv.getChildCount() > 0 && Host.texts(lv.getChildAt(0))
                .equals(List.of(LocalDate.now().toString(), day[0], day[1], day[2]));
    }

    @Test
    public void weatherOfDefaultCityThenOfPickedPlaces() {
        Activity a = Host.start(WeatherActivity.class, null);
        assertTrue(Host.idleUntil(() -> firstDay(a, "晴", "9~23℃", "北风2级")));
        a.findViewById(R.id.z_main_btn_top_menu).performClick();
        Intent pick = Host.started(a);
        assertEquals(VenueOptionsActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the default city name as currCity.
        assertEquals("攀枝花市", pick.getStringExtra("currCity"));

        Intent data = new Intent().putExtra("resourcecode", "510403001").putExtra("sname", "苏铁林生态园");
        // receiveResult delivers the picker's answer as if it had returned. A scenic result
        // switches the list to that spot and titles the screen with sname.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
        assertTrue(Host.idleUntil(() -> firstDay(a, "多云转晴", "8~21℃", "西北风2级")));
        assertEquals("苏铁林生态园", title(a));

        // A city result replaces the title, and the next picker launch carries that city as
        // currCity.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityname", "东区"));
        assertTrue(Host.idleUntil(() -> firstDay(a, "晴转多云", "10~24℃", "东北风2级")));
        assertEquals("东区", title(a));
        a.findViewById(R.id.z_main_btn_top_menu).performClick();
        assertEquals("东区", Host.started(a).getStringExtra("currCity"));
    }

    /**
     * The 1000 dp tall screen lets all three message rows lay out at once, so getChildCount can
     * reach 3.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void mineShowsMessagesWithTheirPhotos() {
        Activity a = Host.start(MineActivity.class, null);
        ListView lv = a.findViewById(R.id.mine_list);
        assertTrue(Host.idleUntil(() -> frame() && lv.getChildCount() == 3));
        assertTrue(Host.texts(lv).containsAll(List.of("苏铁林生态园东门客流拥堵", "格萨拉乡道落石", "游客身体不适已送医")));
        View first = lv.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_message_ll).getVisibility());
        // The first row's photos are loaded into its WebView as HTML, and both image paths must
        // appear under the Constant.IMAGEURL3 prefix.
        String html = shadowOf((WebView) first.findViewById(R.id.item_message_wv_images))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(Constant.IMAGEURL3 + "upload/emergency/stl-01.jpg")
                && html.contains(Constant.IMAGEURL3 + "upload/emergency/stl-02.jpg"));
        // The third row's image block is hidden.
        assertEquals(View.GONE, lv.getChildAt(2).findViewById(R.id.item_message_ll).getVisibility());
    }

    @Test
    public void sceneryDetailOfKnownAndUnknownCode() {
        Activity a = Host.start(SceneryDetailActivity.class, extra("scenicCode", "510403001"));
        assertTrue(Host.idleUntil(() -> shown(a, R.id.scenery_detail_sv)));
        assertEquals("苏铁林生态园", title(a));
        // The expected texts, in layout order, are level, address, phone and introduction, each
        // with its label prefix.
        assertEquals(List.of("景区等级：AAAAA", "地址：攀枝花市西区苏铁路8号", "电话：0812-5521001",
                "成片生长的野生苏铁林，每年春季可见苏铁开花。"), Host.texts(a.findViewById(R.id.scenery_detail_sv)));

        // Code 0 matches nothing, so the failure path shows the no-data tip and keeps the detail
        // hidden.
        Activity none = Host.start(SceneryDetailActivity.class, extra("scenicCode", "0"));
        assertTrue(Host.idleUntil(() -> shown(none, R.id.ll_tip_no_data)));
        assertFalse(shown(none, R.id.scenery_detail_sv));
    }

    @Test
    public void videoPlayerPlaysThePathWithControls() {
        String path = "http://video.example/tzl-11.mp4";
        Activity a = Host.start(VideoPlayerActivity.class, extra("videoPath", path));
        VideoView vv = a.findViewById(R.id.video_player_vv);
        // Only the URI and the attached controller are checked; playback itself is not observed.
        assertEquals(path, shadowOf(vv).getVideoURIString());
        assertNotNull(ReflectionHelpers.getField(vv, "mMediaController"));
    }
}
