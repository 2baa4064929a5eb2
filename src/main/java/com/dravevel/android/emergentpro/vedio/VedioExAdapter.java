/*
 * Adapts a list of group maps for an expandable list of camera feeds. Each group's "name" fills
 * its header, and its "mname" string is split on '&' into entries whose comma fields hold a name,
 * a stream address and, at fields 3 and 4, a play mode and a play path. Child rows show two
 * entries side by side. Each cell carries an index that encodes its group and entry; one shared
 * click listener decodes it, checks the network and opens a player screen chosen from the entry's
 * fields. The list is held by reference, so the caller and emptyItem act on the same data.
 */
package com.dravevel.android.emergentpro.vedio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dravevel.android.emergentpro.MainActivity;
import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.IndexTextView;

/**
 * @description 实时监控列表 适配器
 */
class VedioExAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate layouts, launch the player screens and read string resources.
     */
    Activity mActivity;
    /**
     * The caller's list as passed in, not a copy; the activity keeps and appends to the same
     * object.
     */
    private ArrayList<HashMap<String, Object>> lists;
    /**
     * mnames, vedioOne and vedioTwo are overwritten on every getChildView call, so they only ever
     * hold the row built last.
     */
    private String[] mnames;
    private IndexTextView vedioOne;
    private IndexTextView vedioTwo;
    /**
     * Created on the first child view and shared by every cell, since a cell's encoded index alone
     * identifies its entry.
     */
    CellClickListener onclickListener = null;
    /**
     * Encoded index of the last clicked cell, written by the listener before decoding.
     */
    int index = 0;

    public VedioExAdapter(Activity activity, ArrayList<HashMap<String, Object>> lists) {
        this.mActivity = activity;
        this.lists = lists;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw entry string at childPosition, indexing entries directly rather than the
        // pair a row displays.
        return lists.get(groupPosition).get("mname").toString().split("\\&")[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (onclickListener == null) {
            onclickListener = new CellClickListener();
        }
        // A fresh layout is inflated on each call; convertView is not reused.
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.child_vedio, null);
        HashMap<String, Object> item = lists.get(groupPosition);
        if (item != null && HelpUtils.isnotNull(item.get("mname"))) {
            mnames = item.get("mname").toString().split("\\&");
            vedioOne = (IndexTextView) layout.findViewById(R.id.itv_child_vedio_one);
            // Row childPosition shows entries 2*childPosition and 2*childPosition+1, first comma
            // field only. For example, with 5 entries row 2 shows entry 4, and the second cell is
            // made INVISIBLE so it still keeps its space.
            if (mnames != null && mnames.length > childPosition * 2) {
                vedioOne.setText(mnames[childPosition * 2].split(",")[0]);
            } else {
                vedioOne.setVisibility(View.GONE);
            }
            vedioTwo = (IndexTextView) layout.findViewById(R.id.itv_child_vedio_two);
            if (mnames != null && mnames.length > (childPosition * 2 + 1)) {
                vedioTwo.setText(mnames[childPosition * 2 + 1].split(",")[0]);
            } else {
                vedioTwo.setVisibility(View.INVISIBLE);
            }
        }
		// Because getChildrenCount reports one row per entry, rows past the last pair are blanked.
		// With 5 entries, rows 3 and 4 exceed 5/2=2. With 4 entries, row 2 equals 4/2 and the
		// count is even, so rows 2 and 3 are hidden.
		if (childPosition > (mnames.length / 2) || (mnames.length % 2 == 0 && (childPosition == mnames.length / 2))) {
            vedioTwo.setVisibility(View.GONE);
            vedioOne.setVisibility(View.GONE);
        }
        //设置索引
        vedioOne.setIndex(groupPosition * 1000 + childPosition * 2);
        vedioTwo.setIndex(groupPosition * 1000 + childPosition * 2 + 1);

        //设置点击监听
        vedioOne.setOnClickListener(onclickListener);
        vedioTwo.setOnClickListener(onclickListener);
        return layout;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This counts entries, not row pairs; getChildView hides the extra rows. A group without
        // a camera list, as getChildView tells it, has none.
        return lists == null || lists.get(groupPosition) == null || !HelpUtils.isnotNull(lists.get(groupPosition).get("mname")) ? 0 : lists.get(groupPosition).get("mname").toString().split("\\&").length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.group_vedio, null);
        HashMap<String, Object> item = lists.get(groupPosition);
        if (item == null) return layout;
        if (item.size() >= 1) {
            TextView name = (TextView) layout.findViewById(R.id.tv_group_vedio_name);
            // A missing name shows the fallback label "未知".
            name.setText(HelpUtils.isnotNull(item.get("name")) ? item.get("name") + "" : "未知");
        }
        return layout;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 清空适配器内容
     */
    public void emptyItem() {
        // Clears the shared list in place, so the caller's list empties too; no change
        // notification is sent here.
        if (lists != null) lists.clear();
    }


    class CellClickListener implements View.OnClickListener {
        private CellClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Recovers the group (index/1000) and entry (index%1000) from the tapped cell, then
            // reads that entry's comma fields.
            index = ((IndexTextView) v).getIndex();
            final int realChildPosition = index % 1000;
            if (InitMainApplication.gethaveNet(mActivity)) {
                Log.e(lists.get(index / 1000).get("mname").toString().split("\\&")[realChildPosition]);
                String[] split = lists.get(index / 1000).get("mname").toString().split("\\&")[realChildPosition].split(",");
                // Fewer than five comma fields means there is no play mode or path, so the entry
                // is reported as not yet open.
                if (split.length < 5) {
                    ShowToast.showText("暂未开放，敬请期待！");
                    return;
                }
                // split[3] 为播放方式
                String playWay = split[3];
                if (HelpUtils.isnotNull(playWay)) {
                    if ("1".equals(playWay)) {
                        String playAddr = split[4];
                        if (HelpUtils.isnotNull(playAddr)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoPath", playAddr);
                            PhoneUtils.hrefActivity(mActivity, new VideoPlayerActivity(), bundle, 1);
                            return;
                        }
                    }
                    if ("2".equals(playWay)) {
                        String playAddr = split[1];
                        if (HelpUtils.isnotNull(playAddr)) {
                            if (!MainActivity.isLogin) {
                                MainActivity.login();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isDirect", false);
                            bundle.putString("camName", split[0]);
                            bundle.putString("mediaUrl", playAddr.split("@")[0]);
                            PhoneUtils.hrefActivity(mActivity, new VideoActivity(), bundle, 1);
                            return;
                        }
                    }
                    // Fallback: a real path in field 4 goes to the file player. The marker "无" in
                    // field 4 means there is no path, so field 1's stream is used instead.
                    // Anything else ends in the "not open" toast.
                    String playAddr = split[4];
                    if (HelpUtils.isnotNull(playAddr) && !"无".equals(playAddr)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("videoPath", playAddr);
                        PhoneUtils.hrefActivity(mActivity, new VideoPlayerActivity(), bundle, 1);
                        return;
                    }
                    if ("无".equals(playAddr)) {
                        playAddr = split[1];
                        if (HelpUtils.isnotNull(playAddr)) {
                            if (!MainActivity.isLogin) {
                                MainActivity.login();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isDirect", false);
                            bundle.putString("camName", split[0]);
                            bundle.putString("mediaUrl", playAddr.split("@")[0]);
                            PhoneUtils.hrefActivity(mActivity, new VideoActivity(), bundle, 1);
                            return;
                        }
                    }
                }
                ShowToast.showText("暂未开放，敬请期待！");
            } else {
                // Without a network connection nothing is opened; only the tip is shown.
                ShowToast.showText(mActivity.getString(R.string.tip_for_no_network));
            }

        }

    }


}
