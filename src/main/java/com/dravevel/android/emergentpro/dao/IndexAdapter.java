/*
 * Builds the home grid from a chosen subset of entries. The constructor takes an array of indexes
 * and looks each one up in the index_name string array and in a parallel icon table. It stores the
 * results in two lists, in the given order. getCount, getItem and getView then work only from
 * those lists, so the order of the indexes passed in is the order of the grid cells.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;

public class IndexAdapter extends BaseAdapter {

    private String[] names = null;// 索引应用名称
    /**
     * Indexes into both names and images. Each must be below the length of both arrays, or the
     * constructor throws ArrayIndexOutOfBoundsException.
     */
    private Integer[] mShows = null;// 首页显示哪几项（下标）
    /**
     * 索引应用图标，下标与 index_name 中的名称对应
     */
    private Integer[] images = {R.drawable.index_people,
            R.drawable.index_vedio, R.drawable.index_business,
            R.drawable.index_scenery, R.drawable.index_hotel,
            R.drawable.index_travel, R.drawable.index_team,
            R.drawable.index_bus, R.drawable.index_guide,
            R.drawable.index_leader, R.drawable.index_map,
            R.drawable.index_collect, R.drawable.index_weather,
            R.drawable.index_protecting};
    private LayoutInflater inflater;
    //将数据规整一遭  相当于缓存
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<Integer> imageList = new ArrayList<>();
    private Activity mActivity;

    public IndexAdapter(Activity activity, Integer[] shows) {
        mShows = shows;
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
        names = mActivity.getResources().getStringArray(R.array.index_name);
        // Example: shows {0, 4} gives nameList [names[0], names[4]] and imageList [index_people,
        // index_hotel]. A null shows array fails here at length.
        int num = mShows.length;
        for (int i = 0; i < num; i++) {
            nameList.add(names[mShows[i]]);
            imageList.add(images[mShows[i]]);
        }
    }

    @Override
    public int getCount() {
        return nameList != null ? nameList.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return nameList != null ? nameList.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and tags a holder only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index_gridview,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and icon come from the same position in the two lists, which the constructor filled
        // together.
        holder.tvName.setText(nameList.get(position));
        holder.ivIcon.setImageResource(imageList.get(position));

        return convertView;
    }


    /**
     * Not static, so each holder keeps a reference to its adapter. It only stores the two views
     * looked up by id.
     */
    public class ViewHolder {

        private TextView tvName;
        private ImageView ivIcon;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.index_tv_item_name);
            ivIcon = (ImageView) view.findViewById(R.id.index_iv_item_icon);
        }
    }
}
