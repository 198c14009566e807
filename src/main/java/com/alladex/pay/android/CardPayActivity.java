/*
 * Pays for an order with a bound bank card, confirmed by an SMS code. It reads order details and a
 * JSON card list from the Intent, shows the card at the shared index Constant.SECTORID on every
 * resume, and lets the user open BankSectectActivity to change that index. Both the SMS request
 * and the payment first fetch a server time with getTimeNow, and the paytype field, set by the
 * button handlers beforehand, decides whether the success callback calls sendsms or cpcnPay. Each
 * of those puts the time and order fields in a map, encrypts it with PayUtils.encrypt into a p
 * query parameter and sends it through NetUtil. cpcnPay needs the pay_sn from a successful SMS
 * response, and downTimer blocks the resend link in between.
 */
package com.alladex.pay.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alladex.pay.android.bean.MyBankBean;
import com.alladex.pay.android.bean.PayResult;
import com.alladex.pay.android.bean.SmsResult;
import com.alladex.pay.android.bean.TimeResult;
import com.alladex.pay.android.utils.Constant;
import com.alladex.pay.android.utils.NetUtil;
import com.alladex.pay.android.utils.PayUtils;
import com.alladex.pay.android.utils.SKToast;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPayActivity extends Activity {
	ImageView mBack;
	TextView mTitle;
	Button mBtnPaysure;
	EditText smscode;
	TextView mTvSendsms;
	ImageView pay_icon;
	TextView pay_bankname;
	TextView pay_banno;
	RelativeLayout re_set;

	List<MyBankBean> list;
	CustomProgress mCustomProgress;

	String listtostring;
	String id;
	String ordernum;
	String money;
	String projectname;
	String payId;
	String phone;
	/**
	 * Routes the getTimeNow callback: "1" sends the SMS and "2" pays. The initial "3" matches
	 * neither, so the time fetch started from onCreate triggers no follow-up request.
	 */
	String paytype = "3";
	/**
	 * Holds the latest time response; sendsms and cpcnPay read getData().getT() from it, so they
	 * only run from a successful getTimeNow callback.
	 */
	TimeResult timeresult;
	/**
	 * Set by a successful sendsms and reset to null after a failed one; cpcnPay refuses to pay
	 * while it is null.
	 */
	SmsResult sms;
	TextView tvPhone;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paybank_setting);
		init();
		getTimeNow();
	}

	public void init() {
		context = this;
		mBtnPaysure = (Button) findViewById(R.id.btn_bankard_pay_sure);
		mBtnPaysure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// paytype must be set before getTimeNow, because the asynchronous callback reads
				// it to choose cpcnPay.
				paytype = "2";
				getTimeNow();

			}
		});
		mTitle = (TextView) findViewById(R.id.pay_titleTv);
		mTitle.setText("");

		mBack = (ImageView) findViewById(R.id.pay_backIv);
		mBack.setOnClickListener(OnReturn);
		mTvSendsms = (TextView) findViewById(R.id.tv_bankset_smscode);
		mTvSendsms.setOnClickListener(OnSendSms);
		smscode = (EditText) findViewById(R.id.et_bankset_smsCode);
		pay_icon = (ImageView) findViewById(R.id.activity_paybank_setting_img);
		pay_bankname = (TextView) findViewById(R.id.activity_paybank_setting_bankname);
		pay_banno = (TextView) findViewById(R.id.activity_paybank_setting_cardno);
		re_set = (RelativeLayout) findViewById(R.id.bankselect_set);
		re_set.setOnClickListener(OnMore);

		listtostring = getIntent().getStringExtra("list");
		id = getIntent().getStringExtra("");
		ordernum = getIntent().getStringExtra("ordernum");
		money = getIntent().getStringExtra("money");
		projectname = getIntent().getStringExtra("projectname");

		// 初始数据
		listtostring = getIntent().getStringExtra("list");

		payId = getIntent().getStringExtra("payId");

		phone = getIntent().getStringExtra("phone");

		// The list is parsed only when the extra is present.
		if (listtostring != null) {
			list = new ArrayList<MyBankBean>(JSONArray.parseArray(listtostring,
					MyBankBean.class));
		}

		tvPhone = (TextView) findViewById(R.id.tv_bankset_phone);
		tvPhone.setText(phone);
	}

	@Override
	protected void onResume() {
		mCustomProgress = new CustomProgress(this);

		// This runs on every resume, so after returning from BankSectectActivity the logo, bank
		// name and card number switch to the newly picked index.
		NetUtil.loadImage(this, list.get(Constant.SECTORID).getBankLogoUrl(),
				pay_icon, R.drawable.icon_bank_loading,
				R.drawable.icon_bank_loading);
		pay_bankname.setText(list.get(Constant.SECTORID).getBankName());
		pay_banno.setText(list.get(Constant.SECTORID).getAccNo());
		super.onResume();
	}

	// 获取时间
	public void getTimeNow() {
		String url = "https://pay.example/payserver/rest/time";
		NetUtil.sendJsonObjectRequest(this, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				timeresult = JSON.parseObject(response, TimeResult.class);

				// On code "200" the paytype selects the next call. For "2" with an empty code
				// field the user only gets a toast and no payment request is sent.
				if (timeresult.getCode().equals("200")) {
					// 判断调什么接口
					if (paytype.equals("1")) {
						sendsms();
					}
					if (paytype.equals("2")) {
						if (smscode.getText().toString().length() > 0) {
							cpcnPay();
						} else {
							SKToast.showShort(CardPayActivity.this, "");
						}
					}
				} else {
					// Closes the progress dialog that OnSendSms opened before this request.
					mCustomProgress.close();
					SKToast.showLong(CardPayActivity.this,
							timeresult.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mCustomProgress.close();
				SKToast.showLong(CardPayActivity.this, error.toString());
			}
		});

	}

	public void sendsms() {
		Map<String, String> paramMap = new HashMap<String, String>();
		// The time goes into the map with the order fields, and the whole map is encrypted into
		// the single p parameter, so no field travels as plain text in the URL.
		paramMap.put("", timeresult.getData().getT());// 时间
		paramMap.put("appCode", "");
		paramMap.put("payId", payId);
		paramMap.put("channelId", id);
		paramMap.put("tradeId", ordernum);
		paramMap.put("amount", money);
		// bindSn comes from the currently selected card, which ties the SMS to the card at
		// Constant.SECTORID.
		paramMap.put("bindSn", list.get(Constant.SECTORID).getBindSn());
		paramMap.put("subject", projectname);
		paramMap.put("sellerName", "");
		String p = PayUtils.encrypt(paramMap);

		String url = "https://pay.example/payserver/rest/cpcn/quickpaysms?p=" + p;

		NetUtil.sendJsonObjectRequest(this, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mCustomProgress.close();
				sms = JSON.parseObject(response, SmsResult.class);
				if (sms.getCode().equals("200")) {
					SKToast.showShort(CardPayActivity.this, "短信发送成功");

					// The countdown starts only after the server confirms the SMS.
					downTimer.start();
				} else {
					SKToast.showShort(CardPayActivity.this, sms.getMessage());
					// Clearing it makes a later pay attempt stop at the null check instead of
					// sending a pay_sn from an earlier success.
					sms = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mCustomProgress.close();
				SKToast.showLong(CardPayActivity.this, "");
			}
		});
	}

	public void cpcnPay() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("", timeresult.getData().getT());
		paramMap.put("appCode", "");
		paramMap.put("channelId", id);
		// Pays only after a successful SMS response; otherwise a short toast is shown, since 0 is
		// Toast.LENGTH_SHORT.
		if (sms != null) {
			String paySms = sms.getData().getPay_sn();
			paramMap.put("paySn", paySms);
			paramMap.put("validCode", smscode.getText().toString());
			String p = PayUtils.encrypt(paramMap);
			String url = "https://pay.example/payserver/rest/cpcn/quickpay?p=" + p;
			NetUtil.sendJsonObjectRequest(this, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							mCustomProgress.close();
							PayResult payresult = JSON.parseObject(response,
									PayResult.class);
							if (payresult != null) {
								// Without data, a non-empty server message is shown as is.
								// Otherwise the code field and countdown are reset so the user can
								// request a new SMS.
								if (payresult.getData() == null) {
									String payMsg = payresult.getMessage();
									if (!TextUtils.isEmpty(payMsg)) {
										SKToast.showShort(CardPayActivity.this,
												payMsg);
									} else {
										SKToast.showShort(CardPayActivity.this,
												"");
										smscode.setText("");
										downTimer.cancel();
										// cancel() stops the ticks without calling onFinish, so
										// onFinish is called directly to re-enable the resend link
										// at once.
										downTimer.onFinish();

									}
								} else {
									// Status "1" opens the order list through an implicit intent
									// action, sets Constant.IS_PAY_OK and closes this screen.
									// Statuses "2" to "5" reset the code and timer, and any other
									// value leaves the screen unchanged.
									if (payresult.getData().getStatus()
											.equals("1")) {
										Intent intent = new Intent(
												"myinfo.myorderlistactivity");
										intent.putExtra("", true);
										startActivity(intent);
										SKToast.showShort(CardPayActivity.this,
												"");
										Constant.IS_PAY_OK = true;
										finish();
									} else if (payresult.getData().getStatus()
											.equals("2")) {
										SKToast.showShort(CardPayActivity.this,
												"");
										smscode.setText("");
										downTimer.cancel();
										downTimer.onFinish();

									} else if (payresult.getData().getStatus()
											.equals("3")) {
										SKToast.showShort(CardPayActivity.this,
												"");
										smscode.setText("");
										downTimer.cancel();
										downTimer.onFinish();

									} else if (payresult.getData().getStatus()
											.equals("4")) {
										SKToast.showShort(CardPayActivity.this,
												"验证码未通过");
										smscode.setText("");
										downTimer.cancel();
										downTimer.onFinish();

									} else if (payresult.getData().getStatus()
											.equals("5")) {
										SKToast.showShort(CardPayActivity.this,
												"");
										smscode.setText("");
										downTimer.cancel();
										downTimer.onFinish();

									}

								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mCustomProgress.close();
							SKToast.showLong(CardPayActivity.this,
									"");
						}
					});

		} else {
			Toast.makeText(this, "", 0).show();
		}

	}

	public View.OnClickListener OnMore = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CardPayActivity.this,
					BankSectectActivity.class);
			// Passes the same JSON string, so the selection screen's row positions index into this
			// activity's list.
			intent.putExtra("list", listtostring);
			startActivity(intent);
		}
	};
	public View.OnClickListener OnReturn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	public View.OnClickListener OnSendSms = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog is shown before the request; the error branches of getTimeNow and every
			// response of sendsms close it.
			mCustomProgress.show(context, "", false, null);
			paytype = "1";
			getTimeNow();
		}
	};
	public View.OnClickListener OnPaysureClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Mirrors the pay button's listener set in init: paytype "2", then a time fetch.
			paytype = "2";
			getTimeNow();

		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick calls from updating views after the activity is
		// destroyed.
		downTimer.cancel();
		super.onDestroy();
	}

	/**
	 * 发送短信验证码倒计时
	 */
	private CountDownTimer downTimer = new CountDownTimer(Constant.SMSCOUNTTIME,
			1000) {
		@Override
		public void onTick(long millisUntilFinished) {

			mTvSendsms.setEnabled(false);
			mTvSendsms.setTextColor(getResources().getColor(R.color.blues));
			// Integer division truncates, so 59500 ms remaining shows 59.
			mTvSendsms.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			// Re-enables the link and clears its text once the countdown ends or is reset after a
			// failed payment.
			mTvSendsms.setEnabled(true);
			mTvSendsms.setTextColor(getResources().getColor(R.color.blues));
			mTvSendsms.setText("");
		}
	};

}
