/*
 * Shows a day-by-day weather list for a place, starting with the default city from the string
 * resources. The 地点 title button opens VenueOptionsActivity with the current city. The picker's
 * result names either a city (cityname) or a scenic spot (resourcecode with sname).
 * onActivityResult retitles the screen and refetches with the matching URL. Both paths share
 * getData, which swaps between the list and the two tips.
 */
package com.dravevel.android.emergentpro.weather;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentyk.R;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 天气：默认城市或所选地点（城市、景区）的逐日天气
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the picker's answer back to this screen in onActivityResult.
     */
    private static final int REQUEST_PLACE = 1;
    /**
     * Updated only by city picks, so after a scenic pick the picker still receives the last city
     * chosen.
     */
    private String currCity;
    private ListView lvWeather;
    private LinearLayout llNoData, llNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_weather);
        setBaseInfo("天气", true, "地点", this);
        lvWeather = (ListView) findViewById(R.id.weather_list);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        currCity = getString(R.string.default_city_name);
        // Uri.encode percent-encodes the Chinese city name so that it fits in the query string.
        getData(Constant.SEARCHCITYWEATHERURL + "&cityname=" + Uri.encode(currCity));
    }

    // 地点按钮选择城市或景区；无网络提示打开网络设置
    @Override
    public void onClick(View v) {
        // setBaseInfo registers this activity as the listener of the title's menu button, which is
        // why that button's id arrives here.
        switch (v.getId()) {
        case R.id.z_main_btn_top_menu:
            Intent intent = new Intent(this, VenueOptionsActivity.class);
            intent.putExtra("currCity", currCity);
            startActivityForResult(intent, REQUEST_PLACE);
            break;
        case R.id.ll_tip_no_network:
            PhoneUtils.href2Setting();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled picker and an absent result all return early, leaving the
        // current place and list unchanged.
        if (requestCode != REQUEST_PLACE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String cityName = data.getStringExtra("cityname");
        // A city name wins when both a city and a scenic code are present; if neither is set,
        // nothing changes.
        if (HelpUtils.isnotNull(cityName)) {
            currCity = cityName;
            setBaseInfo(cityName, true, "地点", this);
            getData(Constant.SEARCHCITYWEATHERURL + "&cityname=" + Uri.encode(cityName));
        } else if (HelpUtils.isnotNull(data.getStringExtra("resourcecode"))) {
            // The scenic title comes from sname while the request uses resourcecode, so the picker
            // must send both.
            setBaseInfo(data.getStringExtra("sname"), true, "地点", this);
            getData(Constant.SEARCHSCENICWEATHERURL + "&resourcecode="
                    + Uri.encode(data.getStringExtra("resourcecode")));
        }
    }

    private void getData(String url) {
        RequestData.getUrlList(this, 1, "", url, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int size) {
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                lvWeather.setVisibility(View.VISIBLE);
                // Each record's date, weather, temperature and wind values go, in that order, into
                // the four text views of item_weather.
                lvWeather.setAdapter(new SimpleAdapter(WeatherActivity.this, JSONUtils.getListfromJsonStr(result),
                        R.layout.item_weather, new String[]{"date", "weather", "temperature", "wind"},
                        new int[]{R.id.item_weather_tv_date, R.id.item_weather_tv_weather,
                                R.id.item_weather_tv_temperature, R.id.item_weather_tv_wind}));
            }

            @Override
            public void returnFailer(int code) {
                lvWeather.setVisibility(View.GONE);
                llNoData.setVisibility(code == 2 ? View.GONE : View.VISIBLE);
                // Code 2 shows the no-network tip, and other codes show the no-data tip.
                llNoNetwork.setVisibility(code == 2 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
