/*
 * Shows shop goods in a paged, pull-to-refresh list, fetching each page from the shop goods page
 * service with the sort order given by the fragment's DataType argument. init prepares the HTTP
 * client, progress dialog and list, then asks the adapter to refresh. The adapter's LoadData
 * override calls fillUI, which shows the progress dialog and runs getRecommend on a new thread to
 * post the page request. The callback closes the dialog, stops the list's refresh or load-more
 * indicator and appends the parsed goods. Tapping a row opens product details for that goods id.
 */
package com.talriren.everybodyraise.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.ViewPagerBaseFragment;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.entity.DataList;
import com.talriren.everybodyraise.net.bean.RecommendResult;
import com.talriren.everybodyraise.shop.activity.ProductsDetailsActivity;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class HotFragment extends ViewPagerBaseFragment {

    private static int GET_NOTE_SUCCESS = 1;
    Activity aty;
    View view;
    private KJHttp kjh;
    /**
     * Static, so all instances of this fragment share one reference to the list made by the latest
     * init; getListView and the request callbacks use it.
     */
    public static XListView lv_bbs;
    private ForumListAdapter listAdapter;
    private CustomProgress mCustomProgress;
    private String typeId = "0";
    /**
     * Page size; sent as "10" on every request and passed to appendData with each page.
     */
    private int pageSize = 10;
    /**
     * Sort order sent as orderByType, refreshed from the "DataType" argument whenever a request is
     * built.
     */
    private String DataType = "";
    @Nullable
    @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_xlistview_layout,null);
        aty = getActivity();
        init(view);
        return view;
    }

    private void init(View view) {
        HttpConfig config = new HttpConfig();
        // This client is set up with a zero cache time and delayed cache off, so pages are
        // requested with caching turned off.
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);
        mCustomProgress = new CustomProgress(aty);

        lv_bbs = (XListView) view.findViewById(R.id.lv_bbss);
        lv_bbs.setPullLoadEnable(true);
        lv_bbs.setPullRefreshEnable(true);
        listAdapter = new ForumListAdapter(lv_bbs);
        lv_bbs.setAdapter(listAdapter);
        lv_bbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code maps list position n to adapter item n - 1, so position 1 is the
                // adapter's first entry.
                DataList entity = (DataList)listAdapter.getItem(position - 1);
                // Only a non-null entry is opened; its id goes to the details screen as "goodsId".
                if (entity != null) {
                    // 前往商品详情
                    Intent intent = new Intent(getActivity(), ProductsDetailsActivity.class);
                    intent.putExtra("goodsId", entity.getId());
                    startActivity(intent);
                }
            }

        });
        // Begins the first load through the adapter; its LoadData override is what calls fillUI.
        listAdapter.onRefresh();
    }

    @Override
    public XListView getListView() {
        return lv_bbs;
    }

    /**
     * The dialog appears on the calling thread before the request is moved to a new thread, and
     * stays until onFailure or onSuccess closes it.
     */
    private void fillUI(final int page) {
        mCustomProgress.show(aty, getResources().getString(R.string.progress_tip_loading), true, null);
        new Thread(new Runnable() {
            public void run() {
                getRecommend(page);
            }
        }).start();
    }

    /**
     * Builds the request from the fragment arguments plus paging and posts it; page is final so
     * the callback can compare it.
     */
    public void getRecommend(final int page) {
        Bundle bundle = getArguments();
        // No arguments, no request: nothing is posted and neither callback runs.
        if(bundle != null) {
            DataType = bundle.getString("DataType");
            HttpParams params = getBaseHttpParms(false);
            params.put("orderByType",DataType);
            // Paging travels as strings, for example page 4 sends "4" with pageSize "10".
            params.put("page", page + "");
             params.put("pageSize", pageSize + "");
            KJLoger.debug("default==" + params);
            String url = "http://203.0.113.10:8080/zcfservice/shop/goods/page/get";
            kjh.post(url, params, new HttpCallBack() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // One callback covers refreshes and later pages, so both indicators are
                    // stopped before the network error toast is shown.
                    super.onFailure(errorNo, strMsg);
                    mCustomProgress.close();
                    lv_bbs.stopRefresh();
                    lv_bbs.stopLoadMore();
                    ViewInject.toast(aty.getString(R.string.net_error));
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    mCustomProgress.close();
                    // A missing or empty body is not parsed, and the else branch stops both
                    // indicators.
                    if (t != null && t.length > 0) {
                        // Only page 1 ends the refresh indicator here; other pages go straight on
                        // to the result checks.
                        if (page == 1)
                            lv_bbs.stopRefresh();
                        String str = new String(t);
                        KJLoger.debug("default==" + str);
                        RecommendResult recommendResult = JSON.parseObject(str, RecommendResult.class);
                        // Any result code other than Constant.HTTP_CODE appends nothing and just
                        // stops load-more.
                        if (recommendResult.getCode().equals(Constant.HTTP_CODE)) {
                            // Appends only within the reported page count: with 5 total pages,
                            // page 5 is appended while page 6 only stops load-more.
                            if (page <= Integer.valueOf(recommendResult.getData().getTotalPage())) {
                                listAdapter.appendData(recommendResult.getData().getList(), Integer.valueOf(page), Integer.valueOf(pageSize));
                            } else {
                                lv_bbs.stopLoadMore();
                            }
                        } else {
                            lv_bbs.stopLoadMore();
                        }
                    } else {
                        lv_bbs.stopRefresh();
                        lv_bbs.stopLoadMore();
                    }
                }
            });
        }

    }

    /**
     * 默认显示的list
     */

    public class ForumListAdapter extends BaseXListViewAdapter<DataList> {
        /**
         * One inflated row per position, reused for that position on later calls; nothing here
         * clears it.
         */
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();
        public ForumListAdapter(XListView xListView){super(xListView);}

        @Override
        public View getView(final int position, View helper, ViewGroup parent) {
            final DataList datalist = mList.get(position);
            ViewHolder holder;
            // The recycled view from the list is not used; each position is inflated on its first
            // call and served from lmap after that.
            if (lmap.get(position) == null) {
                holder = new ViewHolder();
                helper = LayoutInflater.from(aty).inflate(R.layout.shop_image_item, null);
                holder.icon = (ImageView) helper.findViewById(R.id.img_shop);
                holder.name = (TextView) helper.findViewById(R.id.shop_img_item_name);
                holder.points = (TextView) helper.findViewById(R.id.shop_img_item_points);
                lmap.put(position, helper);
                helper.setTag(holder);
            } else {
                helper = lmap.get(position);
                holder = (ViewHolder)helper.getTag();
            }

            holder.name.setText(datalist.getName());
            holder.points.setText(datalist.getScore());
            // With no images the loader is still called, with an empty string as the URI;
            // otherwise the first image's URL is shown using the adapter's options.
            if (datalist.getGoodsImageList().size() == 0) {
                ImageLoader.getInstance().displayImage("", holder.icon);
            } else {
                ImageLoader.getInstance().displayImage(
                        datalist.getGoodsImageList().get(0).getUrl(),
                        holder.icon, options);
            }
            return helper;
        }

        /**
         * Passes the adapter's requested page index straight to fillUI, making it the page sent to
         * the server.
         */
        @Override
        public void LoadData(final int pageindex)
        {
            fillUI(pageindex);
        }
    }

    /**
     * Stores a row's three child views as its tag, so cached rows are refilled without new
     * lookups.
     */
    static class ViewHolder
    {
        ImageView icon;
        TextView name;
        TextView points;
    }

}
