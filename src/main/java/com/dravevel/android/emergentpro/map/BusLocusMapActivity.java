/*
 * Shows one bus's recorded track on a satellite map. getData fetches up to 1000 points for the bus
 * number taken from the intent, draws every parsable point as a route line, and keeps at most ten
 * of them for the list and the tappable markers. List clicks and marker taps both call
 * setFocusedOverlayMarker with the same index, which keeps the list, the marker layer and the
 * popup bubble in step. Cities for the kept points are found one at a time by reverse geocoding,
 * from the last point back to the first, and each result updates the list and rebuilds the
 * markers.
 */
package com.dravevel.android.emergentpro.map;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.BusLocusAdapter;
import com.dravevel.android.emergentpro.dao.BusLocusModel;
import com.dravevel.android.emergentyk.R;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapController;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.OverlayItem;
import com.tianditu.android.maps.TGeoAddress;
import com.tianditu.android.maps.TGeoDecode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.JSONUtils;

/**
 * @des 轨迹地图
 */
public class BusLocusMapActivity extends BaseActivity implements TGeoDecode.OnGeoResultListener {
    private BusOverlayItem busItem;
    private MapController mMapController;
    private ListView busLocusList;
    private TextView tv_pop_time, tv_pop_city;
    private MapView mMapView;
    /**
     * Kept track points, at most ten; locusModels, cityList and overlayItems are built from it and
     * use the same positions.
     */
    private ArrayList<HashMap<String, Object>> locusList = new ArrayList<HashMap<String, Object>>();
    private List<OverlayItem> overlayItems;
    protected BusLocusAdapter busLocusAdapter;
    private List<BusLocusModel> locusModels;
    /**
     * One entry per kept point, holding a placeholder until that point's reverse geocode answers.
     */
    private List<String> cityList = new ArrayList<String>();
    /**
     * Built with this activity as listener, so each search result arrives in onGeoDecodeResult.
     */
    private TGeoDecode td = new TGeoDecode(this);
    /**
     * -1 means nothing is focused yet, so the first marker drawing focuses the last point.
     */
    private int currFocusIndex = -1;
    private View mPopView;
    private DrivingOverlay mDrivingOverlay;

    private String busnum;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initMap, because initMap uses the map view and popup view that
        // initView looks up.
        setContent(R.layout.activity_bus_locus);
        busnum = getIntent().getStringExtra("busnum");
        setBaseInfo(busnum + getString(R.string.main_bus_locus), true, "", null);
        initView();
        initMap();
        getData();
        setListener();
    }

    // 设置监听
    private void setListener() {
        //List触发Marker事件
        busLocusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setFocusedOverlayMarker(position);
            }
        });
    }

    // 设置列表选中项
    private void setListViewFocus(int position) {
        // Exactly one row is marked checked; a position outside the list leaves every row
        // unchecked.
        for (int i = 0; i < locusList.size(); i++) {
            if (i == position) {
                locusModels.get(i).isChecked = true;
            } else {
                locusModels.get(i).isChecked = false;
            }
        }
        busLocusAdapter.notifyDataSetChanged();
    }

    // 当前正在反向解析城市的轨迹点下标
    int busOverlayIndex = 0;

    // 添加Overlay
    public void addOverlay(ArrayList<HashMap<String, Object>> keyLocusList) {
        // An empty or null list returns early and leaves any earlier markers on the map.
        if (keyLocusList == null || keyLocusList.size() < 1) {
            return;
        }
        overlayItems = new ArrayList<OverlayItem>();
        int i = 0;
        for (HashMap<String, Object> map : keyLocusList) {
            try {
                // Each coordinate string becomes microdegrees, with coordinate_y as latitude:
                // "30.5" gives 30500000. A missing value turns into "null", fails to parse and
                // drops that marker. The snippet is the city at the same position, or a
                // placeholder while cityList is empty.
                OverlayItem overlayItem = new OverlayItem(new GeoPoint((int) (Double.valueOf(map.get("coordinate_y") + "") * 1E6), (int) (Double.valueOf(map.get("coordinate_x") + "") * 1E6)),
                        map.get("btime") + "", cityList.size() > 0 ? cityList.get(i) : "正在查询");
                overlayItems.add(overlayItem);
                i++;
            } catch (NumberFormatException e) {
            }
        }
        // The tap listener receives the marker's position in overlayItems, which is the same index
        // the list uses.
        busItem = new BusOverlayItem(getResources().getDrawable(R.drawable.circle_map), overlayItems, new BusOverlayItem.OnOverlayItemClickListener() {
            @Override
            public void onItemClick(int index) {
                setFocusedOverlayMarker(index);
            }
        });
        Log.i("BusLocusMap", "覆盖物的数量为：" + mMapView.getOverlays().size());
        // This runs again after every geocode result. Removing the layer at position 1 first
        // replaces the previous marker layer instead of stacking a new one on top, since the route
        // layer is added before it.
        if (mMapView.getOverlays() != null && mMapView.getOverlays().size() > 1) {
            mMapView.getOverlays().remove(1);
        }
        mMapView.getOverlays().add(busItem);
        mMapView.postInvalidate();
        // On the first drawing the last point is focused; on later redraws the user's choice is
        // kept.
        if (currFocusIndex < 0) {
            setFocusedOverlayMarker(keyLocusList.size() - 1);
        } else {
            setFocusedOverlayMarker(currFocusIndex);
        }

    }

    // 获取轨迹数据
    private void getData() {
        // One request for page 1 with a page size of 1000 fetches the whole track at once.
        RequestData.getUrlList(this, 1, "", Constant.BUSLOCUSURL + "&pageSize=1000&busnum=" + busnum, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int totalSize) {
                // A null or empty result only shows a toast, so the map stays open with no route.
                ArrayList<HashMap<String, Object>> items = (ArrayList) JSONUtils.getListfromJsonStr(result);
                if(items==null||items.size()<1){
                    ShowToast.showText("该大巴暂无轨迹信息");
                    return;
                }
                ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
                // A point whose coordinate does not parse is left out of the route and of the
                // points kept below, so the list, markers and cities share indices.
                for (HashMap<String, Object> map : new ArrayList<HashMap<String, Object>>(items)) {
                    try {
                        points.add(new GeoPoint((int) (Double.valueOf(map.get("coordinate_y")+"") * 1E6), (int) (Double.valueOf(map.get("coordinate_x")+"") * 1E6)));
                    } catch (NumberFormatException e) {
                        items.remove(map);
                    }
                }
                // This keeps 10 points: nine at a fixed stride plus the last. For 25 points, num
                // is 2, so it takes indices 0, 2, …, 16 and then item 24.
                if(items.size()>10){
                    int num = items.size() / 10;
                    int index = 0;
                    for(int i=0;i<9;i++){
                        locusList.add(items.get(index));
                        index += num;
                    }
                    locusList.add(items.get(items.size()-1));
                }else{
                    locusList.addAll(items);
                }
                // Models are built in kept order with an empty city, which onGeoDecodeResult fills
                // in later.
                locusModels = new ArrayList<BusLocusModel>();
                for (HashMap<String, Object> map : locusList) {
                    BusLocusModel model = new BusLocusModel("", map.get("btime") + "", map.get("coordinate_x") + "", map.get("coordinate_y") + "", map.get("speed") + "");
                    locusModels.add(model);
                    cityList.add("正在查询...");
                }
                //将轨迹点线连接显示在地图中
                showRoute(points);
                busLocusAdapter = new BusLocusAdapter(BusLocusMapActivity.this, locusModels);
                busLocusList.setAdapter(busLocusAdapter);
                //默认添加所有轨迹点覆盖层
                addOverlay(locusList);
                //从轨迹最后一个点开始反向解析城市
                getCitysData(locusList.get(locusList.size() - 1));
                busOverlayIndex = locusList.size() - 1;

            }

            @Override
            public void returnFailer(int codeId) {
                ShowToast.showText("该大巴暂无轨迹信息");
                // A failed request closes the screen as well as telling the user.
                BusLocusMapActivity.this.finish();
            }
        });
    }

    /**
     * Uses the same microdegree conversion as the markers, so the search point is the marker's
     * point.
     */
    protected void getCitysData(HashMap<String, Object> map) {
        GeoPoint gp = new GeoPoint((int) (Double.valueOf(map.get("coordinate_y") + "") * 1E6), (int) (Double.valueOf(map.get("coordinate_x") + "") * 1E6));
        td.search(gp);
    }

    // 初始化视图
    private void initView() {
        mMapView = (MapView) findViewById(R.id.bus_mapview);
        busLocusList = (ListView) findViewById(R.id.bus_locus_list);
        //实例化气泡视图
        mPopView = getLayoutInflater().inflate(R.layout.bus_locus_popview, null);
        tv_pop_time = (TextView) mPopView.findViewById(R.id.tv_pop_time);
        tv_pop_city = (TextView) mPopView.findViewById(R.id.tv_pop_city);
    }

    // 初始化地图
    private void initMap() {
        mMapView.setDrawOverlayWhenZooming(false);
        mMapView.setSatellite(true);
        //获取控制地图的类，对地图进行缩放、设置中心点等
        mMapController = mMapView.getController();
        // Starts at zoom 8; showRoute recentres once data arrives.
        mMapController.setZoom(8);
        //将popView添加到地图中，默认隐藏。
        mMapView.addView(mPopView, new MapView.LayoutParams
                (MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, Gravity.TOP | Gravity.LEFT));
        // With no point set, the bubble stays hidden until a marker is focused.
        mPopView.setVisibility(View.GONE);
    }

    // 将大巴轨迹点连接成线路
    private void showRoute(ArrayList<GeoPoint> points) {
        mDrivingOverlay = new DrivingOverlay(this, points);
        if (points == null || points.size() < 1) {
            ShowToast.showText("对不起，暂无轨迹数据。");
        } else {
            // Centres on the middle point: with 25 points, index 12.
            int centerPointIndex = points.size() / 2;
            mMapView.getController().animateTo(points.get(centerPointIndex));
            if (mDrivingOverlay != null) {
                mMapView.getOverlays().remove(mDrivingOverlay);
            }
            mMapView.getOverlays().add(mDrivingOverlay);
            mMapView.postInvalidate();
        }
    }

    // 给选定项添加焦点提示
    private void setFocusedOverlayMarker(int index) {
        // Stored first so that later rebuilds in addOverlay refocus this same point.
        currFocusIndex = index;
        if (mMapView.getOverlays().size() >= 1) {
            // index must be within overlayItems. With BOTTOM|CENTER_HORIZONTAL the bubble's bottom
            // centre sits on the point and it appears above the marker.
            GeoPoint pt = overlayItems.get(index).getPoint();
            //将气泡View设置到当前Item的位置上
            mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            //显示气泡view
            mPopView.setVisibility(View.VISIBLE);
            tv_pop_city.setText(overlayItems.get(index).getSnippet());
            tv_pop_time.setText(overlayItems.get(index).getTitle());
            // The marker layer is taken from position 1, where addOverlay places it behind the
            // route layer.
            BusOverlayItem markers = (BusOverlayItem) mMapView.getOverlays().get(1);
            //遍历所有BusOverlayItem，将被点击项选中。
            for (int i = 0; i < markers.geoList.size(); i++) {
                if (i == index) {
                    markers.geoList.get(i).setMarker(getResources().getDrawable(R.drawable.bus_map));
                } else {
                    markers.geoList.get(i).setMarker(getResources().getDrawable(R.drawable.circle_map));
                }
            }
            //设置地图中心定位
            mMapView.getController().animateTo(pt);
            // Marks the matching row so the list shows the same selection as the map.
            setListViewFocus(index);
        }

    }

    // 反向地址解析回调
    @Override
    public void onGeoDecodeResult(TGeoAddress geoAddress, int status) {
        // Only status 0 is treated as a city; other statuses store a failure text, and the chain
        // still moves on.
        if (status == 0 && locusModels != null) {
            //成功解析获取到城市信息
            locusModels.get(busOverlayIndex).city = geoAddress.getCity();
            busLocusAdapter.notifyDataSetChanged();
            cityList.set(busOverlayIndex, geoAddress.getCity());
        } else {
            cityList.set(busOverlayIndex, "获取失败");
        }
        // Redrawing rebuilds the markers so the new city shows in their snippets. The focus is
        // kept through currFocusIndex.
        addOverlay(locusList);
        Log.i("BusLocusMap", cityList.get(busOverlayIndex)+"当前请求index="+busOverlayIndex);
        Log.i("BusLocusMap", "当前请求经度="+locusList.get(busOverlayIndex).get("coordinate_x"));
        // Steps back one point and asks only after this answer, so one search is in flight at a
        // time and the chain stops after index 0.
        busOverlayIndex--;
        if (busOverlayIndex >= 0) {
            getCitysData(locusList.get(busOverlayIndex));
        }
    }
}
