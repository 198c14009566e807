/*
 * Shows one points-exchange order, identified by the "orderId" intent extra, and lets the user
 * confirm receipt of it. initData builds the image loader and HTTP client, and initWidget then
 * reads the id and calls getDetail. getDetail posts the id and fills every label from the
 * response. When the order's status is 1, the confirm image is visible; tapping it opens a dialog
 * whose confirm button calls getConfirm. A successful confirm calls getDetail again, so the screen
 * is redrawn from the server's current data. Both requests share orderId, kjh and progress, and
 * both send the user to login on a token or login error code.
 */
package com.talriren.everybodyraise.shop.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.bean.ShopOrderDetailResult;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 兑换详情界面
 */
public class ShopOrderDetailActivity extends TitleBarActivity {

	@BindView(id = R.id.tv_dd_time)
	private TextView mTvTime;

	@BindView(id = R.id.tv_dd_note)
	private TextView mTvNote;

	@BindView(id = R.id.tv_dd_man)
	private TextView mTvMan;

	@BindView(id = R.id.tv_dd_phone)
	private TextView mTvPhone;

	@BindView(id = R.id.tv_dd_address)
	private TextView mTvAddress;

	@BindView(id = R.id.tv_dd_postcode)
	private TextView mTvCode;

	@BindView(id = R.id.tv_dd_express)
	private TextView mTvExpress;

	@BindView(id = R.id.tv_dd_expressNote)
	private TextView mTvExpressNote;

	@BindView(id = R.id.img_orderdetail)
	private ImageView mImgDetail;

	@BindView(id = R.id.tv_productName)
	private TextView mTvPName;

	@BindView(id = R.id.tv_productUnit)
	private TextView mTvPUnit;

	@BindView(id = R.id.tv_productStyle)
	private TextView mTvPStyle;

	@BindView(id = R.id.tv_dd_score)
	private TextView mTvScore;

	@BindView(id = R.id.tv_dd_num)
	private TextView mTvNum;

	@BindView(id = R.id.tv_dd_total)
	private TextView mTvTotal;

	@BindView(id = R.id.tv_dd_status)
	private TextView mTvStatus;

	/**
	 * click = true routes taps on this image to widgetClick. getDetail makes it visible only when
	 * the order status is 1.
	 */
	@BindView(click = true, id = R.id.img_dd_confirm)
	private ImageView mImgConfirm;

	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	
	@BindView(click = true, id = R.id.titleTv)
	private TextView titleTv;

	/**
	 * Set from the intent in initWidget and sent as the "id" parameter by both getDetail and
	 * getConfirm.
	 */
	private String orderId;
	
	private Context context ;
	/**
	 * Shown at the start of each request and closed at the top of both callbacks, so it closes
	 * whether the request fails or succeeds.
	 */
	private CustomProgress progress;

	@Override
	public void initData() {
		super.initData();
		kjb = new KJBitmap();
		// Caching is switched off (cacheTime 0, no delayed cache), so the getDetail call made
		// after a confirm reads the updated order rather than an earlier response.
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		config.useDelayCache = false;
		kjh = new KJHttp(config);
	}

	private KJBitmap kjb;
	/**
	 * getDetail uses kjh, so kjh must be created in initData before initWidget triggers the first
	 * request.
	 */
	private KJHttp kjh;



	@Override
	public void setRootView() {
		setContentView(R.layout.shop_order_detail);

	}

	@Override
	public void initWidget() {
		super.initWidget();

		titleTv.setText("兑换详情");
		context=this;
		progress=new CustomProgress(this);
		orderId=getIntent().getStringExtra("orderId");
		Log.e("222", orderId+"orderId");
		getDetail();
	
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;
		case R.id.img_dd_confirm:
			
			// Only the positive button starts the receive request. The negative listener is empty.
			new MyDialog(context).builder().setTitle("是否确认收货")
			.setPositiveButton("确认", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getConfirm();
				}
			})
			.setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			}).show();
			
			break;
		default:
			break;
		}
	}
	/**
	 * Loads the order by id and binds it to the views. It is also called again after a successful
	 * confirm.
	 */
	private void getDetail(){
	    progress.show(context, "加载中...", false, null);
		HttpParams params=getBaseHttpParms();
		
		params.put("id", orderId);
		kjh.post("http://203.0.113.10:8080/zcfservice/shop/order/get",params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progress.close();
				ViewInject.toast(getString(R.string.net_error));
			}

			@Override
			public void onSuccess(java.util.Map<String, String> headers, byte[] t) {
				String setCookie=headers.get("Set-Cookie");
				progress.close();
				// A null body gets no further handling. The progress dialog is already closed at
				// this point.
				if (t != null) {
					String str = new String(t);
					ShopOrderDetailResult detailResult=JSON.parseObject(str,ShopOrderDetailResult.class);
					
					Log.e("str333", str);
					// The numeric code gets "" appended so it can be compared with the String
					// constants in Constant.
					String code = detailResult.getCode() + "";
					if (code.equals(Constant.HTTP_CODE)) {
						mTvNote.setText("订单号："+detailResult.getData().getId()+"");
						mTvTime.setText(detailResult.getData().getCreateTime());
						mTvMan.setText("收货人："+detailResult.getData().getName()+"");
						mTvPhone.setText("手机号："+detailResult.getData().getMobile()+"");
						mTvAddress.setText("收货地址："+detailResult.getData().getAddress()+"");
						mTvCode.setText("邮政编码："+detailResult.getData().getZipCode()+"");
						mTvExpress.setText("快递公司："+detailResult.getData().getExpress()+"");
						mTvExpressNote.setText("快递单号："+detailResult.getData().getExpressNumber()+"");

						// Resets the image to the placeholder first. If the URL is null the
						// placeholder stays; otherwise KJBitmap loads over it, using sq_0 as the
						// fallback image.
						mImgDetail.setImageResource(R.drawable.sq_0);
						if (detailResult.getData().getGoodsImageUrl() != null) {
							kjb.display(mImgDetail,
									detailResult.getData().getGoodsImageUrl(), 0, 0,
									R.drawable.sq_0);
						}
						mTvPName.setText(detailResult.getData().getGoodsName());
						// The unit is hidden by default and shown only for a non-empty
						// goodsStandard. The two trailing spaces separate it from the style text.
						mTvPUnit.setVisibility(View.GONE);
						if (!StringUtils.isEmpty(detailResult.getData().getGoodsStandard())) {
							mTvPUnit.setText(detailResult.getData().getGoodsStandard() + "  ");
							mTvPUnit.setVisibility(View.VISIBLE);
						}
						mTvPStyle.setText(detailResult.getData().getGoodsStyle());

						int score = detailResult.getData().getGoodsScore();
						int num = detailResult.getData().getNum();
						mTvScore.setText(score + "积分");
						mTvNum.setText("x" + num);
						// Total points = unit score × quantity. For example, score 50 and num 3
						// shows "150".
						mTvTotal.setText(score * num + "");
				
					
						// Status 0 means paid and status 1 means shipped; any other value is shown
						// as completed. The confirm button is visible only for status 1.
						if (detailResult.getData().getStatus()==0) {	//已支付
							mTvStatus.setText("已支付");
							mImgConfirm.setVisibility(View.GONE);
						}else if(detailResult.getData().getStatus()==1) {	//待收货
							mTvStatus.setText("已发货");
							mImgConfirm.setVisibility(View.VISIBLE);
						}else {	//订单完成
							mTvStatus.setText("已完成");
							mImgConfirm.setVisibility(View.GONE);
						}
						
					} else if (code.equals(Constant.HTTP_TOKENERROR)) {
						ViewInject.toast(getString(R.string.token_error_text));
						setToken("");
						showActivity(ShopOrderDetailActivity.this, LoginActivity.class);
					} else if (code.equals(Constant.HTTP_UNLOGIN)) {
						ViewInject.toast(getString(R.string.unlogin_text));
						setToken("");
						showActivity(ShopOrderDetailActivity.this, LoginActivity.class);
					
					} else {
						ViewInject.toast("获取兑换详情失败！");
					}

				}
			};


		});
	}

	
	//确认收货
		private void getConfirm(){
		    progress.show(context, "提交中...", false, null);
			HttpParams params=getBaseHttpParms();
		
			params.put("id", orderId);
			kjh.post("http://203.0.113.10:8080/zcfservice/shop/order/receive",params, new HttpCallBack() {
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					progress.close();
					ViewInject.toast(getString(R.string.net_error));
				}

				@Override
				public void onSuccess(java.util.Map<String, String> headers, byte[] t) {
					String setCookie=headers.get("Set-Cookie");
					
					progress.close();
					if (t != null) {
						String str = new String(t);
						// The response is parsed with the detail result class, but only its code
						// is read here.
						ShopOrderDetailResult detailResult=JSON.parseObject(str,ShopOrderDetailResult.class);
						String code = detailResult.getCode() + "";
						if (code.equals(Constant.HTTP_CODE)) {
							
							getDetail();
						
						} else if (code.equals(Constant.HTTP_TOKENERROR)) {
							ViewInject.toast(getString(R.string.token_error_text));
							setToken("");
							showActivity(ShopOrderDetailActivity.this, LoginActivity.class);
						} else if (code.equals(Constant.HTTP_UNLOGIN)) {
							ViewInject.toast(getString(R.string.unlogin_text));
							setToken("");
							showActivity(ShopOrderDetailActivity.this, LoginActivity.class);
						
						} else {
							ViewInject.toast("确认收货操作失败！");
						}

					}
				};


			});
		}
}
