/*
 * Binds exchange orders from the base class's mList to rows of an XListView. Each row shows the
 * order id, status, goods image, name, style, spec, score, quantity and the date part of
 * createTime. The detail image opens ShopOrderDetailActivity with the same "orderId" extra that
 * activity reads. For status "1" the confirm image is shown, and a tap passes the order id to the
 * listener registered through setOrderClickListener. The class is abstract, so a subclass supplies
 * whatever BaseXListViewAdapter leaves open.
 */
package com.talriren.everybodyraise.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.net.bean.ExchangeBeanListBean;
import com.talriren.everybodyraise.shop.activity.ShopOrderDetailActivity;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.kymjs.kjframe.KJBitmap;

/**
 * 兑换订单适配器
 */
public abstract class ShopOrderAdapter extends
		BaseXListViewAdapter<ExchangeBeanListBean> {
	/**
	 * The list view goes to the base adapter. The context is kept for inflating rows and for
	 * starting the detail activity.
	 */
	public ShopOrderAdapter(XListView listview, Context context) {
		super(listview);
		this.context = context;
		this.kjBitmap = new KJBitmap();
	}

	private KJBitmap kjBitmap;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_order_item, null);

			viewHolder.order_id = (TextView) convertView
					.findViewById(R.id.order_id); // 订单id
			viewHolder.order_status = (TextView) convertView
					.findViewById(R.id.order_status); // 订单状态
			viewHolder.img_shop = (ImageView) convertView
					.findViewById(R.id.img_shop); // 商品图片
			viewHolder.shop_order_item_name = (TextView) convertView
					.findViewById(R.id.shop_order_item_name); // 商品名称
			viewHolder.shop_img_item_tv = (TextView) convertView
					.findViewById(R.id.shop_img_item_tv); // 简介
			viewHolder.shop_img_item_points = (TextView) convertView
					.findViewById(R.id.shop_img_item_points); // 规格
			viewHolder.order_score = (TextView) convertView
					.findViewById(R.id.order_score); // 兑换积分
			viewHolder.order_num = (TextView) convertView
					.findViewById(R.id.order_num); // 订单数量
			viewHolder.order_time = (TextView) convertView
					.findViewById(R.id.order_time); // 兑换时间
			viewHolder.order_detail = (ImageView) convertView
					.findViewById(R.id.order_detail); // 查看详情
			viewHolder.order_ok = (ImageView) convertView
					.findViewById(R.id.order_payok); // 确认收货
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ExchangeBeanListBean bean = mList.get(position);
		if (bean == null) {
			convertView = null;
			return null;
		}
		viewHolder.order_id.setText("订单号：" + bean.getId() + "");
		// Status is compared as a string: "1" means shipped with the confirm button, "0" means
		// paid, and any other value means completed. This is the same mapping as the detail
		// screen's integer status.
		if (bean.getStatus().equals("1")) {
			viewHolder.order_status.setText("已发货");
			viewHolder.order_ok.setVisibility(View.VISIBLE);
			// A new listener is set on each bind and captures this row's bean, so a recycled row
			// reports the order it currently shows.
			viewHolder.order_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String orderId = bean.getId();

					// With no listener registered, a tap on confirm does nothing.
					if (orderClickListener != null) {
						orderClickListener.onClick(orderId);
					}

				}
			});
		} else if (bean.getStatus().equals("0")) {
			viewHolder.order_status.setText("已支付");
			viewHolder.order_ok.setVisibility(View.GONE);
		} else {
			viewHolder.order_status.setText("已完成");
			viewHolder.order_ok.setVisibility(View.GONE);
		}

		// Rebound on every call so the detail screen opens for the bean at this position, not for
		// one bound earlier to the recycled view.
		viewHolder.order_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ShopOrderDetailActivity.class);
				intent.putExtra("orderId", bean.getId());
				context.startActivity(intent);
			}
		});

		if (bean.getGoodsImageUrl() != null) {
			// sq_0 is passed in both drawable slots of doDisplay. The load is skipped when the URL
			// is null.
			kjBitmap.doDisplay(viewHolder.img_shop, bean.getGoodsImageUrl(), 0,
					0, null, R.drawable.sq_0, null, R.drawable.sq_0, null);
		}
		// The spec label is shown only for a non-null, non-empty goodsStandard.
		if (bean.getGoodsStandard() != null
				&& !bean.getGoodsStandard().equals("")) {
			viewHolder.shop_img_item_points.setVisibility(View.VISIBLE);
		} else {
			viewHolder.shop_img_item_points.setVisibility(View.GONE);
		}

		viewHolder.shop_order_item_name.setText(bean.getGoodsName());
		viewHolder.shop_img_item_tv.setText(bean.getGoodsStyle());
		viewHolder.shop_img_item_points.setText(bean.getGoodsStandard());
		viewHolder.order_score.setText(bean.getGoodsScore() + "积分");
		viewHolder.order_num.setText("X" + bean.getNum());
		// Only the first ten characters of createTime are shown, which is the date part of a
		// "yyyy-MM-dd HH:mm:ss" style value.
		viewHolder.order_time.setText("下单时间："
				+ bean.getCreateTime().substring(0, 10));

		return convertView;
	}

	class ViewHolder {
		ImageView img_shop;
		TextView shop_order_item_name, shop_img_item_tv, shop_img_item_points,
				order_score, order_num, order_time,order_id,order_status;
		ImageView order_detail,order_ok;
	}

	/**
	 * Callback for the confirm-receipt tap. It receives the order id of the tapped row.
	 */
	public interface OrderOkClickListener {

		void onClick(String orderid);
	}

	private OrderOkClickListener orderClickListener;

	/**
	 * Replaces any earlier listener. Passing null turns confirm taps into no-ops.
	 */
	public void setOrderClickListener(OrderOkClickListener orderClickListener) {
		this.orderClickListener = orderClickListener;
	}

	private Context context;
}
