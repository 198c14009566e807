/*
 * Shows a paged list of shop goods fetched from a server, with pull-to-refresh and load-more on an
 * XListView. onCreateView inflates the layout and calls init, which builds the HTTP client,
 * progress dialog, list, adapter and click handler, then asks the adapter to refresh. The
 * adapter's LoadData hook calls fillUI, which opens the progress dialog and starts a thread that
 * runs getRecommend for that page. getRecommend posts the page request with the sort type from the
 * fragment arguments. Its callback closes the dialog, ends the list's refresh or load-more state
 * and appends the parsed goods to the adapter.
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

public class NewFragment extends ViewPagerBaseFragment {




    /**
     * Opened in fillUI before each request and closed by both callbacks in getRecommend.
     */
    private CustomProgress mCustomProgress;
    /**
     * Set in onCreateView before init runs, because init, getView and the callbacks all use it as
     * the Context.
     */
    Activity aty;
    private KJHttp kjh;
    View view;
    /**
     * Static, so every NewFragment instance shares it; assigned in init and used by the request
     * callbacks to stop refresh and load-more.
     */
    public static XListView lv_bbs;



    private String typeId = "0";
    private static int GET_NOTE_SUCCESS = 1;
    private ForumListAdapter listAdapter;
    /**
     * Sent as the pageSize parameter and passed to appendData with each page, so every request
     * asks for 10 goods.
     */
    private int pageSize = 10;

    /**
     * Overwritten from the arguments Bundle's DataType entry on every request and sent as
     * orderByType.
     */
    private String DataType = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.common_xlistview_layout, null);
        aty = getActivity();
        init(view);
        return view;
    }




    private void init(View view) {

        HttpConfig config = new HttpConfig();
        // Zero cache time with delayed cache turned off keeps list pages from being served out of
        // the client cache.
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);

        mCustomProgress = new CustomProgress(aty);

        lv_bbs = (XListView) view.findViewById(R.id.lv_bbss);
        //设置能否刷新
        lv_bbs.setPullLoadEnable(true);
        lv_bbs.setPullRefreshEnable(true);

        // The adapter is created before setAdapter and the click listener, which both need it.
        listAdapter = new ForumListAdapter(lv_bbs);
        // 绑定adapter显示
        lv_bbs.setAdapter(listAdapter);
        // 点击显示商品详情
        lv_bbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before the adapter is indexed, so row
                // position 1 reads item 0; a null item opens nothing.
                DataList entity = (DataList) listAdapter.getItem(position-1);
                if (entity != null) {
                    Intent intent = new Intent(getActivity(), ProductsDetailsActivity.class);
                    intent.putExtra("goodsId", entity.getId());
                    startActivity(intent);

                }
            }
        });

        // Starts the first load once the list and adapter are wired up.
        listAdapter.onRefresh();
    }



    @Override
    public XListView getListView() {
        return lv_bbs;
    }


    public class ForumListAdapter extends BaseXListViewAdapter<DataList> {
        /**
         * Keys each row view by list position, so a position's row is inflated once and reused;
         * the recycled helper view passed to getView is ignored.
         */
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();
        public ForumListAdapter(XListView listview) {
            super(listview);
        }


        @Override
        public View getView(int position, View helper, ViewGroup parent) {
            View view;
            ViewHolder holder;

            DataList datalist = mList.get(position);

            if (lmap.get(position) == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(aty).inflate(
                        R.layout.shop_image_item, null);
                // icon
                holder.icon = (ImageView) view.findViewById(R.id.img_shop);
                // name
                holder.name = (TextView) view.findViewById(R.id.shop_img_item_name);
                // points
                holder.points = (TextView) view.findViewById(R.id.shop_img_item_points);
                lmap.put(position, view);
                view.setTag(holder);
            } else {
                view = lmap.get(position);
                holder = (ViewHolder) view.getTag();
            }



            holder.name.setText(datalist.getName());
            holder.points.setText(datalist.getScore());

            // An item with no images still gets a displayImage call with an empty URI; otherwise
            // only the first image's URL is shown, using the adapter's options.
            if(datalist.getGoodsImageList().size() == 0){
                ImageLoader.getInstance().displayImage("", holder.icon);
            }else{
                ImageLoader.getInstance().displayImage(datalist.getGoodsImageList().get(0).getUrl(), holder.icon, options);
            }


            return view;
        }

        @Override
        public void LoadData(int pageindex) {

            fillUI(pageindex);

        }

    }



    /**
     * Holds the three child views found once per row, so later getView calls skip findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView points;
    }


    private void fillUI(final int page) {
        mCustomProgress.show(aty, getResources()
                .getString(R.string.progress_tip_loading), true, null);

        // getRecommend runs on a new thread, so the request is built and submitted off the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                getRecommend(page);
            }
        }).start();

    }


    public void getRecommend(final int page){


        // Without arguments, no request is built or sent.
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if(bundle != null){
            DataType = bundle.getString("DataType");
            HttpParams params = getBaseHttpParms(false);

            params.put("orderByType", DataType);
            params.put("page", ""+page);
            params.put("pageSize", ""+pageSize);
            KJLoger.debug("default==" + params);
            kjh.post("http://203.0.113.10:8080/zcfservice/shop/goods/page/get", params, new HttpCallBack() {

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // On failure both refresh and load-more are stopped, whichever was running,
                    // before the network error toast.
                    mCustomProgress.close();
                    lv_bbs.stopRefresh();
                    lv_bbs.stopLoadMore();
                    ViewInject.toast(aty.getString(R.string.net_error));
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    mCustomProgress.close();
                    // A null or empty body skips parsing and only stops load-more.
                    if (t != null && t.length > 0) {
                        // Only the first page ends a pull-to-refresh. Load-more pages leave
                        // stopping to the adapter or to the branches below.
                        if (page == 1) {
                            lv_bbs.stopRefresh();
                        }


                        String str = new String(t);
                        KJLoger.debug("default==" + str);
                        RecommendResult result = JSON.parseObject(str, RecommendResult.class);

                        // Data is used only when the response code equals Constant.HTTP_CODE; any
                        // other code just stops load-more.
                        if (result.getCode().equals(Constant.HTTP_CODE)){
                            // A page past the last is not appended: with totalPage 3, page 3
                            // appends its list, while page 4 only stops load-more.
                            if (page<= Integer.valueOf(result.getData().getTotalPage())) {
                                listAdapter.appendData(result.getData().getList(),
                                        page, pageSize);
                            } else {
                                lv_bbs.stopLoadMore();
                            }


                        } else {
                            lv_bbs.stopLoadMore();
                        }



                    } else {
                        lv_bbs.stopLoadMore();
                    }
                }
            });
        }


    }


}
