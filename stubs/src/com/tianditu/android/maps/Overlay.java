// Stand-in for the map SDK: a layer drawn on the map view, which may take taps.
package com.tianditu.android.maps;

import android.graphics.Canvas;

public class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns whether the layer took the tap. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
