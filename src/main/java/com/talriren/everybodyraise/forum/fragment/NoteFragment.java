/*
 * Shows one category of forum posts as a paged pull-to-refresh list, with a header holding a
 * banner carousel and four radio buttons for switching category or sharing. When the adapter asks
 * for a page, Load calls fillUI, which shows a progress dialog and calls getForumList on a new
 * thread; getForumList posts the request through kjh and, on success, appends the page to the
 * adapter and keeps every loaded item in datas. Tapping a post opens NoteDetailActivity for a
 * result, and the returned counts are written back into that post's row. Liking a post sends a
 * request only when a token exists and otherwise offers a login dialog. The header's scroll offset
 * is shared with the parent fragment through parent.ScrollY.
 */
package com.talriren.everybodyraise.forum.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alladex.pay.android.utils.SKToast;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.V4BaseFragment;
import com.talriren.everybodyraise.base.adapter.ForumAdapter;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.forum.ForumFragment;
import com.talriren.everybodyraise.forum.activity.NoteDetailActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.bean.BannerInfo;
import com.talriren.everybodyraise.net.bean.ForumDataBean;
import com.talriren.everybodyraise.net.bean.ForumInfoBean;
import com.talriren.everybodyraise.net.bean.ForumResult;
import com.talriren.everybodyraise.net.bean.SimpleResultBean;
import com.talriren.everybodyraise.view.ImageCycleView;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.util.ArrayList;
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

/**
 * 帖子的Fragment
 */
@SuppressLint("ValidFragment")
public class NoteFragment extends V4BaseFragment implements View.OnClickListener,
        ForumAdapter.NoteDetailShowListener, ForumAdapter.LikeListener {

    /**
     * Request code passed to startActivityForResult in onLayClick and matched in onActivityResult.
     */
    private final static int NOTE_DETAIL_REQUEST = 2;
    private static int GET_NOTE_SUCCESS = 1;

    Activity aty;

    /**
     * Index in the adapter list of the last post tapped; set in onLayClick and read in
     * onActivityResult to find that post's row.
     */
    private int currPosition;

    /* 热门 精华 活动 分享 */
    public RadioButton hotRadio;
    public RadioButton goodRadio;
    public RadioButton playRadio;
    public RadioButton shareRadio;

    /* 轮播图 */
    @BindView(id = R.id.ad_view_bbs)
    private ImageCycleView mAdView;
    /**
     * Created in initData, shown in fillUI and closed by the getForumList callbacks.
     */
    private CustomProgress mCustomProgress;

    /* 帖子 */
    public XListView lv_bbs;
    public ForumListAdapter listAdapter;

    /**
     * HTTP client built in initData with cacheTime 0 and useDelayCache off, so every list and like
     * request asks the network.
     */
    private KJHttp kjh;

    /**
     * Category id: "0" checks the hot radio and sends no typeId parameter, while any other value
     * is sent as typeId.
     */
    private String typeId = "";

    /**
     * Sent with every list request and handed to appendData, so 10 posts per page.
     */
    private int pageSize = 10;

    /**
     * Banner entries: null skips carousel setup and an empty list hides the carousel.
     */
    private List<BannerInfo> imageList = new ArrayList<BannerInfo>();

    /**
     * Every post loaded so far across pages; cleared when page 1 arrives and used in onFailure to
     * rebuild the list.
     */
    private List<ForumInfoBean> datas = new ArrayList<ForumInfoBean>();

    /**
     * Set only by the three-argument constructor; bindView, onClick and the list callbacks
     * dereference it.
     */
    private ForumFragment parent;

    private View topView_hot;

    /**
     * Leaves parent null, typeId empty and imageList empty, so the banner is hidden and no radio
     * is checked.
     */
    public NoteFragment() {
    }

    /**
     * 帖子的fragment
     *
     * @param imageList 轮播图信息
     * @param typeId    帖子类别
     */
    @SuppressLint("ValidFragment")
    public NoteFragment(ForumFragment parent, List<BannerInfo> imageList,
                        String typeId) {
        this.parent = parent;
        this.imageList = imageList;
        this.typeId = typeId;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // The layout is inflated with a null root, so its own root layout parameters are not
        // applied to a parent here.
        View view = View.inflate(getActivity(), R.layout.common_xlistview_layout,
                null);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NOTE_DETAIL_REQUEST:
                // Only when the detail screen returns its own result code and an intent do the
                // counts get applied.
                if (resultCode == NoteDetailActivity.NOTE_DETAIL_RESULT && data != null) {
                    String commentNum = data.getStringExtra("cNum");
                    String liNum = data.getStringExtra("liNum");
                    String loNum = data.getStringExtra("loNum");
                    // getChildAt counts only rows on screen, so the post index is shifted by the
                    // first visible position plus 2 rows that come before the posts; e.g.
                    // currPosition 5 with first visible 3 gives child 4.
                    int visiblePosition = lv_bbs.getFirstVisiblePosition();
                    View view = lv_bbs.getChildAt(currPosition - visiblePosition
                            + 2);
                    listAdapter.updateView(view, commentNum, liNum, loNum);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // cacheTime 0 and useDelayCache false are set before KJHttp is built, because the client
        // takes its settings from this config.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);
        // aty and mCustomProgress are used by initWidget and fillUI, so initData must have run
        // before them.
        aty = getActivity();
        ShareSDK.initSDK(getActivity());
        mCustomProgress = new CustomProgress(aty);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        lv_bbs = (XListView) parentView.findViewById(R.id.lv_bbss);
        // Inflated against lv_bbs without attaching, so list layout parameters apply and the view
        // can then be added as a header.
        topView_hot = LayoutInflater.from(aty).inflate(
                R.layout.forum_page_fragment_top, lv_bbs, false);
        // 热门 精华 活动 分享
        hotRadio = (RadioButton) topView_hot.findViewById(R.id.hotRadio);
        goodRadio = (RadioButton) topView_hot.findViewById(R.id.goodRadio);
        playRadio = (RadioButton) topView_hot.findViewById(R.id.playRadio);
        shareRadio = (RadioButton) topView_hot.findViewById(R.id.shareRadio);

        // Only "0", "1" and "2" select a radio; any other typeId leaves all four unchecked.
        switch (typeId) {
            case "0":
                hotRadio.setChecked(true);
                break;
            case "1":
                goodRadio.setChecked(true);
                break;
            case "2":
                playRadio.setChecked(true);
                break;
            default:
                break;
        }
        // All four radios share this fragment's onClick, which branches on the view id.
        shareRadio.setOnClickListener(this);
        hotRadio.setOnClickListener(this);
        goodRadio.setOnClickListener(this);
        playRadio.setOnClickListener(this);

        mAdView = (ImageCycleView) topView_hot.findViewById(R.id.ad_view_bbs);

        lv_bbs.setPullLoadEnable(true);
        lv_bbs.setPullRefreshEnable(true);
        // A null list skips both branches, leaving the carousel visible but without images.
        if (imageList != null) {
            if (imageList.size() == 0) {
                mAdView.setVisibility(View.GONE);
            } else {
                mAdView.setImageResources(imageList, mAdCycleViewListener);
            }
        }

        listAdapter = new ForumListAdapter(lv_bbs, aty);
        listAdapter.setNoteDetailShowListener(this);
        listAdapter.setLikeListener(this);
        // The header is added before setAdapter, since older Android versions reject addHeaderView
        // once an adapter is set.
        lv_bbs.addHeaderView(topView_hot, null, false);
        lv_bbs.setAdapter(listAdapter);
        lv_bbs.scrollTo(0, 0);
        // Starts the first load through the adapter, whose Load override leads to fillUI.
        listAdapter.onRefresh();
        bindView();
    }

    /**
     * setScrollY below needs API level 14.
     */
    @TargetApi(14)
    private void bindView() {
        // 记录并恢复Xlistview的滚动位置
        this.lv_bbs.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On scroll idle the header's top is stored; a header scrolled up 120 pixels has
                // top -120, which the next bindView turns into setScrollY(120).
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    parent.ScrollY = topView_hot.getTop();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Restores the offset saved by a previous instance under the same parent.
        lv_bbs.setScrollY(-parent.ScrollY);
        listAdapter.setNoteDetailShowListener(this);

    }

    @Override
    public void onClick(View v) {
        // Hot, good and play ask the parent to show fragments 1, 2 and 3; share opens the ShareSDK
        // dialog.
        switch (v.getId()) {
            case R.id.hotRadio:
                parent.showFragment(1);
                break;
            case R.id.goodRadio:
                parent.showFragment(2);
                break;
            case R.id.playRadio:
                parent.showFragment(3);
                break;
            case R.id.shareRadio:
                ShareSDK.initSDK(getActivity());
                // Builds a one-key share with the title from resources, fixed text, links and
                // image, shown over the current activity.
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(getString(R.string.share));
                oks.setText("众筹社区  http://m.example/weinxin/community/");
                oks.setTitleUrl("http://m.example/weinxi/community/");
                oks.setUrl("http://m.example/weinxi.community/");
                oks.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/c75c10385343fbf20fb133c8b67eca8064388fb8.jpg");
                oks.show(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLayClick(int position) {
        // position indexes the adapter's list; it is stored so onActivityResult can find the row,
        // and the post id goes to the detail screen.
        List<ForumInfoBean> infoList = listAdapter.getList();
        if (infoList != null) {
            currPosition = position;
            Intent detailIntent = new Intent(aty, NoteDetailActivity.class);
            detailIntent.putExtra("id", infoList.get(position).getId());
            startActivityForResult(detailIntent, NOTE_DETAIL_REQUEST);
        }

    }

    @Override
    public void onLikeClick(final ForumAdapter.ViewHolder holder, int position) {
        List<ForumInfoBean> infoList = listAdapter.getList();
        if (infoList != null) {
            if (infoList != null) {
                // A status of 1 means the user already liked this post, so only a toast is shown
                // and no request is sent.
                int likeStatus = infoList.get(position).getUserLikeStatus();
                final int noteId = infoList.get(position).getId();
                if (likeStatus == 1) {
                    SKToast.showShort(getActivity(), "您已点赞!");
                } else if (!StringUtils.isEmpty(getToken())) {
                    HttpParams params = getBaseHttpParms();
                    // The post id is sent as a string together with the base parameters from
                    // getBaseHttpParms.
                    params.put("bbsThreadId", "" + noteId);
                    kjh.post(HttpUrls.NOTE_LIKE, params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            SimpleResultBean likeResult = JSON.parseObject(
                                    response, SimpleResultBean.class);
                            int code = likeResult.getCode();
                            String msg = likeResult.getMessage();
                            // On the success code the icon switches to the pressed drawable and
                            // the shown count is read from the text and raised by one, e.g. "7"
                            // becomes "8"; the list data itself is not changed.
                            if (code == Constant.HTTP_CODE_INT) {
                                holder.likeIv.setImageDrawable(getResources()
                                        .getDrawable(R.drawable.icon_like_press));
                                int likeNum = Integer.parseInt(holder.tv_bbsLikeNum
                                        .getText().toString()) + 1;
                                holder.tv_bbsLikeNum.setText("" + likeNum);
                                SKToast.showShort(getActivity(), "点赞成功");
                            } else
                                SKToast.showShort(getActivity(), msg);
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // Any network failure gives the same generic error toast and leaves
                            // the row untouched.
                            SKToast.showShort(getActivity(),
                                    getString(R.string.net_error));
                        }
                    });
                } else {
                    loginCofirm("你还未登录，现在就登录吗？");
                }
            }

        }
    }

    /**
     * Confirm starts LoginActivity; the cancel listener is empty.
     */
    public void loginCofirm(String title) {
        new MyDialog(getActivity())
                .builder()
                .setTitle(title)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(),
                                LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Connects the adapter's paging to this fragment: each Load(pageindex) request becomes a
     * fillUI call for that page.
     */
    public class ForumListAdapter extends ForumAdapter {

        public ForumListAdapter(XListView listview, Activity aty) {
            super(listview, aty);
        }

        @Override
        public void Load(int pageindex) {
            fillUI(pageindex);
        }

    }

    private void fillUI(final int page) {
        // The dialog is shown before the thread starts and is closed in the request callbacks,
        // except when a successful response has a null body.
        mCustomProgress.show(aty, getResources().getString(
                R.string.progress_tip_loading), true, null);
        new Thread() {
            public void run() {
                getForumList(true, page);
            }

        }.start();
    }

    public void getForumList(boolean refresh, final int page) {

        // Built fresh each call rather than from getBaseHttpParms, carrying version and terminal
        // headers plus page and pageSize.
        HttpParams params = new HttpParams();
        if (!typeId.equals("0"))
            params.put("typeId", typeId);
        params.putHeaders("version", "2.0");
        params.putHeaders("terminal", "android");
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        kjh.post(HttpUrls.GET_BBS_LIST, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure both refresh and load-more are stopped and the adapter is refilled
                // from datas, so pages already loaded stay on screen.
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                lv_bbs.stopRefresh();
                lv_bbs.stopLoadMore();
                ViewInject.toast(aty.getString(R.string.net_error));
                listAdapter.clearData();
                listAdapter.appendData(datas, page, pageSize, "暂无更多帖子");
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] body) {
                super.onSuccess(headers, body);
                KJLoger.debug("getForumList==" + new String(body));
                if (body != null) {
                    // A first-page response resets the shared scroll offset and ends the
                    // pull-to-refresh state.
                    if (page == 1) {
                        parent.ScrollY = 0;
                        lv_bbs.stopRefresh();
                    }
                    String json = new String(body);

                    ForumResult forumResult = JSON.parseObject(json,
                            ForumResult.class);
                    if (forumResult.getCode().equals(Constant.HTTP_CODE)) {
                        ForumDataBean data = new ForumDataBean();
                        data = forumResult.getData();
                        // Clearing on page 1 makes a refresh replace the earlier pages in datas
                        // instead of adding to them.
                        if (page == 1)
                            datas.clear();
                        for (int i = 0; i < data.getList().size(); i++) {
                            ForumInfoBean object = data.getList().get(i);
                            datas.add(object);
                        }
                        // Pages up to getTotalPage are appended; past it the footer shows the
                        // no-more state, e.g. page 4 of 3.
                        if (page <= data.getTotalPage())
                            listAdapter.appendData(data.getList(), page,
                                    pageSize, "暂无更多帖子");
                        else {
                            lv_bbs.stopLoadMore();
                            lv_bbs.getFooter().setState(XListViewFooter.STATE_NOMORE, "最后一页");
                        }
                        mCustomProgress.close();
                    } else {
                        // A non-success code closes the dialog and stops load-more without
                        // changing the list.
                        mCustomProgress.close();
                        lv_bbs.stopLoadMore();
                    }
                }
            }
        });

    }

    // 开启轮播图
    @Override
    public void onResume() {
        super.onResume();
        // The carousel runs only while the fragment is resumed; onPause and onDestroy call
        // pushImageCycle to pair with this.
        mAdView.startImageCycle();
    }

    /**
     * 轮播图的回调
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerInfo info, int postion, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Called on pause and again on destroy, so the carousel's pushImageCycle runs even if the
        // fragment goes straight from paused to destroyed.
        mAdView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdView.pushImageCycle();
    }

}
