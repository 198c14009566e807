/*
 * Runs the account sign-up screen, taking a picture code, phone number, SMS code, password and an
 * optional referral code, and posting them to the server. ImageRequset makes a random number,
 * stores it in preferences and loads the picture code for it; smsCode and regist read that number
 * back, so the server can match the typed code to the image shown. After the sign-up post
 * succeeds, getPersionInfo fetches the profile and posts its outcome to getPersonInfoHandler,
 * which closes the progress dialog and ends the screen. isRegisterOk links that success to the
 * back key, and MyCountDownTimer locks the send-SMS label while the server's resend limit runs.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.NetConstant;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.PersonResult;
import com.talriren.everybodyraise.net.bean.ScoreResult;
import com.talriren.everybodyraise.utils.StringUtils.MD5;
import com.talriren.everybodyraise.utils.StringUtils.RandomUtils;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.netutils.NetWorkUtils;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 注册界面.
 */

public class RegisterActivity extends TitleBarActivity {

	/**
	 * Shared by every request here; initData gives it a config with cacheTime 0.
	 */
	private KJHttp kjh = new KJHttp();
	private KJBitmap kjb;
	/**
	 * Becomes true only after the sign-up response carries the success code; onKeyDown reads it to
	 * decide whether to reopen the login screen.
	 */
	private boolean isRegisterOk = false;
	private CustomProgress progress;
	/**
	 * Holds the id from the sign-up response as text, so getPersionInfo can put it back on the
	 * fetched profile; stays empty if that response had no data.
	 */
	private String userId = "";
	@BindView(id = R.id.et_register_imgCode)
	private EditText mEtImgCode;
	@BindView(id = R.id.et_register_phone)
	private EditText mEtPhone;
	@BindView(id = R.id.et_register_smsCode)
	private EditText mEtSmsCode;
	@BindView(id = R.id.et_register_pwd)
	private EditText mEtPwd;
	@BindView(click = true, id = R.id.img_registerCode)
	private ImageView mImgCode;
	@BindView(click = true, id = R.id.tv_register_sendSms)
	private TextView mTvSendSms;
	@BindView(click = true, id = R.id.tv_registerCancle)
	private Button mTvToLogin;
	@BindView(click = true, id = R.id.btn_register_sure)
	private Button mBtnSure;
	@BindView(click = true, id = R.id.tv_register_protocol)
	private Button mTvProtocol;

	// 推荐码
	@BindView(id = R.id.activity_register_referralCode)
	private EditText inviteCodeEt;

	// 短信验证码计时
	private MyCountDownTimer mc;

	private static final int GET_PERSON_INO = 0x0001;

	/**
	 * Overrides dispatchMessage, so every message goes through this switch. An obj of "ok" offers
	 * identity verification; any other obj still counts as a finished sign-up and only toasts.
	 * Both branches close the progress opened by regist.
	 */
	private Handler getPersonInfoHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GET_PERSON_INO:
				progress.close();
				if (msg.obj.toString().equals("ok")) {
					// "Verify now" opens NameVerifyActivity before finishing; "not now" just
					// finishes.
					new MyDialog(RegisterActivity.this)
							.builder()
							.setTitle("恭喜您注册成功!")
							.setPositiveButton("立即认证",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											showActivity(RegisterActivity.this,
													NameVerifyActivity.class);
											finish();
										}
									})
							.setNegativeButton("暂不认证",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											finish();
										}
									}).show();
				} else {
					ViewInject.toast("注册成功");
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initData() {
		super.initData();

		// ImageRequset calls kjb.display, so kjb must exist before initWidget loads the first
		// picture code.
		kjb = new KJBitmap();
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		kjh.setConfig(config);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		progress = new CustomProgress(this);
		// Shows a picture code as soon as the screen opens, which also stores the first random
		// number.
		ImageRequset();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_registerCancle:
			showActivity(this, LoginActivity.class);
			finish();
			break;
		// Each tap makes a new random number and image, replacing the stored one.
		case R.id.img_registerCode:
			ImageRequset();
			break;
		case R.id.tv_register_sendSms:
			// Checks run in order: picture code, phone, phone format. A phone of "   " passes the
			// length test but fails the trimmed test, giving "please enter phone number".
			if (mEtImgCode.getText().toString().length() > 0
					&& !mEtImgCode.getText().toString().trim().isEmpty()) {
				if (mEtPhone.getText().toString().length() > 0
						&& !mEtPhone.getText().toString().trim().isEmpty()) {
					// This break leaves the whole switch, so no request is sent.
					if (!isMobileNO(mEtPhone.getText().toString().trim())) {
						ViewInject.toast("请输入正确格式的手机号码");
						break;
					}
					smsCode();
				} else {
					ViewInject.toast("请输入手机号");
				}
			} else {
				ViewInject.toast("请输入图形验证码");
			}
			break;
		case R.id.btn_register_sure:
			if (mEtImgCode.getText().toString().length() > 0
					&& !mEtImgCode.getText().toString().toString().trim()
							.isEmpty()) {
				if (mEtPhone.getText().toString().length() > 0
						&& !mEtPhone.getText().toString().toString().trim()
								.isEmpty()) {
					if (!isMobileNO(mEtPhone.getText().toString().trim())) {
						ViewInject.toast("请输入正确格式的手机号码");
						break;
					}
					if (mEtSmsCode.getText().toString().length() > 0
							&& !mEtSmsCode.getText().toString().toString()
									.trim().isEmpty()) {
						// Length is counted on the untrimmed text, so spaces count: "abc12" (5) is
						// rejected and a 20-character password passes.
						if (mEtPwd.getText().toString().length() >= 6
								&& mEtPwd.getText().toString().length() <= 20) {
							regist();
						} else {
							ViewInject.toast("密码在6-20位之间");
						}
					} else {
						ViewInject.toast("请输入手机验证码");
					}
				} else {
					ViewInject.toast("请输入手机号");
				}
			} else {
				ViewInject.toast("请输入图形验证码");
			}

			break;
		case R.id.tv_register_protocol:
			getProtocol();
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	public void regist() {
		// Not cancelable; it is closed by a network failure, a non-success code, or the handler
		// after the profile fetch.
		progress.show(this, "注册中...", false, null);
		HttpParams params = getBaseHttpParms();
		// Sends the random number stored by ImageRequset, or "register" if none was stored.
		params.put("ran", PreferenceHelper.readString(this, "register",
				"register"));
		params.put("mobile", mEtPhone.getText().toString().trim());
		params.put("imageCode", mEtImgCode.getText().toString());
		// Sends the MD5 of the password exactly as typed, without trimming.
		params.put("password", MD5.getMD5(mEtPwd.getText().toString())
				.toString());
		params.put("mac", LocateUtil.getMacAddress(this));
		params.put("ip", NetWorkUtils.getLocalIpAddress(this));
		params.put("smsCode", mEtSmsCode.getText().toString());
		params.put("userIdentityId", "");
		String inviteCodeStr = inviteCodeEt.getText().toString();
		// referralCode is added only when the field is not empty.
		if (!StringUtils.isEmpty(inviteCodeStr)) {
			params.put("referralCode", inviteCodeStr);
		}
		kjh.post("http://203.0.113.10:8080/zcfservice/mobile/regist", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(getString(R.string.net_error));
				progress.close();
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				if (t != null) {
					String str = new String(t);
					PersonResult result = JSON.parseObject(str,
							PersonResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {
						isRegisterOk = true;
						if (result.getCode().equals(Constant.HTTP_CODE)) {
							PersionInfo info = result.getData();
							// 注册成功的对话框由getPersionInfo的结果弹出
							if (info != null) {
								userId = info.getId() + "";
								app.saveToken(info);
								UIHelper.savePersonInfo(RegisterActivity.this,
										info);
							}
							getPersionInfo();
						}
					} else {
						progress.close();
						ViewInject.toast(result.getMessage());
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key: before a successful sign-up it returns to the login screen, after
		// one it only closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isRegisterOk) {
				showActivity(this, LoginActivity.class);
				finish();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from changing the label after the screen is gone.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Fetches the full profile after sign-up. A network failure, or a reply without the success
	 * code, posts "no"; a success posts "ok". The handler then shows the matching result on the
	 * main thread.
	 */
	private void getPersionInfo() {
		HttpParams params = getBaseHttpParms();
		kjh.post("http://203.0.113.10:8080/zcfservice/person/get", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Message msg = getPersonInfoHandler.obtainMessage();
				msg.what = GET_PERSON_INO;
				msg.obj = "no";
				getPersonInfoHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				if (t != null) {
					String str = new String(t);
					PersonResult personResult = JSON.parseObject(str,
							PersonResult.class);
					if (personResult.getCode().equals(Constant.HTTP_CODE)) {
						PersionInfo persioninfo = personResult.getData();
						// Puts the sign-up id back on the profile; userId came from an int, so
						// parseInt reads it back.
						if (persioninfo != null && !StringUtils.isEmpty(userId)) {
							persioninfo.setId(Integer.parseInt(userId));
						}
						UIHelper.savePersonInfo(RegisterActivity.this,
								persioninfo);
						Message msg = getPersonInfoHandler.obtainMessage();
						msg.what = GET_PERSON_INO;
						msg.obj = "ok";
						getPersonInfoHandler.sendMessage(msg);
					} else {
						Message msg = getPersonInfoHandler.obtainMessage();
						msg.what = GET_PERSON_INO;
						msg.obj = "no";
						getPersonInfoHandler.sendMessage(msg);
					}
				}
			}
		});
	}

	/**
	 * 获取验证码
	 */
	public void smsCode() {
		// Sends the same random number and typed picture code as regist, so the server can check
		// the picture code before sending the SMS.
		HttpParams params = getBaseHttpParms();
		params.put("ran", PreferenceHelper.readString(this, "register",
				"register"));
		params.put("mobile", mEtPhone.getText().toString().trim());
		params.put("imageCode", mEtImgCode.getText().toString());
		kjh.post("http://203.0.113.10:8080/zcfservice/regist/send/sms/code", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("发送验证码失败");
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				if (t != null) {
					String str = new String(t);
					ScoreResult result = JSON.parseObject(str,
							ScoreResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {
						// Converts the server's limit to milliseconds for the timer, for example
						// 60 seconds becomes 60000, and keeps it in the static
						// NetConstant.SMSCOUNTTIME.
						int time = result.getData().getLimitSeconds() * 1000;
						NetConstant.SMSCOUNTTIME = time;
						ViewInject.toast("发送验证码成功");
						// Stops any running timer first, so two timers never write to the same
						// label.
						if (mc != null) {
							mc.cancel();
						}
						mc = new MyCountDownTimer(NetConstant.SMSCOUNTTIME,
								1000);
						mc.start();
					} else {
						ViewInject.toast(result.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 获取注册协议
	 */
	public void getProtocol() {
		// Fetches the agreement URL and opens it in XyShowActivity, passing the url and a fixed
		// title as extras.
		HttpParams params = getBaseHttpParms();
		kjh.post("http://203.0.113.10:8080/zcfservice/registerProtocol/get", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(getString(R.string.net_error));
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				progress.close();
				if (t != null) {
					String str = new String(t);
					ScoreResult result = JSON.parseObject(str,
							ScoreResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {
						String xyUrl = result.getData().getReg_agreement();
						Intent xyIntent = new Intent(RegisterActivity.this,
								XyShowActivity.class);
						xyIntent.putExtra("url", xyUrl);
						xyIntent.putExtra("title", "《 众筹用户协议》");
						startActivity(xyIntent);
					} else {
						ViewInject.toast(result.getMessage());
					}
				}
			}
		});
	}

	// 图像验证码
	private void ImageRequset() {
		// The random number ties the image to later requests: it goes in the image URL and is
		// written to preferences under "register", where smsCode and regist read it.
		String randnum = RandomUtils.getRandNumString();
		String imageUrl = "http://203.0.113.10:8080/zcfservice/jcaptcha?ran=" + randnum;
		PreferenceHelper.write(this, "register", "register", randnum);
		// Width and height 0 are passed to KJBitmap.display, and the loading drawable shows until
		// the image arrives.
		kjb.display(mImgCode, imageUrl, 0, 0, R.drawable.icon_imagecode_loading);
	}

	/**
	 * 验证手机号码的合法性
	 * 
	 * @return true 代表正确
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit, so only "1" plus exactly ten digits passes:
		// "13800000000" passes, while "23800000000" and a 12-digit number fail.
		Pattern p = Pattern.compile("1[0-9]{10}");
		Matcher m = p.matcher(mobiles);
		return m.matches();

	}

	/**
	 * Runs for the server's limit, ticking each second. onTick keeps the label disabled and shows
	 * the seconds left, and onFinish turns it back on.
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 计时过程
		@Override
		public void onTick(long millisUntilFinished) {
			mTvSendSms.setEnabled(false);
			mTvSendSms.setTextColor(getResources().getColor(R.color.blues));
			// Integer division drops part-seconds, so 59500 ms shows as 59.
			mTvSendSms.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		// 计时完毕的方法
		@Override
		public void onFinish() {
			mTvSendSms.setEnabled(true);
			mTvSendSms.setTextColor(getResources().getColor(R.color.blues));
			mTvSendSms.setText("获取验证码");
		}
	}

}
