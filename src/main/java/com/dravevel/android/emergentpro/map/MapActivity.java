/*
 * Shows one kind of place at a time on a Tianditu map: scenic spots, hotels, agencies or buses.
 * showLayer clears the map and fetches up to 1000 rows of the chosen kind through
 * RequestData.getUrlList. It turns each row with numeric coordinates into a marker and keeps rows
 * and overlayItems in step, so a tapped marker's index picks its row. showMsgWindow fills an
 * OverlayModel from that row and places the single MapOverlayMsgWindow at the marker. For buses,
 * the window's tip opens BusLocusMapActivity. type holds the layer asked for last, and callbacks
 * compare against it to drop stale replies.
 */
package com.dravevel.android.emergentpro.map;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dravevel.android.TMap.entity.OverlayModel;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.view.MapOverlayMsgWindow;
import com.dravevel.android.emergentyk.R;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 地图查询：景区、酒店、旅行社、大巴，一次显示一类
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mMapView;
    private MapOverlayMsgWindow msgWindow;
    /**
     * Layer asked for last. It is set before each request so that replies can be matched against
     * it.
     */
    private byte type = Constant.TYPE_SCENIC;
    /** 当前图层上各标记对应的数据行，下标与标记一致 */
    private List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
    /**
     * Markers of the current layer, in the same order as rows.
     */
    private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_map);
        setBaseInfo("地图查询", true, "", null);
        mMapView = (MapView) findViewById(R.id.map_mapview);
        mMapView.getController().setZoom(8);
        msgWindow = new MapOverlayMsgWindow(this);
        findViewById(R.id.map_btn_scenic).setOnClickListener(this);
        findViewById(R.id.map_btn_hotel).setOnClickListener(this);
        findViewById(R.id.map_btn_agency).setOnClickListener(this);
        findViewById(R.id.map_btn_bus).setOnClickListener(this);

        // The extra picks the first layer; a missing or unknown value gives scenic spots.
        String dataType = getIntent().getStringExtra("map_data_type");
        if ("map_data_type_hotel".equals(dataType)) {
            showLayer(Constant.TYPE_HOTEL);
        } else if ("map_data_type_agency".equals(dataType)) {
            showLayer(Constant.TYPE_AGENCY);
        } else {
            showLayer(Constant.TYPE_SCENIC);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.map_btn_scenic:
            showLayer(Constant.TYPE_SCENIC);
            break;
        case R.id.map_btn_hotel:
            showLayer(Constant.TYPE_HOTEL);
            break;
        case R.id.map_btn_agency:
            showLayer(Constant.TYPE_AGENCY);
            break;
        case R.id.map_btn_bus:
            showLayer(Constant.TYPE_BUS);
            break;
        default:
            break;
        }
    }

    private void showLayer(final byte kind) {
        type = kind;
        // The old layer's markers and window go at once, so the map stays empty while the request
        // runs.
        mMapView.getOverlays().clear();
        mMapView.removeView(msgWindow);
        mMapView.postInvalidate();
        // Any kind other than hotel, agency or bus uses the scenic url.
        String url = kind == Constant.TYPE_HOTEL ? Constant.HOTELURL : (kind == Constant.TYPE_AGENCY
                ? Constant.AGENCYURL : (kind == Constant.TYPE_BUS ? Constant.BUSURL : Constant.SCENICURL));
        // A single request for page 1 with up to 1000 rows; no later pages are asked for.
        RequestData.getUrlList(this, 1, "", url + "&pageSize=1000", new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int total) {
                // A reply for a layer that has since been switched away from is dropped.
                if (kind != type) {
                    return;
                }
                // Fresh lists replace the old layer's, and both grow only together so their
                // indices match.
                rows = new ArrayList<HashMap<String, Object>>();
                overlayItems = new ArrayList<OverlayItem>();
                for (HashMap<String, Object> map : JSONUtils.getListfromJsonStr(result)) {
                    // A row with a missing or non-numeric coordinate throws NumberFormatException
                    // ("null" included) and is skipped in both lists. For example, a coordinate_y
                    // of "30.5" becomes 30500000.
                    try {
                        // GeoPoint takes latitude (coordinate_y), then longitude (coordinate_x).
                        GeoPoint point = new GeoPoint((int) (Double.valueOf(map.get("coordinate_y") + "") * 1E6),
                                (int) (Double.valueOf(map.get("coordinate_x") + "") * 1E6));
                        // Buses are labeled by bus number, and every other kind by name.
                        overlayItems.add(new OverlayItem(point, "" + map.get(kind == Constant.TYPE_BUS ? "busnum" : "name"), ""));
                        rows.add(map);
                    } catch (NumberFormatException e) {
                    }
                }
                // Cleared again so that two replies for the same layer, say the same button
                // pressed twice, replace each other rather than stack.
                mMapView.getOverlays().clear();
                mMapView.getOverlays().add(new BusOverlayItem(getResources().getDrawable(R.drawable.circle_map),
                        overlayItems, new BusOverlayItem.OnOverlayItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                showMsgWindow(index);
                            }
                        }));
                // With no markers the view stays where it was.
                if (overlayItems.size() > 0) {
                    mMapView.getController().animateTo(overlayItems.get(0).getPoint());
                }
                mMapView.postInvalidate();
            }

            @Override
            public void returnFailer(int code) {
                // Failures of a layer no longer shown are ignored.
                if (kind == type) {
                    ShowToast.showText(code == 2 ? "暂无网络，请检查网络！" : "暂无相关数据");
                }
            }
        });
    }

    // 在标记处显示消息窗口
    private void showMsgWindow(int index) {
        // The overlay's tap index equals the row index, because rows and overlayItems grow
        // together.
        final HashMap<String, Object> map = rows.get(index);
        OverlayModel model = new OverlayModel();
        // modelType is type minus one, so the Constant layer codes must sit one above
        // OverlayModel's codes.
        model.modelType = type - 1;
        model.addr = "" + map.get("address");
        // The fields depend on the layer: scenic spots get a level, buses get driver, phone and
        // team, and hotels and agencies get type, contact and phone. A missing key shows as the
        // text "null".
        if (type == Constant.TYPE_SCENIC) {
            model.title = "" + map.get("name");
            model.secTip = "" + map.get("slevel");
        } else if (type == Constant.TYPE_BUS) {
            model.title = "" + map.get("busnum");
            model.name = "" + map.get("driver");
            model.tel = "" + map.get("phone");
            model.other = "" + map.get("tname");
        } else {
            model.title = "" + map.get("name");
            model.tip = "" + map.get("type");
            model.name = "" + map.get("contactor");
            model.tel = "" + map.get("phone");
            if (type == Constant.TYPE_AGENCY) {
                model.other = "" + map.get("tname");
            }
        }
        MapOverlayMsgWindow.TipFillClickListener tipFillListener = null;
        // Only bus windows get a tip action; for other layers it stays null.
        if (type == Constant.TYPE_BUS) {
            tipFillListener = new MapOverlayMsgWindow.TipFillClickListener() {
                @Override
                public void onTipFillClick() {
                    Bundle b = new Bundle();
                    b.putString("busnum", "" + map.get("busnum"));
                    PhoneUtils.hrefActivity(MapActivity.this, new BusLocusMapActivity(), b, 0);
                }
            };
        }
        // The window receives the marker's 1-based position.
        msgWindow.setModel(model, index + 1, tipFillListener, null);
        // Removing the window first keeps it from being added while it still has a parent, which
        // Android rejects with an exception.
        mMapView.removeView(msgWindow);
        mMapView.addView(msgWindow, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, overlayItems.get(index).getPoint(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }
}
