/*
 * Shows a confirmation screen for a project contribution, then either places a new order or
 * continues paying an existing one. The intent's "type" extra picks the path. "orderlist" fetches
 * the saved order from the server. "raiseChoose" builds an OrderAddSuccessBean locally from the
 * passed project data. Both paths end in setValueFromOrderData, which fills the views and
 * agreement rows; new orders then load usable coupons, and picking one recomputes payAmount and
 * couponId. The confirm button needs the agreement checkbox and goes through addOrder to onPay,
 * which opens the order list or PayMainActivity with the card list that getBindInfo fetched at
 * startup.
 */
package com.talriren.everybodyraise.raise.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alladex.pay.android.PayMainActivity;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.myinfo.activity.MyOrderListActivity;
import com.talriren.everybodyraise.myinfo.activity.XyShowActivity;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.BankResult;
import com.talriren.everybodyraise.net.bean.CouponItemData;
import com.talriren.everybodyraise.net.bean.MyBankBean;
import com.talriren.everybodyraise.net.bean.OrderAddSuccessBean;
import com.talriren.everybodyraise.net.bean.OrderConfirmInfoBean;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.ProjectAgreementBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.net.bean.UseableCouponBean;
import com.talriren.everybodyraise.project.adapter.TypeListAdapter;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.netutils.NetWorkUtils;
import com.talriren.everybodyraise.view.NoScrollListview;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class OrderConfirmActivity extends TitleBarActivity {
    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;
    @BindView(id = R.id.titleTv)
    private TextView titleTv;

    //确认单
    @BindView(id = R.id.tv_orderNum)
    private TextView orderNumTv;
    @BindView(id = R.id.tv_orderNum_hint)
    private TextView orderNumHintTv;
    @BindView(id = R.id.tv_name)
    private TextView nameTv;
    @BindView(id = R.id.tv_cardNum)
    private TextView cardNumTv;
    @BindView(id = R.id.tv_pro_amount_hint)
    private TextView proAmountHintTv;
    @BindView(id = R.id.tv_proName_hint)
    private TextView proNameHintTv;
    @BindView(id = R.id.tv_pro_createtime_hint)
    private TextView proCreateTimeHintTv;
    @BindView(id = R.id.tv_pro_profit_hint)
    private TextView proProfitHintTv;
    @BindView(id = R.id.tv_room_totalprice_hint)
    private TextView roomTotalPriceHintTv;
    @BindView(id = R.id.tv_room_price_hint)
    private TextView roomPriceHintTv;
    @BindView(id = R.id.tv_room_id_hint)
    private TextView roomIdHintTv;
    @BindView(id = R.id.tv_amount)
    private TextView amountTv;
    @BindView(id = R.id.tv_phone)
    private TextView phoneTv;
    @BindView(id = R.id.rl_choosehouse)
    private RelativeLayout chooseHouseRl;
    @BindView(id = R.id.tv_room_id)
    private TextView roomIdTv;
    @BindView(id = R.id.tv_room_price)
    private TextView roomPriceTv;
    @BindView(id = R.id.tv_room_totalprice)
    private TextView roomTotalPriceTv;
    @BindView(id = R.id.tv_pro_profit)
    private TextView proProfitTv;
    @BindView(id = R.id.rb_online)
    private RadioButton onLineRb;
    @BindView(id = R.id.rb_offline)
    private RadioButton offLineRb;

    @BindView(id = R.id.tv_order_tip)
    private TextView orderTipTv;

    //协议
    @BindView(id = R.id.lv_xy)
    private NoScrollListview xyLv;
    @BindView(id = R.id.cb_xy_check)
    private CheckBox xyCb;
    @BindView(click = true, id = R.id.et_coupon)
    private TextView couponEt;

    @BindView(click = true, id = R.id.btn_order_confirm)
    private Button orderConfirmBtn;

    @BindView(id = R.id.lay_coupnSupport)
    private LinearLayout couponSupportLay;
    @BindView(id = R.id.lay_pay)
    private LinearLayout payLay;
    @BindView(id = R.id.payRg)
    private RadioGroup payRg;

    private Map<String, String> map;
    /**
     * Agreement rows backing xyAdapter; each map holds "title", shown in the row, and "url",
     * opened when the row is tapped.
     */
    private List<Map<String, String>> xyList;
    private SimpleAdapter xyAdapter;
    private Context context;
    /**
     * Project passed in by the "raiseChoose" path; it stays null on the "orderlist" path.
     */
    private ProjectInfoBean data;

    private KJHttp kjh;
    private CustomProgress mCustomProgress;
    private List<CouponItemData> couponList;
    private Context mContext;
    /**
     * Holds everything that is displayed and paid. It is set from the server response on the
     * "orderlist" path and built in initWidget on the "raiseChoose" path; addOrder and onPay read
     * it afterwards.
     */
    OrderAddSuccessBean orderConfirmInfo;

    /**
     * Filled only from the "orderlist" intent; getOrderConfirmInfo sends no request while it is
     * null or empty.
     */
    private String orderId = null;
    /**
     * amount is the order's full sum. payAmount is amount minus the chosen coupon, floored at
     * zero: with amount 1000 and a 50 coupon it becomes 950, and with a 1200 coupon it becomes 0.
     * Choosing offline resets it to amount.
     */
    private double amount;
    private double payAmount;

    /**
     * The value "havePayed" hides the payment area and locks the agreement checkbox.
     */
    String tag = "";

    String proName;

    /**
     * Intent extras of the "raiseChoose" path, reused in the agreement URL and again as addOrder
     * request parameters.
     */
    private String roomNumStr = "";
    private String orderType = "";
    private String amountString = "";
    private String timeStr = "";
    private String lastAmount = "";
    private String projectOptionId = "";

    /**
     * -1 means no coupon is chosen; addOrder adds couponRecordId only when it differs from -1.
     */
    private int couponId = -1;
    /**
     * Copied from orderConfirmInfo in setValueFromOrderData and used to decide which payment
     * radios are shown.
     */
    private int payMethod;

    @Override
    public void initData() {
        super.initData();
        // Delay caching is off and cacheTime is 0, so the order, coupon and card requests made
        // through kjh are not answered from a response cache.
        final HttpConfig config = new HttpConfig();
        config.useDelayCache = false;
        config.cacheTime = 0;
        kjh = new KJHttp(config);
        // getBindInfo posts through kjh, so it must run after kjh is created on the line above.
        getBindInfo();
        mContext = this;
        mCustomProgress = new CustomProgress(this);
        // The adapter built in initWidget wraps this same list instance, so later adds followed by
        // notifyDataSetChanged show the new rows.
        xyList = new ArrayList<>();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_confirm);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleTv.setText("众筹信息确认单");

        // Only the "title" key is bound, into tv_xy_content; "url" is read back in the row click
        // listener.
        xyAdapter = new SimpleAdapter(this, xyList, R.layout.item_xy_list, new String[]{"title"}, new int[]{R.id.tv_xy_content});
        xyLv.setAdapter(xyAdapter);
        // Online is the default; setValueFromOrderData may hide it and check offline instead.
        onLineRb.setChecked(true);

        // This progress dialog is closed by whichever step ends loading: the order request,
        // setValueFromOrderData on the "orderlist" path, or the coupon request on the
        // "raiseChoose" path.
        mCustomProgress.show(this, "加载中...", true, null);

        Intent orderIntent = getIntent();
        // The code handles two values, "orderlist" and "raiseChoose"; for any other value only
        // bindView runs.
        orderType = orderIntent.getStringExtra("type");

        if (orderType.equals("orderlist")) {
            //我的订单列表进来的
            tag = orderIntent.getStringExtra("tag");//havePayed已支付
            orderId = orderIntent.getStringExtra("orderId");
            orderIntent.getStringExtra("payMethod");
            proName = orderIntent.getStringExtra("proName");

            // A paid order hides the payment area (INVISIBLE, so its space is kept) and locks the
            // agreement checkbox as checked.
            if (tag.equals("havePayed")) {
                payLay.setVisibility(View.INVISIBLE);
                xyCb.setChecked(true);
                xyCb.setClickable(false);
            }
            getOrderConfirmInfo();

        } else if (orderType.equals("raiseChoose")) {
            //订单选择界面进来的
            xyCb.setChecked(true);
            // For a new order the agreement starts checked, and the order number views are hidden
            // because no order exists yet.
            orderNumHintTv.setVisibility(View.GONE);
            orderNumTv.setVisibility(View.GONE);

            data = (ProjectInfoBean) orderIntent.getSerializableExtra("raiseData");
            amountString = orderIntent.getStringExtra("amount"); //需要支付
            roomNumStr = orderIntent.getStringExtra("roomNum");
            timeStr = orderIntent.getStringExtra("time");
            lastAmount = orderIntent.getStringExtra("last");

            projectOptionId = orderIntent.getStringExtra("projectOptionId");

            if (data == null) return;

            // Builds a bean shaped like the server's order data so that setValueFromOrderData can
            // render both paths the same way.
            orderConfirmInfo = new OrderAddSuccessBean();
            orderConfirmInfo.setPayMethod(data.getPayMethod());

            String payStr = data.getPayNotice();
            if (payStr != null && !TextUtils.isEmpty(payStr))
                orderConfirmInfo.setPayNotice(data.getPayNotice());

            PersionInfo personalInfo = UIHelper.getPersonInfo(mContext);
            if (personalInfo != null) {
                orderConfirmInfo.setUserRealname(personalInfo.getRealname());
                orderConfirmInfo.setUserCertCode(personalInfo.getCertCode());
                orderConfirmInfo.setUserMobile(personalInfo.getMobile());
            } else {
                orderConfirmInfo.setUserRealname("");
                orderConfirmInfo.setUserCertCode("");
            }

            // The "amount" extra must parse as a double; a null or non-numeric value makes
            // parseDouble throw.
            orderConfirmInfo.setAmount(Double.parseDouble(amountString));
            orderConfirmInfo.setProjectName(data.getName());

            //获取系统当前时间
            Date nowDate = new Date();
            // The creation time shown for a new order is the device's current date in yyyy-MM-dd
            // form.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String date = df.format(nowDate);
            //装入对象
            orderConfirmInfo.setCreateTime(date);
            if (personalInfo != null) {
                orderConfirmInfo.setUserMobile(personalInfo.getMobile());
            }

            // Profit "0" makes setValueFromOrderData hide the profit row.
            orderConfirmInfo.setProfit("0");
            orderConfirmInfo.setMode(data.getMode());

            orderConfirmInfo.setDetails(roomNumStr);

            orderConfirmInfo.setPrice(0.00d);   //原始价格
            orderConfirmInfo.setTotalPrice(0.00d);
            // A null agreement list makes setValueFromOrderData add the single generated
            // confirmation agreement instead.
            orderConfirmInfo.setProjectAgreementList(null);
            orderConfirmInfo.setCouponSupport(data.getCouponSupport());
            orderConfirmInfo.setProjectId(data.getId());

            setValueFromOrderData();
        }
        bindView();
    }

    private void getOrderConfirmInfo() {
        HttpParams params = getBaseHttpParms();

        // With no order id, the method returns here without posting.
        if (orderId != null && !TextUtils.isEmpty(orderId))
            params.put("orderId", orderId);
        else
            return;
        kjh.post(HttpUrls.ORDER_CONFIRM_INFO, params, new ZcfHttpCallBack(mContext) {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                ViewInject.toast(OrderConfirmActivity.this, getString(R.string.net_error));
            }

            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                // The dialog is closed only when a body arrived. retCode is built by string
                // concatenation, so the comparison with "200" works whatever type getCode returns.
                if (t != null) {
                    mCustomProgress.close();
                    String str = new String(t);
                    Log.i("order_confirm", str);
                    OrderConfirmInfoBean orderResult = JSON.parseObject(str, OrderConfirmInfoBean.class);
                    String retCode = orderResult.getCode() + "";
                    String msg = orderResult.getMessage();
                    // On code 200 the server data replaces orderConfirmInfo and is rendered; any
                    // other code shows the server message as a toast.
                    if (retCode.equals("200")) {
                        orderConfirmInfo = orderResult.getData();
                        setValueFromOrderData(); //取赋值操作 合并在同一个界面了
                    } else {
                        ViewInject.toast(msg);
                    }
                }
            }
        });
    }


    private void setValueFromOrderData() {
        if (orderConfirmInfo != null) {

            payMethod = orderConfirmInfo.getPayMethod();
            // -1 means "no coupon info". Only the online branch of the "orderlist" path overwrites
            // it, and the amount text further down chooses its form from this value.
            double couponPrice = -1;

            // For a new order, payMethod 1 or 2 shows the online radio and the coupon area, and 0
            // or 2 shows the offline radio. With payMethod 0, online is hidden, so offline is
            // checked.
            if (orderType.equals("raiseChoose")) {
                //3 枚举 0 ：线下；1：线上；2:线上线下
                if (payMethod == 1 || payMethod == 2) {
                    onLineRb.setVisibility(View.VISIBLE);
                    couponSupportLay.setVisibility(View.VISIBLE);
                } else {
                    onLineRb.setVisibility(View.GONE);
                    couponSupportLay.setVisibility(View.GONE);
                }

                if (payMethod == 0 || payMethod == 2) {
                    offLineRb.setVisibility(View.VISIBLE);
                    if (onLineRb.getVisibility() == View.GONE) {
                        offLineRb.setChecked(true);
                    }
                } else {
                    offLineRb.setVisibility(View.GONE);
                }
            } else if (orderType.equals("orderlist")) {
                // For an existing order the radios only display the saved choice and are disabled.
                // With value 2 both blocks run, and checking online last unchecks offline within
                // the group.
                int payMode = orderConfirmInfo.getPayMethod();
                if (payMode == 0 || payMethod == 2) {
                    offLineRb.setVisibility(View.VISIBLE);
                    offLineRb.setChecked(true);
                    offLineRb.setEnabled(false);
                    couponSupportLay.setVisibility(View.GONE);
                }

                if (payMode == 1 || payMethod == 2) {
                    onLineRb.setVisibility(View.VISIBLE);
                    onLineRb.setChecked(true);
                    onLineRb.setEnabled(false);
                    couponSupportLay.setVisibility(View.VISIBLE);

                    couponPrice = orderConfirmInfo.getCouponAmount();
                    Log.i("orderlist_couponamount", couponPrice + "");
                    //如果不为0，则设置优惠券并变成不能编辑
                    if (couponPrice != 0d) {
                        // A nonzero saved coupon is shown as text and the field is locked.
                        couponEt.setText(couponPrice + "元优惠券");
                        couponEt.setEnabled(false);
                    }
                }

                if (onLineRb.isChecked()) {
                    orderConfirmBtn.setText("立即支付");
                } else {
                    orderConfirmBtn.setText("确定");
                }
            }


            // couponSupport 0 replaces the coupon text and disables the field.
            int couponSupport = orderConfirmInfo.getCouponSupport();
            if (couponSupport == 0) {
                couponEt.setText("该项目不支持现金抵用券");
                couponEt.setEnabled(false);
            }

            String payStr = orderConfirmInfo.getPayNotice();
            if (payStr != null && !StringUtils.isEmpty(payStr)) {
                orderTipTv.setText(payStr);
            }
            if (orderType.equals("orderlist")) {
                orderNumTv.setText(orderConfirmInfo.getOrderId());
            }
            nameTv.setText(orderConfirmInfo.getUserRealname());

            // Masks the cert code: with 18 characters it keeps the first five and the last four
            // around six asterisks, 15 characters in all. A shorter or null code throws here, the
            // exception is caught, and the value is set unchanged.
            String cardNum = orderConfirmInfo.getUserCertCode();
            try {
                cardNum = cardNum.substring(0, 5) + "******" + cardNum.substring(14, 18);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cardNumTv.setText(cardNum);

            // payAmount is reset to the full amount on every render, which drops any coupon
            // deduction made earlier.
            amount = orderConfirmInfo.getAmount(); //需要支付的金额
            payAmount = amount;
            proAmountHintTv.setText(LocateUtil.doubleFormat(amount + "") + "元");
            proNameHintTv.setText(orderConfirmInfo.getProjectName());
            proCreateTimeHintTv.setText(orderConfirmInfo.getCreateTime());

            // -1 shows the plain amount, 0 shows the plain amount and marks the coupon as unused,
            // and any other value appends the discount.
            if (couponPrice == -1) {
                amountTv.setText("￥" + LocateUtil.doubleFormat(amount + ""));
            } else if (couponPrice == 0) {
                amountTv.setText("￥" + LocateUtil.doubleFormat(amount + ""));
                couponEt.setText("未使用现金抵用券");
            } else {
                amountTv.setText("￥" + LocateUtil.doubleFormat(amount + "") + "(已优惠" + couponPrice + "元)");
            }

            phoneTv.setText(orderConfirmInfo.getUserMobile());

            //回报
            String proProfit = orderConfirmInfo.getProfit();
            // The profit rows are shown only when the profit is non-empty and not "0".
            if (!TextUtils.isEmpty(proProfit) && !proProfit.equals("0")) {
                proProfitTv.setVisibility(View.VISIBLE);
                proProfitHintTv.setVisibility(View.VISIBLE);
                proProfitHintTv.setText(proProfit + "元");
            } else {
                proProfitHintTv.setVisibility(View.GONE);
                proProfitTv.setVisibility(View.GONE);
            }
            //是否选房
            int proMode = orderConfirmInfo.getMode(); // 0:普通筹资; 1:选房筹资
            String roomId = orderConfirmInfo.getDetails();
            String roomPrice = LocateUtil.doubleFormat(orderConfirmInfo.getPrice() + "");
            String roomTotalPrice = LocateUtil.doubleFormat(orderConfirmInfo.getTotalPrice() + "");

            // A nonzero mode shows the room section. The room id rows follow whether details is
            // empty.
            if (proMode != 0) {
                chooseHouseRl.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(roomId)) {
                    roomIdHintTv.setVisibility(View.VISIBLE);
                    roomIdTv.setVisibility(View.VISIBLE);
                    roomIdTv.setText(roomId);
                } else {
                    roomIdHintTv.setVisibility(View.GONE);
                    roomIdTv.setVisibility(View.GONE);
                }

                // The price rows are made visible only when the formatted value is not "0";
                // otherwise they keep their layout visibility.
                if (!roomPrice.equals("0")) {
                    roomPriceTv.setVisibility(View.VISIBLE);
                    roomPriceHintTv.setVisibility(View.VISIBLE);
                    roomPriceTv.setText(roomPrice + "元");
                }

                if (!roomTotalPrice.equals("0")) {
                    roomTotalPriceTv.setVisibility(View.VISIBLE);
                    roomTotalPriceHintTv.setVisibility(View.VISIBLE);
                    roomTotalPriceTv.setText(roomTotalPrice + "元");
                }

            } else {
                chooseHouseRl.setVisibility(View.GONE);
            }

            //筹资协议
            List<ProjectAgreementBean> proaList = orderConfirmInfo.getProjectAgreementList();

            // When the server gives no agreements the checkbox is hidden, except on the
            // "raiseChoose" path. There a single entry is built whose URL carries the buyer's
            // name, mobile, cert code, chosen details, sign date and total payment as query
            // parameters.
            if (proaList == null) {
                xyCb.setVisibility(View.INVISIBLE);

                if (orderType.equals("raiseChoose")) {
                    xyCb.setVisibility(View.VISIBLE);

                    Map<String, String> map = new HashMap<>();
                    map.put("title", "众筹协议确认书");

                    String url = HttpUrls.GET_PROJECT_AGREEMENT + "?projectOptionId=" + projectOptionId
                            + "&userRealname=" + orderConfirmInfo.getUserRealname() + "&userMobile=" + orderConfirmInfo.getUserMobile()
                            + "&userCertCode=" + orderConfirmInfo.getUserCertCode() + "&details=" + roomNumStr
                            + "&signDate=" + timeStr + "&totalPayment=" + lastAmount;
                    map.put("url", url);
                    KJLoger.debug(orderConfirmInfo.getUserCertCode() + "众筹协议确认书=" + url);
                    xyList.add(map);
                }

            } else {
                // Each server agreement becomes one row, with its name as the title and its
                // agreementUrlHtml value under "url".
                int xyCount = proaList.size();
                xyCb.setVisibility(View.VISIBLE);
                for (int i = 0; i < xyCount; i++) {
                    Map<String, String> map = new HashMap<>();
                    ProjectAgreementBean pab = proaList.get(i);
                    String title = pab.getAgreementName();
                    String content = pab.getAgreementUrlHtml();


                    map.put("title", title);
                    map.put("url", content);
                    xyList.add(map);

                }
            }
            // Needed because xyList is changed in place and the adapter does not notice by itself.
            xyAdapter.notifyDataSetChanged();

            // New orders go on to load coupons, whose callbacks close the dialog; existing orders
            // are fully loaded at this point.
            if (orderType.equals("raiseChoose")) {
                getUseableCoupons();
            } else {
                mCustomProgress.close();
            }
        }
    }

    private void getUseableCoupons() {
        HttpParams params = getBaseHttpParms();
        // projectId comes from orderConfirmInfo, which initWidget filled from the project's id.
        params.put("projectId", orderConfirmInfo.getProjectId());
        kjh.post(HttpUrls.GET_USEABLE_COUPONS, params, new ZcfHttpCallBack(mContext) {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);

                if (t != null) {
                    String str = new String(t);
                    KJLoger.debug("userCoupon:-------->" + str);
                    UseableCouponBean useableCouponBean = JSON.parseObject(str, UseableCouponBean.class);
                    String retCode = useableCouponBean.getCode() + "";
                    String msg = useableCouponBean.getMessage();

                    if (retCode.equals("200")) {
                        // Kept for the radio listener, the coupon field click and the popup
                        // selection. Popup positions index into this list.
                        couponList = useableCouponBean.getData();
                        if (couponList == null) {
                            mCustomProgress.close();
                            return;
                        }

                        // A non-empty list enables the coupon field and shows the count; an empty
                        // list disables it. A null list only closes the dialog and leaves the text
                        // as it was.
                        int countRechargeCnt = couponList.size();
                        if (countRechargeCnt > 0) {
                            mCustomProgress.close();
                            couponEt.setText("有" + countRechargeCnt + "张抵用券可用");
                            couponEt.setEnabled(true);
                        } else if (countRechargeCnt == 0) {
                            mCustomProgress.close();
                            couponEt.setText("暂无可用现金抵用券");
                            couponEt.setEnabled(false);
                        }

                    } else {
                        mCustomProgress.close();
                        ViewInject.toast(msg);
                    }

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                ViewInject.toast(mContext, mContext.getString(R.string.net_error));
            }

        });

    }

    private void bindView() {
        payRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_online:

                        // Switching to online restores the coupon text from couponList, or does
                        // nothing if coupons never loaded, and shows the full amount again.
                        if (couponList == null) return;
                        int countRechargeCnt = couponList.size();

                        if (countRechargeCnt > 0) {
                            couponEt.setText("有" + countRechargeCnt + "张抵用券可用");
                            couponEt.setEnabled(true);
                        } else if (countRechargeCnt == 0) {
                            couponEt.setText("暂无可用现金抵用券");
                            couponEt.setEnabled(false);
                        }

                        amountTv.setText("￥" + LocateUtil.doubleFormat(amount + ""));
                        break;

                    // Offline drops any chosen coupon: payAmount goes back to amount and couponId
                    // to -1, so addOrder sends no couponRecordId.
                    case R.id.rb_offline:
                        couponEt.setText("线下支付不支持现金券抵用");
                        payAmount = amount;
                        couponId = -1;
                        amountTv.setText("￥" + LocateUtil.doubleFormat(amount + ""));
                        couponEt.setEnabled(false);
                        break;
                }
            }
        });

        // Opens XyShowActivity with the tapped row's url and title. The progress dialog is shown
        // and closed around startActivity.
        xyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCustomProgress.show(OrderConfirmActivity.this, "加载中...", true, null);

                String url = xyList.get(position).get("url");
                String title = xyList.get(position).get("title");

                Intent intent = new Intent(OrderConfirmActivity.this, XyShowActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);

                mCustomProgress.close();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.et_coupon:
                // Nothing happens until coupons have loaded.
                if (couponList == null) return;
                int len = couponList.size();
                // Names are copied in couponList order so that the popup position selects the same
                // coupon in couponList.
                String[] tmpStr = new String[len];

                for (int i = 0; i < len; i++) {
                    tmpStr[i] = couponList.get(i).getName();
                }

                handleSelect(true, v, couponEt, tmpStr);
                break;
            case R.id.btn_order_confirm:
                // Both choices need the agreement checkbox. Offline calls addOrder(0) and online
                // calls addOrder(1); with no radio checked nothing happens.
                int payId = payRg.getCheckedRadioButtonId();

                if (payId == R.id.rb_offline) {
                    if (xyCb.isChecked()) {
                        addOrder(0);
                    } else {
                        ViewInject.toast(this, "请先同意众筹确认书");
                    }
                } else if (payId == R.id.rb_online) {

                    if (xyCb.isChecked()) {
                        addOrder(1);
                    } else {
                        ViewInject.toast(this, "请先同意众筹确认书");
                    }
                }
                break;
        }
    }

    private void handleSelect(boolean b, final View layV, final TextView editText, final String[] dataAry) {
        if (dataAry != null) {
            TypeListAdapter tmpAdapter = new TypeListAdapter(this, 0);
            tmpAdapter.setNeedCenter(false);
            tmpAdapter.setTypeArys(dataAry);
            tmpAdapter.setTextColor(getResources().getColor(R.color.somber));
            View v = LayoutInflater.from(this).inflate(R.layout.lv_status_item,
                    null);
            v.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // A new popup is built for each tap, anchored to the coupon field, as wide as it, and
            // 350 pixels high.
            final ListPopupWindow pop = new ListPopupWindow(mContext);
            pop.setAdapter(tmpAdapter);
            pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    pop.dismiss();

                    editText.setText(dataAry[position]);

                    // Subtracts the chosen coupon from the full amount rather than from the
                    // current payAmount, so choosing again replaces the earlier deduction instead
                    // of adding to it.
                    double couponMoney = couponList.get(position).getAmount();
                    payAmount = amount - couponMoney;
                    if (payAmount < 0)
                        payAmount = 0;
                    amountTv.setText("￥" + LocateUtil.doubleFormat(payAmount + "") + "（已优惠" + couponMoney + "元）");

                    if (position < 0) {
                        couponId = -1;
                    } else {
                        couponId = couponList.get(position).getId();
                    }
                }
            });
            pop.setWidth(layV.getWidth());
            pop.setHeight(350);
            pop.setAnchorView(layV);
            pop.setBackgroundDrawable(new BitmapDrawable());
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.show();
            }
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    public void onPay(String orderNum, String payId, int payMethod) {
        // payMethod 0 (offline) opens the order list with isPayOk false. Otherwise the online flow
        // needs orderConfirmInfo.
        if (payMethod == 0) {
            Intent intent = new Intent(this, MyOrderListActivity.class);
            intent.putExtra("isPayOk", false);
            startActivity(intent);
        } else if (orderConfirmInfo != null) {
            // A coupon that covers the whole amount leaves nothing to charge, so the order list
            // opens as paid and the payment screen is skipped.
            if (payAmount == 0) {
                Intent intent = new Intent(mContext, MyOrderListActivity.class);
                intent.putExtra("isPayOk", true);
                intent.putExtra("istrue", "1");
                startActivity(intent);
                ViewInject.toast("支付成功");
            } else {
                // Passes the order number, payAmount as text, project name, payId, name and phone.
                // "list" is banklistmsg, which stays null until getBindInfo has succeeded. The
                // screen closes after starting the payment.
                Intent intent = new Intent(this, PayMainActivity.class);
                PersionInfo p = UIHelper.getPersonInfo(mContext);
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("payMoney", payAmount + "");
                intent.putExtra("projectname", orderConfirmInfo.getProjectName());
                intent.putExtra("payId", payId);
                intent.putExtra("list", banklistmsg);
                intent.putExtra("name", orderConfirmInfo.getUserRealname());
                if (p != null) {
                    intent.putExtra("phone", p.getMobile().toString());
                } else {
                    intent.putExtra("phone", "");
                }

                startActivity(intent);
                finish();
            }
        }
    }

    private void addOrder(final int payMethod) {
        // An existing order is not posted again; its saved order id and payId go straight to
        // onPay. Coupons are never loaded on this path, so payAmount equals the order's amount.
        if (orderType.equals("orderlist")) {
            orderConfirmInfo.getPayMethod();
            final String payOrderNum = orderConfirmInfo.getOrderId();

            int payid = orderConfirmInfo.getPayId();
            onPay(payOrderNum, payid + "", payMethod);

        } else {
            mCustomProgress.show(this, "正在下单...", true, null);

            HttpParams params = getBaseHttpParms();

            // A new order is posted with the option id, device IP and MAC, details if non-empty,
            // payAmount as "amount", lastAmount as "totalPayment", timeStr as "signDate", the pay
            // method and the coupon if one is chosen.
            final String mac = LocateUtil.getMacAddress(this);
            String ipAddr = NetWorkUtils.getLocalIpAddress(OrderConfirmActivity.this);

            params.put("projectOptionId", projectOptionId);
            params.put("Ip", ipAddr);

            if (orderConfirmInfo.getDetails() != null && !TextUtils.isEmpty(orderConfirmInfo.getDetails())) {
                params.put("details", orderConfirmInfo.getDetails());
            }

            params.put("mac", mac);
            params.put("amount", payAmount + "");   //需要支付
            params.put("totalPayment", lastAmount);
            params.put("signDate", timeStr);
            params.put("payMethod", payMethod);
            if (couponId != -1)
                params.put("couponRecordId", couponId);

            kjh.post(HttpUrls.ADD_ORDER, params, new HttpCallBack() {

                @Override
                public void onSuccess(byte[] t) {
                    super.onSuccess(t);
                    mCustomProgress.close();

                    String str = new String(t);
                    OrderConfirmInfoBean orderRsult = JSON.parseObject(str, OrderConfirmInfoBean.class);
                    String retCode = orderRsult.getCode() + "";
                    String msg = orderRsult.getMessage();

                    // On code 200 a dialog offers to continue. Its positive button calls onPay
                    // with the new order's id and payId; cancel leaves the user on this screen.
                    if (retCode.equals("200")) {
                        OrderAddSuccessBean orderResult = orderRsult.getData();
                        final String payOrderNum = orderResult.getOrderId();
                        final int payId = orderResult.getPayId();
                        int payType = orderResult.getPayMethod();

                        // Checks the requested pay method, not the payType returned by the server.
                        if (payMethod == 1) {        //3 枚举 0 ：线下；1：线上；2:线上线下
                            String tmpStr = "您已成功下单,订单号:" + payOrderNum + "您可以立即支付或者30分钟内跳转到待付款列表支付";
                            new MyDialog(OrderConfirmActivity.this).builder().setTitle("订单提示").setMsg(tmpStr)
                                    .setPositiveButton("立即支付", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onPay(payOrderNum, payId + "", payMethod);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                        } else if (payMethod == 0) {
                            String tmpStr = "订单号为:<b>" + payOrderNum + "</b><br>项目名:" + orderResult.getProjectName() + "<br>尊敬的众筹房用户:<br>"
                                    + orderResult.getPayNotice();

                            new MyDialog(OrderConfirmActivity.this).builder().setTitle("众筹确认单").setMsg("您已成功下单,订单号:" + payOrderNum)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onPay(payOrderNum, payId + "", payMethod);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                        }
                        Log.e("addOrderSuccess", "orderID——" + payOrderNum);
                    } else if (retCode.equals("20202")) {

                        // Code "20202" shows the server message, and dismissing it closes the
                        // screen.
                        new MyDialog(OrderConfirmActivity.this).builder().setTitle("下单提示").setMsg(msg)
                                .setNegativeButton("我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                }).show();
                    } else {
                        // Any other code shows the server message after a fixed prefix.
                        ViewInject.toast("添加订单" + msg);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    mCustomProgress.close();
                    ViewInject.toast(OrderConfirmActivity.this, getString(R.string.net_error));
                }
            });
        }
    }

    String payMoney;// 交易金额
    String projectname;//项目名称


    BankResult bankresult;
    /**
     * JSON text of the bound card list, set only when the card request returns code "200"; onPay
     * forwards it to the payment screen.
     */
    String banklistmsg = null;

    public void getBindInfo() {
        HttpParams params = getBaseHttpParms();
        // Asks only for cards with bindStatus "2".
        params.put("bindStatus", "2");
        kjh.post("http://203.0.113.1:8080/zcfservice/wallet/cpcn/card/list/get",
                params, new HttpCallBack() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        ViewInject.toast(OrderConfirmActivity.this.getResources()
                                .getString(R.string.net_error));

                    }

                    @Override
                    public void onSuccess
                            (byte[] t) {
                        super.onSuccess(t);

                        if (t != null) {

                            String str = new String(t);

                            Log.i("myinfo.orderconfirm", "银行卡列表:" + str);

                            // The code is compared with equals here, so getCode must not be null.
                            bankresult = JSON.parseObject(str, BankResult.class);
                            if (bankresult.getCode().equals("200")) {
                                List<MyBankBean> list = bankresult.getData();
                                banklistmsg = JSON.toJSONString(list);

                            }

                        }

                    }

                });

    }

    @Override
    public void onBackPressed() {
        // Finishes before the default handling, which would close the activity anyway.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled (0) for request code 100 closes this screen, but only
        // when a result intent was returned.
        if ((requestCode == 100) && (resultCode != 0)) {
            if (data != null) {
                finish();
            }
        }
    }


}
