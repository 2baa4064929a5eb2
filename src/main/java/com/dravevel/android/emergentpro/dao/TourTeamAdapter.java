/*
 * Binds tour-team maps to item_tour_team rows through a view holder. Each bind reads the keys
 * tname, name, amount, arrivetime and leavetime from the row's map and adds the label prefixes and
 * units. The list is held, not copied, so rows added by its owner appear once the adapter is
 * notified.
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
 * Tour-team list rows: team name, guide, head count and the dates of the tour, each falling back
 * to "暂无".
 */
public class TourTeamAdapter extends BaseAdapter {

    /**
     * The list may be null, in which case no rows show.
     */
    private ArrayList<HashMap<String, Object>> mListItem;
    private LayoutInflater inflater;

    public TourTeamAdapter(Activity activity, ArrayList<HashMap<String, Object>> data) {
        mListItem = data;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
        // A new row is inflated only when none is recycled, and its holder rides on the view's
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tour_team, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null list or item leaves the recycled row's old text in place.
        if (HelpUtils.isnotNull(mListItem)) {
            HashMap<String, Object> item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {
                holder.tvName.setText(HelpUtils.isnotNull(item.get("tname")) ? item.get("tname") + "" : "暂无");
                // The label stays even when the guide falls back, for example "导游：暂无".
                holder.tvGuide.setText("导游："
                        + (HelpUtils.isnotNull(item.get("name")) ? item.get("name") + "" : "暂无"));
                // The unit is added only to a real count: an amount of 12 shows "参团人数：12人", a
                // missing one "参团人数：暂无".
                holder.tvAmount.setText("参团人数："
                        + (HelpUtils.isnotNull(item.get("amount")) ? item.get("amount") + "人" : "暂无"));
                // 抵达—离开，如 2015-05-01—2015-05-03
                holder.tvTime.setText((HelpUtils.isnotNull(item.get("arrivetime")) ? item.get("arrivetime") + ""
                        : "暂无") + "—" + (HelpUtils.isnotNull(item.get("leavetime")) ? item.get("leavetime") + ""
                        : "暂无"));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvName;// 团队名称
        private TextView tvGuide;// 导游
        private TextView tvAmount;// 人数
        private TextView tvTime;// 行程时间

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.item_tour_team_tv_name);
            tvGuide = (TextView) view.findViewById(R.id.item_tour_team_tv_guide);
            tvAmount = (TextView) view.findViewById(R.id.item_tour_team_tv_amount);
            tvTime = (TextView) view.findViewById(R.id.item_tour_team_tv_time);
        }
    }
}
