/*
 * Shows the result screen after a shop exchange order is submitted, choosing its icon, headline
 * and hint from the "code" extra. Only code "200" counts as success and reveals the order-detail
 * button, which opens ShopOrderDetailActivity with the "id" extra as "orderId". The back icon, the
 * return image and the system back key all also finish the activity held in
 * ProductsDetailsActivity.detail, so leaving this screen closes the product page as well.
 */
package com.talriren.everybodyraise.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;

import org.kymjs.kjframe.ui.BindView;

public class ExchangeFinishActivity extends TitleBarActivity {
	@BindView(id=R.id.img_exFinish)private ImageView mImgFinish;
	@BindView(id=R.id.tv_exFinish)private TextView mTvFinish;
	@BindView(id=R.id.tv_hint)private TextView mTvHint;
	@BindView(click = true,id=R.id.img_exchange_ddback) private ImageView mImgBack;
	@BindView(click = true,id=R.id.img_exchange_dddetail)private ImageView mImgDetail;
	private String code;
	private String id;
	private Context context;
	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	@BindView(click = true, id = R.id.titleTv)
	private TextView titleTv;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.shop_exchange_finish);
		
	}
	@Override
	public void initWidget() {
		super.initWidget();
		titleTv.setText("兑换");
		context = this;
		code = getIntent().getStringExtra("code");
		id = getIntent().getStringExtra("id");
		// Comparing with the literal first means a missing "code" extra (null) falls into the
		// failure branch instead of throwing.
		if("200".equals(code)) {
			mImgDetail.setVisibility(View.VISIBLE);
			mImgFinish.setImageResource(R.drawable.img_success);
			mTvFinish.setText("订单提交成功!");
			mTvHint.setText("您将会收到一条提醒短信，请注意查收");
		} else {
			mImgDetail.setVisibility(View.GONE);
			mImgFinish.setImageResource(R.drawable.img_fail);
			mTvFinish.setText("订单提交失败!");
			// Two failure codes get their own hint: points shortage for "20120" and stock shortage
			// for "20205". Any other non-200 code asks the user to order again.
			if("20120".equals(code)) {
				mTvHint.setText("用户积分不足");
			} else if("20205".equals(code)) {
				mTvHint.setText("库存数量不足");
			} else {
				mTvHint.setText("兑换失败，请重新下单");
			}
		}
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:
			ProductsDetailsActivity.detail.finish();
			finish();
			break;
		case R.id.img_exchange_dddetail:
			// The id is null when the order failed, but this button is hidden in that case.
			Intent intent = new Intent(context, ShopOrderDetailActivity.class);
			intent.putExtra("orderId", id);
			startActivity(intent);
			
			finish();
			break;
		case R.id.img_exchange_ddback:
			ProductsDetailsActivity.detail.finish();
			finish();
			break;

		default:
			break;
		}
	} 
	
	@Override
	public void onBackPressed() {
		 super.onBackPressed();
		 ProductsDetailsActivity.detail.finish();
		 finish();
		 
	}
}
