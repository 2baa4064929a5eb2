/*
 * Fills a map-overlay bubble whose text rows are inflated once in initView, which all three
 * constructors run before any caller can reach setModel. setModel then uses the model's type code
 * to choose which rows show and what they say. It also wires two caller callbacks: the nested
 * TipFillClickListener for taps on the fill row, and a plain OnClickListener for the list-style
 * container.
 */
package com.dravevel.android.emergentpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevel.android.TMap.entity.OverlayModel;
import com.dravevel.android.emergentyk.R;

/**
 * 地图显示覆盖物消息窗口
 */
public class MapOverlayMsgWindow extends RelativeLayout {

	/**
	 * Row views are looked up from the inflated layout in initView and stay null until then, so
	 * every method using them relies on a constructor having run it.
	 */
	private TextView tv_title;
	private TextView tv_name;
	private TextView tv_tel;
	private TextView tv_addr;
	private TextView tv_tip;
	private TextView tv_tip_sec;
	private TextView tv_tip_fill;
	private TextView tv_other;
	private LinearLayout ll_listModel;// 清单式布局

	public MapOverlayMsgWindow(Context context) {
		super(context);
		initView(context);
	}

	public MapOverlayMsgWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MapOverlayMsgWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化基本布局信息
	 * @param context
	 */
	private void initView(Context context) {
		// Passing this as the root attaches the layout's children directly under this
		// RelativeLayout, which is why the findViewById calls below resolve on this view.
		View.inflate(context, R.layout.overlay_msg_window, this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip_sec = (TextView) findViewById(R.id.tv_tip_sec);
		tv_tip_fill = (TextView) findViewById(R.id.tv_tip_fill);
		tv_other = (TextView) findViewById(R.id.tv_other);
		ll_listModel = (LinearLayout) findViewById(R.id.ll_listModel);
	}

	/**
	 * 根据不同的模板样式内容来显示气泡框
	 * @param model
	 * @param modelIndex
	 * @param tipClickListener
	 * @param listModelOnclick
	 */
	public void setModel(OverlayModel model, final int modelIndex, final TipFillClickListener tipClickListener,
			OnClickListener listModelOnclick) {
		// A null model changes nothing, not even the container's click listener.
		if (model != null) {
			// Each handled type sets the visibility of all seven optional rows, so a window reused
			// for another type shows no row left from before. An unknown type leaves rows, texts
			// and listeners as they were.
			switch (model.modelType) {
			/*景区*/
			case 0:
				tv_tip.setVisibility(View.GONE);
				tv_name.setVisibility(View.GONE);
				tv_tel.setVisibility(View.GONE);
				tv_other.setVisibility(View.GONE);// 不显示团队信息

				tv_tip_sec.setVisibility(View.VISIBLE);// 显示景区等级
				tv_addr.setVisibility(View.VISIBLE);
				tv_tip_fill.setVisibility(View.GONE);// 消息填充一行不显示

				// The caller's index prefixes the title: modelIndex 3 and title "Lake" give
				// "3.Lake". All four cases use this form.
				tv_title.setText(modelIndex + "." + model.title);
				// secTip is concatenated as is, so a value of 5 shows as "5级景区".
				tv_tip_sec.setText(model.secTip + "级景区");
				tv_addr.setText(model.addr);// 填充地址
				if (tipClickListener != null) {
					tv_tip_fill.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							tipClickListener.onTipFillClick();
						}
					});
				}
				break;
			case 1:
				tv_tip.setVisibility(View.VISIBLE);
				tv_name.setVisibility(View.VISIBLE);
				tv_tel.setVisibility(View.VISIBLE);
				tv_other.setVisibility(View.GONE);// 不显示团队信息

				tv_tip_sec.setVisibility(View.GONE);// 不显示景区等级
				tv_addr.setVisibility(View.VISIBLE);
				tv_tip_fill.setVisibility(View.GONE);// 消息填充一行不显示

				tv_title.setText(modelIndex + "." + model.title);
				tv_tip.setText(model.tip);
				tv_name.setText("联系人：" + model.name);
				tv_tel.setText("联系电话：" + model.tel);
				tv_addr.setText(model.addr);// 填充地址
				break;
			case 2:
				tv_tip.setVisibility(View.VISIBLE);
				tv_name.setVisibility(View.VISIBLE);
				tv_tel.setVisibility(View.VISIBLE);
				tv_other.setVisibility(View.VISIBLE);// 显示团队信息

				tv_tip_sec.setVisibility(View.GONE);// 不显示景区等级
				tv_addr.setVisibility(View.VISIBLE);
				tv_tip_fill.setVisibility(View.GONE);// 消息填充一行不显示

				tv_title.setText(modelIndex + "." + model.title);
				tv_tip.setText(model.tip);
				tv_name.setText("联系人：" + model.name);
				tv_tel.setText("联系电话：" + model.tel);
				tv_addr.setText(model.addr);// 填充地址
				tv_other.setText("正在运行团队：" + model.other);// 填充队伍
				break;
			/*队伍*/
			case 3:
				tv_tip.setVisibility(View.GONE);// 不显示队伍描述
				tv_name.setVisibility(View.VISIBLE);
				tv_tel.setVisibility(View.VISIBLE);
				tv_other.setVisibility(View.VISIBLE);// 显示团队信息

				tv_tip_sec.setVisibility(View.GONE);// 不显示景区等级
				tv_addr.setVisibility(View.VISIBLE);
				// Only this type shows the fill row, labelled for viewing the track, and taps on
				// it reach the caller's TipFillClickListener.
				tv_tip_fill.setVisibility(View.VISIBLE);

				tv_title.setText(modelIndex + "." + model.title);
				tv_tip_fill.setText("查看轨迹");
				tv_name.setText("司机姓名：" + model.name);
				tv_tel.setText("联系电话：" + model.tel);
				tv_addr.setText(model.addr);// 填充地址
				tv_other.setText("运行团队：" + model.other);// 填充队伍
				if (tipClickListener != null) {
					tv_tip_fill.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							tipClickListener.onTipFillClick();
						}
					});
				}
				break;
			default:
				break;
			}
			// This runs for every non-null model, including unknown types. Passing null removes
			// any listener an earlier call set.
			ll_listModel.setOnClickListener(listModelOnclick);
		}
	}

	/**
	 * Receives a tap on the fill row; setModel forwards each click to it without passing the view.
	 */
	public interface TipFillClickListener {
		public void onTipFillClick();
	}

}
