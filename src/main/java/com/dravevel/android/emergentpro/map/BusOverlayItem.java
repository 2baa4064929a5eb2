/*
 * Map overlay that draws one marker per OverlayItem in geoList with a shared drawable and reports
 * a tapped marker's index to the listener. populate() runs in the constructor only after geoList
 * is set, because it reads the items through size and createItem.
 */
package com.dravevel.android.emergentpro.map;

import android.graphics.drawable.Drawable;

import com.tianditu.android.maps.ItemizedOverlay;
import com.tianditu.android.maps.OverlayItem;

import java.util.List;

/**
 * @des 轨迹点标注层，点击标注时回调其下标
 */
public class BusOverlayItem extends ItemizedOverlay<OverlayItem> {
    public List<OverlayItem> geoList;
    private OnOverlayItemClickListener listener;

    public BusOverlayItem(Drawable marker, List<OverlayItem> items, OnOverlayItemClickListener listener) {
        super(marker);
        geoList = items;
        this.listener = listener;
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return geoList.get(i);
    }

    @Override
    public int size() {
        return geoList.size();
    }

    @Override
    protected boolean onTap(int index) {
        if (listener != null) {
            listener.onItemClick(index);
        }
        // The tap counts as handled even without a listener.
        return true;
    }

    public interface OnOverlayItemClickListener {
        void onItemClick(int index);
    }
}
