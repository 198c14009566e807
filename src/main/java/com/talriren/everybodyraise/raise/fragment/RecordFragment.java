/*
 * Shows a project's funding records as a paged, pull-to-refresh XListView inside a view pager.
 * onCreateView sets up the HTTP client, list and adapter. Each page the adapter asks for goes
 * through LoadData and fillUI to a background post carrying the project id and page number. The
 * fastjson-parsed reply updates the paging counters, and its rows are appended to the adapter. The
 * project is read from the fragment arguments under the "data" key on every request, so the caller
 * must set it before the first load.
 */
package com.talriren.everybodyraise.raise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.ViewPagerBaseFragment;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.bean.ForumInfoBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.net.bean.RecordBean;
import com.talriren.everybodyraise.net.bean.RecordDataBean;
import com.talriren.everybodyraise.net.bean.RecordDetailBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

public class RecordFragment extends ViewPagerBaseFragment {

    private KJHttp kjh;
    private int retCode;
    private List<ForumInfoBean> infoList;
    private DealRecordListAdapter recordAdapter;
    Activity aty;
    private CustomProgress mCustomProgress;
    /**
     * Static, so every instance of this fragment shares one list reference, and the most recent
     * call to init decides which list it points to.
     */
    public static XListView lv_bbs;
    View view;
    private static int GET_NOTE_SUCCESS = 1;
    private String typeId = "0";
    private ProjectInfoBean comment;
    private int pageSize = 10;
    private int totalPage = 0;

    private int currDiscussPage = 1;
    private int discussTotalPage = 0;

    private int currRecordPage = 1;
    private int recordTotalPage = 0;
    /**
     * Arguments key under which the caller stores the ProjectInfoBean that getForumList casts and
     * reads.
     */
    public static final String data = "data";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_xlistview_layout, null);
        aty = getActivity();
        init(view);
        return view;
    }

    private void init(View v) {
        // A zero cache time with no delayed cache makes every page request a fresh network call,
        // so a pull-refresh shows current records.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0; // 缓存时间
        config.useDelayCache = false;
        kjh = new KJHttp(config);
        mCustomProgress = new CustomProgress(aty);
        lv_bbs = (XListView) v.findViewById(R.id.lv_bbss);
        lv_bbs.setPullLoadEnable(true);
        lv_bbs.setPullRefreshEnable(true);
        recordAdapter = new DealRecordListAdapter(lv_bbs);
        lv_bbs.setAdapter(recordAdapter);
        // Asks the adapter for its first page. Page requests from the adapter arrive in LoadData
        // below.
        recordAdapter.onRefresh();

    }

    @Override
    public XListView getListView() {
        return lv_bbs;
    }

    /**
     * Runs the request on a new thread with refresh set to true. The result comes back through the
     * HttpCallBack in getForumList.
     */
    private void fillUI(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                infoList = new ArrayList<ForumInfoBean>();
                getForumList(true, page);
            }
        }).start();

    }

    public void getForumList(final boolean refresh, final int page) {
        HttpParams params = getBaseHttpParms(false);
        comment = (ProjectInfoBean) getArguments().getSerializable(data);

        params.put("projectId", comment.getId() + "");
        params.put("page", page + "");
        // Fixed at 10 to match the pageSize field passed to appendData. Keep the two equal so the
        // adapter's paging matches what the server returns.
        params.put("pageSize", 10 + "");
        kjh.post("http://203.0.113.10:8080/zcfservice/project/order/page/get", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On failure, the spinner and both list indicators are stopped so the list does
                // not stay stuck loading.
                mCustomProgress.close();
                lv_bbs.stopRefresh();
                lv_bbs.stopLoadMore();
                ViewInject.toast(aty.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] body) {
                super.onSuccess(headers, body);
                if (body != null) {
                    mCustomProgress.close();
                    // Only the first page ends the pull-refresh indicator. Later pages rely on the
                    // load-more handling below.
                    if (page == 1) {
                        lv_bbs.stopRefresh();
                    }
                    String json = new String(body);

                    RecordBean orderResult = JSON.parseObject(json, RecordBean.class);
                    retCode = orderResult.getCode();
                    orderResult.getMessage();

                    // Any code other than Constant.HTTP_CODE_INT just stops load-more and adds no
                    // rows.
                    if (retCode == Constant.HTTP_CODE_INT) {
                        RecordDataBean recordData = orderResult.getData();
                        List<RecordDetailBean> list = recordData != null ? recordData.getList() : null;

                        if (recordData != null && list != null && list.size() > 0) {

                            totalPage = recordData.getTotalPage();
                            currRecordPage = recordData.getCurrentPage();
                            recordTotalPage = recordData.getTotalPage();
                            recordData.getCurrentPage();
                            // Example: if the server reports 3 pages, a request for page 4 only
                            // stops load-more, while page 2 appends its rows. A totalPage of 0
                            // skips this guard and appends the rows.
                            if (page > totalPage && totalPage != 0) {
                                lv_bbs.stopLoadMore();
                            } else {
                                recordAdapter.appendData(list, page, pageSize, "暂无众筹记录");
                            }
                        } else {
                            // An empty or missing list still goes to appendData, possibly as null,
                            // together with the no-records text and the requested page.
                            lv_bbs.stopLoadMore();
                            recordAdapter.appendData(list, page, pageSize, "暂无众筹记录");
                        }
                    } else {
                        lv_bbs.stopLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Holds one row's three text views and is stored as that row view's tag.
     */
    static class ViewHolder {
        private TextView tv_date;
        private TextView tv_amount;
        private TextView tv_user;
    }

    public class DealRecordListAdapter extends BaseXListViewAdapter<RecordDetailBean> {
        /**
         * Keeps one inflated row view per position for the adapter's lifetime. Because of this,
         * getView ignores the recycled view it is passed.
         */
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();

        public DealRecordListAdapter(XListView listview) {
            super(listview);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {

            ViewHolder holder = null;
            final RecordDetailBean person = mList.get(position);
            View view;
            // The first request for a position inflates the row, binds its holder and caches it.
            // Later requests reuse the cached view and its tag.
            if (lmap.get(position) == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(aty).inflate(R.layout.deal_record_item, null);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
                holder.tv_user = (TextView) view.findViewById(R.id.tv_user);
                lmap.put(position, view);
                view.setTag(holder);
            } else {
                view = lmap.get(position);
                holder = (ViewHolder) view.getTag();
            }
            // A null record leaves whatever text the cached view already shows.
            if (person != null) {
                holder.tv_date.setText(person.getCreateTime());
                holder.tv_user.setText(person.getUserMobile());
                // The amount is turned into a string, formatted by LocateUtil.doubleFormat, and
                // prefixed with the yuan sign.
                String amount = person.getAmount() + "";
                String num = LocateUtil.doubleFormat(amount);
                holder.tv_amount.setText("￥" + num);
            }
            return view;
        }

        @Override
        public void LoadData(int LoadIndex) {
            fillUI(LoadIndex);
        }
    }
}
