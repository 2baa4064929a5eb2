/*
 * Shows a tour team's itinerary as a numbered list of days, each built from a map with hotel,
 * journey and time keys. The constructor captures today's date as text from zDataUtil, plus two
 * colors, once. getView compares each row's time text with that date and uses the highlight color
 * on a match and the default color otherwise. A connecting line view is hidden only on the final
 * row.
 */
package com.dravevel.android.emergentpro.dao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import z.com.basic.zDataUtil;
import z.com.systemutils.HelpUtils;

public class TeamDetailAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> lists; // 数据源
    private Activity mActivity;
    /**
     * Today's date, computed once when the adapter is created. A row is highlighted only when its
     * time text equals this string exactly, so an adapter that outlives the day keeps comparing
     * against the old date.
     */
    private String strDate = "";
    /**
     * Resolved color values, not resource ids, taken from the main and text_black color resources.
     */
    private int iTextColor = 0;
    private int iTextDefaultColor = 0;

    public TeamDetailAdapter(Activity mActivity,
                             ArrayList<HashMap<String, Object>> lists) {
        super();
        this.lists = lists;
        this.mActivity = mActivity;
        strDate = zDataUtil.getDate(new Date());
        iTextColor = mActivity.getResources().getColor(R.color.main);
        iTextDefaultColor = mActivity.getResources().getColor(R.color.text_black);
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;

    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return lists != null ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Builds the holder by hand from the inflated row and tags it, so a recycled row
            // reuses the lookups.
            convertView = View.inflate(mActivity, R.layout.item_tour_team_detail,
                    null);
            holder = new ViewHolder();
            holder.tv_hotel = (TextView) convertView.findViewById(R.id.tv_hotel);
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tv_journey = (TextView) convertView.findViewById(R.id.tv_journey);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.line = convertView.findViewById(R.id.item_dtour_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Numbering starts at 1: the int sum is done before the string concatenation, so position
        // 2 shows 3, not 21.
        holder.tv_index.setText(position + 1 + "");
        // The line is hidden on the last row and explicitly shown on the others, because a
        // recycled view may come from a row that was last before.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        if (lists != null) {
            HashMap<String, Object> item = lists.get(position);
            if (item != null) {
                // Hotel and journey get label prefixes. Time is shown bare because the same text
                // is compared with strDate below.
                String str = HelpUtils.isnotNull(item.get("hotel")) ? item.get("hotel") + "" : "未知酒店";
                holder.tv_hotel.setText("入住酒店：" + str);

                str = HelpUtils.isnotNull(item.get("journey")) ? item.get("journey") + "" : "未知行程";
                holder.tv_journey.setText("行程安排：" + str);

                str = HelpUtils.isnotNull(item.get("time")) ? item.get("time") + "" : "未知时间";
                holder.tv_time.setText(str);

                // Both branches set all three colors; without the else, a reused row would keep
                // the highlight of the day it showed before.
                if (strDate.equals(str)) {
                    // 当天的行程高亮显示
                    holder.tv_hotel.setTextColor(iTextColor);
                    holder.tv_journey.setTextColor(iTextColor);
                    holder.tv_time.setTextColor(iTextColor);
                } else {
                    holder.tv_hotel.setTextColor(iTextDefaultColor);
                    holder.tv_journey.setTextColor(iTextDefaultColor);
                    holder.tv_time.setTextColor(iTextDefaultColor);
                }

            }
        }

        return convertView;
    }

    /**
     * Plain field holder filled in getView. tv_index shows the position starting at 1, and line is
     * the separator hidden on the last row.
     */
    public class ViewHolder {
        TextView tv_index; // 序号
        TextView tv_time; // 日期
        TextView tv_hotel; // 酒店
        TextView tv_journey; // 行程
        View line; // 线
    }

}
