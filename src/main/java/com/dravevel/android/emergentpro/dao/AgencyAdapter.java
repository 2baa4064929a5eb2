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

/**
 * Travel-agency list rows in the hotel row's layout: name, type, address, contact and phone, each
 * falling back to "暂无".
 */
public class AgencyAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> mListItem;
    private LayoutInflater inflater;

    public AgencyAdapter(Activity activity, ArrayList<HashMap<String, Object>> data) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hotel, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (HelpUtils.isnotNull(mListItem)) {
            HashMap<String, Object> item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {
                holder.tvName.setText(HelpUtils.isnotNull(item.get("name")) ? item.get("name") + "" : "暂无");
                holder.tvType.setText(HelpUtils.isnotNull(item.get("type")) ? item.get("type") + "" : "暂无");
                holder.tvAddr.setText(HelpUtils.isnotNull(item.get("address")) ? item.get("address") + ""
                        : "暂无");
                // 电话、联系人
                holder.tvContactName.setText("联系人："
                        + (HelpUtils.isnotNull(item.get("contactor")) ? item.get("contactor") + "" : "暂无"));
                holder.tvPhone.setText("联系电话："
                        + (HelpUtils.isnotNull(item.get("phone")) ? item.get("phone") + "" : "暂无"));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvName;// 旅行社名称
        private TextView tvType;// 旅行社类型
        private TextView tvAddr;// 地址
        private TextView tvContactName;
        private TextView tvPhone;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.item_hotel_tv_name);
            tvType = (TextView) view.findViewById(R.id.item_hotel_tv_level);
            tvAddr = (TextView) view.findViewById(R.id.item_hotel_tv_addr);
            tvContactName = (TextView) view.findViewById(R.id.item_hotel_tv_contactname);
            tvPhone = (TextView) view.findViewById(R.id.item_hotel_tv_contactphone);
        }
    }
}
