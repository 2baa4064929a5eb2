/*
 * Binds a list of BusLocusModel track points to item_bus_locus rows through a view holder. Empty
 * fields show fallback text, and the point marked isChecked is drawn in the main color. The models
 * are read on each bind, so changes to city or isChecked appear after the list is redrawn.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.emergentyk.R;

import java.util.List;

import z.com.systemutils.HelpUtils;

/**
 * Bus track rows: time, city and speed of a point. The checked point is drawn in the main color.
 */
public class BusLocusAdapter extends BaseAdapter {

    /**
     * Held, not copied; a null list shows no rows.
     */
    private List<BusLocusModel> mListItem;
    private LayoutInflater inflater;
    /**
     * Both colors are resolved once here rather than on each bind.
     */
    private int iTextColor;
    private int iTextDefaultColor;

    public BusLocusAdapter(Activity activity, List<BusLocusModel> data) {
        mListItem = data;
        inflater = LayoutInflater.from(activity);
        iTextColor = activity.getResources().getColor(R.color.main);
        iTextDefaultColor = activity.getResources().getColor(R.color.text_black);
    }

    @Override
    public int getCount() {
        return mListItem != null ? mListItem.size() : 0;
    }

    @Override
    public BusLocusModel getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled, and its holder rides on the view's
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bus_locus, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BusLocusModel model = mListItem.get(position);
        // A null point sets nothing on the row.
        if (model != null) {
            holder.tvTime.setText(HelpUtils.isnotNull(model.btime) ? model.btime : "暂无");
            // The city stays empty until its reverse lookup returns.
            holder.tvCity.setText(HelpUtils.isnotNull(model.city) ? model.city : "正在查询...");
            // For example, a speed of "60" shows as "60km/h"; an empty speed shows "暂无" without a
            // unit.
            holder.tvSpeed.setText(HelpUtils.isnotNull(model.speed) ? model.speed + "km/h" : "暂无");
            // Both branches set the color because rows are recycled.
            int color = model.isChecked ? iTextColor : iTextDefaultColor;
            holder.tvTime.setTextColor(color);
            holder.tvCity.setTextColor(color);
            holder.tvSpeed.setTextColor(color);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvTime;// 时间
        private TextView tvCity;// 城市
        private TextView tvSpeed;// 速度

        public ViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.item_bus_locus_tv_time);
            tvCity = (TextView) view.findViewById(R.id.item_bus_locus_tv_city);
            tvSpeed = (TextView) view.findViewById(R.id.item_bus_locus_tv_speed);
        }
    }
}
