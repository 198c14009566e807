/*
 * Shows the home project list: a pull-to-refresh XListView whose header holds search, share, four
 * shortcut buttons and a rotating banner. initData builds a non-caching KJHttp client, wires the
 * header and calls raiseAdapter.onRefresh. The adapter subclass forwards each requested page to
 * fillUI, which opens a progress dialog, reloads the banner and calls refresh. refresh posts the
 * page request and hands that page's items to the adapter. The share link is fetched separately in
 * initWidget and is only used once it has arrived. onResume and onPause start and pause the banner
 * rotation.
 */
package com.talriren.everybodyraise.raise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarFragment;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.myinfo.activity.UserIntroductionActivity;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.BannerInfo;
import com.talriren.everybodyraise.net.bean.BannerResult;
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.net.bean.ProjectDataBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.net.bean.ProjectResult;
import com.talriren.everybodyraise.raise.activity.RaiseBannerActivity;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
import com.talriren.everybodyraise.raise.activity.UnKnownProjectActivity;
import com.talriren.everybodyraise.raise.adapter.RaiseAdapter;
import com.talriren.everybodyraise.view.ImageCycleView;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 项目列表页
 */
public class RaiseFragment extends TitleBarFragment {

	private View view;

	/**
	 * 项目列表
	 */
	public XListView xListView;

	/**
	 * 广告
	 */
	private ImageCycleView mAdView;

	/**
	 * 积分按钮
	 */
	private RadioButton rb_score;

	/**
	 * 热销按钮
	 */
	private RadioButton rb_hot_sale;

	/**
	 * 话题按钮
	 */
	private RadioButton rb_forum;

	/**
	 * 发起按钮
	 */
	private RadioButton rb_raise;

	/**
	 * 分享
	 */
	private ImageView mImgShare;

	/**
	 * 搜索框
	 */
	private EditText et_search;

	/**
	 * 列表头部视图
	 */
	private View topView;

	private List<BannerInfo> imageList;
	private CustomProgress mCustomProgress;

	private RaiseListAdapter raiseAdapter;

	private List<ProjectInfoBean> infoList;
	/**
	 * Built in initData with delay cache off and cache time 0, so every list, banner and share
	 * request goes to the server.
	 */
	private KJHttp kjh;
	/**
	 * Current page index; the adapter subclass's Load method sets it before fillUI runs.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Collects every item received across all pages, unlike infoList, which fillUI recreates for
	 * each page.
	 */
	private List<ProjectInfoBean> infoLists = new ArrayList<ProjectInfoBean>();
	private MainActivity aty;
	/**
	 * Stays null until getShare succeeds; the share button checks it before opening the share
	 * sheet.
	 */
	private String shareUrl;


	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		aty = (MainActivity) getActivity();
		view = layoutInflater.inflate(R.layout.common_xlistview_layout, null);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();

		HttpConfig config = new HttpConfig();
		config.useDelayCache = false;
		config.cacheTime = 0;
		this.kjh = new KJHttp(config);

		mCustomProgress = new CustomProgress(aty);
		imageList = new ArrayList<>();
		xListView = (XListView)view.findViewById(R.id.lv_bbss);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);

		// Inflated against the list without attaching, then added as a non-selectable header
		// before setAdapter is called.
		topView = LayoutInflater.from(aty).inflate(R.layout.raise_fragment_top, xListView, false);
		mImgShare = (ImageView)topView.findViewById(R.id.img_share);
		et_search = (EditText)topView.findViewById(R.id.et_search);
		rb_score = (RadioButton)topView.findViewById(R.id.jfRadio);
		rb_hot_sale = (RadioButton)topView.findViewById(R.id.hotSaleRadio);
		rb_forum = (RadioButton)topView.findViewById(R.id.themRadio);
		rb_raise = (RadioButton)topView.findViewById(R.id.raiseRadio);
		mAdView = (ImageCycleView)topView.findViewById(R.id.ad_view);
		mImgShare.setOnClickListener(this);
		rb_score.setOnClickListener(this);
		rb_hot_sale.setOnClickListener(this);
		rb_forum.setOnClickListener(this);
		rb_raise.setOnClickListener(this);

		// 每第二次触摸搜索框时切换页面
		et_search.setOnTouchListener(new View.OnTouchListener() {

			// Per-listener counter: on every second onTouch call it switches fragments and resets
			// to 0. Returning false lets the EditText still handle the event.
			int touch_flag = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touch_flag++;
				if (touch_flag == 2) {
					aty.changeFragmentByNum(3);
					touch_flag = 0;
				}
				return false;

			}
		});

		raiseAdapter = new RaiseListAdapter(xListView, aty, "yield", options);
		xListView.addHeaderView(topView,null,false);
		xListView.setAdapter(raiseAdapter);
		xListView.setOnItemClickListener(new raisOtemClick());
		// Starts the first load; pages reach this fragment through RaiseListAdapter.Load.
		raiseAdapter.onRefresh();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		getShare();
	}

	/**
	 * 监听点击事件
	 *
	 * @param v 添加监听的View
	 */
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

			case R.id.img_share:
				// If the link has not arrived yet, the tap only starts another fetch, and the user
				// must tap again once it succeeds.
				if (shareUrl == null) {
					getShare();
					break;
				}
				ShareSDK.initSDK(getActivity());
				OnekeyShare oks = new OnekeyShare();
				//关闭sso授权
				oks.disableSSOWhenAuthorize();

				// title标题
				oks.setTitle(getString(R.string.share));
				// text是分享文本
				oks.setText("众筹房APP " + shareUrl);
				oks.setTitleUrl("" + shareUrl);
				oks.setUrl("" + shareUrl);
				oks.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/c75c10385343fbf20fb133c8b67eca8064388fb8.jpg");
				// 启动分享GUI
				oks.show(getActivity());
				break;

			case R.id.jfRadio:

				aty.changeFragmentByNum(1);

				break;

			case R.id.hotSaleRadio:

				aty.changeFragmentByNum(3);

				break;

			case R.id.themRadio:

				aty.changeFragmentByNum(0);

				break;

			case R.id.raiseRadio:

				// Unchecks itself, so this radio acts as a plain button that opens
				// UserIntroductionActivity rather than staying selected.
				rb_raise.setChecked(false);
				Intent intent  = new Intent(getActivity(), UserIntroductionActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}


	}

	/*
	 * 填充刷新的数据 参数为当前的页数
	 */
	private void fillUI(int page) {
		// A fresh list per page, so refresh passes the adapter only this page's items. The
		// progress dialog shown here is closed in refresh's callbacks, and the banner is reloaded
		// on every page load, including load-more.
		infoList = new ArrayList<ProjectInfoBean>();
		mCustomProgress.show(aty,
				getResources().getString(R.string.progress_tip_loading), true,
				null);
		getBanner();
		refresh(page);
	}

	public class raisOtemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			ProjectInfoBean bean = (ProjectInfoBean) raiseAdapter
					.getItem(position - 2);
			if (bean.getTypeId()==8){
				Intent intent = new Intent(getActivity(), UnKnownProjectActivity.class);
				intent.putExtra("projectId", bean.getId());
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(), RaiseDetailActivity.class);
				intent.putExtra("projectId", bean.getId());
				startActivityForResult(intent,0);
			}
		}
	}

	/**
	 * 逻辑简述：
	 *          获取分享数据
	 *
	 */
	public void getShare() {


		HttpParams params = getBaseHttpParms();
		kjh.post("http://203.0.113.1:8080/zcfservice/share/get", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(aty.getString(R.string.net_error));
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				if (t != null) {
					String str = new String(t);

					LoginResult result = JSON.parseObject(str, LoginResult.class);
					if (result.getCode().equals(Constant.HTTP_CODE)){
						// Builds the share link by prefixing the service base path to the relative
						// path the server returns. Any other code leaves shareUrl unchanged.
						shareUrl = "http://203.0.113.1:8080/zcfservice" + result.getData().getShare();
					}else{
						ViewInject.toast("获取链接失败");
					}
				}
			}
		});
	}

	public void getBanner() {


		HttpParams params = getBaseHttpParms();
		kjh.post("http://203.0.113.1:8080/zcfservice/banner/image/get", params, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(aty.getString(R.string.net_error));
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				if (t != null) {
					String str = new String(t);

					BannerResult bannerResult = JSON
							.parseObject(str, BannerResult.class);
					if (bannerResult.getCode().equals(Constant.HTTP_CODE)) {
						// Replaces the stored banner list even when it is empty, but only pushes
						// it to the banner view when it has items. An empty result therefore
						// leaves the old images showing, while clicks read the new list.
						imageList = bannerResult.getData();
						if (imageList != null && imageList.size() != 0) {
							mAdView.setImageResources(imageList,
									mAdCycleViewListener);
						}
					}
				}
			}
		});
	}


	// 向服务器发起请求，刷新页面
	private void refresh(final int page) {

		final HttpParams params = getBaseHttpParms(false);
		params.put("page", "" + page);
		// The page size is sent as the literal "10", while appendData receives the pageSize field,
		// so the two must be kept equal.
		params.put("pageSize", "10");
		params.put("homeShow", "1");

		kjh.post(HttpUrls.GET_USER_PROJECT_LIST, params,
				new ZcfHttpCallBack(aty) {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						ViewInject.toast(aty.getString(R.string.net_error));
						mCustomProgress.close();
						// On a failed first page, the adapter is cleared and then given the
						// still-empty infoList.
						if (page == 1) {
							raiseAdapter.clearData();
						}
						raiseAdapter.appendData(infoList, page, pageSize,
								"暂无更多项目");
					}

					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						mCustomProgress.close();
						if (t != null) {

							String str = new String(t);
							if (page == 1) {
								// Only the first page ends the pull-to-refresh state.
								xListView.stopRefresh();
							}
							KJLoger.debug("refresh==" + str.toString());

							ProjectResult projectResult = JSON.parseObject(str, ProjectResult.class);

							if (projectResult.getCode().equals(Constant.HTTP_CODE)){


								ProjectDataBean data = projectResult.getData();

								for (int i = 0; i < data.getList().size(); i++) {
									ProjectInfoBean projectInfo = data.getList().get(i);
									String imgTmp = data.getList().get(i).getListImageUrl();
									// A comma-separated image field becomes the item's small-logo
									// list; for example "a.jpg,b.jpg" gives [a.jpg, b.jpg]. Empty
									// or null values leave it unset.
									if (!TextUtils.isEmpty(imgTmp)){

										String[] imgs = imgTmp.split(",");
										ArrayList<String> imgList = new ArrayList<String>(Arrays.asList(imgs));
										projectInfo.setSmallLogo(imgList);
									}
									infoList.add(projectInfo);
									infoLists.add(projectInfo);
								}
								// With totalPage 3, pages 1 to 3 are appended, while page 4 only
								// stops the load-more footer and adds nothing.
								if (page <= data.getTotalPage()) {
									raiseAdapter.appendData(infoList, page, pageSize,"暂无更多项目");

								} else {
									xListView.stopLoadMore();
								}
							}


						}
					}


				});
	}

	/**
	 * 广告点击
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(BannerInfo info, int postion, View imageView) {

				if (imageList != null && imageList.size() > 0) {
					// Looks up the link and id by position in imageList instead of using the info
					// argument. A banner with an empty link ignores the click.
					String currUrl = imageList.get(postion).getLink();
					int imageId = imageList.get(postion).getId();
					if (!StringUtils.isEmpty(currUrl)) {
						Intent intent = new Intent(aty, RaiseBannerActivity.class);
						intent.putExtra("loadUrl", currUrl);
						intent.putExtra("imageId", imageId);
						startActivity(intent);
					}
				}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		mAdView.startImageCycle();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Called on both pause and destroy, as the counterpart to startImageCycle in onResume.
		mAdView.pushImageCycle();
	}

	@Override

	public void onDestroy() {
		super.onDestroy();
		mAdView.pushImageCycle();
	}

	public class RaiseListAdapter extends RaiseAdapter {

		public RaiseListAdapter(XListView listview, Activity activity,
								String tag, DisplayImageOptions options) {
			super(listview, activity, tag, options);
		}

		@Override
		public void Load(int pageindex) {
			// Stores the page index the adapter requests in the fragment's page field before
			// loading it, so refresh's callbacks see the same page.
			page = pageindex;
			fillUI(page);
		}
	}


}
