/*
 * Changes the signed-in user's password. widgetClick checks the three fields in a fixed order and
 * stops at the first problem; only when all pass does submit show a progress dialog and post MD5
 * hashes of the old and new passwords. The response code picks the outcome: success clears the
 * token, writes a flag to preferences and closes the screen, while the not-logged-in and
 * token-error codes clear the token and open LoginActivity.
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
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Desc:修改密码
 */
public class ModifyPwdActivity extends TitleBarActivity {

    @BindView(id = R.id.et_oldpwd)
    private EditText mEtOld = null;
    @BindView(id = R.id.et_newpwd)
    private EditText mEtNew = null;
    @BindView(id = R.id.et_confirm_newpwd)
    private EditText mEtConfirml = null;
    @BindView(id = R.id.titleTv)
    private TextView tv_title = null;
    @BindView(id = R.id.backIv, click = true)
    private ImageView backIv = null;
    @BindView(id = R.id.btn_submit, click = true)
    private Button mBtnSubmitl = null;
    private KJHttp kjh = new KJHttp();
    /**
     * Created in initWidget and shown by submit; both callbacks close it first, so it does not
     * stay up after the request ends.
     */
    private CustomProgress progress = null;


    @Override
    public void setRootView() {
        setContentView(R.layout.modifypwd_activity);
    }

    @Override
    public void initData() {
        super.initData();
        HttpConfig config = new HttpConfig();
        // Zero cache time and no delayed cache keep the password post from being answered out of
        // KJHttp's cache.
        config.cacheTime = 0;
        config.useDelayCache = false;
        this.kjh.setConfig(config);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_title.setText("修改密码");
        progress = new CustomProgress(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.btn_submit:
                String old_pwd = mEtOld.getText().toString();
                String new_pwd = mEtNew.getText().toString();
                String confirm_pwd = mEtConfirml.getText().toString();
                // Checks run top to bottom and only the first one that fails shows a toast, e.g. a
                // filled old password with new "abc12" gives the 6-20 length message before the
                // confirm field is looked at.
                if (old_pwd.length() <= 0) {
                    ViewInject.toast("请输入原始密码");
                } else if (new_pwd.length() <= 0) {
                    ViewInject.toast("请输入新密码");
                } else if (new_pwd.length() < 6 || new_pwd.length() > 20) {
                    ViewInject.toast("新密码在6-20位之间");
                } else if (confirm_pwd.length() <= 0) {
                    ViewInject.toast("请再次输入新密码");
                } else if (new_pwd.length() > 0 && (confirm_pwd.length() > 0)
                        && !confirm_pwd.equals(new_pwd)) {
                    ViewInject.toast("两次输入的密码不同，请重新输入");
                } else {
                    submit();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 提交数据修改密码
     */
    public void submit() {

        progress.show(this, "正在提交...", false, null);
        HttpParams params = getBaseHttpParms();
        params.put("password", MD5.getMD5(mEtOld.getText().toString()).toString());
        // The confirm field is hashed as the new password; by this point validation has made it
        // equal to the new-password field.
        params.put("newPassword", MD5.getMD5(mEtConfirml.getText().toString()).toString());
        kjh.post("http://203.0.113.1:8080/zcfservice/person/password/modify", params,
                new HttpCallBack() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        progress.close();
                        ViewInject.toast(getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        progress.close();
                        if (t != null) {
                            String str = new String(t);
                            LoginResult result = JSON.parseObject(str,
                                    LoginResult.class);

                            // 请求成功
                            if (result.getCode().equals(Constant.HTTP_CODE)) {
                                ViewInject.toast("密码修改成功");
                                // The stored token is emptied here and on both login-error
                                // branches, so every outcome except a generic error code ends with
                                // an empty token.
                                setToken("");
                                PreferenceHelper.write(
                                        ModifyPwdActivity.this, "personset",
                                        "modifyFlag", true);
                                finish();
                            } else if (result.getCode().equals(Constant.HTTP_UNLOGIN)) {
                                ViewInject.toast(getString(R.string.unlogin_text));
                                setToken("");
                                showActivity(ModifyPwdActivity.this,
                                        LoginActivity.class);

                            } else if (result.getCode().equals(Constant.HTTP_TOKENERROR)) {
                                ViewInject.toast(getString(R.string.token_error_text));
                                setToken("");
                                showActivity(ModifyPwdActivity.this,
                                        LoginActivity.class);

                            } else {
                                // Any other code only shows the server's message; the fields keep
                                // their text for another try.
                                ViewInject.toast(result.getMessage());
                            }

                        }
                    }
                });
    }
}
