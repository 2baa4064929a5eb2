/*
 * Checks the scenic-weather venue picker: its city, scenery and history grids, its search field
 * with the result list, and how a picked result is returned and saved. History lives in the
 * SEARCH4SCENICWEATHER preference as comma-separated name#code entries, newest first. Tests seed
 * it, and the cities preference, before open() and read the stored value back afterwards.
 */
package com.dravevel.android.emergentpro.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.dravevel.android.emergentpro.Host;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentyk.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class VenueOptionsActivityTest {

    @Before
    public void server() {
        Host.startServer();
    }

    private static VenueOptionsActivity open() {
        Bundle b = new Bundle();
        b.putString("currCity", "攀枝花市");
        return Host.start(VenueOptionsActivity.class, b);
    }

    private static int count(Activity a, int id) {
        AdapterView<?> v = a.findViewById(id);
        // Gives -1 while the grid has no adapter, so waits on a count keep polling rather than
        // failing on null.
        return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
    }

    private static ListView search(Activity a, String key) {
        AutoCompleteTextView actv = a.findViewById(R.id.include_actv_search);
        actv.setText(key);
        // The ENTER key-down goes through the view's own key handling; the result list must then
        // get an adapter and be visible.
        actv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView result = a.findViewById(R.id.lv_result);
        assertTrue(Host.idleUntil(() -> result.getAdapter() != null));
        assertEquals(View.VISIBLE, result.getVisibility());
        return result;
    }

    @Test
    public void gridsSearchAndPickReturnedAndSaved() {
        SpFile.putString(Constant.SEARCH4SCENICWEATHER, "苏铁林生态园#510403001");
        VenueOptionsActivity a = open();
        assertTrue(Host.idleUntil(() -> count(a, R.id.venue_options_mgv_city) == 5
                && count(a, R.id.venue_options_mgv_scenery) == 5));
        // The history grid shows the one seeded entry, while the city and scenery counts of 5 come
        // from the server answers waited for above.
        assertEquals(1, count(a, R.id.venue_options_mgv_history));
        List<String> texts = Host.texts(a.findViewById(R.id.sv));
        assertTrue(texts.toString(), texts.containsAll(List.of("攀枝花市", "东区", "盐边县", "格萨拉高原草甸", "苏铁林生态园")));

        ListView result = search(a, "湿地");
        assertEquals(2, result.getAdapter().getCount());
        Map<?, ?> row = (Map<?, ?>) result.getAdapter().getItem(1);
        // Row 1 is clicked, so the activity finishes with RESULT_OK and that row's code and name,
        // and its name#code goes in front of the seeded history entry.
        result.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(row.get("resourcecode"), data.getStringExtra("resourcecode"));
        assertEquals(row.get("name"), data.getStringExtra("sname"));
        assertTrue(a.isFinishing());
        assertEquals(row.get("name") + "#" + row.get("resourcecode") + ",苏铁林生态园#510403001",
                SpFile.getString(Constant.SEARCH4SCENICWEATHER));
    }

    @Test
    public void storedCitiesAndClearedHistory() {
        SpFile.putString("cities", "[{\"cityname\":\"米易县\",\"region\":\"510421\"}]");
        SpFile.putString(Constant.SEARCH4SCENICWEATHER, "苏铁林生态园#510403001,渔门古镇#510422003");
        VenueOptionsActivity a = open();
        // With the cities preference set, the city grid already has its one stored city right
        // after open(), with no wait.
        assertEquals(1, count(a, R.id.venue_options_mgv_city));
        assertEquals(2, count(a, R.id.venue_options_mgv_history));
        a.findViewById(R.id.venue_options_btn_clear_history).performClick();
        assertEquals("", SpFile.getString(Constant.SEARCH4SCENICWEATHER));
        assertEquals(0, count(a, R.id.venue_options_mgv_history));
    }

    @Test
    public void searchWithoutMatchShowsPlaceholder() {
        VenueOptionsActivity a = open();
        search(a, "湿地");
        // The first search already gave the list an adapter, so this call's wait passes at once.
        // The wait below is the one that sees the no-match answer: a placeholder row that a click
        // does not return.
        ListView result = search(a, "不存在的景区");
        assertTrue(Host.idleUntil(() -> result.getAdapter().getCount() == 1));
        assertEquals("未找到结果", ((Map<?, ?>) result.getAdapter().getItem(0)).get("name"));
        result.performItemClick(null, 0, 0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedCityListAndHistoryWithoutCodeDoNotCrash() {
        // An empty city array and a history entry with nothing after # must not crash: the history
        // still shows one item, and clicking the first city cell keeps the screen open.
        SpFile.putString("cities", "[]");
        SpFile.putString(Constant.SEARCH4SCENICWEATHER, "苏铁林生态园#");
        VenueOptionsActivity a = open();
        assertEquals(1, count(a, R.id.venue_options_mgv_history));
        ((AdapterView<?>) a.findViewById(R.id.venue_options_mgv_city)).performItemClick(null, 0, 0);
        assertFalse(a.isFinishing());
    }
}
