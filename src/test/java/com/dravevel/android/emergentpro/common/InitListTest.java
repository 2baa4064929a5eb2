/*
 * Checks how InitList turns JSON stored under SpFile keys, or bundled data when nothing is stored,
 * into lists of EType rows. The show helper flattens each list into one string so a whole list can
 * be checked with one assertEquals. Several tests write to SpFile partway through, so the order of
 * calls matters: calls made before a write see an empty store, and calls made after it see the
 * stored rows.
 */
package com.dravevel.android.emergentpro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import z.com.basic.SpFile;
import z.com.basic.YDataUtil;

/** The loaders of the filter and date lists, from the stored data or the bundled resources. */
@RunWith(RobolectricTestRunner.class)
public class InitListTest {
    /**
     * This Robolectric activity supplies the Context that initCities and initTypes need to read
     * strings and bundled data.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).create().get();

    /** key=value, * when selected, rows joined by |. */
    static String show(ArrayList<EType> l) {
        StringBuilder sb = new StringBuilder();
        for (EType t : l) {
            // The separator is added only once the builder holds something. For example, rows (a,
            // 1, selected) and (b, 2) give "a=1*|b=2".
            sb.append(sb.length() > 0 ? "|" : "").append(t.getKey()).append('=').append(t.getValue())
                    .append(t.isSelect() ? "*" : "");
        }
        return sb.toString();
    }

    @Test
    public void citiesFromResourceThenStore() {
        // With nothing stored, passing true adds a leading selected city row with an empty value.
        // Passing false drops that row and leaves no row selected.
        assertEquals("攀枝花市=*|东区=510402|西区=510403|仁和区=510411|米易县=510421|盐边县=510422",
                show(InitList.initCities(a, true)));
        assertEquals("东区=510402|西区=510403|仁和区=510411|米易县=510421|盐边县=510422",
                show(InitList.initCities(a, false)));
        SpFile.putString("cities", "[{\"cityname\":\"西昌市\",\"region\":\"513401\"},"
                + "{\"cityname\":\"会理市\",\"region\":\"513402\"}]");
        // Once cities are stored, the leading row's name comes from the default_city_name string.
        // Without that row, the first stored city becomes the selected one instead.
        assertEquals(a.getString(com.dravevel.android.emergentyk.R.string.default_city_name)
                + "=*|西昌市=513401|会理市=513402", show(InitList.initCities(a, true)));
        assertEquals("西昌市=513401*|会理市=513402", show(InitList.initCities(a, false)));
    }

    @Test
    public void typesAllRowSelectionAndTypeId() {
        // When no filter is stored, initTypes returns null rather than an empty list.
        assertNull(InitList.initTypes(a, 1, null, true));
        // Type 1 reads the "type" field of FILTER4HOTEL and type 3 reads the "slevel" field of
        // FILTER4SCENERY. The field text becomes both the key and the value.
        SpFile.putString(Constant.FILTER4HOTEL, "[{\"type\":\"星级\"},{\"type\":\"经济\"}]");
        SpFile.putString(Constant.FILTER4SCENERY, "[{\"slevel\":\"AAAA\"},{\"slevel\":\"AAA\"}]");
        ArrayList<EType> t = InitList.initTypes(a, 1, null, true);
        assertEquals("不限=*|星级=星级|经济=经济", show(t));
        // getTypeId gives "" when only the all row is selected.
        assertEquals("", InitList.getTypeId(t));
        t = InitList.initTypes(a, 3, "AAA", true);
        // Passing a value selects the row that matches it and clears the all row's mark.
        assertEquals("不限=|AAAA=AAAA|AAA=AAA*", show(t));
        assertEquals("AAA", InitList.getTypeId(t));
        // With false, both hotel rows come out selected even though only 经济 was passed. getTypeId
        // then joins the selected values with commas.
        t = InitList.initTypes(a, 1, "经济", false);
        assertEquals("星级=星级*|经济=经济*", show(t));
        assertEquals("星级,经济", InitList.getTypeId(t));
        // "AA" is a prefix of both levels, yet the result is empty, so matching is exact.
        assertEquals("", InitList.getTypeId(InitList.initTypes(a, 3, "AA", true)));
    }

    @Test
    public void cameraCountsAndScenicTypes() {
        // The city row's count is the sum of the stored totals, 3 + 5 = 8. Each district row keeps
        // its own total.
        SpFile.putString("vedioCity", "[{\"name\":\"东区\",\"total\":3,\"region\":\"510402\"},"
                + "{\"name\":\"米易县\",\"total\":5,\"region\":\"510421\"}]");
        assertEquals("攀枝花市（8个）=*|东区（3个）=510402|米易县（5个）=510421",
                show(InitList.initCityState()));
        // With nothing stored, three default levels appear, and the first of them is selected
        // along with the all row.
        assertEquals("不限=*|AAAAA级=AAAAA级*|AAAA级=AAAA级|AAA及其以下=AAA及其以下",
                show(InitList.initScenicType()));
        // A stored list replaces the defaults, and then no level row is selected.
        SpFile.putString("scenicTypes", "[{\"slevel\":\"AAAA级\"}]");
        assertEquals("不限=*|AAAA级=AAAA级", show(InitList.initScenicType()));
    }

    @Test
    public void datesMergedByYearAndMonthsOfAYear() {
        // initDate returns null while newsDate is empty.
        assertNull(InitList.initDate());
        // The year and month come from the clock, so the test holds on any day.
        String y = YDataUtil.getCurrentYear(), m = YDataUtil.getCurrentMonth();
        String last = String.valueOf(Integer.parseInt(y) - 1);
        // This gives the month after the current one and wraps December to 1 (12 % 12 + 1 = 1), so
        // it never equals m.
        String other = String.valueOf(Integer.parseInt(m) % 12 + 1);
        SpFile.putString("newsDate", "[{\"year\":\"" + y + "\",\"m\":\"" + other + "\"},{\"year\":\""
                + last + "\",\"m\":\"5\"},{\"year\":\"" + y + "\",\"m\":\"" + m + "\"}]");
        // Entries with the same year merge into one row keyed by that year, with their months
        // joined in stored order.
        assertEquals(y + "=" + other + "," + m + "|" + last + "=5", show(InitList.initDate()));
        // initYear puts an unselected all row first and selects the current year.
        assertEquals("不限=|" + y + "=" + y + "*|" + last + "=" + last, show(InitList.initYear()));
        // initMonth lists only the given year's months and selects the current month. A year with
        // no entries returns null.
        assertEquals("不限=|" + other + "=" + other + "|" + m + "=" + m + "*", show(InitList.initMonth(y)));
        assertNull(InitList.initMonth("1900"));
    }
}
