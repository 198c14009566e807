/*
 * Shows one order's details from the launching intent, loads the payment channels the server
 * offers and starts payment through the channel the user picks. Every network step starts with
 * getTimeNow, whose server time value "t" goes into each later signed request, so getChannel,
 * alipay and weixin must only run from its success callback. Constant.PAYTYPE and Constant.payid
 * are static state shared with other screens: init resets the type to "0", onItemClick sets both,
 * and getTimeNow and OnPay branch on the type. The Alipay result returns from a worker thread
 * through mHandler, while card payment hands the order to CardPayActivity.
 */
package com.alladex.pay.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alladex.pay.android.adapter.PayAdpter;
import com.alladex.pay.android.alipay.PayResult;
import com.alladex.pay.android.bean.AliPayResult;
import com.alladex.pay.android.bean.BankResult;
import com.alladex.pay.android.bean.ChannelResult;
import com.alladex.pay.android.bean.MyBankBean;
import com.alladex.pay.android.bean.TimeResult;
import com.alladex.pay.android.bean.WeiXinResult;
import com.alladex.pay.android.utils.Constant;
import com.alladex.pay.android.utils.NetUtil;
import com.alladex.pay.android.utils.PayUtils;
import com.alladex.pay.android.utils.SKLog;
import com.alladex.pay.android.utils.SKToast;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.utils.netutils.NetWorkUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * 订单支付：选择支付渠道并发起支付
 */
public class PayMainActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Latest server time response; getChannel, weixin and alipay all read its data's t, so they
	 * fail if called before getTimeNow has succeeded.
	 */
	TimeResult timeresult;
	String orderId;
	String payMoney;
	String phone;
	String payId;
	String name;
	String projectname;
	/**
	 * Raw JSON text of the user's bank cards from the intent; list is parsed from it only when it
	 * is non-null, and the text itself is forwarded unchanged to CardPayActivity.
	 */
	String listtostring;
	ListView mListView;
	ChannelResult channelResult;
	List<MyBankBean> list;
	BankResult bankresult;
	public String return_url;
	public String service;
	public String payment_type;
	public String notify_url;
	public String anti_phishing_key;
	public String out_trade_no;// 订单号
	public String extra_common_param;
	public String input_charset;
	public String PARTNER;
	public String SELLER;
	public String it_b_pay;
	String ip;
	/**
	 * Created when the activity is constructed with this activity as context; weixin registers it
	 * with the appId the server returns before each send.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	Map<String, String> map;
	ImageView mBack;
	PayAdpter payadpter;
	int position;
	TextView ProjectName;
	TextView activity_main_price;
	TextView activity_main_ordernumber;
	TextView mTitle;
	Button mBtnpay;
	

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent("myinfo.myorderlistactivity");
					intent.putExtra("isPayOk", true);
					startActivity(intent);
					SKToast.showShort(PayMainActivity.this, "订单支付成功");
					Constant.IS_PAY_OK = true;
					finish();
				} else {
					if (TextUtils.equals(resultStatus, "4000")) {
						SKToast.showShort(PayMainActivity.this, "订单支付失败");

					} else if (TextUtils.equals(resultStatus, "8000")) {
						SKToast.showShort(PayMainActivity.this, "订单正在处理中");

					} else if (TextUtils.equals(resultStatus, "6001")) {
						SKToast.showShort(PayMainActivity.this, "订单支付取消");

					} else if (TextUtils.equals(resultStatus, "6002")) {
						SKToast.showShort(PayMainActivity.this, "网络连接错误");
					}
					// Reached for every non-success status, including codes not matched above,
					// which close the screen without a toast.
					finish();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Selection flags keyed by channel index 0..n-1 and shared with PayAdpter for drawing; rebuilt
	 * on each successful getChannel, after which onItemClick keeps at most one entry true.
	 */
	private Map<Integer, Boolean> isSelected;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payorder);
		init();
		
		// init has just set PAYTYPE to "0", so this first time request routes to getChannel and
		// fills the channel list.
		getTimeNow();
	}

	public void init() {
		req = new PayReq();
		orderId = getIntent().getStringExtra("orderNum");
		payMoney = getIntent().getStringExtra("payMoney");
		projectname = getIntent().getStringExtra("projectname");
		listtostring = getIntent().getStringExtra("list");
		payId = getIntent().getStringExtra("payId");
		phone = getIntent().getStringExtra("phone");

		if (listtostring != null) {
			list = new ArrayList<MyBankBean>(JSONArray.parseArray(listtostring,
					MyBankBean.class));
		}

		name = getIntent().getStringExtra("name");
		Constant.NAME = name;
		mTitle = (TextView) findViewById(R.id.pay_titleTv);
		mTitle.setText("订单支付");
		activity_main_price = (TextView) findViewById(R.id.activity_payorder_shoupaymoney);
		activity_main_ordernumber = (TextView) findViewById(R.id.activity_payorder_project_ordernum);
		activity_main_price.setText(payMoney+"元");
		// Commas are stripped only after the price label is set, so "1,200.00" still shows as
		// "1,200.00元" while "1200.00" is what gets sent to the server and to CardPayActivity.
		if (payMoney.contains(",")) {
			payMoney = payMoney.replace(",", "");
		}
		activity_main_ordernumber.setText("订单编号："+orderId);
		ProjectName = (TextView) findViewById(R.id.activity_payorder_projectname);
		ProjectName.setText(projectname);
		mListView = (ListView) findViewById(R.id.activity_paymain_payorder_listview);
		mListView.setOnItemClickListener(this);
		mBack = (ImageView) findViewById(R.id.pay_backIv);
		mBack.setOnClickListener(this);
		mBtnpay = (Button)findViewById(R.id.btn_bankard_pay);
		mBtnpay.setOnClickListener(OnPay);
		// "0" means no channel is chosen yet; the value is static, so it has to be reset here so a
		// choice made on an earlier visit does not carry over.
		Constant.PAYTYPE = "0";
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
	 * that is not loopback; returns "" when none is found or when the lookup throws.
	 */
	private String getPhoneIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * Pay button handler. With no channel it only shows a toast. For "1" and "2" it fetches a
	 * fresh server time, and getTimeNow's callback then starts the matching payment. For "3" it
	 * goes straight to the card screens without a network call.
	 */
	public View.OnClickListener OnPay = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (Constant.PAYTYPE.equals("0")) {
				SKToast.showShort(PayMainActivity.this, "请选择支付方式");
			} else if (Constant.PAYTYPE.equals("1")) {
				Constant.PAYTYPE = "1";
				getTimeNow();
			} else if (Constant.PAYTYPE.equals("2")) {
				Constant.PAYTYPE = "2";
				getTimeNow();
			} else if (Constant.PAYTYPE.equals("3")) {

				// A missing card list and an empty one both send the user to the bank card setup
				// screen instead of card payment.
				if (listtostring == null) {
					Intent intent = new Intent("myinfo.mybanksetActivity");
					 startActivity(intent);
				} else {
					if (list.size() == 0) {
						Intent intent = new Intent("myinfo.mybanksetActivity");
						startActivity(intent);
					} else {
						Intent intent = new Intent(PayMainActivity.this,
								CardPayActivity.class);
						intent.putExtra("list", listtostring);
						intent.putExtra("id", Constant.payid);
						intent.putExtra("ordernum", orderId);
						intent.putExtra("money", payMoney);
						intent.putExtra("payId", payId);
						intent.putExtra("projectname", projectname);
						intent.putExtra("phone", phone);
						startActivity(intent);
						finish();
					}
				}

			}
		}
	};

	/**
	 * On code "200" this dispatches on PAYTYPE: "0" loads channels, "1" starts Alipay, "2" starts
	 * WeChat, and anything else takes the card path. Any other code shows the server's message,
	 * and a request failure shows the network error string.
	 */
	public void getTimeNow() {

		NetUtil.sendJsonObjectRequest(this,
				"https://pay.example/payserver/rest/time",

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						timeresult = JSON.parseObject(response,
								TimeResult.class);

						if (timeresult.getCode().equals("200")) {
							if (Constant.PAYTYPE.equals("0")) {
								getChannel();
							} else if (Constant.PAYTYPE.equals("1")) {
								alipay(Constant.payid, "示例科技");
							} else if (Constant.PAYTYPE.equals("2")) {
								weixin(Constant.payid, "示例科技");
								// The screen closes right after the WeChat request is started,
								// while the Alipay path stays open until mHandler receives the
								// result.
								finish();
							} else {
								// Reached for any PAYTYPE other than "0", "1" or "2", which
								// onItemClick sets as "3" for the cpcn_quick channel.
								if (list == null) {
									Intent intent = new Intent(
											"myinfo.mybanksetActivity");
									startActivity(intent);
								} else {
									if (list.size() == 0) {
										Intent intent = new Intent(
												"myinfo.mybanksetActivity");
										startActivity(intent);
	
									} else {
										Intent intent = new Intent(
												PayMainActivity.this,
												CardPayActivity.class);
										intent.putExtra("list", listtostring);
										intent.putExtra("ordernum", orderId);
										intent.putExtra("money", payMoney);
										intent.putExtra("id", Constant.payid);
										intent.putExtra("payId", payId);
										intent.putExtra("projectname",
												projectname);
										startActivity(intent);
										finish();
	
									}
								}
							}
						} else {
							SKToast.showLong(PayMainActivity.this,
									timeresult.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SKToast.showLong(PayMainActivity.this, R.string.net_error);
					}
				});

	}

	/**
	 * The three parameters travel only as the single value p from PayUtils.encrypt. On success
	 * every channel starts unselected, so three channels give {0:false, 1:false, 2:false}, and a
	 * new adapter replaces any earlier one.
	 */
	public void getChannel() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("t", timeresult.getData().getT());
		paramMap.put("appCode", "zcf");
		paramMap.put("payId", payId);
		String p = PayUtils.encrypt(paramMap);
		String url = "https://pay.example/payserver/rest/channel?" + "p=" + p;

		NetUtil.sendJsonObjectRequest(this, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						SKLog.i(response);
						KJLoger.debug("getChannel"+response.toString());
						channelResult = JSON.parseObject(response,
								ChannelResult.class);
						// Compares from the literal side, so a null code is handled like any
						// non-200 code and the list is left untouched.
						if (!"200".equals(channelResult.getCode())) {
							SKToast.showLong(PayMainActivity.this,
									channelResult.getMessage());
							return;
						}
						
						isSelected = new HashMap<Integer, Boolean>();  
				        // 初始化数据  
				        for (int i = 0; i < channelResult.getData().size(); i++) {  
				            isSelected.put(i, false);  
				        }  
				        
						payadpter = new PayAdpter(PayMainActivity.this,
								channelResult.getData(),isSelected);
						mListView.setAdapter(payadpter);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						SKToast.showLong(PayMainActivity.this, R.string.net_error);
					}
				});

	}

	public void weixin(final String id, final String Seller) {
		// On Wi-Fi the address comes from NetWorkUtils; on any other network, or with no active
		// network at all, getPhoneIp is used and may yield "".
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo info = connectMgr.getActiveNetworkInfo();
		  //判断当前网络类型
          if(info!=null && info.getType() == ConnectivityManager.TYPE_WIFI){
        	  ip = NetWorkUtils.getLocalIpAddress(this);
          }else{
        	  ip = getPhoneIp();
          }
		// Same fields as alipay plus the device ip; channelId is the payid chosen in onItemClick.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("t", timeresult.getData().getT());
		paramMap.put("appCode", "zcf");
		paramMap.put("price", payMoney);
		paramMap.put("channelId", id);
		paramMap.put("payId", payId);
		paramMap.put("tradeId", orderId);
		paramMap.put("subject", projectname);
		paramMap.put("sellerName", Seller);
		paramMap.put("ip", ip);
		String p = PayUtils.encrypt(paramMap);
		String url = "https://pay.example/payserver/rest/weixin/paysign?" + "p="
				+ p;
		NetUtil.sendJsonObjectRequest(this, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						WeiXinResult weixinresult = JSON.parseObject(response,
								WeiXinResult.class);

						// Each signed field from the server is copied into req unchanged, and
						// registerApp with that appId must come before sendReq.
						if (weixinresult.getCode().equals("200")) {
							req.appId = weixinresult.getData().getAppid();
							req.partnerId = weixinresult.getData()
									.getPartnerid();
							req.prepayId = weixinresult.getData().getPrepayid();
							req.packageValue = weixinresult.getData()
									.getPackage();
							req.nonceStr = weixinresult.getData().getNoncestr();
							req.timeStamp = weixinresult.getData()
									.getTimestamp();
							req.sign = weixinresult.getData().getSign();
							msgApi.registerApp(req.appId);
							msgApi.sendReq(req);
						} else {
							SKToast.showShort(PayMainActivity.this,
									weixinresult.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SKToast.showLong(PayMainActivity.this, R.string.net_error);
					}
				});

	}

	/**
	 * Asks the server for a signed order string. On "200" the sign is URL-encoded as UTF-8 and
	 * appended, so orig "a=1" with sign "x+y" gives a=1&sign="x%2By". If encoding throws, the raw
	 * sign is used instead.
	 */
	public void alipay(final String id, String Seller) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("t", timeresult.getData().getT());
		paramMap.put("appCode", "zcf");
		paramMap.put("price", payMoney);
		paramMap.put("payId", payId);
		paramMap.put("channelId", id);
		paramMap.put("tradeId", orderId);
		paramMap.put("subject", projectname);
		paramMap.put("sellerName", Seller);

		String p = PayUtils.encrypt(paramMap);
		String url = "https://pay.example/payserver/rest/alipay/paysign?"
				+ "p=" + p;

		NetUtil.sendJsonObjectRequest(this, url,
				new Response.Listener<String>() {

					@SuppressLint("DefaultLocale")
					@Override
					public void onResponse(String response) {

						SKLog.i(response);

						AliPayResult alipay = JSON.parseObject(response,
								AliPayResult.class);

						if (alipay.getCode().equals("200")) {
							String sign = alipay.getData().getSign();
							final String orig = alipay.getData().getOrig();
							try {
								sign = URLEncoder.encode(sign, "UTF-8");

							} catch (Exception e1) {
								e1.printStackTrace();
							}

							final String payInfo = orig + "&sign=\"" + sign
									+ "\"";

							System.out.println("支付宝参数规范订单信息：" + payInfo);
							// PayTask.pay runs on its own thread, and its result is sent to
							// mHandler because the handler starts activities, shows toasts and
							// finishes this screen on the main thread.
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(
											PayMainActivity.this);
									// 调用支付接口，获取支付结果
									String result = alipay.pay(payInfo);

									Message msg = new Message();
									msg.what = 1;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};

							// 在子线程中发起支付
							Thread payThread = new Thread(payRunnable);
							payThread.start();

						} else {
							SKToast.showShort(PayMainActivity.this,
									alipay.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						SKToast.showLong(PayMainActivity.this, R.string.net_error);
					}
				});
	}

	/**
	 * The channel index is read from the row view's tag, not from the position argument. The
	 * handler stores the channel id in Constant.payid, marks only that row as selected and maps
	 * the code to a type: "alipay" gives "1", "weixin" gives "2" and "cpcn_quick" gives "3". Any
	 * other code changes payid but leaves the previous PAYTYPE in place.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		 // Tag 中保存的是渠道在列表中的下标  
        int index = (Integer) view.getTag(); 
		Constant.payid = channelResult.getData().get(index).getId();
		// Tapping index 1 of three channels leaves {0:false, 1:true, 2:false}.
		for (Integer i : isSelected.keySet()) {
			isSelected.put(i, i == index);
		}
		payadpter.notifyDataSetChanged();

		if (channelResult.getData().get(index).getCode()
				.equals("alipay")) {
			Constant.PAYTYPE = "1";
		} else if (channelResult.getData().get(index)
				.getCode().equals("weixin")) {
			Constant.PAYTYPE = "2";
		} else if (channelResult.getData().get(index).getCode()
				.equals("cpcn_quick")) {
			Constant.PAYTYPE = "3";

		}
	}

	/**
	 * Bound only to the back image in init, so it simply closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

}
