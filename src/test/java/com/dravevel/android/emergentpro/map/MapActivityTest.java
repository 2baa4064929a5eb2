/*
 * Checks MapActivity's single marker layer, built from scenic rows when no extra is given and from
 * hotel rows when map_data_type is map_data_type_hotel. It also checks the info window that a tap
 * opens. The bus button swaps the layer for bus markers, and the window's 查看轨迹 link starts
 * BusLocusMapActivity with the plate.
 */
package com.dravevel.android.emergentpro.map;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.dravevel.android.emergentpro.Host;
import com.dravevel.android.emergentyk.R;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Before
    public void server() {
        Host.startServer();
    }

    /** The map's marker layer once it holds n markers. */
    private static BusOverlayItem layer(MapActivity a, int n) {
        MapView map = a.findViewById(R.id.map_mapview);
        // The wait requires exactly one overlay holding n markers, so after a switch it only
        // passes once the old layer is gone.
        assertTrue(Host.idleUntil(() -> map.getOverlays().size() == 1
                && ((BusOverlayItem) map.getOverlays().get(0)).size() == n));
        return (BusOverlayItem) map.getOverlays().get(0);
    }

    @Test
    public void scenicLayerFromHomeAndMarkerWindow() {
        MapActivity a = Host.start(MapActivity.class, null);
        MapView map = a.findViewById(R.id.map_mapview);
        // a tap just above the last (topmost) row's point: 渔门古镇 at 101.5582, 27.0523
        Point p = map.getProjection().toPixels(new GeoPoint(27052300, 101558200), null);
        // fromPixels turns a point 3 pixels higher on screen back into a map point slightly north
        // of the marker, and onTap still counts that as hitting it. The window numbers rows from
        // 1, so 23 is the last one.
        assertTrue(layer(a, 23).onTap(map.getProjection().fromPixels(p.x, p.y - 3), map));
        assertTrue(Host.texts(map).containsAll(List.of("23.渔门古镇", "AAA级景区", "攀枝花市盐边县渔门镇")));
    }

    @Test
    public void hotelLayerFromListThenBusTrack() {
        Bundle b = new Bundle();
        b.putString("map_data_type", "map_data_type_hotel");
        MapActivity a = Host.start(MapActivity.class, b);
        layer(a, 6);
        a.findViewById(R.id.map_btn_bus).performClick();
        // onTap(1) selects the second marker, which the window labels "2.".
        layer(a, 3).onTap(1);
        MapView map = a.findViewById(R.id.map_mapview);
        assertTrue(Host.texts(map).containsAll(List.of("2.川D·B0871", "司机姓名：胡建军", "运行团队：重庆亲子研学团", "查看轨迹")));
        // tv_tip_fill is the 查看轨迹 link. Clicking it starts the track activity for the bus shown.
        map.findViewById(R.id.tv_tip_fill).performClick();
        Intent in = Host.started(a);
        assertEquals(BusLocusMapActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("川D·B0871", in.getStringExtra("busnum"));
    }
}
