/*
 * Builds the shop tab: it posts for banner images and recommended goods through KJHttp, shows the
 * stored user's avatar, nickname and score, and hosts a tabbed ViewPager of goods lists.
 * initWidget calls fillUI, whose banner response builds the tabs through parseRequestData, and
 * getRecommend, whose response fills the horizontal recommend strip. The tab set depends on
 * app.token: four tabs, including the can-exchange list, when it is non-empty, and three
 * otherwise. A GestureDetector on the pager collapses the header area on upward drags and restores
 * it on downward drags when the current list sits at its top. A "canChange" broadcast either
 * updates the score text or reloads banners, tabs and recommendations.
 */
package com.talriren.everybodyraise.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarFragment;
import com.talriren.everybodyraise.base.ViewPagerBaseFragment;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.core.PluginFragmentCallback;
import com.talriren.everybodyraise.core.ZcfAnimWrap;
import com.talriren.everybodyraise.entity.DataList;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.BannerInfo;
import com.talriren.everybodyraise.net.bean.BannerResult;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.RecommendResult;
import com.talriren.everybodyraise.shop.activity.ProductsDetailsActivity;
import com.talriren.everybodyraise.shop.activity.ShopExangeActivity;
import com.talriren.everybodyraise.shop.adapter.ShopImageAdapter;
import com.talriren.everybodyraise.shop.fragment.CanExchangeFragment;
import com.talriren.everybodyraise.shop.fragment.DefaultFragment;
import com.talriren.everybodyraise.shop.fragment.HotFragment;
import com.talriren.everybodyraise.shop.fragment.NewFragment;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.CircleImageView;
import com.talriren.everybodyraise.view.FixHeightViewPager;
import com.talriren.everybodyraise.view.HorizontalListView;
import com.talriren.everybodyraise.view.ImageCycleView;
import com.talriren.everybodyraise.view.PagerSlidingTabStrip;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;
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

public class ShopFragment extends TitleBarFragment {
    private View view;
    /**
     * Built in initData with cacheTime 0, so initData must run before initWidget, whose getBanner
     * and getRecommend calls post through it.
     */
    private KJHttp kjh;
    private MainActivity aty;

    @BindView(id = R.id.img_headImage)
    private CircleImageView mHead;
    @BindView(id = R.id.shop_persionname)
    TextView shop_persionname;
    @BindView(id = R.id.shop_points)
    private TextView shop_points;
    @BindView(click = true, id = R.id.shop_exchange_img)
    private ImageView shop_exchange_img;
    @BindView(click = true, id = R.id.hinttv_exchange)
    private TextView exchangeTv;

    private Map<String, String> map;

    @BindView(id = R.id.shop_view)
    private ImageCycleView shopCycleView;
    /**
     * Replaced by the banner response's data list in getBanner; it is only pushed to shopCycleView
     * when non-null and non-empty.
     */
    private List<BannerInfo> imageList;
    @BindView(id = R.id.re_recommend)
    RelativeLayout re_recommend;
    ShopImageAdapter shopadapter;
    @BindView(id = R.id.shop_list)
    HorizontalListView shop_listview;

    private RelativeLayout mShopScrollView;//课程标签的布局
    /**
     * Remembered fully expanded height of mShopScrollView; hideShopInfo records it and
     * showShopInfo animates back to it, and it stays 0 until the first collapse.
     */
    private int mCourseScrollHeight;
    FixHeightViewPager mFragmentPager;
    PagerSlidingTabStrip mTabs;
    protected MyPagerAdapter fragmentAdapter;
    /**
     * Simple class names of the page fragments, used both as plugin names for
     * runPluginWithFragment and as keys for getBundle; their order must match the titles array.
     */
    protected String[] fragmentArrayList;
    /**
     * Shown or hidden in onResume by whether app.token is empty, and hidden again by the broadcast
     * receiver's reload branch.
     */
    @BindView(id = R.id.shop_person)
    public static RelativeLayout shop_person;
    /**
     * Last parsed recommend response, replaced on each successful getRecommend call.
     */
    RecommendResult recommendresult;
    String[] titles;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // The cast requires the host activity to be MainActivity; the reference is reused for
        // toasts, callbacks and the fragment manager.
        aty = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.activity_main_shop, null);
        // The receiver is registered on the app context for the "canChange" action and
        // unregistered in onDestroyView, so each created view pairs one register with one
        // unregister.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("canChange");
        app.registerReceiver(canChangeReceive, intentFilter);


        return view;
    }

    /**
     * Listener handed to shopCycleView together with the banner list in getBanner.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(BannerInfo info, int postion, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

        }
    };

    /**
     * 初始化Fragment 相关操作
     *
     * @param view
     */
    protected void initFragmentPaper(View view) {

        // Looks up the header, tab strip and pager in the inflated view; these must exist before
        // parseRequestData or the gesture code touch them.
        mShopScrollView = (RelativeLayout) view.findViewById(R.id.course_scroolview);
        // 0 here, as the layout has not been measured yet. hideShopInfo replaces it with the real
        // height before collapsing, and showShopInfo animates back to that value once it is set.
        mCourseScrollHeight = mShopScrollView.getHeight();
        mTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mFragmentPager = (FixHeightViewPager) view.findViewById(R.id.course_info_column_pager);
    }




    @Override
    protected void initData() {
        super.initData();
        HttpConfig config = new HttpConfig();
        config.cacheTime=0;
        kjh = new KJHttp(config);
        imageList = new ArrayList<BannerInfo>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Must come before fillUI, because the banner response calls parseRequestData, which
        // configures mFragmentPager and mTabs found here.
        initFragmentPaper(view);
        fillUI();
        getRecommend();
        // Tapping a recommended item opens the product details screen with the item's id as the
        // "goodsId" extra; a null item does nothing.
        shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DataList entity = (DataList) shopadapter.getItem(position);
                if (entity != null) {
                    Intent intent = new Intent(getActivity(), ProductsDetailsActivity.class);
                    intent.putExtra("goodsId", entity.getId());
                    startActivity(intent);
                }
            }
        });

    }

    //获取推荐商品
    public void getRecommend() {
        // Asks for the first page of at most 20 goods flagged as recommended.
        HttpParams params = getBaseHttpParms();
        params.put("page", "1");
        params.put("pageSize", "20");
        params.put("recommend", "1");
        kjh.post("http://203.0.113.1:8080/zcfservice/shop/goods/page/get", params, new ZcfHttpCallBack(aty) {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Network failures only toast a message; the strip keeps whatever adapter it
                // already had.
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(aty.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                // Visibility is first set from the token, then forced to GONE when the server
                // reports a total of "0"; for example, with a token and total "0" the strip ends
                // up hidden. When getData() is null, the token-based visibility stands and the
                // adapter is left unchanged.
                if (t != null) {
                    String json = new String(t);
                    KJLoger.debug("default==getRecommend" + json);
                    recommendresult = JSON.parseObject(json, RecommendResult.class);
                    if (TextUtils.isEmpty(app.token)) {
                        re_recommend.setVisibility(View.GONE);

                    } else {
                        re_recommend.setVisibility(View.VISIBLE);

                    }
                    if (recommendresult.getData() != null) {
                        // The total arrives as a string, so the comparison is against the literal
                        // "0", not a number.
                        if (recommendresult.getData().getTotalNumber().equals("0")) {
                            re_recommend.setVisibility(View.GONE);
                        } else {
                            //设置imageadapter
                            shopadapter = new ShopImageAdapter(getActivity(), recommendresult.getData().getList());
                            shop_listview.setAdapter(shopadapter);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the locally stored user info through UIHelper; when none exists, the avatar, name and
     * score views keep their current contents.
     */
    public void getPersionInfo() {
        map = new HashMap<String, String>();
        PersionInfo pInfo = UIHelper.getPersonInfo(aty);//获取用户信息
        if (pInfo != null) {
            ImageLoader.getInstance().displayImage(pInfo.getHeaderImg(), mHead);
            //设置用户名
            shop_persionname.setText(pInfo.getNickname());
            //设置用户积分
            shop_points.setText(pInfo.getScore());

        }
    }

    /**
     * 请求服务器数据，填充数据
     */
    private void fillUI() {
        // Only the banner request runs here; the tabs are built later from its response.
        getBanner();
    }

    //获取广告图
    public void getBanner() {
        HttpParams params = getBaseHttpParms();
        kjh.post("http://203.0.113.1:8080/zcfservice/shop/banner/image/get", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(aty.getString(R.string.net_error));

            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                // Any non-null response rebuilds the tab pager through parseRequestData before the
                // result code is checked, so the tabs follow the current token even when the
                // banner payload is rejected.
                super.onSuccess(headers, t);

                if (t != null) {
                    parseRequestData();
                    String json = new String(t);
                    KJLoger.debug("default==getBanner" + t.toString());
                    BannerResult bannerResult = JSON.parseObject(json, BannerResult.class);
                    // Images are set only when the code equals Constant.HTTP_CODE and the list has
                    // entries, so an empty or null list keeps the banners already shown.
                    if (bannerResult.getCode().equals(Constant.HTTP_CODE)) {
                        imageList = bannerResult.getData();
                        if (imageList != null && imageList.size() != 0) {
                            shopCycleView
                                    .setImageResources(imageList, mAdCycleViewListener);
                        }
                    }

                }
            }
        });
    }

    /**
     * 最新动态，热门操作
     */
    protected void parseRequestData() {

        // Attaches the vertical-swipe handling to the pager each time the tabs are rebuilt.
        addScrollListener();
        KJLoger.debug("parseRequestData" + app.token);
        // A non-empty token adds the fourth "can exchange" tab; titles and fragmentArrayList must
        // keep equal lengths, since getCount uses titles while getItem indexes fragments.
        if (!app.token.equals("")) {
            titles=new String[]{ "默认", "最新上架", "热门","我能换的"};
            fragmentArrayList = new String[]{
                    DefaultFragment.class.getSimpleName(),
                    NewFragment.class.getSimpleName(),
                    HotFragment.class.getSimpleName(),
                    CanExchangeFragment.class.getSimpleName()};
        }else {
            titles=new String[]{" 默认 ", "最新上架", " 热门 " };
            fragmentArrayList = new String[]{
                    DefaultFragment.class.getSimpleName(),
                    NewFragment.class.getSimpleName(),
                    HotFragment.class.getSimpleName()};
        }
        // The adapter uses the activity's support fragment manager, so page fragments are managed
        // at activity level.
        fragmentAdapter = new MyPagerAdapter(aty
                .getSupportFragmentManager(), fragmentArrayList, titles);

        // Converts 3 dp to pixels for the gap between pages; at a density of 2.0 this gives 6 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());
        mFragmentPager.setPageMargin(margin);
        // The offscreen limit equals the tab count, so every page stays alive and the instances
        // cached in mList remain the ones on screen.
        mFragmentPager.setOffscreenPageLimit(fragmentArrayList.length);
        mFragmentPager.setAdapter(fragmentAdapter);
        mTabs.setViewPager(mFragmentPager);
    }

    /**
     * 创建传递数据
     */
    protected Bundle getBundle(String str) {
        Bundle bundle = new Bundle();
        if (str.equals(DefaultFragment.class.getSimpleName())) {
            bundle.putString("DataType", "default");
        } else if (str.equals(NewFragment.class.getSimpleName())) {
            bundle.putString("DataType", "createTime");
        } else if (str.equals(HotFragment.class.getSimpleName())) {
            bundle.putString("DataType", "views");
        } else {
            bundle.putString("DataType", "canExchange");
        }
        return bundle;
    }

    /**
     * Caches each page fragment by position in mList so that repeated getItem calls, including
     * direct ones from the gesture and animation code, return the same instance.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        protected SparseArray<ViewPagerBaseFragment> mList;
        protected String[] titles;
        protected String[] fragments;

        public MyPagerAdapter(FragmentManager fm, String[] fragments, String[] titles) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
            mList = new SparseArray<ViewPagerBaseFragment>();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back an existing fragment instead of calling getItem;
            // recording it here keeps mList pointing at the instance actually attached.
            Object item = super.instantiateItem(container, position);
            mList.put(position, (ViewPagerBaseFragment) item);
            return item;
        }

        @Override
        public ViewPagerBaseFragment getItem(int position) {
            ViewPagerBaseFragment paraentFragment;
            Fragment fragment = mList.get(position);
            if (fragment != null) {
                paraentFragment = (ViewPagerBaseFragment) fragment;
            } else {
                fragment = app.mEngine.runPluginWithFragment(
                        fragments[position], aty,
                        new PluginFragmentCallback() {

                            @Override
                            public void setArguments(Bundle bundle) {
                                bundle.putAll(getBundle(fragments[position]));
                            }
                        });

                mList.put(position, (ViewPagerBaseFragment) fragment);
                paraentFragment = (ViewPagerBaseFragment) fragment;
            }
            return paraentFragment;
        }

    }

    /**
     * 滚动操作
     */
    private int position = 0;


    /**
     * The pager forwards touch events to this detector through its intercept callback, so only the
     * pager's own gestures drive the header collapse and restore.
     */
    protected void addScrollListener() {
        final GestureDetector mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        // Only mostly vertical drags are handled; horizontal ones fall through to
                        // the default onScroll, which returns false.
                        if (Math.abs(distanceY) > Math.abs(distanceX)) {
                            // distanceY is the previous y minus the current y, so a finger moving
                            // up from 500 to 480 gives 20 and collapses the header.
                            if (distanceY > 0) {

                                hideShopInfo();
                            } else {

                                // On a downward drag, the current page's list gets a scroll
                                // listener that keeps the position field up to date for later
                                // gestures.
                                final ViewPagerBaseFragment fragment = fragmentAdapter
                                        .getItem(mFragmentPager.getCurrentItem());

                                final XListView listView = fragment.getListView();

                                if (listView != null) listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        Log.e("TAG", mFragmentPager.getCurrentItem() + "==hideShopInfo" + listView.getFirstVisiblePosition());
                                        position = listView.getFirstVisiblePosition();
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });

                                if (listView != null) {

                                    // A list scrolled away from its first item leaves the header
                                    // collapsed; at position 0 it is restored.
                                    if (position != 0) {
                                        return super.onScroll(e1, e2, distanceX,  distanceY);
                                    }
                                    showShopInfo();
                                    KJLoger.debug(distanceY+"showShopInfo1111111111");
                                }
                                // Pager indexes 0 to 3 follow the order of fragmentArrayList; each
                                // branch checks that page class's static list and restores the
                                // header when its first item is showing.
                                if (mFragmentPager.getCurrentItem() == 0 && DefaultFragment.lv_bbs!=null&&DefaultFragment.lv_bbs.getFirstVisibleItem_show()) {
                                    Log.i("wangzai", "hideShopInfo==mFragmentPager" + "==showShopInfo");
                                    showShopInfo();
                                    return super.onScroll(e1, e2, distanceX,  distanceY);
                                }else if (mFragmentPager.getCurrentItem() == 1 &&NewFragment.lv_bbs!=null&&NewFragment.lv_bbs.getFirstVisibleItem_show()) {
                                    showShopInfo();
                                    return super.onScroll(e1, e2, distanceX,  distanceY);
                                }else if (mFragmentPager.getCurrentItem() == 2 &&HotFragment.lv_bbs!=null&& HotFragment.lv_bbs.getFirstVisibleItem_show()) {
                                    showShopInfo();
                                    return super.onScroll(e1, e2, distanceX,  distanceY);
                                }else if (mFragmentPager.getCurrentItem() == 3 &&CanExchangeFragment.lv_bbs!=null&&CanExchangeFragment.lv_bbs.getFirstVisibleItem_show()) {
                                    showShopInfo();
                                    return super.onScroll(e1, e2, distanceX,  distanceY);
                                }

                            }
                            // Vertical drags that reach here are reported as handled.
                            return true;
                        }
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }
                });

        // Registers the detector with the pager so the pager's touch events feed the gesture
        // handling above.
        this.mFragmentPager
                .setInterceptTouchCallback(new FixHeightViewPager.TouchCallback() {

                    @Override
                    public boolean onTouchEvent(android.view.MotionEvent event) {
                        return mGestureDetector.onTouchEvent(event);
                    }
                });
    }

    protected void hideShopInfo() {
        // Only collapses from a fully expanded state: for example, with a remembered 0 and a
        // current height of 400, it records 400 and animates 400 to 0 over 320 ms. A partly
        // collapsed 200 is below 400, so no new animation starts.
        int height = mShopScrollView.getHeight();
        if (height > 0 && height >= mCourseScrollHeight) {
            Log.i("wangzai", "hideShopInfo====");
            mCourseScrollHeight = height;

            // ObjectAnimator drives the "height" property through the ZcfAnimWrap wrapper around
            // the header layout.
            ObjectAnimator objectAnim = ObjectAnimator.ofInt(
                    new ZcfAnimWrap(mShopScrollView), "height", new int[]{
                            mCourseScrollHeight, 0});
            objectAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();

                }
            });

            objectAnim.setDuration(320);
            objectAnim.setInterpolator(new DecelerateInterpolator());
            objectAnim.start();
        }
    }

    /**
     * Runs on every qualifying downward swipe, even when already expanded. It animates from the
     * current height back to mCourseScrollHeight; before the first hide the header keeps its own.
     */
    protected void showShopInfo() {
        int height = mShopScrollView.getHeight();
        if (mCourseScrollHeight == 0) {
            return;
        }
        Log.i("wangzai", height + "hideShopInfo====" + "showShopInfo" + mCourseScrollHeight);
        // Animates from the current height back to the remembered one, for example 0 to 400 over
        // 240 ms with acceleration.
        ObjectAnimator objectAnim = ObjectAnimator.ofInt(
                new ZcfAnimWrap(mShopScrollView), "height", new int[]{
                        height, mCourseScrollHeight});

        objectAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();

            }
        });

        // When expansion ends, the current page's list scroll offset is reset to 0 so its content
        // lines up under the restored header; setScrollY needs API 14, hence the annotation.
        objectAnim.addListener(new AnimatorListenerAdapter() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onAnimationEnd(Animator animation) {
                final ViewPagerBaseFragment fragment = fragmentAdapter
                        .getItem(mFragmentPager.getCurrentItem());

                XListView listView = fragment.getListView();
                if (listView != null) {
                    listView.setScrollY(0);
                }
            }
        });
        objectAnim.setDuration(240);
        objectAnim.setInterpolator(new AccelerateInterpolator());
        objectAnim.start();
    }

    @Override
    protected void widgetClick(View v) {
        // The exchange image and the hint text both open the exchange-code screen.
        switch (v.getId()) {
            case R.id.shop_exchange_img:
                goExangeActivity();
                break;
            case R.id.hinttv_exchange:
                //转向兑换码输入界面
                goExangeActivity();
                break;
            default:
                break;
        }
    }

    private void goExangeActivity() {
        //转向兑换码输入界面
        Intent intent = new Intent(getActivity(), ShopExangeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner cycling starts on resume and is paused in onPause and onDestroy.
        shopCycleView.startImageCycle();
        KJLoger.debug("canChangeReceive==app.token"+app.token);
        // An empty token hides the user panel and recommend strip; otherwise both are shown and
        // user info is reloaded. A later getRecommend response can still hide the strip when its
        // total is "0".
        if (TextUtils.isEmpty(app.token)) {
            shop_person.setVisibility(View.GONE);
            re_recommend.setVisibility(View.GONE);
        } else {
            shop_person.setVisibility(View.VISIBLE);
            re_recommend.setVisibility(View.VISIBLE);
            getPersionInfo();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停广告栏播放
        shopCycleView.pushImageCycle();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in inflaterView; the receiver lives only as long as this
        // view.
        app.unregisterReceiver(canChangeReceive);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁广告栏播放资源
        shopCycleView.pushImageCycle();
    }

    /**
     * A "scores" extra only updates the score text. Without it, banners, tabs and recommendations
     * are requested again, and both panels are hidden; an asynchronous recommend response can then
     * re-show the strip when a token exists and the total is not "0".
     */
    public BroadcastReceiver canChangeReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("scores")!=null){
                String scores=intent.getStringExtra("scores");
                KJLoger.debug("canChangeReceive=="+scores);
                shop_points.setText(""+scores);
            }else {
                fillUI();
                getRecommend();
                shop_person.setVisibility(View.GONE);
                re_recommend.setVisibility(View.GONE);
            }
        }

    };

}
