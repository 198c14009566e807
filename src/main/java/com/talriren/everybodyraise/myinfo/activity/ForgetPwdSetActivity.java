/*
 * Runs the last step of password recovery: takes the phone number verified by
 * ForgetPwdSendActivity from the intent, checks the two typed passwords and posts the MD5 of the
 * new one. On success it clears the stored token, closes this screen and opens LoginActivity. A
 * progress dialog stays on screen while the request runs and is closed on both success and
 * failure.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.utils.StringUtils.MD5;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 忘记密码-设置新密码
 * 
 */
public class ForgetPwdSetActivity extends TitleBarActivity {

	@BindView(id = R.id.ed_newPwd)
	private EditText mEtNewPwd;
	@BindView(id = R.id.ed_surePwd)
	private EditText mEtSurePwd;
	@BindView(click = true, id = R.id.btn_finishSet)
	private Button mBtnFinishSet;
	@BindView(id = R.id.titleTv)
	private TextView tv_title;
	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;

	private KJHttp kjh = new KJHttp();
	private CustomProgress progress;
	/**
	 * Read from the "mobile" extra in initWidget; every request from this screen sends it as the
	 * account to update.
	 */
	private String mobile;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_forgetpwd_set);
	}

	@Override
	public void initData() {
		super.initData();
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		// A cache time of zero keeps a repeated update from being answered out of cache.
		kjh.setConfig(config);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("找回密码");
		progress = new CustomProgress(ForgetPwdSetActivity.this);
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 完成
		case R.id.btn_finishSet:
			String newPwd = mEtNewPwd.getText().toString();
			String surePwd = mEtSurePwd.getText().toString();
			// The length rule uses the untrimmed text, so spaces count toward the 6 to 20
			// characters; a password of only spaces is caught by the trim check first. For
			// example, "abc12" (5 characters) is rejected and "abc123" is accepted.
			if (newPwd.length() <= 0 || newPwd.toString().trim().isEmpty()) {
				ViewInject.toast("请输入新密码");
			} else if (newPwd.length() < 6 || newPwd.length() > 20) {
				ViewInject.toast("新密码在6-20位之间");
			} else if (surePwd.length() <= 0 || surePwd.toString().trim().isEmpty()) {
				ViewInject.toast("请再次输入新密码");
			} else if (newPwd.length() > 0 && surePwd.length() > 0) {
				// Both fields must be exactly equal, case and spaces included, before anything is
				// sent.
				if (!surePwd.equals(newPwd)) {
					ViewInject.toast("两次输入的密码不同，请重新输入");
				} else {
					updatapwd();
				}
			}
			break;
		case R.id.backIv:
			finish();
			break;
		}
	}

	public void updatapwd() {
		progress.show(ForgetPwdSetActivity.this, "修改中...", false, null);
		HttpParams params = getBaseHttpParms();
		params.put("mobile", mobile);
		// Hashes the confirmation field, which matches the new password by this point; the
		// password is not trimmed before hashing.
		params.put("newPassword", MD5.getMD5(mEtSurePwd.getText().toString()).toString());
		kjh.post("http://203.0.113.10:8080/zcfservice/password/update", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(getString(R.string.net_error));
				progress.close();
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				progress.close();
				if (t != null) {
					String str = new String(t);
					LoginResult result = JSON.parseObject(str, LoginResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)) {
						ViewInject.toast("修改成功");
						// Empties the saved token after a reset so that no earlier session stays
						// active, and the user has to log in again on the login screen opened
						// next.
						setToken("");
						finish();
						showActivity(ForgetPwdSetActivity.this, LoginActivity.class);
					} else {
						// Any code other than success shows one general failure message; the
						// server's own message is not shown.
						ViewInject.toast("修改失败");
					}
				}

			}
		});
	}
}
