/*
 * Edits the user's email. The field starts with the email from the stored personal info, and the
 * finish button posts the new value to the person-modify service. On a success code the stored
 * personal info gets the new email, a "refresh" flag is written under "personset", and the screen
 * closes. The login and token error codes clear the token and open LoginActivity. The progress
 * dialog is created in initWidget, shown only while the request runs, and closed first in each
 * callback.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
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
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class ModifyEmailActivity extends TitleBarActivity {
    private Context context;

    // 完成按钮
    @BindView(id = R.id.finishBtn, click = true)
    private Button finishBtn;

    @BindView(id = R.id.backIv, click = true)
    private ImageView backIv;

    @BindView(id = R.id.titleTv)
    private TextView tv_title;

    @BindView(id = R.id.et_new_email)
    private EditText mEtEmail;
    @BindView(id = R.id.img_del, click = true)
    private ImageView mImgDel;// 删除按钮

    /**
     * A single client serves this screen, and initData replaces its config before any request can
     * be sent.
     */
    private KJHttp kjh = new KJHttp();

    private CustomProgress progress;

    @Override
    public void setRootView() {
        setContentView(R.layout.modifyemail_activity);
    }

    @Override
    public void initData() {
        super.initData();
        this.context = this;
        // Sets a zero cache time and turns off delayed cache for this client, so the modify reply
        // is not reused from cache.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh.setConfig(config);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_title.setText("修改邮箱");
        finishBtn.setVisibility(View.VISIBLE);

        progress = new CustomProgress(this);

        // 获取个人信息，并添加数据
        PersionInfo info = UIHelper.getPersonInfo(aty);
        if (info != null) {
            mEtEmail.setText(info.getEmail());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();

                break;
            case R.id.finishBtn:
                String newEmail = mEtEmail.getText().toString();
                // Only blank input is refused here. "  " trims to length 0 and shows the toast,
                // while "a@b " passes and is sent with its trailing space, because save() reads
                // the raw text.
                if (newEmail == null || newEmail.trim().length() <= 0) {
                    ViewInject.toast("邮箱不能为空");
                } else {
                    save();
                }
                break;
            case R.id.img_del:
                // The delete icon only clears the field; nothing is sent.
                mEtEmail.setText("");
                break;
            default:
                break;
        }
    }

    public void save() {
        // Shown before the post; both onFailure and onSuccess close it before doing anything else.
        this.progress.show(this, "提交中....", false, null);

        HttpParams params = getBaseHttpParms();
        // Only the "email" field is added on top of the shared base parameters from
        // getBaseHttpParms.
        params.put("email", mEtEmail.getText().toString());
        kjh.post("http://203.0.113.1:8080/zcfservice/person/modify", params, new HttpCallBack() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        progress.close();
                        ViewInject.toast(getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        progress.close();
                        // A null body closes the dialog but shows nothing and keeps the screen
                        // open.
                        if (t != null) {
                            String str = new String(t);
                            LoginResult result = JSON.parseObject(str,
                                    LoginResult.class);
                            if (result.getCode().equals(Constant.HTTP_CODE)) {
                                // The stored info is read again rather than reusing the copy from
                                // initWidget, and the email written is the field's text at the
                                // moment the reply arrives.
                                PersionInfo p = UIHelper.getPersonInfo(context);
                                p.setEmail(mEtEmail.getText().toString());
                                UIHelper.savePersonInfo(context, p);
                                // The "refresh" flag is written as true here and is not cleared in
                                // this class.
                                PreferenceHelper.write(ModifyEmailActivity.this,
                                        "personset", "refresh", true);
                                ViewInject.toast("保存成功");
                                finish();
                            } else if (result.getCode().equals(Constant.HTTP_UNLOGIN)) {
                                ViewInject.toast(getString(R.string.unlogin_text));
                                // An empty token is stored before LoginActivity opens; this screen
                                // is not finished and stays beneath it.
                                setToken("");
                                showActivity(ModifyEmailActivity.this, LoginActivity.class);
                            } else if (result.getCode().equals(Constant.HTTP_TOKENERROR)) {
                                ViewInject.toast(getString(R.string.token_error_text));
                                setToken("");
                                showActivity(ModifyEmailActivity.this, LoginActivity.class);
                            } else {
                                ViewInject.toast("修改失败！");
                            }
                        }
                    }
                }

        );
    }
}
