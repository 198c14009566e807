/*
 * Lets the user submit a real name and ID card number for verification, or shows the verified
 * name, number and avatar read-only once the saved profile has status "2". initWidget picks one of
 * those two layouts from the saved PersionInfo. widgetClick checks the input before submit posts
 * it. On a success code the returned verify status is written back into the saved profile and a
 * "refresh" flag is set in the "personset" preferences. The not-logged-in and token-error codes
 * clear the token and open LoginActivity.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.UserVerify;
import com.talriren.everybodyraise.net.bean.VerifyInfo;
import com.talriren.everybodyraise.utils.StringUtils.IdCard;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.CircleImageView;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.Map;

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
 * @ClassName: NameVerifyActivity(实名认证)
 */
public class NameVerifyActivity extends TitleBarActivity {
	
	@BindView(id=R.id.tv_ver_name)
	private TextView mTvName;
	@BindView(id=R.id.et_certCode)
	private EditText mEtCode;
	@BindView(id=R.id.btn_submit,click=true)
	private Button mBtnSubmit;
	@BindView(click=true,id=R.id.btn_close)
	private Button mBtnClose;
	@BindView(id=R.id.rel_headImage)
	private RelativeLayout mRelHead;
	@BindView(id=R.id.img_headImg)
	private CircleImageView mCvImgIcon;
	@BindView(id=R.id.titleTv)
	private TextView tv_title;
	@BindView(id=R.id.tv_certCode)
	private TextView mTvCertCode;
	@BindView(id=R.id.et_name)
	private EditText mEtName;
	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	
	private Context context;
	private String status;
	private CustomProgress progress;
	private KJHttp kjh;
	private KJBitmap kjb;
	
	@Override
	public void setRootView() {

		setContentView(R.layout.nameverify_activity);
	}
	
	@Override
	public void initData() {
		super.initData();
		context = this;
		kjb = new KJBitmap();
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		// Together with cacheTime 0, no cached response is used, so each submit reaches the
		// server.
		config.useDelayCache = false;
		kjh = new KJHttp(config);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("实名认证");
		progress = new CustomProgress(this);
		// With no saved profile neither branch runs and the widgets keep their layout defaults.
		PersionInfo info = UIHelper.getPersonInfo(NameVerifyActivity.this.aty);
		if (info != null) {
			status = info.getVerifyStatus();
			// Only status "2" gives the read-only view; any other value, including null, leaves
			// the fields editable with the submit and close buttons shown.
			if ("2".equals(status)) {//通过审核
				//默认不可编辑
				mTvName.setTextColor(getResources().getColor(R.color.alertdialog_line));
				mTvCertCode.setTextColor(getResources().getColor(R.color.alertdialog_line));
				mRelHead.setVisibility(View.VISIBLE);
				mBtnSubmit.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				// Removing focus stops editing of the prefilled name and ID, while the text stays
				// visible.
				mEtName.setFocusable(false);
				mEtName.setGravity(Gravity.CENTER_VERTICAL | 21);
				mEtCode.setFocusable(false);
				mEtCode.setGravity(Gravity.CENTER_VERTICAL | 21);
				
				if(!StringUtils.isEmpty(info.getRealname()))
				{
					mEtName.setText(info.getRealname());
				}
				if(!StringUtils.isEmpty(info.getCertCode()))
				{
					mEtCode.setText(info.getCertCode());
				}
				if(!StringUtils.isEmpty(info.getHeaderImg()))
				{
					// The avatar is loaded only when a header image URL is saved; my_unlogin is
					// passed as the fallback image.
					kjb.display(mCvImgIcon, info.getHeaderImg(), 0, 0, R.drawable.my_unlogin);
				}
			} else {//审核不通过或者未认证
				//可编辑
				mRelHead.setVisibility(View.GONE);
				mBtnSubmit.setVisibility(View.VISIBLE);
				mBtnClose.setVisibility(View.VISIBLE);
				mEtName.setFocusable(true);
				mEtCode.setFocusable(true);
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:						//标题返回
			finish();
			break;
		case R.id.btn_close:					//关闭
			finish();
			break;
		case R.id.btn_submit:					//提交
			String name = mEtName.getText().toString();
			String card = mEtCode.getText().toString();
			// Rejects an empty name or one made only of spaces before the length check.
			if (name.length() <= 0 || name.trim().length() <= 0) {
				ViewInject.toast("请输入真实姓名");
				break;
			} else {
				// The length check uses the untrimmed text, so it accepts 2 through 18 characters:
				// a one-character name fails and a two-character name passes.
				if (name.length() < 2 || name.length() > 18) {
					ViewInject.toast("姓名请在2-10个字符之间！");
					break;
				}
			}
			if ((card.length() <= 0 || card.trim().length() <= 0)) {
				ViewInject.toast("请输入身份证号");
				break;
			}
			// Upper-casing turns a trailing lowercase x check character into X before IdCard
			// validates it, and submit later reads the upper-cased text from the field.
			mEtCode.setText(card.toUpperCase());
			IdCard idcard = new IdCard(mEtCode.getText().toString());
			// Any non-zero result from isCorrect counts as an invalid number and stops the submit.
			if (idcard.isCorrect() != 0) {
				ViewInject.toast("请输入正确的身份证号码！");
				break;
			}
			// The dialog opens before the request; both callbacks in submit close it.
			progress.show(this, "提交中...", true, null);
			submit();
			break;
		}

	}
	
	public void submit() {
		String url = "http://203.0.113.10:8080/zcfservice/person/data/verify";
		// Base parameters come from the parent class; the entered name and ID number are added to
		// them.
		HttpParams params = getBaseHttpParms();
		params.put("realname", mEtName.getText().toString());
		params.put("certCode", mEtCode.getText().toString());
		
		kjh.post(url, params,new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progress.close();
				ViewInject.toast(getString(R.string.net_error));
			}
			@Override
			public void onSuccess(Map<String, String> headers, byte[] data) {

				String cookie = headers.get("Set-Cookie");
				
				progress.close();
				if (data != null) {
					String json = new String(data);
					
					UserVerify result = JSON.parseObject(json, UserVerify.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {//success
						VerifyInfo verifyInfo = result.getData();
						// Only the verify status is changed in the saved profile, so the other
						// saved fields are kept.
						PersionInfo info = UIHelper.getPersonInfo(context);
						info.setVerifyStatus(verifyInfo.getVerifyStatus());
						UIHelper.savePersonInfo(context, info);
						// Sets a "refresh" flag in the "personset" preferences after a status
						// change for other screens to read.
						PreferenceHelper.write(NameVerifyActivity.this, "personset", "refresh", true);
						
						// Each status value gets its own toast; only "2" also closes this screen,
						// so after statuses "0", "1" or "3" the user stays on the form.
						if ("0".equals(verifyInfo.getVerifyStatus())) {
							ViewInject.toast("未审核");
						}else if ("1".equals(verifyInfo.getVerifyStatus())) {
							ViewInject.toast("审核中");
						}else if ("2".equals(verifyInfo.getVerifyStatus())) {
							ViewInject.toast("通过审核");
							NameVerifyActivity.this.finish();
						}else if ("3".equals(verifyInfo.getVerifyStatus())) {
							ViewInject.toast("未通过审核");
						}
					}else if(result.getCode().equals(Constant.HTTP_UNLOGIN)) {//未登录或会话失效
						ViewInject.toast(getString(R.string.unlogin_text));
						setToken("");
						showActivity(NameVerifyActivity.this, LoginActivity.class);
					}else if (result.getCode().equals(Constant.HTTP_TOKENERROR)) {//token过期
						ViewInject.toast(getString(R.string.token_error_text));
						setToken("");
						showActivity(NameVerifyActivity.this, LoginActivity.class);
					}else {
						// Any other code shows the server's message as it came back.
						ViewInject.toast(result.getMessage());
					}
				}
			}
		
		});
	}
	
}
