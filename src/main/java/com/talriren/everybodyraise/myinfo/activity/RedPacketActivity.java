/*
 * Shows the user's cash coupons in two fragments, unused and used, switched by a radio group, and
 * shows the coupon usage rules in a dialog on demand. The unused fragment is added when the
 * widgets are set up. The used fragment is created and added the first time its button is checked;
 * after that, switching only hides one fragment and shows the other. The rules text is fetched by
 * a POST on the first click and cached in couponRuleStr. Both the fetched and the cached text are
 * posted to couponHandler, which closes the progress dialog and opens the rules dialog.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.fragment.RedPackageFragment;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.bean.CouponDetailsBean;
import com.talriren.everybodyraise.net.bean.CouponDetailsData;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Description: 现金劵界面
 */

public class RedPacketActivity extends TitleBarActivity {

    @BindView(id = R.id.titleTv)
    private TextView redPacketTv;

    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;

    @BindView(click = true, id = R.id.tv_coupon_detail)
    private TextView couponDetailTv;
    private Context mContext;
    private CustomProgress mCustomProgress;
    /**
     * Cached rules text, where empty means not fetched yet, so a click fetches it. A reply with
     * null or empty rules leaves it empty, so every later click fetches again.
     */
    private String couponRuleStr="";
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_red_packet);
    }

    @Override
    public void initData() {
        super.initData();
        mContext=this;
        mCustomProgress = new CustomProgress(mContext);
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.cacheTime = 0;
        // The client is given cacheTime 0 so that each rules request is not answered from the
        // response cache.
        kjh = new KJHttp();
        kjh.setConfig(httpConfig);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        redPacketTv.setText("现金抵用");

        initPacketFragment();
        bindView();
    }

    @BindView(id = R.id.rg_red_packet)
    private RadioGroup redPacketRg;
    private RedPackageFragment unUsePacketFragment;
    private RedPackageFragment haveUsePacetFragment;
    private FragmentTransaction transaction;

    /**
     * The only what value that couponHandler handles.
     */
    private final int GET_COUPON_MSG = 1;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued rules message so handleMessage does not build a dialog for an activity
        // that is being destroyed.
        couponHandler.removeMessages(GET_COUPON_MSG);
    }

    private KJHttp kjh;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backIv:
                aty.finish();
                break;
            case R.id.tv_coupon_detail:
                // The first click shows progress and fetches the rules. Later clicks post the
                // cached text directly, so the dialog opens without a network round trip.
                if (TextUtils.isEmpty(couponRuleStr)){
                    mCustomProgress.show(mContext, "", true, null);
                    getCouponRules();
                }else{
                    Message msg=couponHandler.obtainMessage(GET_COUPON_MSG,couponRuleStr);
                    couponHandler.sendMessage(msg);
                }
                break;
        }
    }

    private void getCouponRules(){
        HttpParams params = getBaseHttpParms();
        kjh.post(HttpUrls.GET_COUPON_DETAILS, params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                ViewInject.toast(mContext,mContext.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);

                // A null body just closes the progress dialog, with no toast.
                if (t == null) {
                    mCustomProgress.close();
                } else {
                    String str = new String(t);
                    CouponDetailsBean couponBean = JSON.parseObject(str,
                            CouponDetailsBean.class);

                    couponBean.getMessage();
                    // The code is concatenated with an empty string so it can be compared as text
                    // with Constant.HTTP_CODE.
                    if ((couponBean.getCode() + "").equals(Constant.HTTP_CODE)) {
                        CouponDetailsData data=couponBean.getData();
                        couponRuleStr=data.getCoupon_rules();
                        // Null is turned into an empty string so that the TextUtils check and
                        // msg.obj.toString() in the handler never see null.
                        if (couponRuleStr == null) {
                            couponRuleStr = "";
                        }
                        Log.i("coupon_detail",couponRuleStr);
                        // The dialog is built in couponHandler, so the fetch path and the cached
                        // path share one display routine.
                        Message msg=couponHandler.obtainMessage(GET_COUPON_MSG,couponRuleStr);
                        couponHandler.sendMessage(msg);
                    }else {
                        mCustomProgress.close();
                    }
                }
            }
        });


    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity and runs handleMessage on that thread.
     */
    private Handler couponHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_COUPON_MSG:
                    // Closed on every message, including the cached path, where no progress dialog
                    // was shown first.
                    mCustomProgress.close();
                    String detailsStr=msg.obj.toString();
                    new MyDialog(aty)
                            .builder()
                            .setTitle("现金券使用细则")
                            .setMsg(detailsStr)
                            .setNegativeButton("我知道了", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    break;
            }
        }
    };


    private void initPacketFragment() {

        transaction = getFragmentManager().beginTransaction();
        // Created once and then reused. When the unused button is checked later, bindView finds it
        // non-null and only shows it, so it is never added twice.
        if (unUsePacketFragment == null) {
            unUsePacketFragment = RedPackageFragment.newInstance("unuse", "1");
        }
        transaction.add(R.id.fragment_container, unUsePacketFragment);
        transaction.commit();
    }

    private void bindView() {
        redPacketRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each case hides the other fragment only if it already exists. Every change
                // begins a new transaction, because a FragmentTransaction can be committed only
                // once.
                switch (checkedId) {
                    case R.id.rb_unuse://未使用
                        transaction = getFragmentManager().beginTransaction();

                        if (unUsePacketFragment == null) {
                            unUsePacketFragment = RedPackageFragment.newInstance("unuse", "1");
                            transaction.add(R.id.fragment_container, unUsePacketFragment);
                        }
                        if (haveUsePacetFragment != null) {
                            transaction.hide(haveUsePacetFragment);
                        }

                        transaction.show(unUsePacketFragment);
                        transaction.commit();
                        break;
                    case R.id.rb_use://使用的

                        transaction = getFragmentManager().beginTransaction();

                        if (haveUsePacetFragment == null) {
                            haveUsePacetFragment = RedPackageFragment.newInstance("haveuse", "2");
                            transaction.add(R.id.fragment_container, haveUsePacetFragment);
                        }
                        if (unUsePacketFragment != null) {
                            transaction.hide(unUsePacketFragment);
                        }
                        transaction.show(haveUsePacetFragment);
                        transaction.commit();
                        break;
                }
            }
        });

    }
}
