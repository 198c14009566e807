/*
 * Shows the wallet balance from the locally saved profile and a paged list of transaction records
 * fetched from the order-info endpoint. initData builds the uncached HTTP client and progress
 * dialog that initWidget and getRecordData use, so it must run before them. The inner adapter's
 * LoadData passes each page index to getRecordData, which posts page and pagesize 10 and then
 * either appends that page to the adapter or marks the list footer as having no more data.
 * Pull-to-refresh is stopped only when page 1 comes back, and a failed request stops both refresh
 * and load-more and shows a network-error toast.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.adapter.WalletRecordAdapter;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.OrderDetailBean;
import com.talriren.everybodyraise.net.bean.OrderInfoBean;
import com.talriren.everybodyraise.net.bean.OrderInfoDataBean;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.PullToRefreshView;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * @ClassName: MyWalletActivity
 * @Description: 我的钱包
 */
public class MyWalletActivity extends TitleBarActivity{
	
	/**
	 * HTTP client shared by every page request; built in initData with caching turned off.
	 */
	private KJHttp kjh;
	@BindView(id = R.id.refreshview)
	private PullToRefreshView refreshView;
	
	@BindView(id = R.id.tv_remain_money)
	private TextView remainMoney;//余额
	@BindView(id = R.id.btn_bankcard, click = true)
	private Button mBankcard;//银行卡
	@BindView(id = R.id.backIv, click = true)
	private ImageView backIv;
	private XListView recordLv;
	private WalletRecordListAdapter<OrderDetailBean> recordAdapter;
	
	private Context mContext;
	private static final int GET_RECORD_DATA = 1;
	/**
	 * Last page count reported by the server; stays 0 until the first successful response.
	 */
	private int totalPage = 0;
	private List<OrderDetailBean> recordList;
	
	private int retCode;
	private CustomProgress mCustomProgress;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_wallet);
		
	}
	@Override
	public void initData() {
		super.initData();
		HttpConfig config = new HttpConfig();
		// A cache time of 0 makes each page request go to the network, so refreshing shows current
		// records rather than a stored copy.
		config.cacheTime = 0;
		kjh = new KJHttp(config);
		mContext = this;
		mCustomProgress = new CustomProgress(mContext);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		recordLv = (XListView) findViewById(R.id.noscrollLv_record);
		// Needs mContext from initData; built before setAdapter so the list and adapter are linked
		// from the start.
		recordAdapter = new WalletRecordListAdapter<OrderDetailBean>(mContext, recordLv);
		recordLv.setAdapter(recordAdapter);
		recordLv.setPullLoadEnable(true);
		recordLv.setPullRefreshEnable(true);
		// Refreshes the adapter once after it is attached; page requests from the adapter reach
		// the server through LoadData below.
		recordAdapter.onRefresh();
		
		//加载用户信息
		fillUI();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;
		case R.id.btn_bankcard:
			showActivity(this, MyBankCardActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 填充用户数据
	 */
	public void fillUI() {
		PersionInfo pInfo = UIHelper.getPersonInfo(mContext);
		if (pInfo != null) {
			// Balance comes only from the saved profile, not the network; the amount is turned
			// into a string and formatted by LocateUtil. With no saved profile the text view keeps
			// its layout value.
			remainMoney.setText(LocateUtil.doubleFormat(pInfo.getWalletAmount()+""));//账户余额
		}
		
	}
	private void bindView() {
		backIv.setOnClickListener(this);
		mBankcard.setOnClickListener(this);
	}
	
	/**
	 * 获取交易记录数据
	 * 
	 * @param currIndex
	 *            页码
	 */
	private void getRecordData(final int currIndex) {
		// The dialog is closed on failure and on each branch of a response that has a body.
		mCustomProgress.show(mContext, getResources().getString(R.string.loading), true,
				null);
		
		HttpParams httpParams = getBaseHttpParms();
		httpParams.put("page", currIndex + "");
		httpParams.put("pagesize", 10+"");
		
		kjh.post(HttpUrls.ORDER_INFO, httpParams,
				new ZcfHttpCallBack(mContext) {
					@Override
					public void onSuccess(byte[] data) {
						super.onSuccess(data);

						if (data != null) {
							String json = new String(data);
							OrderInfoBean orderResult = JSON.parseObject(json,
									OrderInfoBean.class);

							String retCode = orderResult.getCode();
							String message = orderResult.getMessage();

							// 停止刷新
							if (currIndex == 1) {
								recordLv.stopRefresh();
							}
							if (retCode.equals(Constant.HTTP_CODE)) {//有数据
								OrderInfoDataBean orderInfoData = orderResult.getData();

								mCustomProgress.close();
								if (orderInfoData != null) {
									int totalCount = orderInfoData.getTotalNumber();//总共有多少条数据
									totalPage = orderInfoData.getTotalPage();//总共有多少页
									int currPage = orderInfoData.getCurrentPage();//当前页
									List<OrderDetailBean> allOrder = orderInfoData
											.getList();//每页的数据

									// A page past the last one ends paging: with totalPage 2,
									// requesting page 3 gives 3 > 2 and the footer goes to the
									// no-more state. When totalPage is 0 the check is skipped and
									// the empty page still goes to appendData, which is given the
									// empty-list text.
									if (currIndex > totalPage && totalPage != 0) {
										recordLv.stopLoadMore();
										// 5: 没有更多数据的底部状态
										recordLv.getFooter().setState(XListViewFooter.STATE_NOMORE,"没有更多交易记录数据了");
										
									} else {
										// Passes the page number and the page size of 10 so the
										// adapter can place this page in the list.
										recordAdapter.appendData(allOrder, currIndex, 10, "暂无交易记录数据");

									}

								} else {
									mCustomProgress.close();
								}
							} else {//有错误数据
								mCustomProgress.close();
								
							}
						}

					}

					@Override
					public void onFailure(int errorNo,
							final String strMsg) {
						super.onFailure(errorNo, strMsg);
						mCustomProgress.close();
						recordLv.stopRefresh();
						recordLv.stopLoadMore();
						ViewInject.toast(mContext,
								getResources().getString(R.string.net_error));
					}
				});

	}//end getRecordData
	
	public class WalletRecordListAdapter<OrderDetailBean> extends
			WalletRecordAdapter {
		public WalletRecordListAdapter(Context mContext, XListView view) {
			super(mContext, view);
		}

		@Override
		public void LoadData(int pageindex) {
			// Skips requests while the footer state is 5, the no-more state that getRecordData
			// sets once the pages run out.
			if (recordLv.getFooter().getState() != 5) {
				getRecordData(pageindex);
			}
		}
	}
}
