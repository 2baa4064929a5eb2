// Stand-in for the map SDK: sets the map view's zoom and centre.
package com.tianditu.android.maps;

public class MapController {
    private final MapView map;

    MapController(MapView map) {
        this.map = map;
    }

    public void setZoom(int zoom) {
        map.zoom = zoom;
        map.requestLayout();
        map.invalidate();
    }

    public void animateTo(GeoPoint point) {
        map.center = point;
        map.requestLayout();
        map.invalidate();
    }
}
