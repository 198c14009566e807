/*
 * Logs a user in with phone and password, and offers links to registration and password recovery.
 * login posts the phone, the MD5 of the password and the device MAC address; on success it saves
 * the returned person info as the token, sends a "canChange" broadcast so other screens can
 * refresh, saves the profile and closes. Known failure codes get their own messages. The phone
 * field is prefilled from the saved profile in initWidget, and the checkbox switches the password
 * field between hidden and visible text.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.ZcfApplication;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.NetConstant;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.PersonResult;
import com.talriren.everybodyraise.utils.StringUtils.MD5;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 登陆
 */
public class LoginActivity extends TitleBarActivity {

    @BindView(id = R.id.activity_login_phone)
    private EditText mEtPhone;
    @BindView(id = R.id.activity_login_pwd)
    private EditText mEtPwd;
    @BindView(click = true, id = R.id.activity_login_cancle)
    private TextView mTvCancle;
    @BindView(click = true, id = R.id.activity_login_tvregsiter)
    private TextView mTvRegsiter;
    @BindView(click = true, id = R.id.activity_login_forgetpwd)
    private TextView mTvForgetPwd;
    @BindView(click = true, id = R.id.activity_login_pwd_checkbox)
    private CheckBox mCheckBoxPwd;
    @BindView(click = true, id = R.id.activity_login_checkbox)
    private CheckBox mCheckBoxPhone;
    @BindView(click = true, id = R.id.activity_login_sure)
    private Button mBtnSure;
    @BindView(click = true, id = R.id.img_phone_clear)
    private ImageView img_clear;
    @BindView(click = true, id = R.id.img_pwd_clear)
    private ImageView img_pwd_clear;


    private KJHttp kjh = new KJHttp();
    private CustomProgress progress;

    private ZcfApplication app;

    private Context mContext;

    public static String loginTag = "logininfo";

    /**
     * Holds the id from the last successful login as text; getPersionInfo parses it back into an
     * int to put on the profile it fetches.
     */
    private String userId = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        super.initData();
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        kjh.setConfig(config);
        mContext = this;
        // Uses the application's static instance; login needs it to save the token and send the
        // broadcast.
        if (app == null)
            app = ZcfApplication.app;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        progress = new CustomProgress(LoginActivity.this);

        // Prefills the phone from the last saved profile so a returning user types only the
        // password.
        PersionInfo p = UIHelper.getPersonInfo(mContext);
        if (p != null) {
            mEtPhone.setText(p.getMobile());
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // 如果取消
            case R.id.activity_login_cancle:
                finish();
                break;
            // 如果跳转到注册（继续执行下面的清空手机号）
            case R.id.activity_login_tvregsiter:
                showActivity(this, RegisterActivity.class);
                finish();
            case R.id.img_phone_clear:
                mEtPhone.setText("");
                break;
            case R.id.activity_login_pwd_checkbox:

                if (mCheckBoxPwd.isChecked()) {
                    //显示密码为普通格式
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type moves the cursor, so it is put back at the end of
                    // the text.
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                } else {
                    //设置密码格式
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                }

                break;
            case R.id.img_pwd_clear:
                mEtPwd.setText("");
                break;
            case R.id.activity_login_sure:
                login();
                break;

            // 忘记密码
            case R.id.activity_login_forgetpwd:
                showActivity(this, ForgetPwdSendActivity.class);
                break;
        }
    }

    /**
     * 登陆
     */
    public void login() {
        progress.show(LoginActivity.this, "登录中....", false, null);
        // Builds the parameters by hand with version and terminal headers instead of calling
        // getBaseHttpParms.
        HttpParams params = new HttpParams();
        params.putHeaders("version", NetConstant.version);
        params.putHeaders("terminal", NetConstant.terminal);
        params.put("mobile", mEtPhone.getText().toString().trim());
        // Unlike the reset screen, the password is trimmed before hashing, so spaces at either end
        // are not part of the hash.
        params.put("password", MD5.getMD5(mEtPwd.getText().toString().trim()));
        params.put("mac", LocateUtil.getMacAddress(this));
        Log.i("LoginActivity", "mac地址==" + LocateUtil.getMacAddress(this));
        kjh.post("http://203.0.113.10:8080/zcfservice/login", params, new HttpCallBack() {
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
                    PersonResult loginResult = JSON.parseObject(str, PersonResult.class);
                    String code = loginResult.getCode();
                    // Success saves the session; 20101 means the account does not exist, 20102 a
                    // wrong account or password, and any other code a general failure.
                    if (code.equals(Constant.HTTP_CODE)) {
                        PersionInfo info = loginResult.getData();
                        userId = info.getId() + "";
                        // The trimmed phone the user typed is kept as the account name on the
                        // saved info.
                        info.setAccount(mEtPhone.getText().toString().trim());
                        // The token is saved before the broadcast goes out, so receivers see the
                        // new login.
                        app.saveToken(info);
                        // 发送广播
                        Intent intent = new Intent();
                        intent.setAction("canChange");
                        app.sendBroadcast(intent);
                        // 保存
                        UIHelper.savePersonInfo(LoginActivity.this, info);
                        ViewInject.toast(LoginActivity.this, "登录成功");
                        finish();
                    } else if (code.equals("20101")) {
                        progress.close();
                        ViewInject.toast(mContext, "账号不存在");
                    } else if (code.equals("20102")) {
                        progress.close();
                        ViewInject.toast(mContext, "账号或密码错误");
                    } else {
                        progress.close();
                        ViewInject.toast(mContext, "登录失败");
                    }

                }
            }
        });
    }

    // 得到个人详情
    private void getPersionInfo() {
        // Asks for the full profile with the base parameters; on success it puts back the id from
        // the login, saves the profile and closes the screen.
        HttpParams params = getBaseHttpParms();
        kjh.post("http://203.0.113.10:8080/zcfservice/person/get", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.net_error));
                return;
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                if (t != null) {
                    String str = new String(t);
                    PersonResult personResult = JSON.parseObject(str, PersonResult.class);
                    if (personResult.getCode().equals(Constant.HTTP_CODE)) {
                        PersionInfo persioninfo = personResult.getData();

                        if (persioninfo != null) {
                            // The id is set only when data came back; the profile is saved even
                            // when it is null.
                            persioninfo.setId(Integer.parseInt(userId));
                        }
                        UIHelper.savePersonInfo(LoginActivity.this, persioninfo);
                        finish();
                    }
                }
            }
        });
    }

}
