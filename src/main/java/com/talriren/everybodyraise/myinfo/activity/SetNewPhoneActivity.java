/*
 * Lets the user replace the account's phone number. It shows an image captcha and asks the server
 * for an SMS code, then submits the new number with both codes. A random number written to
 * preferences by ImageRequset links each captcha image to the later smsCode and changePhone
 * requests, which read it back as "ran". So the captcha must be loaded before either request, and
 * the typed image code must match the most recently shown image. On success the cached person info
 * gets the new number and the flow moves to FinishSetPhoneActivity.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.os.CountDownTimer;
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
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.net.bean.PersionInfo;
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

public class SetNewPhoneActivity extends TitleBarActivity {

	@BindView(id = R.id.titleTv)
	private TextView tv_title;

	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	
	@BindView(click = true, id = R.id.img_new_imagecode)
	private ImageView mImgCode;

	@BindView(id = R.id.et_new_imageCode)
	private EditText mEtImgCode;

	@BindView(id = R.id.ed_newPhone)
	private TextView mEtNewPhone;

	@BindView(id = R.id.et_new_smsCode)
	private EditText mEtSmsCode;

	@BindView(click = true, id = R.id.tv_new_send_smscode)
	private TextView mTvSendSmscode;

	@BindView(click = true, id = R.id.btn_finish)
	private Button mBtnFinish;
	
	private KJBitmap kjb;
	
	private KJHttp kjh = new KJHttp();
	
	private Context context;


	@Override
	public void setRootView() {
		setContentView(R.layout.setnewphone_activity);
	}

	@Override
	public void initData() {
		super.initData();
		context = this;
		kjb = new KJBitmap();
		// With a cache time of 0 and no delayed cache, each post reaches the server instead of
		// replaying an earlier cached response, which matters for one-time codes.
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;// 不缓存
		config.useDelayCache = false;
		kjh.setConfig(config);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("更换手机号(2/3)");
		// Loads the first captcha as the screen opens, so "ran" is already stored before the user
		// can ask for an SMS code.
		ImageRequset();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;
		case R.id.img_new_imagecode:
			ImageRequset();
			break;
		case R.id.tv_new_send_smscode:
			// The trim check alone decides, since a trimmed non-empty string is never zero length.
			// Checks run in order: image code, then phone presence, then format, and only the
			// first failing one is toasted.
			if (mEtImgCode.getText().toString().length()>0 && !mEtImgCode.getText().toString().trim().isEmpty()) {
				if (mEtNewPhone.getText().toString().length()>0 && !mEtNewPhone.getText().toString().trim().isEmpty()) {
					if (isMobileNO(mEtNewPhone.getText().toString().trim())) {
						smsCode();
					}else {
						ViewInject.toast("请先输入正确格式的手机号码");
					}
				}else {
					ViewInject.toast("请输入手机号");
				}
			}else {
				ViewInject.toast("请输入图形验证码");
			}
			break;
		case R.id.btn_finish:
			// Same chain as the SMS button plus a final check on the SMS code field; changePhone
			// runs only when all four pass.
			if (mEtImgCode.getText().toString().length()>0 && !mEtImgCode.getText().toString().trim().isEmpty()) {
				if (mEtNewPhone.getText().toString().length()>0 && !mEtNewPhone.getText().toString().trim().isEmpty()) {
					if (isMobileNO(mEtNewPhone.getText().toString().trim())) {
						if (mEtSmsCode.getText().toString().length()>0 && !mEtSmsCode.getText().toString().trim().isEmpty()) {
							changePhone();
						}else {
							ViewInject.toast("请输入手机验证码");
						}
					}else {
						ViewInject.toast("请先输入正确格式的手机号码");
					}
				}else {
					ViewInject.toast("请输入手机号");
				}
			}else {
				ViewInject.toast("请输入图形验证码");
			}
			break;
		}
	}
	
	private void ImageRequset(){
		// Each refresh stores a new random value and overwrites the old one, so an SMS or change
		// request always sends the value of the last image shown.
		String randnum = RandomUtils.getRandNumString();
		String imageUrl = "http://203.0.113.10:8080/zcfservice/jcaptcha?ran=" + randnum;
		PreferenceHelper.write(SetNewPhoneActivity.this, "personset", "new", randnum);
		kjb.display(mImgCode, imageUrl, 0, 0,R.drawable.icon_imagecode_loading);
	}
		
	public void smsCode(){
		HttpParams params = getBaseHttpParms();
		params.put("ran", PreferenceHelper.readString(SetNewPhoneActivity.this, "personset", "new"));
		params.put("mobile", mEtNewPhone.getText().toString().trim());
		// The image code is sent untrimmed, while the mobile number is trimmed.
		params.put("imageCode", mEtImgCode.getText().toString());
		kjh.post("http://203.0.113.10:8080/zcfservice/send/sms/code", params , new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("发送验证码失败");
			}
			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				if(t != null){
					String str = new String(t);
					LoginResult result = JSON.parseObject(str, LoginResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {
						ViewInject.toast("发送验证码成功");
						// The countdown starts only when the server accepts the request, so the
						// button stays usable after a rejected captcha or a network failure.
						downTimer.start();
					} else {
						ViewInject.toast(result.getMessage());
					}
				}
			}
		});
	}
	
	//带倒计时的自定义
		private CountDownTimer downTimer = new CountDownTimer(NetConstant.SMSCOUNTTIME, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mTvSendSmscode.setEnabled(false);
				mTvSendSmscode.setTextColor(getResources().getColor(R.color.blues));
				mTvSendSmscode.setText(millisUntilFinished / 1000 + "秒后重新获取");
			}
			@Override
			public void onFinish() {
				mTvSendSmscode.setEnabled(true);
				mTvSendSmscode.setTextColor(getResources().getColor(R.color.blues));
				mTvSendSmscode.setText("获取验证码");
			}
		};

	@Override
	protected void onDestroy() {
		// Stops the timer so its callbacks don't keep updating views of a destroyed activity.
		downTimer.cancel();
		super.onDestroy();
	}
	
	private void changePhone(){
		HttpParams params = getBaseHttpParms();
		params.put("ran", PreferenceHelper.readString(SetNewPhoneActivity.this, "personset", "new"));
		params.put("mobile", mEtNewPhone.getText().toString().trim());
		params.put("imageCode", mEtImgCode.getText().toString());
		params.put("smsCode", mEtSmsCode.getText().toString());
		kjh.post("http://203.0.113.10:8080/zcfservice/person/change/phone" , params , new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("发送验证码失败");
			}
			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				if(t != null){
					String str = new String(t);
					LoginResult result = JSON.parseObject(str, LoginResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {
						// The locally saved profile is rewritten with the trimmed number, so other
						// screens reading UIHelper.getPersonInfo see the new phone without a
						// reload.
						PersionInfo p = UIHelper.getPersonInfo(context);
						p.setMobile(mEtNewPhone.getText().toString().trim());
						UIHelper.savePersonInfo(context, p);
						showActivity(SetNewPhoneActivity.this, FinishSetPhoneActivity.class);
						finish();
					}else if(result.getCode().equals(Constant.HTTP_UNLOGIN)) {
						ViewInject.toast(getString(R.string.unlogin_text));
						// On a logged-out or token error the stored token is cleared and login is
						// opened, but this activity is not finished, so it stays in the back
						// stack.
						setToken("");
						showActivity(SetNewPhoneActivity.this, LoginActivity.class);
					}else if(result.getCode().equals(Constant.HTTP_TOKENERROR)) {
						ViewInject.toast(getString(R.string.token_error_text));
						setToken("");
						showActivity(SetNewPhoneActivity.this, LoginActivity.class);
					}else{
						ViewInject.toast(result.getMessage());
					}
				}
			}
		});
	}
	
  	/** * 手机号验证 *  * @param mobiles * @return 验证通过返回true */ 
  	public static boolean isMobileNO(String mobiles) {
  		Pattern p = null;
  		Matcher m = null;
  		boolean b = false;
  		// matches() needs the whole string to fit, so it takes exactly 11 digits starting with 1:
  		// "12345678901" passes, while "2345678901" (10 digits) and "123456789012" (12 digits)
  		// fail.
  		p = Pattern.compile("1[0-9]{10}"); // 验证手机号
  		m = p.matcher(mobiles);
  		b = m.matches();
  		return b;
  	}
}
