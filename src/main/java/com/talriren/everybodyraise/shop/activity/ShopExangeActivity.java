/*
 * Lists the user's gift exchange records page by page in a pull-to-refresh XListView, filtered by
 * the search box text, and lets the user confirm receipt of an order. The inner
 * ShopOrderXlistViewAdapter forwards each page load to getData, which posts the page, a page size
 * of 20 and the query, then hands the list to appendData or marks the footer as having no more.
 * initWidget calls the adapter's onRefresh, as do the keyboard search action and a successful
 * receipt confirmation.
 */
package com.talriren.everybodyraise.shop.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.ExchangeBean;
import com.talriren.everybodyraise.net.bean.ExchangeBeanListBean;
import com.talriren.everybodyraise.net.bean.ExchangeResult;
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.shop.adapter.ShopOrderAdapter;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 礼品明细查询
 *
 */

public class ShopExangeActivity extends TitleBarActivity implements ShopOrderAdapter.OrderOkClickListener {

    @BindView(id = R.id.titleTv)
    private TextView titleTv;
    @BindView(id = R.id.et_dd_search)
    private EditText et_dd_search;
    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;

    private Context mContext;
    private CustomProgress mCustomProgress;

    private XListView searchXlv;
    private ShopOrderXlistViewAdapter shopadapter;
    private KJHttp kjh;

    @Override
    public void initData() {
        super.initData();
        mContext = this;

        // A cache time of 0 makes each page request go to the network instead of reusing a stored
        // reply.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0; // 缓存时间
        kjh = new KJHttp(config);
        mCustomProgress = new CustomProgress(mContext);

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shop_exange);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleTv.setText("兑换记录");
        //listview下拉刷新，上拉加载
        searchXlv = (XListView) findViewById(R.id.lv_dd_search);
        shopadapter = new ShopOrderXlistViewAdapter(searchXlv,
                mContext);
        searchXlv.setAdapter(shopadapter);
        searchXlv.setPullLoadEnable(true);
        searchXlv.setPullRefreshEnable(true);
        // The progress dialog shown here is closed in getData's success or failure callback.
        mCustomProgress.show(mContext, mContext.getString(R.string.loading), true, null);

        shopadapter.onRefresh();

        bindView();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            default:
                break;
        }
    }

    public void bindView() {
        et_dd_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads; getCurrentFocus must return a view
                // for the keyboard to be hidden, and returning false lets the default handling go
                // on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) et_dd_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ShopExangeActivity.this
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mCustomProgress.show(mContext, mContext.getString(R.string.loading), true, null);
                    shopadapter.onRefresh();
                }
                return false;
            }
        });

        // Registers this activity as the adapter's OrderOkClickListener, so confirm taps reach
        // onClick(String).
        shopadapter.setOrderClickListener(this);
    }


    /***获取兑换记录
     * @param pageIndex
     */
    public void getData(final int pageIndex) {
        // The query is read at request time, so later pages use whatever text is in the box then.
        final String queryField = et_dd_search.getText().toString();

        final HttpParams params = getBaseHttpParms();
        params.put("page", pageIndex + "");
        params.put("pageSize", "20");
        params.put("queryField", queryField);
        kjh.post("http://203.0.113.10:8080/zcfservice/shop/order/page/get", params, new ZcfHttpCallBack(mContext) {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                mCustomProgress.close();
                if (t != null) {
                    String str = new String(t);
                    ExchangeResult exchange = JSON.parseObject(str, ExchangeResult.class);
                    ExchangeBean exchangeBean = exchange.getData();
                    // Only page 1 stops the pull-down refresh indicator.
                    if (pageIndex == 1) {
                        searchXlv.stopRefresh();
                    }
                    if (exchangeBean != null) {
                        // totalPage arrives as a string and is parsed here; a non-numeric value
                        // throws NumberFormatException.
                        int totalPage = Integer.parseInt(exchangeBean.getTotalPage());

                        List<ExchangeBeanListBean> datalist = exchange.getData().getList();
                        if (datalist!=null) {
                            // A page past a nonzero totalPage marks the footer as having no more,
                            // e.g. pageIndex 4 with totalPage 3; with totalPage 0 the list still
                            // goes to appendData along with the empty-list message.
                            if(pageIndex > totalPage && totalPage != 0){
                                ViewInject.toast(mContext, "已经加载到最后一页");
                                searchXlv.stopLoadMore();
                                searchXlv.getFooter().setState(XListViewFooter.STATE_NOMORE, "没有更多数据了");
                            }else {
                                shopadapter.appendData(datalist, pageIndex, 20, " 暂时没有兑换记录");
                            }
                        }
                    }
                }
            }

            // Failure stops both the refresh and the load-more indicators so the list does not
            // stay in a loading state.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                searchXlv.stopRefresh();
                searchXlv.stopLoadMore();
                ViewInject.toast(mContext,
                        mContext.getString(R.string.net_error));
            }
        });
    }

    /**
     * 点击确认
     * @param id
     */
    @Override
    public void onClick(String id) {
        HttpParams param = getBaseHttpParms();
        param.put("id", id);
        kjh.post("http://203.0.113.10:8080/zcfservice/shop/order/receive", param, new HttpCallBack() {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                if (t != null) {
                    String str = new String(t);
                    // The reply is parsed as LoginResult only to read its code; on success the
                    // list is refreshed to show the new order state.
                    LoginResult login = JSON.parseObject(str, LoginResult.class);
                    if(login.getCode().equals(Constant.HTTP_CODE)){
                        ViewInject.toast(mContext, "确认成功");
                        shopadapter.onRefresh();
                    }else{
                        ViewInject.toast(mContext, "确认失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(mContext,
                        mContext.getString(R.string.net_error));
            }
        });
    }


    /**
     * Inner class so LoadData can call the activity's getData with the page index the adapter asks
     * for.
     */
    public class ShopOrderXlistViewAdapter extends
            ShopOrderAdapter {
        public ShopOrderXlistViewAdapter(XListView xListView,
                                         Context context) {
            super(xListView, context);

        }

        @Override
        public void LoadData(int pageindex) {
            getData(pageindex);
        }
    }



}
