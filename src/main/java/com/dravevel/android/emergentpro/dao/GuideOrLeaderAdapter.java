/*
 * Binds guide or leader records, each a map from field name to value, to rows inflated from
 * item_guide. The byte type fixed at construction picks which map keys feed the portrait, card
 * number, level and company views. Name, phone and team read the same keys for both types.
 * Portraits load through Volley: one request queue is kept in a static field and shared by every
 * adapter, while each adapter builds its own image loader on top of it.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.BitmapCache;
import z.com.systemutils.HelpUtils;

public class GuideOrLeaderAdapter extends BaseAdapter {
    /**
     * Set only by the three-argument constructor and kept by reference, not copied; getView reads
     * it by position.
     */
    private ArrayList<HashMap<String, Object>> mListItem;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Static, so it outlives any single adapter; it is created once, from the application context
     * rather than from the activity passed in.
     */
    private static RequestQueue rq;
    /**
     * Holds the map of the row most recently bound by getView; each call overwrites it, and
     * nothing else in this class reads it.
     */
    HashMap<String, Object> item = null;
    //导游、领队 字段不同
    private byte type;
    /**
     * Values for type: TYPE_GUIDE selects the photo, tourcard, tlevel and travel keys; TYPE_LEADER
     * selects idcard, num, type and licensekey.
     */
    public static final byte TYPE_GUIDE = 1;
    public static final byte TYPE_LEADER = 2;

    public GuideOrLeaderAdapter(Activity activity, ArrayList<HashMap<String, Object>> data, byte type) {
        // Delegates first so the inflater, type and image loader are set up before the list is
        // stored.
        this(activity, type);
        mListItem = data;
    }

    /**
     * Leaves the list null, so getCount reports 0. Each adapter builds its own image loader over
     * one Volley request queue that all of them share.
     */
    public GuideOrLeaderAdapter(Activity activity, byte type) {
        inflater = LayoutInflater.from(activity);
        this.type = type;
        if (rq == null) {
            rq = Volley.newRequestQueue(activity.getApplicationContext());
        }
        imageLoader = new ImageLoader(rq, new BitmapCache());
    }

    @Override
    public int getCount() {
        return mListItem != null ? mListItem.size() : 0;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return mListItem.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder only when the list has no view to
        // reuse; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_guide, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (HelpUtils.isnotNull(mListItem)) {
            item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {
                // For a guide, the portrait URL is a fixed base path plus the photo value plus
                // .jpg. The level is wrapped in 【】, and a bracketed unknown marker is shown when
                // it is missing.
                if (type == TYPE_GUIDE) {
                    //导游
                    holder.nivPortrait.setImageUrl("http://data.tourism.example/upload/guide/pic/" + item.get("photo") + ".jpg", imageLoader);
                    holder.tvCode.setText("导游证号：" + (HelpUtils.isnotNull(item.get("tourcard")) ? item.get("tourcard") : "暂无"));
                    holder.tvLevel.setText(HelpUtils.isnotNull(item.get("tlevel")) ? "【" + item.get("tlevel") + "】" : "【未知】");
                    String str = HelpUtils.isnotNull(item.get("travel")) ? item.get("travel") + "" : "暂无";
                    // A company name ending in 公 gets 司 appended, so a value ending …公 is shown
                    // ending …公司. The placeholder does not end in 公, so it is left as is.
                    if (str.endsWith("公")) {
                        str += "司";
                    }
                    holder.tvCompany.setText(str);
                } else if (type == TYPE_LEADER) {
                    // 领队
                    holder.nivPortrait.setImageUrl("http://data.tourism.example/upload/guide/pic/" + item.get("idcard") + ".jpg", imageLoader);
                    // A leader's portrait is keyed by idcard instead of photo, and the company
                    // view shows the licensekey value.
                    holder.tvCode.setText("领队证号：" + (HelpUtils.isnotNull(item.get("num")) ? item.get("num") : "暂无"));
                    holder.tvLevel.setText(HelpUtils.isnotNull(item.get("type")) ? "【" + item.get("type") + "】" : "【未知】");
                    holder.tvCompany.setText(HelpUtils.isnotNull(item.get("licensekey")) ? item.get("licensekey") + "" : "暂无");
                }
                // These three fields are set whatever the type. For a type other than the two
                // constants, only these change, and the other views keep whatever a recycled row
                // last showed.
                holder.tvPhone.setText("联系电话：" + (HelpUtils.isnotNull(item.get("phone")) ? item.get("phone") + "" : "暂无"));

                holder.tvName.setText(HelpUtils.isnotNull(item.get("name")) ? item.get("name") + "" : "暂无");
                holder.tvTeam.setText(HelpUtils.isnotNull(item.get("tname")) ? item.get("tname") + "" : "暂无");

            }
        }
        return convertView;
    }

    /**
     * Looks up the seven child views once per inflated row. The same drawable is set as both
     * default and error image, so the portrait shows it before a URL loads and when loading fails.
     */
    static class ViewHolder {
        private NetworkImageView nivPortrait;
        private TextView tvName;
        private TextView tvLevel;
        private TextView tvCode;
        private TextView tvPhone;
        private TextView tvCompany;
        private TextView tvTeam;

        public ViewHolder(View view) {
            nivPortrait = (NetworkImageView) view.findViewById(R.id.item_guide_niv_portrait);
            tvName = (TextView) view.findViewById(R.id.item_guide_tv_name);
            tvLevel = (TextView) view.findViewById(R.id.item_guide_tv_level);
            tvCode = (TextView) view.findViewById(R.id.item_guide_tv_code);
            tvPhone = (TextView) view.findViewById(R.id.item_guide_tv_phone);
            tvCompany = (TextView) view.findViewById(R.id.item_guide_tv_company);
            tvTeam = (TextView) view.findViewById(R.id.item_guide_leader_tv_team);
            nivPortrait.setErrorImageResId(R.drawable.guide_default);
            nivPortrait.setDefaultImageResId(R.drawable.guide_default);
        }
    }
}
