/*
 * Shows hotel records, each a map from field name to value, as rows inflated from item_hotel,
 * reusing rows through a tagged view holder. getView reads the name, type, address, contactor and
 * phone keys of the entry at its position. Any value that HelpUtils.isnotNull rejects is replaced
 * by a fixed placeholder, and contact name and phone get label prefixes.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.HelpUtils;

public class HotelAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> mListItem;
    /**
     * Row most recently bound by getView, replaced on every call.
     */
    HashMap<String, Object> item = null;
    private LayoutInflater inflater;

    public HotelAdapter(Activity activity,
                        ArrayList<HashMap<String, Object>> data) {
        // Kept by reference, so changes the caller makes to this list are what getCount and
        // getView see after notifyDataSetChanged.
        mListItem = data;
        inflater = LayoutInflater.from(activity);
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
        // A row is inflated and tagged with a new holder only when there is no view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hotel, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both the list and the entry are checked. If the entry fails the check, a recycled row
        // keeps the texts it showed before.
        if (HelpUtils.isnotNull(mListItem)) {
            item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {
                holder.tvHotelName.setText(HelpUtils.isnotNull(item.get("name")) ? item.get("name") + "" : "暂无");
                // The type value is shown unchanged as the hotel level, with no prefix or suffix.
                holder.tvLevel.setText(HelpUtils.isnotNull(item.get("type")) ? item.get("type") + ""
                        : "暂无");
                holder.tvAddr.setText(HelpUtils.isnotNull(item
                        .get("address")) ? item.get("address") + "" : "暂无");
                // 电话、联系人
                holder.tvContactName.setText("联系人："
                        + (HelpUtils.isnotNull(item.get("contactor")) ? item.get("contactor") + ""
                        : "暂无"));
                holder.tvPhone.setText("联系电话："
                        + (HelpUtils.isnotNull(item.get("phone")) ? item.get("phone") + "" : "暂无"));

            }
        }
        return convertView;
    }

    /**
     * Caches the five TextViews found by id in item_hotel, so rebinding a reused row needs no
     * lookups.
     */
    static class ViewHolder {
        private TextView tvHotelName;// 酒店名称
        private TextView tvLevel;// 酒店等级
        private TextView tvAddr;// 地址
        // 电话、联系人
        private TextView tvContactName;
        private TextView tvPhone;

        public ViewHolder(View view) {
            tvHotelName = (TextView) view.findViewById(R.id.item_hotel_tv_name);
            tvLevel = (TextView) view.findViewById(R.id.item_hotel_tv_level);
            tvContactName = (TextView) view.findViewById(R.id.item_hotel_tv_contactname);
            tvPhone = (TextView) view.findViewById(R.id.item_hotel_tv_contactphone);
            tvAddr = (TextView) view.findViewById(R.id.item_hotel_tv_addr);
        }
    }

}
