/*
 * Shows one crowdfunding project's detail screen. initData reads the project id from the launching
 * intent, finds the views, attaches click handlers and calls getDataById. When that request
 * succeeds, the response replaces data and fills the banner, tags, amounts, status, map row and
 * progress label. parseRequestData then builds the tabs from the response's show flags, and
 * MyPagerAdapter creates each tab fragment through the plugin engine with arguments from
 * getBundle. A gesture detector on the pager collapses the header block on an upward scroll and
 * expands it again when the current tab's list is back at its top. The collect button adds or
 * removes the project depending on the text it currently shows.
 */
package com.talriren.everybodyraise.raise.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.SessionInfo;
import com.talriren.everybodyraise.base.DealRecordListAdapter;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.base.ViewPagerBaseFragment;
import com.talriren.everybodyraise.base.WebImgLoadAdapter;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.core.PluginFragmentCallback;
import com.talriren.everybodyraise.core.ZcfAnimWrap;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.myinfo.activity.NameVerifyActivity;
import com.talriren.everybodyraise.myinfo.activity.RegisterActivity;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.bean.BannerInfo;
import com.talriren.everybodyraise.net.bean.DetailResult;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.net.bean.ProjectRaiseMethodBean;
import com.talriren.everybodyraise.net.bean.RecordBean;
import com.talriren.everybodyraise.net.bean.RecordDataBean;
import com.talriren.everybodyraise.net.bean.RecordDetailBean;
import com.talriren.everybodyraise.net.bean.SimpleResultBean;
import com.talriren.everybodyraise.raise.fragment.CommentFragment;
import com.talriren.everybodyraise.raise.fragment.ModelFragment;
import com.talriren.everybodyraise.raise.fragment.ProcessFragment;
import com.talriren.everybodyraise.raise.fragment.ProjectFragment;
import com.talriren.everybodyraise.raise.fragment.RecordFragment;
import com.talriren.everybodyraise.utils.CommonUtil;
import com.talriren.everybodyraise.utils.UiUtil;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.netutils.NetUtil;
import com.talriren.everybodyraise.view.FixHeightViewPager;
import com.talriren.everybodyraise.view.ImageCycleView;
import com.talriren.everybodyraise.view.PagerSlidingTabStrip;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;
import com.talriren.everybodyraise.view.tagGroup.Tag;
import com.talriren.everybodyraise.view.tagGroup.TagListView;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class RaiseDetailActivity extends TitleBarActivity implements View.OnClickListener {
	/**
	 * Set from the display width in initView and used to place the progress label. Because the
	 * field is static, it holds whatever value the most recently initialised instance stored.
	 */
	public static int screenWidth = 0;
	/**
	 * Refers to this activity once initData runs. It is passed to helpers that need a Context,
	 * such as UIHelper.getPersonInfo and UiUtil.dip2px.
	 */
	public RaiseDetailActivity context;
	private ImageView img_xmBack;
	private ImageView img_xmShare, img_comment;
	private TextView tv_xmName;
	private TextView tv_notStarted;
	private TextView tv_xmAmount;
	private TextView tv_xmTargetNum;
	private TextView tv_xmYield;
	private TextView tv_xmAddress;
	private TextView tv_collectstatus;
	private TextView tv_look;
	private TextView tv_choose;
	private LinearLayout ly_xmMap;
	private ProgressBar progressBar;
	private TextView tv_startRaise;
	/**
	 * bindView later sets its own listener on this view. A View keeps only one OnClickListener, so
	 * the listener set last is the one that handles taps.
	 */
	@BindView(id = R.id.tv_zc, click = true)
	private TextView tv_zc;
	private RelativeLayout rel_yield;
	private ImageCycleView mAdView;
	private TagListView tagListView;
	private DisplayMetrics dm;
	private WebImgLoadAdapter modelAdapter;
	private List<Map<String, String>> modelList;
	private List<Map<String, String>> projectList;
	private List<RecordDetailBean> recordList;
	private DealRecordListAdapter recordAdapter;
	/**
	 * Starts as an empty bean from initView and is replaced wholesale on a successful load. Click
	 * handlers, getBundle and the banner listener all read it, so anything created before the
	 * response arrives sees the empty bean.
	 */
	private ProjectInfoBean data;
	private KJHttp kjh;
	private Map<String, String> map;
	private List<Object> discussList;
	/**
	 * Overwritten in initData with the intent extra, or -1 when the extra is absent. It is sent as
	 * the "id" parameter, passed to the comment screen and used in the share link.
	 */
	private int projectId = 0;
	private CustomProgress mCustomProgress;
	private String imageUrl;

	/**
	 * These three URL arrays start empty and are filled from comma-separated strings in
	 * getDataById. getBundle hands them to the image tabs, so the tabs must be built after they
	 * are filled.
	 */
	private String[] modelImgsUrl = new String[] {};
	private String[] reportImgsUrl = new String[] {};
	private String[] processImgsUrl = new String[] {};
	private String reportImgs = "";
	private String processImgs = "";
	private String modelImgs = "";
	public int detailNum = 0;
	/**
	 * Filled from the project's comma-separated label text. Each entry becomes one tag in
	 * tagListView.
	 */
	private String[] labels = new String[] {};
	private double lon;
	private double lat;
	/**
	 * Paging state for setRecordData: the page last requested and the total page count last
	 * reported by the server.
	 */
	private int curPageIndex = 1;
	private int totalPage = 0;

	private int currDiscussPage = 1;
	private int discussTotalPage = 0;
	private int currRecordPage = 1;
	private int recordTotalPage = 0;
	/**
	 * The code from the last record response. setRecordData compares it with two specific values
	 * to decide whether a request may go out after the last page.
	 */
	private int retCode;

	/**
	 * mTabs, fragmentAdapter and mFragmentPager are only wired up in parseRequestData, after
	 * project data arrives.
	 */
	PagerSlidingTabStrip mTabs;
	protected MyPagerAdapter fragmentAdapter;
	FixHeightViewPager mFragmentPager;
	/**
	 * titles and fragmentArrayList are parallel arrays: the entries at the same index give a tab's
	 * title and the name of its fragment.
	 */
	String[] titles = new String[] {};
	private String[] fragmentArrayList = new String[] {};
	private LinearLayout mShopScrollView;
	/**
	 * Holds the header's full height, recorded at its first collapse, and stays 0 until then.
	 * showShopInfo animates back to this height.
	 */
	private int mCourseScrollHeight;
	private List<Fragment> subFragmentList;
	/**
	 * The first visible position of the current tab's list, as recorded by the scroll listener
	 * installed in addScrollListener. A value of 0 lets a downward drag expand the header.
	 */
	private int position = 0;
	private View view;
	private PagerSlidingTabStrip tabs;
	String web;

	public View.OnClickListener OnChooseHouse = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only shows a long toast naming the screen it refers to.
			ViewInject.longToast(aty, "进入ChooseHouseActivity");
		}
	};

	@Override
	public void setRootView() {
		// Keeps the inflated root in view so that initFragmentPaper can look up the header, tabs
		// and pager inside it.
		view = getLayoutInflater().inflate(R.layout.activity_raise_detail, null);
		setContentView(view);
	}

	@Override
	public void initData() {
		super.initData();
		HttpConfig config = new HttpConfig();
		// Builds a KJHttp client with delayed caching switched off.
		config.useDelayCache = false;
		kjh = new KJHttp(config);
		context = this;
		// Falls back to -1 when the launching intent carries no "projectId" extra.
		projectId = getIntent().getIntExtra("projectId", -1);
		// The order matters. initView creates data and mCustomProgress and finds the views before
		// bindView attaches listeners to them and getDataById shows the progress dialog.
		// initFragmentPaper must also run before parseRequestData uses mFragmentPager and mTabs.
		initView();
		initFragmentPaper();
		bindView();
		getDataById(true);
	}

	protected void initFragmentPaper() {
		mShopScrollView = (LinearLayout) view.findViewById(R.id.raise_details_topLayout);
		mTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		mFragmentPager = (FixHeightViewPager) view.findViewById(R.id.raise_info_column_pager);
	}

	/**
	 * Runs after a successful load. Each show flag equal to 1 adds one fragment name and its
	 * matching title, so the two arrays grow in step. For example, with only reportShow and
	 * orderShow set to 1, both arrays end up with two entries: ProjectFragment with 项目介绍 and
	 * RecordFragment with 众筹记录.
	 */
	protected void parseRequestData() {
		addScrollListener();

		if (data.getReportShow() == 1) {
			fragmentArrayList = CommonUtil.insertStr(fragmentArrayList, "ProjectFragment");
			titles = CommonUtil.insertStr(titles, "项目介绍");
		}
		if (data.getModeShow() == 1) {
			fragmentArrayList = CommonUtil.insertStr(fragmentArrayList, "ModelFragment");
			titles = CommonUtil.insertStr(titles, "模式介绍");
		}
		if (data.getOrderShow() == 1) {
			fragmentArrayList = CommonUtil.insertStr(fragmentArrayList, "RecordFragment");
			titles = CommonUtil.insertStr(titles, "众筹记录");
		}
		if (data.getDiscussShow() == 1) {
			// Besides adding its tab, the discussion flag also reveals the comment button.
			img_comment.setVisibility(View.VISIBLE);
			fragmentArrayList = CommonUtil.insertStr(fragmentArrayList, "CommentFragment");
			titles = CommonUtil.insertStr(titles, "众筹评论");
		}
		if (data.getProgressShow() == 1) {
			fragmentArrayList = CommonUtil.insertStr(fragmentArrayList, "ProcessFragment");
			titles = CommonUtil.insertStr(titles, "项目进度");
		}
		// When no flag is set, the pager is hidden and no adapter is created.
		if (fragmentArrayList.length == 0) {
			mFragmentPager.setVisibility(View.GONE);
		} else {
			fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentArrayList, titles);
			// The page margin, in dp, equals the number of tabs. For example, 3 tabs give 3dp,
			// which is 9px at a density of 3.
			int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					fragmentArrayList.length, getResources().getDisplayMetrics());
			mFragmentPager.setPageMargin(pageMargin);
			// The offscreen limit equals the tab count, so the pager keeps every tab fragment
			// attached once it has been created.
			mFragmentPager.setOffscreenPageLimit(fragmentArrayList.length);
			mFragmentPager.setAdapter(fragmentAdapter);
			mTabs.setViewPager(mFragmentPager);
		}
	}

	/**
	 * Builds the arguments for a tab fragment from its name. The image tabs receive a URL array
	 * under their fragment class's key, the record and comment tabs receive the whole data bean
	 * under "data", and any other name gets an empty bundle. For ProjectFragment, the title
	 * decides between the report images and the model images.
	 */
	protected Bundle getBundle(final String fragmentName, String title) {
		Bundle bundle = new Bundle();
		if (fragmentName.equals("ProjectFragment")) {
			if (title.equals("项目介绍")) {
				bundle.putStringArray(ProjectFragment.datas, reportImgsUrl);
			} else {
				bundle.putStringArray(ModelFragment.datas, modelImgsUrl);
			}
		} else if (fragmentName.equals("ModelFragment")) {
			bundle.putStringArray(ModelFragment.datas, modelImgsUrl);
		} else if (fragmentName.equals("RecordFragment")) {
			bundle.putSerializable("data", data);
		} else if (fragmentName.equals("CommentFragment")) {
			bundle.putSerializable("data", data);
		} else if (fragmentName.equals("ProcessFragment")) {
			bundle.putStringArray(ProcessFragment.data, processImgsUrl);
		}
		return bundle;
	}

	/**
	 * Touch events intercepted by the pager are fed into a gesture detector. A mostly vertical
	 * scroll with positive distanceY (content moving up) collapses the header. A mostly vertical
	 * scroll the other way tries to expand it. A mostly horizontal scroll falls through to the
	 * default handling, which returns false.
	 */
	protected void addScrollListener() {
		final GestureDetector mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {//监听滚动事件
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						boolean flag = true;
						// The larger magnitude decides the direction. For example, distanceX 3 and
						// distanceY -12 counts as a downward vertical scroll.
						if (Math.abs(distanceY) > Math.abs(distanceX)) {
							if (distanceY > 0) {//向上滚动
								hideShopInfo();
							} else {//向下滚动
								// Each downward drag installs a fresh scroll listener on the
								// current tab's list. The listener records the list's first
								// visible position only when the scroll state changes, so position
								// reflects the last state change seen rather than this gesture.
								ViewPagerBaseFragment fragment = fragmentAdapter.getItem(mFragmentPager.getCurrentItem());
								final XListView listView = fragment.getListView();
                                if (listView != null) listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
										Log.e("TAG",mFragmentPager.getCurrentItem() +"==hideShopInfo"+listView.getFirstVisiblePosition());
                                        position = listView.getFirstVisiblePosition();
                                    }

                                    @Override
									public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });
								// With a list present, the header expands only when position is 0.
								// Otherwise the method returns the default result at once and
								// skips the per-tab checks below.
								if (listView != null) {
									if (position == 0) {
										showShopInfo();
										KJLoger.debug(distanceY + "showShopInfo1111111111");
									} else {
										return super.onScroll(e1, e2, distanceX, distanceY);
									}
								}
								//判断detailListView@touch
								if (mFragmentPager.getCurrentItem() == 0) {//项目介绍
									if (ProjectFragment.lv_bbs != null && ProjectFragment.lv_bbs.getFirstVisibleItem_show()) {
										Log.i("RaiseTrace","hideShopInfo==mFragmentPager=="+"showShopInfo");
										showShopInfo();
										return super.onScroll(e1, e2, distanceX, distanceY);
									}
								} else if (mFragmentPager.getCurrentItem() == 1) {//模式介绍
									if (ModelFragment.lv_bbs != null && ModelFragment.lv_bbs.getFirstVisibleItem_show()) {
										showShopInfo();
										return super.onScroll(e1, e2, distanceX, distanceY);
									}
								} else if (mFragmentPager.getCurrentItem() == 2) {//众筹评论
									if (CommentFragment.lv_bbs != null && CommentFragment.lv_bbs.getFirstVisibleItem_show()) {
										showShopInfo();
										return super.onScroll(e1, e2, distanceX, distanceY);
									}
								} else if (mFragmentPager.getCurrentItem() == 3) {//众筹记录
									if (RecordFragment.lv_bbs != null && RecordFragment.lv_bbs.getFirstVisibleItem_show()) {
										showShopInfo();
										return super.onScroll(e1, e2, distanceX, distanceY);
									}
								}
							}
						} else {
							// A mostly horizontal scroll keeps the default result, so the pager
							// can handle the swipe.
							flag = super.onScroll(e1, e2, distanceX, distanceY);
						}
						return flag;
					}
				}
		);

		// Connects the detector to the pager: every touch event the pager intercepts is passed to
		// mGestureDetector, and its result is returned to the pager.
		mFragmentPager.setInterceptTouchCallback(new FixHeightViewPager.TouchCallback() {
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				return mGestureDetector.onTouchEvent(ev);
			}
		});
	}

	/**
	 * Collapses the header only when its current height is above zero and at least the stored full
	 * height. That height is then stored and animated down to 0 over 320 ms. For example, a 600px
	 * header with nothing stored records 600 and animates 600 to 0. A later call at height 0, or
	 * at a partly expanded 300 below the stored 600, does nothing.
	 */
	protected void hideShopInfo() {
		int height = mShopScrollView.getHeight();
		if (height > 0 && height >= mCourseScrollHeight) {
			Log.i("RaiseTrace","hideShopInfo====");
			mCourseScrollHeight = height;
			// ObjectAnimator drives the "height" property by calling a setter on its target, so
			// the header is wrapped in ZcfAnimWrap rather than animated directly.
			ObjectAnimator animator = ObjectAnimator.ofInt(new ZcfAnimWrap(mShopScrollView), "height",
					new int[]{mCourseScrollHeight, 0});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					int h = (Integer) valueAnimator.getAnimatedValue();
				}
			});
			animator.setDuration(320);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.start();
		}
	}

	/**
	 * Animates from the current height back to the stored full height over 240 ms, then scrolls
	 * the current tab's list to the top. Before the first collapse nothing is stored yet, and the
	 * header keeps its current height.
	 */
	protected void showShopInfo() {
		// For example, a header collapsed to 0 with 600 stored animates from 0 to 600.
		int height = mShopScrollView.getHeight();
		Log.i("RaiseTrace",height+"hideShopInfo====showShopInfo");
		ObjectAnimator animator = ObjectAnimator.ofInt(new ZcfAnimWrap(mShopScrollView), "height",
				new int[]{height, mCourseScrollHeight > 0 ? mCourseScrollHeight : height});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int h = (Integer) valueAnimator.getAnimatedValue();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@TargetApi(14)
			@Override
			public void onAnimationEnd(Animator animation) {
				// Once the header is fully shown, the current tab's list is scrolled back to the
				// top. setScrollY needs API 14, which is why the callback is annotated with that
				// level.
				ViewPagerBaseFragment fragment = fragmentAdapter.getItem(mFragmentPager.getCurrentItem());
				XListView listView = fragment.getListView();
				if (listView != null) {
					listView.setScrollY(0);
				}
			}
		});
		animator.setDuration(240);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//开始轮播
		mAdView.startImageCycle();
	}


	@Override
	public void onPause() {
		super.onPause();
		//暂停轮播
		mAdView.pushImageCycle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//结束轮播
		mAdView.pushImageCycle();
	}

	private void initView() {
		// Creates the lists, adapters and progress dialog and finds the header views. Views are
		// looked up on the activity itself, while the pager and tabs are looked up on the inflated
		// root.
		dm = getResources().getDisplayMetrics();
		modelList = new ArrayList<Map<String, String>>();
		projectList = new ArrayList<Map<String, String>>();
		recordList = new ArrayList<RecordDetailBean>();
		discussList = new ArrayList<Object>();
		recordAdapter = new DealRecordListAdapter(this, recordList);
		modelAdapter = new WebImgLoadAdapter(modelList, this);

		screenWidth = dm.widthPixels;
		// A placeholder bean, so that handlers which check data for null find a non-null, empty
		// project until the response replaces it.
		data = new ProjectInfoBean();
		mCustomProgress = new CustomProgress(this);
		img_xmBack = (ImageView) findViewById(R.id.img_xmBack);
		img_xmShare = (ImageView) findViewById(R.id.img_xmShare);
		tv_xmName = (TextView) findViewById(R.id.tv_xmName);
		tv_notStarted = (TextView) findViewById(R.id.tv_notStarted);
		tv_xmAmount = (TextView) findViewById(R.id.tv_xmAmount);
		tv_xmTargetNum = (TextView) findViewById(R.id.tv_xmTargetNum);
		tv_xmYield = (TextView) findViewById(R.id.tv_xmYield);
		tv_xmAddress = (TextView) findViewById(R.id.tv_xmAddress);
		tv_collectstatus = (TextView) findViewById(R.id.tv_collectstatus);
		tv_look = (TextView) findViewById(R.id.tv_look);
		tv_look.setOnClickListener(this);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		ly_xmMap = (LinearLayout) findViewById(R.id.ly_xmMap);
		progressBar = (ProgressBar) findViewById(R.id.xm_progress);
		tv_startRaise = (TextView) findViewById(R.id.tv_startRaise);
		tagListView = (TagListView) findViewById(R.id.tagview);
		img_comment = (ImageView)findViewById(R.id.img_comment);
		rel_yield = (RelativeLayout)findViewById(R.id.rel_yield);
		mAdView = (ImageCycleView) findViewById(R.id.ad_xmView);
	}

	private void bindView() {
		img_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty app.token is treated as logged out. The dialog offers to open the login
				// screen, and its negative button does nothing.
				if (app.token.equals("")) {
					new MyDialog(RaiseDetailActivity.this).builder()
							.setTitle("你还未登录，现在就登录吗？")
							.setPositiveButton("确认", new View.OnClickListener() {
						@Override
                        public void onClick(View v) {
                            Intent login_intent = new Intent(RaiseDetailActivity.this, LoginActivity.class);
                            startActivity(login_intent);
                        }
                    })
							.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					})
							.show();

				} else {
					Intent intent = new Intent(RaiseDetailActivity.this, DetailCommentActivity.class);
					intent.putExtra("projectId", projectId);
					// Request code 1 identifies the comment screen's result.
					startActivityForResult(intent, 1);
				}
			}
		});

		img_xmBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_xmShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		tv_zc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a token the user is sent to registration. With a token, the stored
				// person info's verify status chooses the next step. If no person info is stored,
				// nothing happens.
				PersionInfo persionInfo = UIHelper.getPersonInfo(context);
				if (StringUtils.isEmpty(getToken())) {
					startActivity(new Intent(RaiseDetailActivity.this, RegisterActivity.class));
				} else {
					if (persionInfo != null) {
						String verifyStatus = persionInfo.getVerifyStatus();
						zcByVerifyStatus(verifyStatus);
					}
				}
			}
		});
		ly_xmMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map with lon and lat, which stay 0.0 unless the response had
				// coordinates, plus the name and address currently shown. The row is made
				// clickable only when both coordinates are present.
				Intent mapIntent = new Intent(RaiseDetailActivity.this, MapLocationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("lon", lon);
				bundle.putDouble("lat", lat);
				bundle.putString("name", tv_xmName.getText().toString());
				bundle.putString("address", tv_xmAddress.getText().toString());
				mapIntent.putExtras(bundle);
				startActivity(mapIntent);
			}
		});
		tv_collectstatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's current label is its state. "收藏" adds the project to the collection
				// (this requires a token, otherwise the login screen opens). "已收藏" removes it
				// without checking login. Any other text is ignored.
				final String collectStr = tv_collectstatus.getText().toString();
				if (collectStr.equals("收藏") && data != null) {
					if (!app.token.equals("")) {
						//添加收藏
						Map<String, String> map = new HashMap<String, String>();
						map.put("projectId", data.getId() + "");
						NetUtil.sendJsonObjectRequest(RaiseDetailActivity.this, HttpUrls.COLLECT_PROJECT,
								new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject response) {
										SimpleResultBean collectResult = JSON.parseObject(response.toString(),
												SimpleResultBean.class);
										int code = collectResult.getCode();
										String m = collectResult.getMessage();
										// A success code swaps both the label and the top drawable
										// to the new state. setCompoundDrawables uses the
										// drawable's bounds as given, which is why setBounds sizes
										// it to its intrinsic minimum first.
										if (code == Constant.HTTP_CODE_INT) {
											ViewInject.longToast(RaiseDetailActivity.this, "添加收藏成功");
											Drawable drawable = getResources().getDrawable(R.drawable.xm_collectstatus);
											drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
											tv_collectstatus.setCompoundDrawables(null, drawable, null, null);
											tv_collectstatus.setText("已收藏");
										} else {
											ViewInject.longToast(RaiseDetailActivity.this, "添加收藏失败");
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										ViewInject.longToast(RaiseDetailActivity.this, getString(R.string.net_error));
									}
								}, map);
					} else {
						Intent loginIntent = new Intent(RaiseDetailActivity.this, LoginActivity.class);
						startActivity(loginIntent);
					}

				} else if (collectStr.equals("已收藏")) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("projectId", data.getId() + "");
					// Removing is the mirror image of adding. Only a success code flips the label
					// back to "收藏" and shows the uncollected icon.
					NetUtil.sendJsonObjectRequest(RaiseDetailActivity.this, HttpUrls.CLOSE_PROJECT_COLLECT,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									SimpleResultBean cancelResult = JSON.parseObject(response.toString(),
											SimpleResultBean.class);
									int code = cancelResult.getCode();
									String m = cancelResult.getMessage();
									if (code == Constant.HTTP_CODE_INT) {
										ViewInject.longToast(RaiseDetailActivity.this, "取消收藏成功");
										Drawable drawable = getResources().getDrawable(R.drawable.xm_uncollect);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
										tv_collectstatus.setCompoundDrawables(null, drawable, null, null);
										tv_collectstatus.setText("收藏");
									} else {
										ViewInject.longToast(RaiseDetailActivity.this, "取消收藏失败");
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									ViewInject.longToast(RaiseDetailActivity.this, getString(R.string.net_error));
								}
							}, map);
				} else {
					return;
				}
			}
		});
	}

	/**
	 * 根据认证状态决定是否众筹 .
	 *
	 * @param str the verify status of the current user
	 */
	public void zcByVerifyStatus(String str) {
		// Status "2" goes on to option selection, "0" and "3" prompt for real-name verification,
		// "1" reports that the review is still pending, and any other value does nothing. A null
		// status throws NullPointerException, because Java's switch on a String dereferences it.
		switch (str) {
			case "2":

				goToChoose();
				break;
			case "0":
				noPassCheckTip();
				break;
			case "3":
				noPassCheckTip();
				break;
			case "1":
				ViewInject.toast(RaiseDetailActivity.this, "个人信息正在审核中,请稍后参加众筹");
				break;
			default:
				break;
		}
	}

	public void goToChoose() {
		if (data != null) {
			// The bean is sent as the "raiseData" extra. getBundle also stores it with
			// putSerializable, which shows that the bean is Serializable.
			Intent rintent = new Intent(RaiseDetailActivity.this, RaiseChooseActivity.class);
			rintent.putExtra("raiseData", data);
			startActivity(rintent);
		}

	}

	public void noPassCheckTip() {
		// Choosing "前往" opens name verification, tagged as coming from "raise" and carrying the
		// project bean, so that the verification flow can continue to raising. Choosing "放弃" just
		// closes the dialog.
		new MyDialog(RaiseDetailActivity.this).builder().setTitle("您还未通过实名认证,请先认证再众筹")
				.setPositiveButton("前往", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data != null) {
					Intent intent = new Intent(new Intent(RaiseDetailActivity.this, NameVerifyActivity.class));
					intent.putExtra("fromWhere", "raise");
					intent.putExtra("raiseData", data);
					startActivity(intent);
				}
			}
		}).setNegativeButton("放弃", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}

	private void getDataById(boolean b) {
		// Shows a modal progress dialog while the project is fetched by its id. Both the success
		// path and the error path close it.
		mCustomProgress.show(aty, getResources().getString(R.string.progress_tip_loading), true, null);
		map = new HashMap<String, String>();
		map.put("id", projectId + "");
		NetUtil.sendJsonObjectRequest(this, HttpUrls.GETPROJECTINFO,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						mCustomProgress.close();
						Log.i("RaiseTrace",projectId+"getDataById&&"+response.toString());
						DetailResult detailResult = JSON.parseObject(response.toString(),
								DetailResult.class);
						// The numeric code is turned into a string so it can be compared with the
						// string constants for success, logged out and token error.
						String retCode = detailResult.getCode() + "";
						if (retCode.equals(Constant.HTTP_CODE)) {
							data = detailResult.getData();

							// Each image field follows the same rule. An empty or null field
							// leaves its array as it was, a field with a comma is split, and a
							// single URL becomes a one-element array. For example, "a.jpg,b.jpg"
							// gives two entries, and "a.jpg,b.jpg," also gives two, because
							// String.split drops trailing empty strings.
							reportImgs = data.getReportImageUrls();
							modelImgs = data.getModeImageUrls();
							processImgs = data.getProgressImageUrls();
							if (!TextUtils.isEmpty(reportImgs)) {
								if (reportImgs.contains(",")) {
									reportImgsUrl = reportImgs.split(",");
								} else {
									reportImgsUrl = CommonUtil.insertStr(reportImgsUrl, reportImgs);
								}
							}
							if (!TextUtils.isEmpty(modelImgs)) {
								if (modelImgs.contains(",")) {
									modelImgsUrl = modelImgs.split(",");
								} else {
									modelImgsUrl = CommonUtil.insertStr(modelImgsUrl, modelImgs);
								}
							}
							if (!TextUtils.isEmpty(processImgs)) {
								if (processImgs.contains(",")) {
									processImgsUrl = processImgs.split(",");
								} else {
									processImgsUrl = CommonUtil.insertStr(processImgsUrl, processImgs);
								}
							}
							//画轮播区域
							String imgTmp = data.getImageUrls();
							// The comma-separated banner URLs become the smallLogo list. That list
							// drives both the banner and the gallery opened from it.
							if (!TextUtils.isEmpty(imgTmp)) {
								String[] imgs = imgTmp.split(",");
								ArrayList<String> imgList = new ArrayList<String>(Arrays.asList(imgs));
								data.setSmallLogo(imgList);
							}

							//广告栏参数初始化
							ArrayList<BannerInfo> imageList = new ArrayList<BannerInfo>();

							// The banner is only given images when smallLogo is non-null. Each URL
							// is wrapped in a BannerInfo in list order.
							if (data.getSmallLogo() != null) {
								for (int i = 0; i < data.getSmallLogo().size(); i++) {
									BannerInfo item = new BannerInfo();
									item.setUrl(data.getSmallLogo().get(i));
									imageList.add(item);
								}
								mAdView.setImageResources(imageList, mAdCycleViewListener);
							}
							// With no label text, labels stays the empty array, so no tags are added.
							if (!TextUtils.isEmpty(data.getLabel())) {
								labels = data.getLabel().split(",");
							}

							// Existing tags are cleared before new ones are added, and each tag's
							// id is its index in labels.
							tagListView.initStyle(R.layout.tag, R.drawable.tag_bg);
							tagListView.clearAllTag();
							for (int i = 0; i < labels.length; i++) {
								Tag item = new Tag();
								item.setId(i);
								item.setTitle(labels[i]);
								item.setChecked(false);
								tagListView.addTag(item);
							}
							//设置标题数据

							tv_xmName.setText(data.getName());
							// The amount and target are formatted by LocateUtil.doubleFormat from
							// their string form. The amount gets a currency sign in front.
							tv_xmAmount.setText("￥" + LocateUtil.doubleFormat(data.getAmount() + ""));
							tv_xmTargetNum.setText(LocateUtil.doubleFormat(data.getTargetNum() + ""));
							tv_xmYield.setText(data.getYield());
							// The yield row is hidden only when the text exactly equals "0%".
							// Values such as "0.0%" keep it visible.
							if("0%".equals(data.getYield())){
								rel_yield.setVisibility(View.GONE);
							}
							// Without a logged-in user the uncollected state shows whatever
							// collectStatus says.
							if (StringUtils.isEmpty(app.uid)) {
								tv_collectstatus.setText("收藏");
								Drawable drawable = getResources().getDrawable(R.drawable.xm_uncollect);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								tv_collectstatus.setCompoundDrawables(null, drawable, null, null);
							} else if (data.getCollectStatus() == 0) {
								tv_collectstatus.setText("收藏");
								Drawable drawable = getResources().getDrawable(R.drawable.xm_uncollect);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								tv_collectstatus.setCompoundDrawables(null, drawable, null, null);
							} else {
								tv_collectstatus.setText("已收藏");
								Drawable drawable = getResources().getDrawable(R.drawable.xm_collectstatus);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								tv_collectstatus.setCompoundDrawables(null, drawable, null, null);
							}
							// Status 1 makes the raise button active and labels it with the
							// starting amount. Status 2 greys it out and marks it ended. Any other
							// value shows the not-started marker and greys out the button while
							// leaving its text unchanged.
							tv_choose.setVisibility(View.GONE);
							if (data.getStatus() == 1) {//众筹中
								tv_startRaise.setText("众筹中");
								tv_startRaise.setVisibility(View.VISIBLE);
								tv_notStarted.setVisibility(View.GONE);
								tv_zc.setBackgroundResource(R.color.main_title_background);
								tv_zc.setClickable(true);
								tv_zc.setText(LocateUtil.doubleFormat(data.getAmount() + "") + "元起，我要众筹");
							} else if (data.getStatus() == 2) {//已完成
								tv_startRaise.setText("已完成");
								tv_startRaise.setVisibility(View.VISIBLE);
								tv_notStarted.setVisibility(View.GONE);
								tv_zc.setBackgroundColor(Color.parseColor("#dddddd"));
								tv_zc.setClickable(false);
								tv_zc.setText("众筹已结束");
							} else {//未开始
								tv_notStarted.setVisibility(View.VISIBLE);
								tv_startRaise.setVisibility(View.GONE);
								tv_zc.setBackgroundColor(Color.parseColor("#dddddd"));
								tv_zc.setClickable(false);
							}
							// Only a null address hides the map row. An empty string still shows
							// it.
							if (data.getAddress() != null) {
								ly_xmMap.setVisibility(View.VISIBLE);
								tv_xmAddress.setText(data.getAddress());
							} else {
								ly_xmMap.setVisibility(View.GONE);
							}
							// The coordinates are compared with null, so they are boxed values.
							// They are unboxed into lon and lat only when both are present.
							if (data.getLon() != null && data.getLat() != null) {
								ly_xmMap.setClickable(true);
								lon = data.getLon();
								lat = data.getLat();
							} else {
								ly_xmMap.setClickable(false);
							}
							// Places the status label over the bar's fill point. The bar is
							// assumed to be centred on the screen. For example, screen 1080, bar
							// 900, label 120 and progress 40 give a left margin of 90 + 360 - 60 =
							// 390. Measured widths are those from the last measure pass, so before
							// the first layout they read 0.
							progressBar.setProgress(data.getProgress());
							int progressWidth = progressBar.getMeasuredWidth();
							int xmStatusWidth = tv_startRaise.getMeasuredWidth();
							int bar_left = (screenWidth - progressWidth) / 2;
							float leftMar = bar_left + (data.getProgress() / 100.0f) * progressWidth - xmStatusWidth / 2;
							RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							rp.setMargins((int) leftMar, UiUtil.dip2px(context, 15), 5, 0);
							tv_startRaise.setLayoutParams(rp);
							// Runs only after the URL arrays are filled, so that getBundle gives
							// the tab fragments their images.
							parseRequestData();

						} else if (retCode.equals(Constant.HTTP_UNLOGIN)) {
							ViewInject.longToast(RaiseDetailActivity.this, getResources().getString(R.string.token_text));
							SessionInfo.persioninfo = null;
							Constant.USERID = null;
							Constant.TOKEN = null;
							Intent login_intent = new Intent(RaiseDetailActivity.this,
									LoginActivity.class);
							startActivity(login_intent);
						} else if (retCode.equals(Constant.HTTP_TOKENERROR)) {
							ViewInject.longToast(RaiseDetailActivity.this, getResources().getString(R.string.login_text));
							SessionInfo.persioninfo = null;
							Constant.USERID = null;
							Constant.TOKEN = null;
							Intent login_intent = new Intent(RaiseDetailActivity.this,
									LoginActivity.class);
							startActivity(login_intent);
						} else {
							ViewInject.longToast(RaiseDetailActivity.this, "获取项目信息失败");
						}
						mCustomProgress.close();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mCustomProgress.close();
						ViewInject.longToast(RaiseDetailActivity.this, "网络出现错误，请稍后再试");
					}
				}, map);

	}

	private void showShare() {
		// ShareSDK is initialised before each share. The share text is the project name followed
		// by a link built from projectId, and the same link serves as both the title URL and the
		// share URL.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		String url = "http://m.raise.example/weixin/project/detail?id=" + projectId;
		oks.setText(tv_xmName.getText() + "项目地址：" + url);
		oks.setTitleUrl(url);
		oks.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/c75c10385343fbf20fb133c8b67eca8064388fb8.jpg");
		oks.setUrl(url);
		oks.show(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		// The activity-level click handler. tv_look registers it in initView, and it launches
		// another screen by its fully qualified class name. The tv_zc case applies only while this
		// activity is that view's listener, and it only shows a toast when the project has raise
		// options.
		switch (v.getId()) {
			case R.id.tv_look:
				Intent intent = new Intent();
				intent.setClassName(getApplication(),"com.zhangtianfu.huozhongest.FireMainActivity");
				startActivity(intent);


				break;
			case R.id.tv_zc:
				if (!getToken().equals("")) {
					if (data != null) {
						List<ProjectRaiseMethodBean> projectRaiseList = data.getProjectOptionList();
						if (projectRaiseList != null && projectRaiseList.size() > 0) {
							ViewInject.longToast("跳转到RaiseChooseActivity");
						}
					}
				} else {

					Intent loginIntent = new Intent(RaiseDetailActivity.this, LoginActivity.class);
					startActivity(loginIntent);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Paging for order records, 10 per page. A refresh requests page 1 and clears the list.
	 * Otherwise the next page is requested while curPageIndex is below totalPage. For example,
	 * current 2 of 3 requests page 3. After the last page a toast is shown and nothing is sent,
	 * unless the previous code was one of two specific values, in which case the same page is
	 * requested again.
	 */
	private void setRecordData(boolean isNeedRefrish) {
		int reqPageInx = curPageIndex;
		if (isNeedRefrish) {
			reqPageInx = 1;
			curPageIndex = reqPageInx;
			if (recordList != null) {
				recordList.clear();
			}
			Log.e("record", "刷新中");
		} else {
			if (curPageIndex < totalPage) {
				reqPageInx++;
				curPageIndex = reqPageInx;
				Log.e("record", "加载中");
			} else {
				if (retCode == 20112 || retCode == 20100) {
				} else {
					ViewInject.longToast(RaiseDetailActivity.this, "已经加载到最后一页");
					return;
				}
			}
		}
		Map<String, String> recordMap = new HashMap<String, String>();
		// The project id is sent only when data is present. The page and page size are always
		// sent.
		if (data != null) {
			recordMap.put("projectId", data.getId() + "");
		}
		recordMap.put("page", reqPageInx + "");
		recordMap.put("pagesize", "10");
		NetUtil.sendJsonObjectRequest(this, "http://203.0.113.10:8080/zcfservice/project/order/page/get",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("record_data", response.toString());
						RecordBean orderResult = JSON.parseObject(response.toString(),
								RecordBean.class);
						retCode = orderResult.getCode();
						String m = orderResult.getMessage();
						if (retCode == Constant.HTTP_CODE_INT) {
							// This local data holds the page payload and shadows the project bean
							// field of the same name.
							RecordDataBean data = orderResult.getData();
							List<RecordDetailBean> dlist = data != null ? data.getList() : null;
							// Only a non-empty page updates the paging counters and is appended to
							// recordList. An empty page leaves the counters unchanged.
							if (data != null && dlist != null && dlist.size() > 0) {
								totalPage = data.getTotalPage();
								currRecordPage = data.getCurrentPage();
								recordTotalPage = data.getTotalPage();
								int cpage = data.getCurrentPage();
								Log.e("page" + cpage, response.toString());
								recordList.addAll(dlist);
								recordAdapter.setList(recordList);
							} else {
								if (recordList.size() == 0) {
								}
							}
						} else {
							// A non-success code clears discussList, gives the record adapter the
							// current recordList again and shows the server's message.
							discussList.clear();
							recordAdapter.setList(recordList);
							ViewInject.longToast(RaiseDetailActivity.this, m);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure empties the record list and refreshes the adapter.
						recordList.clear();
						recordAdapter.setList(recordList);
						ViewInject.longToast(RaiseDetailActivity.this, getString(R.string.net_error));
					}
				}, recordMap);
	}

	//banner点击监听
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Banner images are loaded through the Universal Image Loader singleton.
			ImageLoader.getInstance().displayImage(imageURL, imageView);
		}

		@Override
		public void onImageClick(BannerInfo info, int postion, View imageView) {
			// Tapping a banner opens the gallery at the tapped index with the full smallLogo list.
			// A project with no images gets a toast instead.
			if (data != null) {
				if (data.getSmallLogo() != null && data.getSmallLogo().size() > 0) {
					Intent intent_gallery = new Intent(RaiseDetailActivity.this, ViewPagerActivity.class);
					intent_gallery.putExtra("ProjectImg", data.getSmallLogo());
					intent_gallery.putExtra("position", postion);
					startActivity(intent_gallery);
				} else {
					ViewInject.longToast(RaiseDetailActivity.this, "该项目暂无图片");
				}
			}
		}

	};

	/**
	 * Caches each tab's fragment by position in a SparseArray. The activity calls getItem directly
	 * to reach the current tab's list, and the cache makes those calls return the same instance
	 * the pager displays.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		protected String[] titles;
		protected String[] fragments;
		protected SparseArray<ViewPagerBaseFragment> mList;

		public MyPagerAdapter(FragmentManager fm, String[] fragments, String[] titles) {
			super(fm);
			this.titles = titles;
			this.fragments = fragments;
			this.mList = new SparseArray<ViewPagerBaseFragment>();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// titles and fragments are parallel arrays of the same length, and getCount uses the
			// length of titles.
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public ViewPagerBaseFragment getItem(final int position) {
			Fragment fragment = mList.get(position);
			if (null != fragment) {
				return (ViewPagerBaseFragment) fragment;
			}

			// Creates the fragment through the plugin engine from its class name. The engine's
			// callback fills the fragment's arguments from getBundle for the same position, and
			// the result is cached before it is returned.
			fragment = app.mEngine.runPluginWithFragment(fragments[position],
					aty, new PluginFragmentCallback() {

						@Override
						public void setArguments(Bundle args) {
							args.putAll(getBundle(fragments[position], titles[position]));
						}
					});
			mList.put(position, (ViewPagerBaseFragment) fragment);
			return (ViewPagerBaseFragment) fragment;
		}

	}
}
