/*
 * Shows a project's discussion thread in a pull-to-refresh list, fetched from the server one page
 * at a time. The adapter's Load hook calls fillUI, which starts a background thread that calls
 * getForumList. That method posts the project id and page number to the discussion endpoint. Its
 * callback parses the JSON, flattens each discussion and its optional reply into one row list, and
 * appends that list to the adapter. Page 1 clears the adapter first, so it works as a refresh, and
 * later pages append; the progress dialog closes on failure and on any non-null response.
 */
package com.talriren.everybodyraise.raise.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.ViewPagerBaseFragment;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.bean.DiscussBean;
import com.talriren.everybodyraise.net.bean.DiscussDataBean;
import com.talriren.everybodyraise.net.bean.DiscussReplyBean;
import com.talriren.everybodyraise.net.bean.DiscussResultBean;
import com.talriren.everybodyraise.net.bean.ForumInfoBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.raise.adapter.CommentAdapter;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class CommentFragment extends ViewPagerBaseFragment {

	private static int GET_NOTE_SUCCESS = 1;
	public static XListView lv_bbs;
	private ForumListAdapter listAdapter;
	private KJHttp kjh;
	private CustomProgress mCustomProgress;
	private List<ForumInfoBean> infoList;
	private int retCode;
	View view;
	Activity aty;
	private String typeId = "0";
	private int pageSize = 10;
	private int curPageIndex = 1;
	private int totalPage = 0;

	/**
	 * Paging state taken from the server's last non-empty response; a discussTotalPage of 0 means
	 * no total is known yet, and that turns off the past-the-end check in onSuccess.
	 */
	private int currDiscussPage = 1;
	private int discussTotalPage = 0;

	private int currRecordPage = 1;
	private int recordTotalPage = 0;

	public static final String data = "data";
	private ProjectInfoBean comment;
	/**
	 * Rows for the current page: each DiscussBean, followed by its DiscussReplyBean when it has
	 * one, which is why the element type is Object.
	 */
	private List<Object> discussList = new ArrayList<>(0);

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_xlistview_layout, null);
		aty = getActivity();
		init(view);
		return view;
	}

	private void init(View view) {
		HttpConfig config = new HttpConfig();
		// No cache time and no delayed cache on this client, so each page request goes to the
		// network rather than to a stored response.
		config.cacheTime = 0;
		config.useDelayCache = false;
		kjh = new KJHttp(config);
		mCustomProgress = new CustomProgress(aty);
		lv_bbs = (XListView) view.findViewById(R.id.lv_bbss);
		lv_bbs.setPullLoadEnable(true);
		lv_bbs.setPullRefreshEnable(true);
		// The adapter drives lv_bbs with the inherited image options; its Load override below is
		// how it reaches fillUI.
		listAdapter = new ForumListAdapter(lv_bbs, aty, options, "project");
		lv_bbs.setAdapter(listAdapter);

		// Starts the first load through the adapter.
		listAdapter.onRefresh();
	}


	@Override
	public XListView getListView() {
		return lv_bbs;
	}


	/**
	 * 填充ui
	 */
	private void fillUI(final int page) {
		// The request is started from a new thread, and infoList is reset before each fetch.
		new Thread(new Runnable() {
			@Override
			public void run() {
				infoList = new ArrayList<ForumInfoBean>();
				getForumList(true,page);
			}
		}).start();

	}

	public void getForumList(boolean b, final int page) {
		// The project is read from the arguments on every call, so they must hold a
		// ProjectInfoBean under the key data, or comment.getId() throws.
		comment = (ProjectInfoBean) getArguments().  getSerializable(data);
		HttpParams params = getBaseHttpParms(false);
		params.put("projectId", comment.getId() + "");
		params.put("page", page + "");
		// This matches the pageSize field that is passed to appendData later.
		params.put("pageSize", "10");
		kjh.post(HttpUrls.PROJECT_DISCUSS,params,new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mCustomProgress.close();
				lv_bbs.stopRefresh();
				lv_bbs.stopLoadMore();
				ViewInject.toast(aty.getString(R.string.net_error));
			}
			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				// A null body is ignored entirely, and the progress and list indicators are left
				// as they are.
				if (null != t) {
					mCustomProgress.close();
					// Page 1 is a refresh: the old rows are dropped before this page is appended,
					// and the pull-down indicator is ended.
					if (page == 1) {
						listAdapter.clearData();
						lv_bbs.stopRefresh();
					}
					String json = new String(t);
					KJLoger.debug("onSuccess==="+json.toString());
					DiscussResultBean result = JSON.parseObject(json,DiscussResultBean.class);
					retCode = result.getCode();
					String msg = result.getMessage();
					// Only a code equal to Constant.HTTP_CODE_INT counts as success; any other
					// code stops load-more and shows the server's message in a long toast.
					if (retCode == Constant.HTTP_CODE_INT){
						DiscussDataBean data = result.getData();
						List<DiscussBean> list = data.getList();
						if (list != null && list.size() > 0) {
							int webTotalNumber = data.getTotalNumber();
							discussTotalPage = data.getTotalPage();
							currDiscussPage = data.getCurrentPage();
							totalPage=discussTotalPage;
							int webCurrentPage = data.getCurrentPage();
							Log.e("page"+webCurrentPage, t.toString());
							discussList = new ArrayList<>(0);
							for (int i = 0; i < list.size(); i++) {
								DiscussBean bean = list.get(i);
								if (bean != null) {
									discussList.add(bean);
								}
								// The reply row follows its discussion and carries the discussion
								// author's nickname through setDiscussName; a null bean adds
								// neither row.
								DiscussReplyBean replyBean = bean != null ? bean.getProjectDiscussReply() : null;
								if (replyBean != null) {
									replyBean.setDiscussName(bean.getUserNickname());
									discussList.add(replyBean);
								}
							}
							// A page beyond the server total stops load-more and appends nothing,
							// e.g. page 4 when discussTotalPage is 3; a total of 0 skips this
							// check.
							if (page > discussTotalPage && discussTotalPage != 0){
								lv_bbs.stopLoadMore();
							}else {
								listAdapter.appendData(discussList, page,  pageSize, "暂无评论");
							}
						} else if (list != null && list.size() == 0) {
							// An empty page still goes to appendData, with the same page, size and
							// empty-state text.
							discussList = new ArrayList<>(0);
							listAdapter.appendData(discussList, page,  pageSize, "暂无评论");
						}
						mCustomProgress.close();
					}
					else {
						lv_bbs.stopLoadMore();
						ViewInject.longToast(aty, msg);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the request and result codes in a toast before the normal handling.
		ViewInject.toast(requestCode+"onActivityResult"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An inner class, so its Load override can call this fragment's fillUI with the requested page
	 * index.
	 */
	public class ForumListAdapter<T> extends CommentAdapter {

		public ForumListAdapter(XListView listview, Context context, DisplayImageOptions options, String noteTag) {
			super(listview, context, options, noteTag);
		}

		@Override
		public void Load(int pageindex) {
			fillUI(pageindex);
		}
	}
}
