/*
 * Lists the user's orders requested with status "0" in a pull-to-refresh, load-more list, and
 * opens the order confirmation screen in unpaid mode for any tapped row. The inner adapter's Load
 * calls getWaitingPayList, which posts the page through a ZcfHttpCallBack and returns the parsed
 * page to the adapter with appendData. aty is set in inflaterView, and initWidget depends on it
 * because both the progress dialog and the adapter are built with it. A Handler closes the
 * progress dialog when it gets the GET_ORDER_WAING_PAY message.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.V4BaseFragment;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.activity.MyOrderListActivity;
import com.talriren.everybodyraise.myinfo.adapter.OrderListAdapter;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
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
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 待付款
 */
public class OrderWaitingPayFragment extends V4BaseFragment {
    /**
     * The message code the handler answers by closing the progress dialog.
     */
    private static final int GET_ORDER_WAING_PAY = 1;

    public OrderListWaitingPayAdater orderListAdapter;

    private MyOrderListActivity aty;

    private XListView watingPayLv;
    private KJHttp kjh;
    private CustomProgress mCustomProgress;
    /**
     * Starts empty and is what appendData receives after each successful page.
     */
    private List<OrderDetailBean> orderList;
    private LayoutInflater inflater;

    private TextView noDataTipTv;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.aty = (MyOrderListActivity) getActivity();
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.common_xlistview_layout, null);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        orderList = new ArrayList<>();
        // A cache time of 0 and no delayed cache keep KJHttp from answering page requests out of
        // its cache.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Depends on aty having been set in inflaterView.
        mCustomProgress = new CustomProgress(aty);
        watingPayLv = (XListView) parentView.findViewById(R.id.lv_bbss);
        watingPayLv.setPullLoadEnable(true);
        watingPayLv.setPullRefreshEnable(true);
        // An inner class, so its Load can call getWaitingPayList on this fragment.
        orderListAdapter = new OrderListWaitingPayAdater<OrderDetailBean>(watingPayLv);
        watingPayLv.setAdapter(orderListAdapter);
        orderListAdapter.onRefresh();
        bindView();
    }

    public void bindView() {
        watingPayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                List<OrderDetailBean> waitingPayList = orderListAdapter.getList();
                // position runs one ahead of the data index, so a tap at position 1 opens the
                // order at index 0.
                OrderDetailBean orderBean = waitingPayList.get(position - 1);
                String s = "" + orderBean.getPayMethod();
                // Unlike the paid list, every tapped order opens the confirmation screen, whatever
                // its pay method, with tag "unpay".
                Intent orderConfirmIntent = new Intent(getActivity(), OrderConfirmActivity.class);
                String currOrderId = orderBean.getOrderId();
                orderConfirmIntent.putExtra("type", "orderlist");
                orderConfirmIntent.putExtra("tag", "unpay");
                orderConfirmIntent.putExtra("orderId", currOrderId);
                orderConfirmIntent.putExtra("proName", orderBean.getProjectName());
                orderConfirmIntent.putExtra("payMethod", "" + orderBean.getPayMethod());
                startActivity(orderConfirmIntent);
            }
        });
    }


    private void getWaitingPayList(int page) {
        // The dialog opens before the login check, so the check closes it before returning.
        mCustomProgress.show(aty, "加载中....", true, null);
        if (StringUtils.isEmpty(getToken())) {
            ViewInject.toast(aty, getString(R.string.unlogin_text));
            mCustomProgress.close();
            return;
        }
        HttpParams params = this.getBaseHttpParms();
        params.put("page", page + "");
        params.put("pagesize", "10");
        // Status "0" is what separates this request from the paid list's "1"; the page size of 10
        // matches appendData below.
        params.put("status", "0");

        kjh.post(HttpUrls.ORDER_INFO, params, new ZcfHttpCallBack(aty) {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Both list indicators stop because the failed request may have been a refresh or
                // a load-more.
                super.onFailure(errorNo, strMsg);
                watingPayLv.stopRefresh();
                watingPayLv.stopLoadMore();
                mCustomProgress.close();
                ViewInject.toast(aty.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                // A null body closes the dialog and returns without touching the refresh or
                // load-more state.
                if (t == null) {
                    mCustomProgress.close();
                    return;
                }
                String str = new String(t);
                OrderInfoBean orderResult = JSON.parseObject(str, OrderInfoBean.class);
                orderResult.getMessage();
                // Only page 1 answers a pull-to-refresh, so only it stops the refresh indicator.
                if (page == 1) {
                    watingPayLv.stopRefresh();
                }
                // A non-matching code skips the list update, and the dialog still closes at the
                // end.
                if (orderResult.getCode().equals(Constant.HTTP_CODE)) {
                    OrderInfoDataBean orderInfoData = orderResult.getData();
                    if (orderInfoData != null) {
                        orderInfoData.getTotalNumber();
                        int totalPage = orderInfoData.getTotalPage();
                        int curPageIndex = orderInfoData.getCurrentPage();
                        List<OrderDetailBean> allFinishedOrder = orderInfoData.getList();
                        // A null list leaves orderList as it was.
                        if (allFinishedOrder != null) {
                            orderList = allFinishedOrder;
                        }
                        // For example, page 3 with totalPage 2 shows the no-more footer; totalPage
                        // 0 goes to appendData along with the empty-data message.
                        if(page > totalPage && totalPage != 0){
                            watingPayLv.stopLoadMore();
                            watingPayLv.getFooter().setState(XListViewFooter.STATE_NOMORE,"没有更多数据了");
                        }else {
                            orderListAdapter.appendData(orderList,curPageIndex,10,"暂无待付款订单数据");
                        }
                    }
                }
                mCustomProgress.close();
            }
        });
    }

    public class OrderListWaitingPayAdater<OrderDetailBean> extends OrderListAdapter {

        public OrderListWaitingPayAdater(XListView view) {
            super(aty, view);
        }

        @Override
        public void Load(int pageindex) {

            getWaitingPayList(pageindex);


        }
    }

    /**
     * Messages other than GET_ORDER_WAING_PAY pass through the switch and are not handled.
     */
    private Handler getWatingPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ORDER_WAING_PAY:
                    mCustomProgress.close();
                    break;
            }
        }
    };

}
