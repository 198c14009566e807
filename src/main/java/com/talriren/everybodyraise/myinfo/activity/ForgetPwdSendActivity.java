/*
 * Runs the first step of password recovery: the user requests an image captcha, asks for an SMS
 * code, and has that code checked before moving on to ForgetPwdSetActivity. ImageRequset makes a
 * random number, stores it in preferences and loads the captcha image for it; smsCode sends that
 * same stored number with the phone and typed image code, so the server can tell which captcha was
 * answered. A successful SMS request starts MyCountDownTimer, which keeps the send button disabled
 * for the number of seconds the server returns. checkCode verifies the SMS code and, on success,
 * passes the trimmed phone number to the next screen.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.NetConstant;
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.ScoreResult;
import com.talriren.everybodyraise.utils.StringUtils.RandomUtils;
import com.talriren.everybodyraise.utils.helper.UIHelper;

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

/**
 * 忘记密码页面
 * 
 */
public class ForgetPwdSendActivity extends TitleBarActivity {

	@BindView(id = R.id.et_registerPhone)
	private EditText mEtPhone;
	@BindView(id = R.id.et_smsCode)
	private EditText mEtSmsCode;
	@BindView(click = true, id = R.id.tv_sendSms)
	private TextView mTvSendSms;
	@BindView(click = true, id = R.id.btn_forgetNext)
	private TextView mBtnNext;
	@BindView(id = R.id.titleTv)
	private TextView tv_title;
	@BindView(id = R.id.et_ImgCode)
	private EditText mEtImgCode;
	@BindView(click = true, id = R.id.imgCodeBtn)
	private ImageView mImgCode;
	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;

	/**
	 * Shared HTTP client for both requests on this screen; initData sets its config before any
	 * click can send a request.
	 */
	private KJHttp kjh = new KJHttp();
	/**
	 * Created anew on each successful SMS request, so it is null until then; onDestroy checks for
	 * that.
	 */
	private MyCountDownTimer mc;
	private KJBitmap kjb;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_forgetpwdsend);
	}

	@Override
	public void initData() {
		super.initData();
		kjb = new KJBitmap();
		HttpConfig config = new HttpConfig();
		// A cache time of zero makes each post reach the server instead of returning a cached
		// reply for the same captcha or code.
		config.cacheTime = 0;
		kjh.setConfig(config);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("忘记密码");
		// Loads a captcha, which also stores a fresh random number, before the user can press
		// send, so smsCode always has a number to read.
		ImageRequset();
		PersionInfo info = UIHelper.getPersonInfo(aty);
		if (info != null) {
			mEtPhone.setText(info.getMobile());
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.imgCodeBtn:
			ImageRequset();
			break;

		case R.id.tv_sendSms:
			// Checks run in order and stop at the first failure, so an empty captcha is reported
			// before an empty or badly formed phone number; the SMS is sent only when all three
			// pass.
			if (mEtImgCode.getText().toString().length() <= 0 || mEtImgCode.getText().toString().trim().isEmpty()) {
				ViewInject.toast("请输入图形验证码");
			} else if (mEtPhone.getText().toString().length() <= 0 || mEtPhone.getText().toString().trim().isEmpty()) {
				ViewInject.toast("请输入手机号");
			} else if (!isMobileNO(mEtPhone.getText().toString().trim())) {
				ViewInject.toast("请先输入正确格式的手机号码");
			} else {
				smsCode();
			}

			break;
		case R.id.btn_forgetNext:
			// The captcha is not checked here; the server is asked about the SMS code only.
			if (mEtPhone.getText().toString().length() <= 0 || mEtPhone.getText().toString().trim().isEmpty()) {
				ViewInject.toast("请输入手机号");
			} else if (!isMobileNO(mEtPhone.getText().toString().trim())) {
				ViewInject.toast("请先输入正确格式的手机号码");
			} else if (mEtSmsCode.getText().toString().length() <= 0 || mEtSmsCode.getText().toString().trim().isEmpty()) {
				ViewInject.toast("请输入验证码");
			} else {
				checkCode();
			}
			break;
		case R.id.backIv:
			finish();
			break;
		}

	}

	// 发送短信
	public void smsCode() {
		HttpParams params = getBaseHttpParms();
		// Must be the number last written by ImageRequset, or the image code cannot match the
		// captcha the user is looking at.
		params.put("ran", PreferenceHelper.readString(this, "forgetpwd", "forget"));
		params.put("mobile", mEtPhone.getText().toString().trim());
		params.put("imageCode", mEtImgCode.getText().toString());
		kjh.post("http://203.0.113.10:8080/zcfservice/send/sms/code", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("发送验证码失败");
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				if (t != null) {
					String str = new String(t);
					ScoreResult result = JSON.parseObject(str, ScoreResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {
						// The server's limit is in seconds and the timer needs milliseconds: a
						// limit of 60 gives 60000. The value is also written to the shared static
						// NetConstant.SMSCOUNTTIME.
						int time = result.getData().getLimitSeconds() * 1000;
						NetConstant.SMSCOUNTTIME = time;
						ViewInject.toast("发送验证码成功");
						// Ticks every 1000 ms until the limit runs out; see onTick and onFinish
						// for what the button shows.
						mc = new MyCountDownTimer(NetConstant.SMSCOUNTTIME, 1000);
						mc.start();

					} else {
						ViewInject.toast(result.getMessage());
					}
				}

			}
		});
	}

	/**
	 * Each call, whether from initWidget or from a tap on the image, replaces the stored number,
	 * so any image code typed for the previous image no longer matches.
	 */
	private void ImageRequset() {
		String randnum = RandomUtils.getRandNumString();
		String imageUrl = "http://203.0.113.10:8080/zcfservice/jcaptcha?ran=" + randnum;
		PreferenceHelper.write(this, "forgetpwd", "forget", randnum);
		// Passing 0 for width and height lets KJBitmap choose the size; the loading drawable shows
		// until the image arrives.
		kjb.display(mImgCode, imageUrl, 0, 0, R.drawable.icon_imagecode_loading);
	}

	public void checkCode() {
		HttpParams params = getBaseHttpParms();
		params.put("mobile", mEtPhone.getText().toString().trim());
		params.put("code", mEtSmsCode.getText().toString());
		kjh.post("http://203.0.113.10:8080/zcfservice/check/code", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(getString(R.string.net_error));
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				if (t != null) {
					String str = new String(t);
					LoginResult result = JSON.parseObject(str, LoginResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {
						// The next screen gets only the phone number; the verified SMS code is not
						// passed on.
						Intent intent = new Intent(ForgetPwdSendActivity.this, ForgetPwdSetActivity.class);
						intent.putExtra("mobile", mEtPhone.getText().toString().trim());
						startActivity(intent);
					} else {
						ViewInject.toast(result.getMessage());
					}
				}

			}
		});
	}

	/** 验证手机格式 */
	public static boolean isMobileNO(String mobiles) {
		// 第一位为1，后面是10位0-9的数字
		String telRegex = "1[0-9]{10}";
		// matches() needs the whole string to fit: "12345678901" (a 1 then ten digits) passes,
		// while a 10-digit number, a number with a leading space or a +86 prefix fails, which is
		// why callers trim first.
		Pattern pattern = Pattern.compile(telRegex);
		Matcher m = pattern.matcher(mobiles);
		return m.matches();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks, so no callback tries to update the button after the activity is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Inner class so its callbacks can reach mTvSendSms and the activity's resources.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 计时过程显示
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			mTvSendSms.setEnabled(false);
			mTvSendSms.setTextColor(getResources().getColor(R.color.blues));
			// Integer division drops the fraction: 42500 ms left shows "42秒后重新获取".
			mTvSendSms.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			mTvSendSms.setEnabled(true);
			mTvSendSms.setTextColor(getResources().getColor(R.color.blues));
			mTvSendSms.setText("获取验证码");
		}
	}
}
