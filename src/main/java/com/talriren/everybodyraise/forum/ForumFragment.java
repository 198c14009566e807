/*
 * Forum screen showing three NoteFragment tabs, built with type strings "0", "1" and "2", in the
 * activity's main_layout_content container. initData builds a KJHttp client, then initWidget
 * fetches banner images; whatever the outcome, the first tab is shown once, either through a
 * Handler message carrying the banner list or through showWithoutBanner with an empty list. Tabs
 * are created on first show and afterwards only hidden and shown. The send button asks for login
 * when there is no token, else starts CommunityActivity for result, and a matching result
 * refreshes the current tab.
 */
package com.talriren.everybodyraise.forum;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarFragment;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.forum.activity.CommunityActivity;
import com.talriren.everybodyraise.forum.fragment.NoteFragment;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.bean.BannerInfo;
import com.talriren.everybodyraise.net.bean.BannerResult;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class ForumFragment extends TitleBarFragment {

    /**
     * Set in inflaterView by casting the host activity, so this fragment only works inside
     * MainActivity; later hooks use it for the fragment manager, strings and intents.
     */
    private MainActivity aty;
    /**
     * These statics are shared by every instance and outlive the fragment; showFragment scrolls a
     * reused tab's list to the negative of ScrollY.
     */
    public static String commentNumChange = ""; //评论数改变
    public static String likeNumChange = "";  //点赞数改变
    public static int noteDetail = -1;  //记录详情里跳转到帖子
    public static int ScrollY = 0; // 记录当前listview偏移的量
    @BindView(id = R.id.img_bbsSend, click = true)
    private ImageView img_bbsSend;
    private NoteFragment hotFragment;
    private NoteFragment goodFragment;
    private NoteFragment playFragment;
    private FragmentManager fm;
    private Integer type = 0;   //分类值
    private String currentfragment = "hotFragment"; //记录当前打开哪个fragment
    private KJHttp kjh;
    private List<BannerInfo> imageList;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        aty = (MainActivity) getActivity();
        return View.inflate(aty, R.layout.forum_page_fragment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // A client with caching turned off (cacheTime 0, no delayed cache); it must exist before
        // initWidget's banner request uses kjh.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Tabs go into the activity's own fragment manager, so they are added to
        // main_layout_content as siblings rather than child fragments.
        fm = aty.getSupportFragmentManager();
        fillUI();
    }

    /**
     * Refresh only happens when both codes match: the activity started with request code 1 must
     * finish with result code 2. currentIndex mirrors the last tab passed to showFragment, 1 to 3.
     */
    private int noteRequestCode = 1;//进入某个帖子申请码
    private int noteResultCode = 2;//进入某个帖子返回码
    private int currentIndex = 1;//记录当前打开哪个fragment

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {    //回调方法，执行后先于onResume方法
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == noteRequestCode && resultCode == noteResultCode) {
            if (hotFragment != null && hotFragment.listAdapter != null) {
                // goodFragment and playFragment are not null here, because showFragment creates a
                // tab in the same call that makes its index current; only hotFragment is checked
                // above.
                switch (currentIndex) {
                    case 1://回复成功后刷新fragment
                        hotFragment.listAdapter.onRefresh();
                        break;
                    case 2:
                        goodFragment.listAdapter.onRefresh();
                        break;
                    case 3:
                        playFragment.listAdapter.onRefresh();
                        break;
                }
            }
        }
    }

    public void hideFragments(FragmentTransaction ft) {
        if (hotFragment != null) {
            ft.hide(hotFragment);
        }

        if (goodFragment != null) {
            ft.hide(goodFragment);
        }

        if (playFragment != null) {
            ft.hide(playFragment);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void showFragment(int index) {
        FragmentTransaction ft = fm.beginTransaction();

        // Recorded before the transaction so onActivityResult refreshes the tab now on screen.
        currentIndex = index;
        hideFragments(ft);
        // Example: the first showFragment(2) hides the hot tab and adds a new NoteFragment of type
        // "1"; a later showFragment(2) checks its radio button, scrolls its list to -ScrollY and
        // shows it. Any index outside 1 to 3 hides every tab and shows none.
        switch (index) {
            case 1:
                if (hotFragment != null) {
                    hotFragment.hotRadio.setChecked(true);
                    hotFragment.lv_bbs.setScrollY(-ScrollY);
                    ft.show(hotFragment);
                } else {
                    // Each tab receives the same imageList reference; both paths here that first
                    // call showFragment set it beforehand.
                    hotFragment = new NoteFragment(this, imageList, "0");
                    ft.add(R.id.main_layout_content, hotFragment);
                }
                currentfragment = "hotFragment";
                break;
            case 2:
                if (goodFragment != null) {
                    goodFragment.goodRadio.setChecked(true);
                    goodFragment.lv_bbs.setScrollY(-ScrollY);
                    ft.show(goodFragment);
                } else {
                    Log.i("devtag", "setImageResources==" + imageList.size());
                    goodFragment = new NoteFragment(this, imageList, "1");
                    ft.add(R.id.main_layout_content, goodFragment);
                }
                currentfragment = "goodFragment";
                break;
            case 3:
                if (playFragment != null) {
                    playFragment.playRadio.setChecked(true);
                    playFragment.lv_bbs.setScrollY(-ScrollY);
                    ft.show(playFragment);
                } else {
                    playFragment = new NoteFragment(this, imageList, "2");
                    ft.add(R.id.main_layout_content, playFragment);
                }
                currentfragment = "playFragment";
                break;
        }
        ft.commit();
    }

    private void fillUI() {
        getBannerInfo();
    }

    /**
     * Fallback when no banners arrive: a missing list becomes an empty one so new tabs and the
     * size log in showFragment do not get null, then the first tab opens.
     */
    private void showWithoutBanner() {
        if (imageList == null) {
            imageList = new ArrayList<BannerInfo>();
        }
        showFragment(1);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment; the
     * banner list travels in the message Bundle under "imageList" and replaces the field before
     * the first tab is shown.
     */
    private Handler mAdViewHndler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            imageList = (ArrayList<BannerInfo>) bd.getSerializable("imageList");
            Log.i("devtag", "setImageResources3333==" + imageList.size());
            showFragment(1);
        }
    };

    private void getBannerInfo() {
        HttpParams params = getBaseHttpParms();
        // On failure a network error toast appears and the tabs still open without banners.
        kjh.post("http://203.0.113.10:8080/zcfservice/bbs/banner/image/get", params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(aty.getString(R.string.net_error));
                showWithoutBanner();
            }


            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                // posted becomes true only when a message is sent, so showFragment(1) runs once
                // per response: for example code "200" with an empty data list leaves posted false
                // and the empty-list path runs instead.
                boolean posted = false;
                if (t != null) {
                    String str = new String(t);
                    BannerResult bannerResult = JSON.parseObject(str, BannerResult.class);
                    //code为200时，读取data并分析其数据
                    if (bannerResult.getCode().equals(Constant.HTTP_CODE)) {
                        // The field is overwritten even when data is null or empty;
                        // showWithoutBanner then replaces null with a new list.
                        imageList = bannerResult.getData();
                        if (imageList != null && imageList.size() != 0) {
                            Bundle bd = new Bundle();
                            Message msg = Message.obtain();
                            Log.i("devtag", "setImageResources111111==" + ForumFragment.this.imageList.size());
                            // putSerializable needs the parsed list to be Serializable; the cast
                            // throws ClassCastException if it is not.
                            bd.putSerializable("imageList", (Serializable) ForumFragment.this.imageList);
                            msg.setData(bd);
                            mAdViewHndler.sendMessage(msg);
                            posted = true;
                        }
                    }
                }
                if (!posted) {
                    showWithoutBanner();
                }

            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_bbsSend:
                //加入登录后才能发布
                Log.i("devtag", "loadToken===widgetClick" + app.uid);
                // No token means not logged in: the dialog's confirm button opens LoginActivity
                // and its cancel listener does nothing further.
                if (StringUtils.isEmpty(getToken())) {
                    new MyDialog(getActivity()).builder()
                            .setTitle("你还未登录，现在就登录吗？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                } else {
                    Intent intent = new Intent(aty, CommunityActivity.class);
                    // Started with noteRequestCode so onActivityResult can refresh the visible tab
                    // when CommunityActivity returns noteResultCode.
                    startActivityForResult(intent, noteRequestCode);
                }
                break;
        }
    }

}
