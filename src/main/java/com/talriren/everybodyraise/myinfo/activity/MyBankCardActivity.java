/*
 * Lists the user's bound bank cards and lets them unbind one or go on to add one. getBindInfo
 * posts for the card list and passes a successful result to bankHandler, which builds a new
 * BankInfoAdpter on the list view and registers this activity as its unbind listener. unbind posts
 * the chosen card's id, and on success the handler reloads the list. One progress dialog covers
 * both requests, and every response path of getBindInfo closes it. Adding a card goes ahead only
 * when the stored profile's verification status is "2", and coming back to the screen reloads the
 * list.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.api.GoogleApiClient;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.adapter.BankInfoAdpter;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.BankResult;
import com.talriren.everybodyraise.net.bean.MyBankBean;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.SimpleResultBean;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.NoScrollListview;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.ArrayList;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 我的银行卡
 */
public class MyBankCardActivity extends TitleBarActivity implements
        BankInfoAdpter.UnbindBankListener {

    @BindView(id = R.id.backIv, click = true)
    private ImageView mReturn = null;

    @BindView(id = R.id.titleTv)
    private TextView mTvTitle = null;

    /**
     * Filled only by the GET_BANK_DATA branch of bankHandler, which gives it a new adapter on
     * every load.
     */
    @BindView(id = R.id.actiivity_bank_list)
    NoScrollListview lv_bank;
    private TextView mTvName;// 持卡人姓名
    TextView mBankName;// 银行名称
    TextView mBankNum;// 银行卡号
    ImageView mImgStatus;// 银行卡种类图标
    private KJHttp kjh;
    BankInfoAdpter bankinfoadapter;
    /**
     * Last parsed card-list response; only its data list is used, copied into bankList.
     */
    BankResult bankresult;
    @BindView(id = R.id.rl_bank_add, click = true)
    private RelativeLayout addBankRl;
    /**
     * Message codes for bankHandler: 1 after a successful unbind, 2 when a loaded card list is
     * ready to show.
     */
    private static final int UNBINED_BANK_DATA = 1;
    private static final int GET_BANK_DATA = 2;
    /**
     * 解绑的进度框
     */
    private CustomProgress mCustomProgress;

    private Context mcontext;
    /**
     * Cards from the last successful list request, never null after one; the adapter receives this
     * same list object, so unbind can index it by the adapter's position.
     */
    private ArrayList<MyBankBean> bankList;
    private Map<String, String> map;
    private GoogleApiClient client;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_bank_card);
    }

    @Override
    public void initData() {
        super.initData();
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        // Zero cache time and no delayed cache keep the list from being served from cache after an
        // unbind.
        kjh = new KJHttp(config);
        mcontext = this;
        // fillUI shows this dialog straight away during initWidget, so it has to be created here
        // first.
        mCustomProgress = new CustomProgress(mcontext);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fillUI();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.backIv:// 点击返回按钮

                finish();
                break;
            case R.id.rl_bank_add:// 点击添加银行卡

                PersionInfo pInfo = UIHelper.getPersonInfo(mcontext);
                // Nothing happens when no profile is stored; otherwise the status string picks the
                // reaction, and a value other than the four listed is ignored.
                if (pInfo!=null){
                    String verifyStatus = pInfo.getVerifyStatus();
                    switch (verifyStatus) {
                        case "0":
                            ViewInject.toast(this, "请实名认证");
                            break;
                        case "1":
                            ViewInject.toast(this, "请等待实名认证");
                            break;
                        case "2":
                            // Only status "2" opens the card-setting screen; the long toast shows
                            // the current card count, 0 before any list has loaded.
                            ViewInject.longToast("通过审核" + (bankList == null ? 0 : bankList.size()));
                            showActivity(this,MyBankCardSettingActivity.class);
                            break;
                        case "3":
                            ViewInject.toast(this, "实名认证未通过审核");
                            break;
                    }
                }

                break;
        }
    }

    /** Back from binding a card: the list is loaded again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        getBindInfo();
    }

    /**
     * 获取当前实现接口的对象
     */
    public BankInfoAdpter.UnbindBankListener getUnbindBankListener() {
        // Returns the activity itself, because inside the Handler's anonymous class this would
        // refer to the Handler.
        return this;
    }

    /**
     * 界面填充
     */
    public void fillUI() {
        mTvTitle.setText("我的银行卡");
        getBindInfo();
    }

    /**
     * Handler处理
     */
    private Handler bankHandler = new Handler() {
        // Created on the activity's thread when the activity is built, so these branches run
        // there; each one closes the progress dialog first.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UNBINED_BANK_DATA:
                    mCustomProgress.close();
                    ViewInject.toast(mcontext, "解绑成功");
                    // Reloading after an unbind shows the dialog again and rebuilds the adapter
                    // from the fresh list.
                    getBindInfo();
                    break;
                case GET_BANK_DATA:
                    mCustomProgress.close();
                    // A new adapter is made on each load instead of updating the old one, so the
                    // unbind listener has to be set again every time.
                    bankinfoadapter = new BankInfoAdpter(lv_bank, mcontext, bankList);
                    lv_bank.setAdapter(bankinfoadapter);
                    bankinfoadapter.setUnbindBankListener(getUnbindBankListener());
                    break;
            }
        }
    };

    /**
     * 绑定银行卡数据
     *
     */
    public void getBindInfo() {
        mCustomProgress.show(mcontext, getResources().getString(R.string.loading), true, null);
        HttpParams params = getBaseHttpParms();
        kjh.post("http://203.0.113.1:8080/zcfservice/wallet/cpcn/card/list/get", params,
                new ZcfHttpCallBack(mcontext) {

                    public void onSuccess(byte[] t) {
                        super.onSuccess(t);

                        // A null body only closes the dialog, leaving the previous list on screen.
                        if (t == null) {
                            mCustomProgress.close();
                        } else {
                            String str = new String(t);
                            KJLoger.debug("bankList==getBindInfo==" + str);
                            bankresult = JSON.parseObject(str,
                                    BankResult.class);
                            // 请求成功
                            if (bankresult.getCode().equals(Constant.HTTP_CODE)) {
                                // A missing data field becomes an empty list, so a successful
                                // response always reaches the handler and shows no cards.
                                bankList = bankresult.getData() != null ? bankresult.getData() : new ArrayList<MyBankBean>();
                                if (bankList != null) {
                                    Message bankMsg = bankHandler.obtainMessage();
                                    bankMsg.what = GET_BANK_DATA;
                                    bankHandler.sendMessage(bankMsg);

                                }
                            } else {
                                // A non-success code closes the dialog without any message.
                                mCustomProgress.close();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        mCustomProgress.close();
                        ViewInject.toast(mContxt, getResources().getString(R.string.net_error));
                    }
                });
    }

    /**
     * 解绑数据
     * @param position 点击解绑按钮的position
     */
    @Override
    public void unbind(int position) {
        mCustomProgress.show(mcontext, "正在解绑...", true, null);
        if (bankList != null) {
            // position comes from the adapter, which shows this same bankList, so it picks the
            // card whose unbind button was tapped.
            MyBankBean bankItem = bankList.get(position);
            HttpParams params = getBaseHttpParms();
            params.put("cardId", bankItem.getBankId());
            kjh.post("http://203.0.113.1:8080/zcfservice/wallet/cpcn/unbind", params,
                    new ZcfHttpCallBack(mcontext) {

                        public void onSuccess(byte[] t) {
                            super.onSuccess(t);

                            if (t == null) {
                                mCustomProgress.close();
                            } else {
                                String str = new String(t);
                                SimpleResultBean simpleResult = JSON.parseObject(str, SimpleResultBean.class);
                                // 请求成功

                                String code = simpleResult.getCode() + "";

                                // Appending "" turns the code into a String so it can be compared
                                // with Constant.HTTP_CODE and the literal codes below.
                                if (code.equals(Constant.HTTP_CODE)) {
                                    // On success the dialog stays open here; the handler closes
                                    // it, shows the toast and starts the reload.
                                    bankHandler.sendEmptyMessage(UNBINED_BANK_DATA);

                                } else if (code.equals("20306")){
                                    mCustomProgress.close();
                                    ViewInject.toast(mcontext, "银行卡不存在");
                                }else if (code.equals("20307")) {
                                    mCustomProgress.close();
                                    ViewInject.toast(mcontext, "银行卡未绑定");
                                }else if (code.equals("20308")) {
                                    mCustomProgress.close();
                                    ViewInject.toast(mcontext, "银行卡失败");
                                }else if (code.equals("20309")) {
                                    mCustomProgress.close();
                                    ViewInject.toast(mcontext, "银行卡处理中");
                                } else {
                                    ViewInject.toast(mcontext, "银行卡解绑失败");
                                    mCustomProgress.close();
                                }

                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            mCustomProgress.close();
                            // A network failure leaves bankList and the shown list unchanged.
                            ViewInject.toast(mcontext, getResources().getString(R.string.net_error));
                        }
                    });
        }
    }
}
