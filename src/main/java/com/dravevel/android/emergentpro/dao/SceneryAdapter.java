/*
 * Lists scenic areas from maps of field name to value. It binds the name, slevel and address keys
 * of each entry into item_scenery views, which are reused through a tagged holder. A missing value
 * shows a fixed placeholder.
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

public class SceneryAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so getCount and getView see the caller's current contents.
     */
    private ArrayList<HashMap<String, Object>> mListItem;
    private LayoutInflater inflater;

    public SceneryAdapter(Activity activity,
                          ArrayList<HashMap<String, Object>> data) {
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
        // Inflates and tags a holder only when the list has no view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scenery, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (HelpUtils.isnotNull(mListItem)) {
            // Both the list and the entry are null-checked. If the entry fails the check, a
            // recycled row keeps its earlier texts.
            HashMap<String, Object> item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {
                holder.tvSceneryName.setText(HelpUtils.isnotNull(item.get("name")) ? item
                        .get("name") + "" : "暂无");
                // The level gets a fixed suffix, so slevel 5A is shown as 5A级旅游景区. When the value
                // is missing, only the placeholder is shown, without the suffix.
                holder.tvLevel.setText(HelpUtils.isnotNull(item.get("slevel")) ? item.get("slevel") + "级旅游景区"
                        : "暂无");

                holder.tvAddr.setText(HelpUtils.isnotNull(item.get("address")) ? item.get("address")
                        + "" : "暂无");
            }
        }
        return convertView;
    }

    /**
     * Holds the three TextViews of item_scenery, so rebinding a reused row needs no lookups.
     */
    static class ViewHolder {
        private TextView tvSceneryName;
        private TextView tvLevel;
        private TextView tvAddr;

        public ViewHolder(View view) {
            tvSceneryName = (TextView) view.findViewById(R.id.item_scenery_tv_name);
            tvLevel = (TextView) view.findViewById(R.id.item_scenery_tv_level);
            tvAddr = (TextView) view.findViewById(R.id.item_scenery_tv_addr);
        }
    }
}
