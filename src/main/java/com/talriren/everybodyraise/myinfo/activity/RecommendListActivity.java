/*
 * Shows the recommended-customer list as a paged, pull-to-refresh XListView. The inner adapter
 * subclass routes each page request into Load, which stores the page number in the shared page
 * field and calls fillUI. fillUI clears the per-request buffer infoList and posts the page to the
 * server. The response callback parses an AboutResult, copies the returned entries into infoList
 * and hands that one page to the adapter's appendData. When a request fails or nothing more
 * arrives, it ends the list's refresh or load-more animations instead.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.adapter.RecommendAdapter;
import com.talriren.everybodyraise.net.bean.AboutBean;
import com.talriren.everybodyraise.net.bean.AboutBean.reList;
import com.talriren.everybodyraise.net.bean.AboutResult;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * @Description: 个人中心客户推荐列表
 */
public class RecommendListActivity extends TitleBarActivity {
	@BindView(id = R.id.titleTv)
	private TextView tv_title;
	@BindView(id = R.id.backIv, click = true)
	private ImageView backIv; // 返回
	private Context context;

	public XListView xListView;
	private KJHttp kjh = new KJHttp();
	/**
	 * Current page, starting at 1; it is set only by the adapter's Load callback and is sent as
	 * the page parameter.
	 */
	private int page = 1;
	/**
	 * Fixed batch size, sent to the server and also passed to appendData with each page.
	 */
	private int pageSize = 20;
	private CustomProgress progress;
	/**
	 * Holds only the entries of the latest response: fillUI replaces it before every request, so
	 * appendData receives one page at a time, not the accumulated list.
	 */
	private List<reList> infoList;
	private AboutBean data;
	private RecommendListAdapter mAdapter;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_recommenlist);
	}

	@Override
	public void initData() {
		super.initData();

		context = this;
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0; // 缓存时间设置为0,强制刷新

		kjh.setConfig(config);
		xListView = (XListView) findViewById(R.id.lv_bbss);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// The adapter wraps the list view, and loading starts through it rather than by calling
		// getList here, so page numbers arrive through Load below.
		mAdapter = new RecommendListAdapter(xListView, context);
		xListView.setAdapter(mAdapter);
		xListView.setBackgroundResource(R.color.bottom_color);
		mAdapter.onRefresh();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		progress = new CustomProgress(this);
		tv_title.setText("客户列表");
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

	/**
	 * 获取信息
	 */
	private void fillUI(int page) {
		infoList = new ArrayList<reList>();
		getList(page);
	}

	/**
	 * 方法描述：获取推荐列表
	 */
	private void getList(final int page) {
		HttpParams params = getBaseHttpParms();
		params.put("page", "" + page);
		params.put("pageSize", "" + pageSize);
		kjh.post("http://203.0.113.10:8080/zcfservice/recommend/page/get",
				params, new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						ViewInject.toast(getString(R.string.net_error));
						progress.close();
						xListView.stopRefresh();
						xListView.stopLoadMore();
					}

					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						String cookie = headers.get("Set-Cookie");
						progress.close();
						if (t != null) {
							String str = new String(t);
							// Only a first-page response ends the pull-to-refresh indicator; later
							// pages leave it alone.
							if (page == 1) {
								xListView.stopRefresh();
							}
							AboutResult result = JSON.parseObject(str,
									AboutResult.class);
							if (result.getCode().equals(Constant.HTTP_CODE)) {
								data = result.getData();
								// An empty or missing list stops load-more and returns without
								// touching the adapter.
								if (data.getList()==null||data.getList().size() <= 0) {
									xListView.stopLoadMore();
									return;
								} else {
									for (int i = 0; i < data.getList().size(); i++) {
										reList info = data.getList().get(i);
										infoList.add(info);
									}
									// Pages beyond the server's total are dropped: with totalPage
									// 3, a response for page 4 stops load-more and appends
									// nothing, while page 3 is appended normally.
									if (page <= data.getTotalPage()) {
										mAdapter.appendData(infoList,
												page, pageSize);
									} else {
										xListView.stopLoadMore();
									}
								}
							} else {
								// A non-success code only shows a toast; neither list indicator is
								// stopped on this path.
								ViewInject.toast("获取推荐列表失败");
							}
						}
					}
				});
	}
	public class RecommendListAdapter extends RecommendAdapter
	{

		public RecommendListAdapter(XListView listview, Context context) {
			super(listview, context);
		}

		@Override
		public void Load(int pageindex) {
			page = pageindex;
			fillUI(page);				
		}
		
	}
}
