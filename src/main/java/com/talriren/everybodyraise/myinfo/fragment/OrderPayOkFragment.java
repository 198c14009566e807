/*
 * Lists the user's orders requested with status "1" in a pull-to-refresh, load-more list, and
 * opens the order confirmation screen when a row is tapped. Page requests go from the inner
 * adapter's Load to getPayOkList. That method posts page, page size 10 and status to the
 * order-info endpoint and hands the parsed page back to the adapter through appendData. initData
 * must run before initWidget, because the adapter built in initWidget is given aty, which initData
 * sets. A progress dialog opens at the start of each request and is closed on the no-token,
 * failure and success paths.
 */
package com.talriren.everybodyraise.myinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.V4BaseFragment;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.activity.MyOrderListActivity;
import com.talriren.everybodyraise.myinfo.adapter.OrderListAdapter;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.bean.OrderDetailBean;
import com.talriren.everybodyraise.net.bean.OrderInfoBean;
import com.talriren.everybodyraise.net.bean.OrderInfoDataBean;
import com.talriren.everybodyraise.raise.activity.OrderConfirmActivity;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 已付款
 */
public class OrderPayOkFragment extends V4BaseFragment {

    private static final int GET_ORDER_PAY_OK = 2;

    public OrderListAdapter orderListAdapter;

    private MyOrderListActivity aty;

    private XListView payoklv;


    private KJHttp kjh;
    private CustomProgress mCustomProgress;
    /**
     * Holds only the most recent page's orders, replaced on each successful response.
     */
    private List<OrderDetailBean> orderList;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_xlistview_layout, null);

        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        aty = (MyOrderListActivity) getActivity();
        orderList = new ArrayList<>();
        // cacheTime 0 with no delayed cache makes KJHttp fetch list pages fresh rather than serve
        // them from its cache.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mCustomProgress = new CustomProgress(getActivity());
        payoklv = (XListView) parentView.findViewById(R.id.lv_bbss);
        // The adapter is an inner class so its Load can call this fragment's getPayOkList.
        orderListAdapter = new OrderListPayOkAdater<OrderDetailBean>(payoklv);
        payoklv.setAdapter(orderListAdapter);
        payoklv.setPullLoadEnable(true);
        payoklv.setPullRefreshEnable(true);
        // Asks the attached adapter to refresh; any page it needs comes back through Load.
        orderListAdapter.onRefresh();
        bindView();
    }

    /**
     * 列表 Item点击事件
     */
    public void bindView() {
        payoklv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                List<OrderDetailBean> payOkList = orderListAdapter.getList();
                // position runs one ahead of the data index, so a tap at position 3 opens the
                // order at index 2.
                OrderDetailBean orderBean = payOkList.get(position - 1);
                String payOnLine = "" + orderBean.getPayMethod();
                // Orders whose pay method is 0 do nothing on tap; any other pay method opens the
                // confirmation screen with tag "havePayed", the order id, project name and pay
                // method.
                if (!payOnLine.equals("0")) {
                    Intent orderConfirmIntent = new Intent(getActivity(), OrderConfirmActivity.class);
                    String currOrderId = orderBean.getOrderId();
                    orderConfirmIntent.putExtra("type", "orderlist");
                    orderConfirmIntent.putExtra("tag", "havePayed");
                    orderConfirmIntent.putExtra("orderId", currOrderId);
                    orderConfirmIntent.putExtra("proName", orderBean.getProjectName());
                    orderConfirmIntent.putExtra("payMethod", "" + payOnLine);
                    startActivity(orderConfirmIntent);
                }

            }
        });
    }

    /**
     * Calling this swaps bindView's listener for one that ignores taps.
     */
    public void fillUI() {

        payoklv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
            }

        });

    }

    private void getPayOkList(int page) {
        // The dialog is shown before the token check, so the no-token branch has to close it as
        // well.
        mCustomProgress.show(aty, "加载中....", true, null);
        if (StringUtils.isEmpty(getToken())) {
            mCustomProgress.close();
            ViewInject.toast(aty, getString(R.string.unlogin_text));
            return;
        }
        HttpParams params = this.getBaseHttpParms();
        // page comes from the adapter's Load, and the size of 10 matches the page size passed to
        // appendData.
        params.put("page", page + "");
        params.put("pagesize", "10");
        params.put("status", "1");

        kjh.post(HttpUrls.ORDER_INFO, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                payoklv.stopRefresh();
                payoklv.stopLoadMore();
                ViewInject.toast(aty.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                if (t != null) {
                    String str = new String(t);
                    OrderInfoBean orderResult = JSON.parseObject(str, OrderInfoBean.class);
                    orderResult.getMessage();
                    // Only page 1 answers a pull-to-refresh, so later pages leave the refresh
                    // state alone.
                    if (page == 1) {
                        payoklv.stopRefresh();
                    }
                    // Any other response code adds nothing to the list, though the dialog still
                    // closes below.
                    if (orderResult.getCode().equals(Constant.HTTP_CODE)) {
                        OrderInfoDataBean orderInfoData = orderResult.getData();
                        if (orderInfoData != null) {
                            orderInfoData.getTotalNumber();
                            int totalPage = orderInfoData.getTotalPage();
                            int curPageIndex = orderInfoData.getCurrentPage();
                            List<OrderDetailBean> allFinishedOrder = orderInfoData.getList();
                            // A null list is treated as an empty one.
                            orderList = allFinishedOrder != null ? allFinishedOrder : new ArrayList<OrderDetailBean>();
                            // Past the last page the footer switches to its no-more state instead
                            // of appending, for example page 4 when totalPage is 3; a totalPage of
                            // 0 goes to appendData, which gets the empty-data message.
                            if(page > totalPage && totalPage != 0){
                                payoklv.stopLoadMore();
                                payoklv.getFooter().setState(XListViewFooter.STATE_NOMORE,"没有更多数据了");
                            }else {
                                // curPageIndex is the page the server reports, and 10 is the page
                                // size.
                                orderListAdapter.appendData(orderList,curPageIndex,10,"暂无已付款订单数据");
                            }
                        }
                    }
                }
                mCustomProgress.close();
            }
        });
    }

    /**
     * The type parameter is named OrderDetailBean, so inside this class that name refers to the
     * parameter, not the bean class.
     */
    public class OrderListPayOkAdater<OrderDetailBean> extends OrderListAdapter {

        public OrderListPayOkAdater(XListView view) {
            super(aty, view);
        }

        @Override
        public void Load(int pageindex) {

            getPayOkList(pageindex);

        }
    }

    private Handler getPayOkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

}
