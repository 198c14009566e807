/*
 * First of three steps for changing the phone number. It shows the stored mobile, loads an image
 * captcha, and sends an SMS code to that mobile once an image code is typed. ImageRequset stores
 * its random "ran" value under "personset"/"old", and smsCode sends that same value with the typed
 * image code, so both belong to the latest image load. A successful checkCode opens
 * SetNewPhoneActivity; the email button switches to ModifyPhoneByEmailActivity when an email is
 * stored.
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
import com.talriren.everybodyraise.utils.StringUtils.RandomUtils;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class ModifyPhoneActivity extends TitleBarActivity {

    @BindView(id = R.id.backIv, click = true)
    private ImageView backIv;

    @BindView(id = R.id.titleTv)
    private TextView tv_title;

    @BindView(id = R.id.tv_oldPhone)
    private TextView mTvOldPhone;

    @BindView(id = R.id.et_imagecode)
    private EditText mEtImgCode;
    @BindView(id = R.id.img_imageCodebtn, click = true)
    private ImageView mImgCode;
    @BindView(id = R.id.btn_next, click = true)
    private Button mBtnNext;
    @BindView(id = R.id.btn_emailVerify, click = true)
    private Button mBtnByEmail;//通过邮箱验证
    @BindView(id = R.id.et_smsCode)
    private EditText mEtSmsCode;

    @BindView(id = R.id.tv_send_smscode, click = true)
    private TextView mTvSendSmscode;

    /**
     * Loads captcha images into mImgCode; it is created in initData and used by every ImageRequset
     * call.
     */
    private KJBitmap kjb;
    private KJHttp kjh = new KJHttp();
    /**
     * Ticks once per second over NetConstant.SMSCOUNTTIME milliseconds. Each tick disables the
     * send text and shows the whole seconds left, so 59400 ms remaining shows 59秒后重新获取.
     */
    private CountDownTimer downTimer = new CountDownTimer(
            NetConstant.SMSCOUNTTIME, 1000) {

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
    public void setRootView() {
        setContentView(R.layout.modifyphone_activity);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // views after the screen is gone.
        downTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        kjb = new KJBitmap();

        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh.setConfig(config);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_title.setText("更换手机号(1/3)");
        PersionInfo info = UIHelper.getPersonInfo(aty);
        // Assumes stored personal info exists. The shown mobile is also the number that smsCode
        // and checkCode send, so the user cannot choose which number receives the code.
        mTvOldPhone.setText(info.getMobile());
        ImageRequset();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.img_imageCodebtn:
                // Tapping the image loads a new captcha with a fresh random value that replaces
                // the stored one, so any code sent afterwards is paired with the new image.
                ImageRequset();
                break;
            case R.id.tv_send_smscode:
                // The second test rejects whitespace-only input such as "  ", which the length
                // test alone would let through.
                if (mEtImgCode.getText().toString().length() > 0 && !mEtImgCode.getText().toString().trim().isEmpty()) {
                    smsCode();
                } else {
                    ViewInject.toast("请输入图形验证码");
                }
                break;
            case R.id.btn_next:
                // Both codes must be non-blank before checkCode runs, although checkCode sends
                // only the mobile and the SMS code.
                if(mEtImgCode.getText().toString().length() > 0&&!mEtImgCode.getText().toString().trim().isEmpty()){
                    if(mEtSmsCode.getText().toString().length()>0&&!mEtSmsCode.getText().toString().trim().isEmpty()){
                        checkCode();
                    }else{
                        ViewInject.toast("请输入手机短信验证码");
                    }
                }else{
                    ViewInject.toast("请输入图形验证码");
                }
                break;
            case R.id.btn_emailVerify:
                PersionInfo info = UIHelper.getPersonInfo(aty);
                // An empty stored email keeps the user here with a toast; a non-empty one replaces
                // this screen with the email route.
                if(info.getEmail().length()>0){
                    showActivity(this,ModifyPhoneByEmailActivity.class);
                    finish();
                }else{
                    ViewInject.toast("您还未设置邮箱");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载图形验证码
     */
    private void ImageRequset() {
        // The random value goes both into the image URL as "ran" and into preferences, so smsCode
        // can later send the value the displayed image was requested with.
        String randnum = RandomUtils.getRandNumString();
        String imageUrl = "http://203.0.113.1:8080/zcfservice/jcaptcha?ran=" + randnum;
        PreferenceHelper.write(this, "personset", "old", randnum);
        kjb.display(mImgCode, imageUrl, 0, 0,
                R.drawable.icon_imagecode_loading);
    }
    /**
     * 发送短信验证码
     */
    public void smsCode(){
        HttpParams params = getBaseHttpParms();
        // Read back from preferences, so this is the value from the most recent ImageRequset.
        params.put("ran", PreferenceHelper.readString(this, "personset", "old"));
        params.put("mobile", mTvOldPhone.getText().toString());
        params.put("imageCode", mEtImgCode.getText().toString());
        kjh.post("http://203.0.113.1:8080/zcfservice/send/sms/code", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("发送验证码失败");
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                if (t != null) {
                    String str = new String(t);
                    LoginResult result = JSON.parseObject(str,
                            LoginResult.class);
                    if (result.getCode().equals(Constant.HTTP_CODE)) {
                        ViewInject.toast("发送验证码成功");
                        // The countdown starts only after a success code, so a failed or rejected
                        // send leaves the button enabled for an immediate retry.
                        downTimer.start();
                    } else {
                        // Non-success codes show the server's own message rather than fixed text.
                        ViewInject.toast(result.getMessage());
                    }
                }
            }
        });
    }
    /**
     * 验证验证码是否正确
     */
    public  void checkCode(){
        HttpParams params = getBaseHttpParms();
        params.put("mobile",mTvOldPhone.getText().toString());
        params.put("code", mEtSmsCode.getText().toString());
        kjh.post("http://203.0.113.1:8080/zcfservice/check/code", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                if (t != null) {
                    String str = new String(t);
                    LoginResult result = JSON.parseObject(str,
                            LoginResult.class);
                    if (result.getCode().equals(Constant.HTTP_CODE)) {
                        // On success the next step opens and this screen finishes, so it is no
                        // longer on the back stack.
                        showActivity(ModifyPhoneActivity.this,SetNewPhoneActivity.class);
                        finish();
                    } else {
                        ViewInject.toast(result.getMessage());
                    }
                }
            }
        });
    }
}
