/*
 * Renders reported messages as rows from item_message: title, content, one line combining contact,
 * phone and time, and a strip of photos. getView turns the comma-separated photo value into full
 * URLs under Constant.IMAGEURL3. setImages builds an img tag for each URL, hands the markup to
 * PhoneUtils under the key data1, and then loads item_message.html into the row's WebView through
 * JsMain. Rows are inflated fresh on every call, so each row has its own WebView.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentyk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z.com.jsfun.JsMain;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

public class MessageAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> mListItem;
    private LayoutInflater inflater;
    /**
     * Markup built by the latest setImages call. It is reset to empty at the start of each call,
     * so tags from one row do not carry into the next.
     */
    private String htmls = "";

    public MessageAdapter(Activity activity,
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
        // convertView is ignored and a new row is inflated each time, so nothing from an earlier
        // row, including a loaded page, is carried over.
        View view = inflater.inflate(R.layout.item_message, parent, false);
        ViewHolder holder = new ViewHolder(view);
        if (HelpUtils.isnotNull(mListItem)) {
            HashMap<String, Object> item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {
                holder.tvTitle.setText(HelpUtils.isnotNull(item.get("title")) ? item.get("title") + "" : "暂无");
                holder.tvContent.setText(HelpUtils.isnotNull(item.get("content")) ? item.get("content") + "" : "暂无");

                String date = HelpUtils.isnotNull(item.get("time")) ? item.get("time") + "" : "未知";
                String contact = HelpUtils.isnotNull(item.get("contact")) ? item.get("contact") + "" : "未命名";
                String phone = HelpUtils.isnotNull(item.get("phone")) ? item.get("phone") + "" : "未知";
                // Example: contact A, phone 123 and time T give A（123）于  T 上报成功. Each missing part
                // falls back to its own placeholder.
                holder.tvOtherInfo.setText(contact + "（" + phone + "）" + "于  " + date + " 上报成功");

                // 处理Images
                List<String> images = new ArrayList<>();
                // A photo value of 无 is treated like a missing one: the image container is hidden
                // and the method returns before any page is loaded.
                if (HelpUtils.isnotNull(item.get("photo"))
                        && !item.get("photo").toString().equals("无")) {
                    //有图片
                    holder.llContainer.setVisibility(View.VISIBLE);
                    // Example: a photo value a.jpg,b.jpg becomes two entries, IMAGEURL3 + a.jpg
                    // and IMAGEURL3 + b.jpg. Parts are not trimmed, so a space after a comma stays
                    // in the name.
                    String[] image = item.get("photo").toString().split(",");
                    int size = image.length;
                    for (int i = 0; i < size; i++) {
                        images.add(Constant.IMAGEURL3 + image[i]);
                    }
                } else {
                    holder.llContainer.setVisibility(View.GONE);
                    return view;
                }
                // 传递图片数据
                setImages(images, holder.wvImages);
            }
        }
        return view;
    }

    /**
     * 填充网页中图片
     *
     * @param images 图片路径集合
     */
    private void setImages(List<String> images, WebView webView) {
        //数据
        htmls = "";
        // For a null or empty list no tags are built, but the store and the page load below still
        // run.
        if (images != null && images.size() >= 1) {
            for (int i = 0, len = images.size(); i < len; i++) {
                // Each URL is HTML-encoded before going into the single-quoted src attribute, so a
                // quote or ampersand in a name cannot end the attribute early. Every image is
                // shown at 80 by 80 pixels with a 5 pixel margin.
                htmls += "<img src='" + TextUtils.htmlEncode(images.get(i)) + "' style='width:80px;height:80px;margin:5px;' ></img>";
            }
        }
        // The markup is stored before the page load starts, and every row writes it under the same
        // key, data1.
        PhoneUtils.putDataToHtml("data1", htmls);
        // Keeps the WebView inside the list row from taking focus.
        webView.setFocusable(false);
        JsMain.loadPage(webView, "item_message.html");
    }


    /**
     * Built anew for each inflated row and never set as the view's tag, since getView does not
     * reuse rows.
     */
    static class ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvOtherInfo;
        private WebView wvImages;
        private LinearLayout llContainer;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.item_message_tv_title);
            tvContent = (TextView) view.findViewById(R.id.item_message_tv_content);
            // 上报人，上报时间
            tvOtherInfo = (TextView) view.findViewById(R.id.item_message_tv_otherinfo);
            wvImages = (WebView) view.findViewById(R.id.item_message_wv_images);
            llContainer = (LinearLayout) view.findViewById(R.id.item_message_ll);
        }
    }
}
