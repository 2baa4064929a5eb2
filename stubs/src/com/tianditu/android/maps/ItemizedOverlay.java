// Stand-in for the map SDK: a layer of markers, each bottom-centred on its item's point, that
// reports which item was tapped.
package com.tianditu.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    /** The smallest marker side, so that a marker without an intrinsic size can still be seen and tapped. */
    private static final int MIN_SIDE = 8;

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int i) {
        return items.get(i);
    }

    /** Called with the index of the tapped item; returns whether the tap was taken. */
    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Projection projection = mapView.getProjection();
        for (Item item : items) {
            Drawable marker = markerOf(item);
            if (marker != null) {
                marker.setBounds(markerBounds(marker, projection.toPixels(item.getPoint(), null)));
                marker.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        // The last drawn marker lies on top, so it is asked first.
        for (int i = items.size() - 1; i >= 0; i--) {
            Drawable marker = markerOf(items.get(i));
            if (marker != null && markerBounds(marker, projection.toPixels(items.get(i).getPoint(), null))
                    .contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    private Drawable markerOf(Item item) {
        return item.getMarker() != null ? item.getMarker() : defaultMarker;
    }

    private static Rect markerBounds(Drawable marker, Point p) {
        int w = Math.max(marker.getIntrinsicWidth(), MIN_SIDE);
        int h = Math.max(marker.getIntrinsicHeight(), MIN_SIDE);
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }
}
