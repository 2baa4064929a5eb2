/*
 * Drives BusLocusMapActivity, opened with a busnum extra, through its track list, the two map
 * overlays and the popup. DrivingOverlay's end icon is also tested on its own map. Overlay 0 is
 * the route and overlay 1 is the marker layer, whose geoList runs parallel to the list rows. Each
 * test waits with Host.idleUntil until the first row's city is no longer empty, because city names
 * are filled in after the rows appear.
 */
package com.dravevel.android.emergentpro.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.emergentpro.Host;
import com.dravevel.android.emergentpro.dao.BusLocusModel;
import com.dravevel.android.emergentyk.R;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusLocusMapActivityTest {

    @Before
    public void server() {
        // Runs before each test, ahead of any activity start.
        Host.startServer();
    }

    /**
     * Each test picks a plate whose track gives a different case: a long track, an empty one, or
     * one with a point that has no coordinates.
     */
    private static BusLocusMapActivity open(String busnum) {
        Bundle b = new Bundle();
        b.putString("busnum", busnum);
        return Host.start(BusLocusMapActivity.class, b);
    }

    @Test
    public void longTrackKeepsTenPointsWithCitiesAndFocus() {
        BusLocusMapActivity a = open("川D·A1203");
        ListView list = a.findViewById(R.id.bus_locus_list);
        MapView map = a.findViewById(R.id.bus_mapview);
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null
                && !"".equals(((BusLocusModel) list.getAdapter().getItem(0)).city)));
        // The long track is cut to ten rows, and the marker layer holds the same ten points.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(map.getOverlays().get(0) instanceof DrivingOverlay);
        BusOverlayItem markers = (BusOverlayItem) map.getOverlays().get(1);
        assertEquals(10, markers.geoList.size());
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            TextView city = list.getAdapter().getView(i, null, list).findViewById(R.id.item_bus_locus_tv_city);
            cities.add(city.getText().toString());
        }
        assertEquals("攀枝花市", cities.get(0));
        assertEquals("西昌市", cities.get(9));
        // No row may still show the pending text 正在查询... once loading has settled.
        assertFalse(cities.toString(), cities.contains("正在查询..."));
        BusLocusModel last = (BusLocusModel) list.getAdapter().getItem(9);
        // On opening, the last row (the 11:00 point) is the selected one.
        assertTrue(last.btime.endsWith(" 11:00"));
        assertTrue(last.isChecked);

        // Clicking row 3 moves the selection. That row is checked, the last row is cleared, the
        // marker at 3 switches to bus_map while the old one goes back to circle_map, and the popup
        // shows the row's time and city.
        list.performItemClick(null, 3, 3);
        BusLocusModel row = (BusLocusModel) list.getAdapter().getItem(3);
        assertTrue(row.isChecked);
        assertFalse(last.isChecked);
        assertEquals(R.drawable.bus_map, resId(markers.geoList.get(3).getMarker()));
        assertEquals(R.drawable.circle_map, resId(markers.geoList.get(9).getMarker()));
        assertEquals(row.btime, ((TextView) a.findViewById(R.id.tv_pop_time)).getText().toString());
        assertEquals("" + cities.get(3), ((TextView) a.findViewById(R.id.tv_pop_city)).getText().toString());
    }

    private static int resId(Drawable d) {
        // The Robolectric shadow records which resource a Drawable was built from, so icons can be
        // compared by resource id.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void emptyTrackToastsAndCloses() {
        BusLocusMapActivity a = open("川D·C3356");
        // A bus with no track only shows a toast and then finishes the activity.
        assertTrue(Host.idleUntil(() -> toast() != null));
        assertEquals("该大巴暂无轨迹信息", toast());
        assertTrue(a.isFinishing());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void routeEndIconSitsBottomCentredOnLastPoint() throws Exception {
        MapView map = new MapView(RuntimeEnvironment.getApplication());
        ArrayList<GeoPoint> points = new ArrayList<>();
        points.add(new GeoPoint(26580000, 101720000));
        points.add(new GeoPoint(27890000, 102260000));
        DrivingOverlay route = new DrivingOverlay(RuntimeEnvironment.getApplication(), points);
        // Drawing on a 400x400 bitmap makes the overlay set the bounds of its end drawable.
        route.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)), map, false);
        // mDrawableEnd is private, so it is read by reflection.
        Field f = DrivingOverlay.class.getDeclaredField("mDrawableEnd");
        f.setAccessible(true);
        Rect end = ((Drawable) f.get(route)).getBounds();
        Point p = map.getProjection().toPixels(points.get(1), null);
        assertFalse(end.isEmpty());
        assertEquals(p.y, end.bottom);
        // The icon's bottom edge sits on the last point's pixel y. Its centre may be off by one
        // pixel from x, because halving an odd width rounds down.
        assertTrue(Math.abs(end.centerX() - p.x) <= 1);
    }

    @Test
    public void pointWithoutCoordinatesLeftOutAndFailedLookupShown() {
        BusLocusMapActivity a = open("川D·B0871");
        ListView list = a.findViewById(R.id.bus_locus_list);
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null
                && !"".equals(((BusLocusModel) list.getAdapter().getItem(0)).city)));
        assertEquals(4, list.getAdapter().getCount()); // 14:20 has no coordinates
        MapView map = a.findViewById(R.id.bus_mapview);
        // The marker layer leaves out the same point as the list.
        assertEquals(4, ((BusOverlayItem) map.getOverlays().get(1)).geoList.size());
        list.performItemClick(null, 2, 2);
        TextView city = a.findViewById(R.id.tv_pop_city);
        // Row 2 is the 14:30 point. Before any lookup result, its popup city shows 攀枝花市.
        assertTrue(((TextView) a.findViewById(R.id.tv_pop_time)).getText().toString().endsWith(" 14:30"));
        assertEquals("攀枝花市", city.getText().toString());
        a.busOverlayIndex = 2; // the geocoder answers this point's lookup with a failure and no address
        // A null result for the point at busOverlayIndex replaces the popup city with 获取失败.
        a.onGeoDecodeResult(null, 1);
        assertEquals("获取失败", city.getText().toString());
    }
}
