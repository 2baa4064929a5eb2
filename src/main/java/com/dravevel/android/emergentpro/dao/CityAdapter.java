/*
 * Grid cells for the place chooser, one name per cell bound through a view holder. type, fixed at
 * construction, picks which map key supplies the name. The list passed in is held, not copied, so
 * clearData empties it for its owner too.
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

/**
 * Grid cells of the place chooser. Type 1 shows a city's "cityname"; 2 (hot scenic spots) and 3
 * (search history) show a scenic spot's "sname".
 */
public class CityAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> mListItem;
    private LayoutInflater inflater;
    private int type;

    /**
     * type is kept for every later bind.
     */
    public CityAdapter(Activity activity, ArrayList<HashMap<String, Object>> data, int type) {
        mListItem = data;
        this.type = type;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Empties the list it was given and refreshes the grid.
     */
    public void clearData() {
        // The caller's own list is cleared, not a copy.
        if (mListItem != null) {
            mListItem.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no cells.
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
            convertView = inflater.inflate(R.layout.item_city, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null list or item leaves the recycled cell's text as it was.
        if (HelpUtils.isnotNull(mListItem)) {
            HashMap<String, Object> item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {
                // For example, type 1 reads "cityname"; types 2, 3 or any other value read
                // "sname".
                String field = type == 1 ? "cityname" : "sname";
                // A value that HelpUtils.isnotNull rejects shows "暂无".
                holder.tvName.setText(HelpUtils.isnotNull(item.get(field)) ? item.get(field) + "" : "暂无");
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvName;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.item_city_tv_name);
        }
    }
}
