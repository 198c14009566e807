/*
 * Renders coupons held by the XListView-backed base adapter as red-packet rows; subclasses supply
 * the data loading that the abstract base leaves open. getView reuses a recycled row through a
 * ViewHolder kept in the view's tag. It then picks the image by status, sets a range label and the
 * days text, and shows the amount in yuan.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.net.bean.GetCouponData;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.xlistview.XListView;

/**
 * 优惠券adapter
 */
public abstract class CouponAdapter extends BaseXListViewAdapter<GetCouponData> {
	private Context mContext;

	protected CouponAdapter(XListView listview, Context mContext) {
		super(listview);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// mList is the row list kept by BaseXListViewAdapter; a null entry there makes getView
		// return null instead of a row.
		GetCouponData coupon = mList.get(position);
		View view=null;
		if (coupon != null) {
			ViewHolder viewHolder = null;
			// A row is inflated only when the list offers no recycled view; otherwise the holder
			// stored in its tag is reused, so findViewById is not called again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_list_red_packet, null);
				viewHolder.redPacketIv = (ImageView) convertView
						.findViewById(R.id.iv_red_packet);
				viewHolder.projetTypeTv = (TextView) convertView
						.findViewById(R.id.tv_project_type);
				viewHolder.deadTimeTv = (TextView) convertView
						.findViewById(R.id.tv_dead_time);
				viewHolder.packetMoneyTv = (TextView) convertView
						.findViewById(R.id.tv_packet_money);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			int status = coupon.getStatus();
			// Status 1 picks the new red-packet image; every other status picks the old one.
			if (status == 1) {
				viewHolder.redPacketIv.setImageResource(R.drawable.icon_red_packet_new);
			} else {
				viewHolder.redPacketIv.setImageResource(R.drawable.icon_red_packet_old);
			}
			// 0全部项目，1指定项目
			int useRange = coupon.getUseRange();
			// A useRange other than 0 or 1 leaves the text unchanged, so a recycled row keeps
			// whatever label it showed before.
			if (useRange == 0) {
				viewHolder.projetTypeTv.setText("所有项目");
			} else if (useRange == 1) {
				viewHolder.projetTypeTv.setText("指定项目");
			}

			viewHolder.deadTimeTv.setText(coupon.getUseDays());

			// The amount is turned into a string, passed through LocateUtil.doubleFormat and
			// prefixed with "￥"; for example 10.0 goes in as "10.0".
			String amount = "￥" + LocateUtil.doubleFormat(coupon.getAmount() + "");
			viewHolder.packetMoneyTv.setText(amount);
			view = convertView;
		}
		return view;
	}

	private class ViewHolder {
		private ImageView redPacketIv;
		private TextView projetTypeTv;
		private TextView deadTimeTv;
		private TextView packetMoneyTv;
	}

}
