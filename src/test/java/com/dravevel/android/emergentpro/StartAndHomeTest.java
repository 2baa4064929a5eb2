/*
 * Robolectric checks of start-up and the home tab. They cover the splash screen's preloads into
 * SpFile, its web page online and offline, and its 4 s hand-off to TabMainActivity. They also
 * cover tab switching and back-twice-to-exit, the home carousel and grid targets, and the video
 * server login. The server starts once for the class. MainActivity.isLogin is static, so it is
 * reset before each test to keep one test's login from leaking into the next.
 */
package com.dravevel.android.emergentpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TabHost;

import com.android.volley.toolbox.NetworkImageView;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.mine.MineActivity;
import com.dravevel.android.emergentpro.realdata.RealDataActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;
import com.dravevel.android.emergentyk.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    /**
     * The SpFile keys the splash fills; launch waits until every one is non-empty before it checks
     * the timing.
     */
    private static final String[] KEYS = {"indexScenicInfo", "cities", "vedioCity", Constant.FILTER4HOTEL,
            Constant.FILTER4AGENCY, Constant.FILTER4SCENERY, Constant.FILTER4LEADER, Constant.FILTER4GUIDE};

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void reset() {
        MainActivity.isLogin = false;
    }

    private static String url(Activity splash) {
        // The last URL loaded into the splash screen's WebView.
        return shadowOf((WebView) splash.findViewById(R.id.wv_splash)).getLastLoadedUrl();
    }

    /** Splash as the launcher: preloads stored, remote page, after 4 s the tab screen. */
    private static TabMainActivity launch() throws Exception {
        // The splash is started as the launcher would start it, with no extras.
        Activity splash = Host.start(SplashActivity.class, null);
        assertTrue(Host.idleUntil(() -> {
            for (String k : KEYS) {
                if (SpFile.getString(k).isEmpty()) return false;
            }
            return true;
        }));
        assertEquals(Constant.HTMLSPLASHURL, url(splash));
        // At 3.9 s of looper clock no Intent has been queued. The next 0.1 s reaches 4 s, when the
        // splash finishes and queues the tab screen that follow then starts.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(Host.started(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return Host.follow(splash);
    }

    @Test
    public void splashSavesPreloadsAndOpensTabs() throws Exception {
        assertNotNull(launch());
        // Checks the preload contents: three carousel spots, cities including region 510402, a
        // hotel filter with 五星级 and a guide filter with a type field.
        assertEquals(3, new JSONArray(SpFile.getString("indexScenicInfo")).length());
        assertTrue(SpFile.getString("cities").contains("\"region\":\"510402\""));
        assertTrue(SpFile.getString(Constant.FILTER4HOTEL).contains("五星级"));
        assertTrue(SpFile.getString(Constant.FILTER4GUIDE).contains("\"type\""));
        // vedioCity holds per-city video counts, here 5 cities whose totals sum to 6.
        JSONArray counts = new JSONArray(SpFile.getString("vedioCity"));
        int total = 0;
        for (int i = 0; i < counts.length(); i++) total += counts.getJSONObject(i).getInt("total");
        assertEquals(5, counts.length());
        assertEquals(6, total);
    }

    @Test
    public void splashOfflineShowsBundledPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash loads the page bundled in assets instead of
        // Constant.HTMLSPLASHURL.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("file:///android_asset/web/well.html", url(Host.start(SplashActivity.class, null)));
    }

    @Test
    public void tabsSwitchAndBackTwiceCloses() {
        TabMainActivity tab = Host.start(TabMainActivity.class, null);
        TabHost host = tab.getTabHost();
        // The embedded tab activities are really created only because of the pass-through shadows
        // configured for TabActivity and TabHost.
        assertTrue(tab.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
        // Clicking a menu radio button switches the TabHost: mine is tab 1 holding MineActivity,
        // and index is tab 0 holding MainActivity.
        tab.findViewById(R.id.rb_mainf_menu_mine).performClick();
        assertEquals(1, host.getCurrentTab());
        assertTrue(tab.getLocalActivityManager().getCurrentActivity() instanceof MineActivity);
        tab.findViewById(R.id.rb_mainf_menu_index).performClick();
        assertEquals(0, host.getCurrentTab());
        Activity home = tab.getLocalActivityManager().getCurrentActivity();
        assertTrue(home instanceof MainActivity);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and only shows the exit toast.
        assertTrue(tab.dispatchKeyEvent(back));
        assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
        Host.idleFor(2100);
        // Clears the toast so the next assertion sees a newly shown one.
        ShadowToast.reset();
        // The test expects a back 2.1 s after the first to only repeat the toast, and a third back
        // 0.5 s later to finish both the tab screen and its embedded home.
        tab.dispatchKeyEvent(back);
        assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
        assertFalse(tab.isFinishing());
        Host.idleFor(500);
        tab.dispatchKeyEvent(back);
        assertTrue(tab.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void carouselTapOpensShownScenic() throws Exception {
        Activity home = launch().getLocalActivityManager().getCurrentActivity();
        // A tap opens the detail of the spot currently shown. The three spot codes, each followed
        // by a comma, are stored under SCENICCODEWITHDETAIL.
        home.findViewById(R.id.index_top_images).performClick();
        Intent i = Host.started(home);
        assertEquals(SceneryDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("510403001", i.getStringExtra("scenicCode"));
        assertEquals("510403001,510422001,510421001,", SpFile.getString("SCENICCODEWITHDETAIL"));
        // After 4 s of looper clock the carousel has moved to the second spot, so the next tap
        // opens 510422001.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        home.findViewById(R.id.index_top_images).performClick();
        assertEquals("510422001", Host.started(home).getStringExtra("scenicCode"));
    }

    @Test
    public void carouselFallsBackForMissingPhotoOrCode() {
        // One record has a photo but a null code; the other has a code but no photo.
        SpFile.putString("indexScenicInfo",
                "[{\"urlphoto\":\"u/a.jpg\",\"resourcecode\":null},{\"urlphoto\":null,\"resourcecode\":\"X1\"}]");
        Activity home = Host.start(MainActivity.class, null);
        ViewGroup ppv = home.findViewById(R.id.index_top_images);
        assertEquals(Constant.IMAGEURL + "u/a.jpg", ((NetworkImageView) ppv.getChildAt(0)).getImageURL());
        ppv.performClick();
        // A null code is sent as 0, which SceneryDetailActivity answers with its no-data tip.
        assertEquals("0", Host.started(home).getStringExtra("scenicCode"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // A missing photo falls back to an address under images.example.
        assertTrue(((NetworkImageView) ppv.getChildAt(0)).getImageURL().startsWith("http://images.example/"));
        ppv.performClick();
        assertEquals("X1", Host.started(home).getStringExtra("scenicCode"));
    }

    @Test
    public void gridOpensEachScreenOrPage() {
        Activity home = Host.start(MainActivity.class, null);
        GridView grid = home.findViewById(R.id.index_gridview);
        // Lists the expected target for each grid position: either an activity class, or
        // WebActivity with its htmlUrl and title. Only the business survey page has a title; the
        // other pages get an empty one.
        Object[][] table = {{RealDataActivity.class}, {VedioListActivity.class},
                {WebActivity.class, Constant.HTMLSURVEYBUSINESSURL, home.getString(R.string.title_for_busness)},
                {WebActivity.class, Constant.HTMLSCENERYURL, ""}, {WebActivity.class, Constant.HTMLHOTELURL, ""},
                {WebActivity.class, Constant.HTMLAGENCYURL, ""}, {TourTeamListActivity.class},
                {BusListActivity.class}, {WebActivity.class, Constant.HTMLGUIDEURL, ""}, {MapActivity.class},
                {CollectActivity.class}, {WeatherActivity.class}, {WebActivity.class, Constant.HTMLPROTECTURL, ""}};
        assertEquals(table.length, grid.getAdapter().getCount());
        for (int pos = 0; pos < table.length; pos++) {
            grid.performItemClick(null, pos, pos);
            Intent i = Host.started(home);
            // The position is included in the failure message so a mismatch names its grid cell.
            assertEquals("position " + pos, ((Class<?>) table[pos][0]).getName(), i.getComponent().getClassName());
            if (table[pos].length > 1) {
                assertEquals(table[pos][1], i.getStringExtra("htmlUrl"));
                assertEquals(table[pos][2], i.getStringExtra("title"));
            }
        }
    }

    @Test
    public void loginWithAccountAndWithAnother() {
        Host.start(MainActivity.class, null);
        // Creating MainActivity logs into the video server, and the toast 登录成功 appears once that
        // login has succeeded and set isLogin.
        assertTrue(Host.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(MainActivity.isLogin);
        // A different user name in this property makes login show the wrong-credentials toast and
        // clear isLogin. The property is cleared afterwards so later logins use the usual account.
        System.setProperty("videoserver.user", "someone");
        try {
            MainActivity.login();
            assertTrue(Host.idleUntil(() -> "登录出错，用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(MainActivity.isLogin);
        } finally {
            System.clearProperty("videoserver.user");
        }
    }
}
