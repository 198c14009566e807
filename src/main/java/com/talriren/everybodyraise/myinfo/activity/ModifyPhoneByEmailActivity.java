/*
 * Lets the user confirm the account's email before changing the phone number, as step one of
 * three. initWidget fills the email label and keeps the mobile number from the stored profile.
 * Tapping the send link starts a countdown and posts that email to the send endpoint. The next
 * button posts the stored mobile with the typed code to the check endpoint. The countdown timer is
 * shared state: it locks the send link while running and is reset when a send fails or the screen
 * is destroyed, and a passed check opens SetNewPhoneActivity and closes this screen.
 */
package com.talriren.everybodyraise.myinfo.activity;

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
import com.talriren.everybodyraise.utils.helper.UIHelper;

import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 邮箱验证码页面
 */
public class ModifyPhoneByEmailActivity extends TitleBarActivity {

    @BindView(id = R.id.titleTv)
    private TextView tv_title = null;
    @BindView(id = R.id.tv_emailbox)
    private TextView mTvEmail = null;
    @BindView(id = R.id.et_emailCode)
    private EditText mEtEmailCode = null;
    @BindView(id = R.id.btn_next, click = true)
    private Button mBtnNext = null;
    @BindView(id = R.id.backIv, click = true)
    private ImageView backIv = null;
    @BindView(id = R.id.btn_phoneVerify, click = true)
    private Button mBtnByPhone = null;
    @BindView(id = R.id.tv_send_emailCode, click = true)
    private TextView mTvEmailCode = null;

    /**
     * One KJHttp client serves both the send and the check request; initData sets its config
     * before any click can use it.
     */
    private KJHttp kjh = new KJHttp();
    /**
     * Set in initWidget from the stored profile; checkCode sends it with the typed code, so the
     * check is keyed by mobile even though the code went to the email.
     */
    private String phone;

    /**
     * 倒计时的数量
     */
    private CountDownTimer downTimer = new CountDownTimer(NetConstant.SMSCOUNTTIME,
            1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs every 1000 ms while counting down from NetConstant.SMSCOUNTTIME; keeping the
            // link unclickable blocks repeat sends.
            mTvEmailCode.setClickable(false);
            mTvEmailCode.setTextColor(getResources().getColor(R.color.blues));
            // Integer division shows whole seconds left, e.g. 59400 ms left shows 59.
            mTvEmailCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Also called directly by the send callbacks right after cancel(), so a failed send
            // unlocks the link at once instead of waiting out the countdown.
            mTvEmailCode.setClickable(true);
            mTvEmailCode.setTextColor(getResources().getColor(R.color.blues));
            mTvEmailCode.setText("获取验证码");
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.modifyphone_byemail_activity);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching the views of a destroyed activity.
        downTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        HttpConfig config = new HttpConfig();
        // A zero cache time and no delayed cache keep KJHttp from answering these posts from its
        // cache, so each send and check reaches the server.
        config.cacheTime = 0;
        config.useDelayCache = false;
        this.kjh.setConfig(config);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_title.setText("更换手机号(1/3)");
        // Both the shown email and the kept mobile come from the locally stored profile, not from
        // a request.
        PersionInfo info = UIHelper.getPersonInfo(this.aty);
        mTvEmail.setText(info.getEmail());
        phone = info.getMobile();

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.btn_next:
                // Only emptiness is checked here; whether the code is right is left to the server.
                if (mEtEmailCode.getText().toString().length() <= 0) {
                    ViewInject.toast("请输入验证码");
                } else {
                    checkCode();// 校验验证码
                }
                break;
            case R.id.tv_send_emailCode:
                emailCode();// 邮箱发送验证码
                break;
            case R.id.btn_phoneVerify:
                // Switches to phone verification and finishes this screen, so back does not return
                // here.
                showActivity(this, ModifyPhoneActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送邮箱验证码
     */
    public void emailCode() {

        // 启动倒计时
        downTimer.start();
        // The timer was started before the request, so the link stays locked while the post is
        // pending; both failure paths below undo that.
        HttpParams params = getBaseHttpParms();
        params.put("email", mTvEmail.getText().toString());
        kjh.post("http://203.0.113.1:8080/zcfservice/person/send/email", params,
                new HttpCallBack() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        ViewInject.toast("发送验证码失败!");
                        downTimer.cancel();
                        downTimer.onFinish();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        if (t != null) {
                            String str = new String(t);
                            LoginResult result = JSON.parseObject(str,
                                    LoginResult.class);
                            // Only a code equal to Constant.HTTP_CODE counts as sent; any other
                            // code is handled like a network failure and unlocks the link.
                            if (result.getCode().equals(Constant.HTTP_CODE)) {

                                ViewInject.toast("发送验证码成功");
                            } else {
                                ViewInject.toast("发送验证码失败");
                                downTimer.cancel();
                                downTimer.onFinish();
                            }
                        }
                    }
                });

    }

    /**
     * 校验邮箱验证码
     */
    public void checkCode() {
        HttpParams params = getBaseHttpParms();
        params.put("mobile", phone);
        params.put("code", mEtEmailCode.getText().toString());
        kjh.post("http://203.0.113.1:8080/zcfservice/check/code", params,
                new HttpCallBack() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // A network failure only shows the generic error; the typed code stays in
                        // the field for a retry.
                        ViewInject.toast(getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        if (t != null) {
                            String str = new String(t);
                            LoginResult result = JSON.parseObject(str,
                                    LoginResult.class);
                            // On success the flow moves on to step two and this activity is
                            // finished; otherwise the server's message is shown and the user can
                            // retry.
                            if (result.getCode().equals(Constant.HTTP_CODE)) {

                                showActivity(ModifyPhoneByEmailActivity.this, SetNewPhoneActivity.class);
                                finish();

                            } else {
                                ViewInject.toast(result.getMessage());
                            }
                        }
                    }
                });
    }
}
