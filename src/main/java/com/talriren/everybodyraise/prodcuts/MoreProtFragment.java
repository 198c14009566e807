/*
 * Shows a paged, pull-to-refresh list of projects from the server and lets the user collect a
 * project, open its details, or start a raise. getProductsList and doCollecting set reqType and
 * start a GetDataTask, which copies that type, posts a JSON request in the background and, for
 * list queries, parses the reply through handleQueryData into fetchedList. The listener then runs
 * on the UI thread: it merges the page into houseAreaList, advances or resets curPageIndex, and
 * updates the list mode and the empty-state text. userIdTmp records the user seen at the last
 * load, so a page reload happens only when the logged-in user has changed.
 */
package com.talriren.everybodyraise.prodcuts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhongchoutest.ZCUI;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MyRaiseListAdapter;
import com.talriren.everybodyraise.adapter.ProductListAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreProtFragment extends BaseFragment implements MyRaiseListAdapter.OnItemClosedLinster {

	private PullToRefreshBase.Mode CurrentMode;
	static final int MENU_SET_MODE = 2;
	PullToRefreshListView productListView;
	ProductListAdapter listAdapter;
	/**
	 * Backs the adapter; positions from item clicks and adapter actions index into this list.
	 */
	List<HouseAreaBean> houseAreaList = new ArrayList<HouseAreaBean>();
	/**
	 * Items of the last page fetched in the background, merged into houseAreaList on the UI thread.
	 */
	private volatile List<HouseAreaBean> fetchedList = new ArrayList<HouseAreaBean>();
	/**
	 * Index of the last page merged: -1 before any load, 0 after a refresh, then plus one for each
	 * appended page.
	 */
	int curPageIndex = -1;
	/**
	 * Position of the item whose collect request is in flight; on success the listener marks this
	 * item collected.
	 */
	int curActionIndex = -1;

	/**
	 * True when the running query should replace the list starting from page 0; cleared after
	 * every task outcome.
	 */
	boolean isNeedRefresh = false;
	/**
	 * Each GetDataTask takes this when it is created; the task and the listener read its copy to
	 * decide which request branch runs.
	 */
	String reqType = "";
	/**
	 * Holds the server's desc text, or a generic failure message, written in the background and
	 * shown as a toast by the listener.
	 */
	String responDesc = "";

	TextView noDataTextView;
	/**
	 * User id at the last load, 0 when nobody was logged in.
	 */
	private int userIdTmp = 0;

	private TaskListener getLististener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {

			// Reads the field, not the task's copy; the starting method sets reqType just before
			// execute, so both agree at this point.
			if ("queryData".equals(reqType)) {
				showProgressDialog("正在获取数据。。。");
			} else if ("doCollection".equals(reqType)) {

				showProgressDialog("正在处理。。。");
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Uses the task's own copy so that a later request changing reqType cannot redirect
			// this result.
			String type = ((GetDataTask) task).type;

			if (TaskResult.OK == result) {
				dismissProgressDialog();
				if ("queryData".equals(type)) {

					// A refresh replaces the list and sets the page to 0; otherwise the page is
					// appended, e.g. curPageIndex 2 becomes 3.
					if (isNeedRefresh) {

						houseAreaList.clear();
						curPageIndex = 0;
					} else {

						curPageIndex = curPageIndex + 1;
					}
					houseAreaList.addAll(fetchedList);
					listAdapter.setDataList(houseAreaList);
					productListView.onRefreshComplete();

					// With no items only pull-down is allowed; pull-up for the next page is
					// enabled once the list has content.
					if (houseAreaList.size() <= 0) {
						productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {

						productListView.setMode(PullToRefreshBase.Mode.BOTH);
					}

					if (houseAreaList.isEmpty()) {

						noDataTextView.setVisibility(View.VISIBLE);
					} else {
						noDataTextView.setVisibility(View.GONE);

					}

				} else if ("doCollection".equals(type)) {

					// curActionIndex was range-checked against the list in doCollecting before the
					// request started.
					houseAreaList.get(curActionIndex).setCollected(true);
					listAdapter.setDataList(houseAreaList);

					if (!TextUtils.isEmpty(responDesc))
						showToast(responDesc);

				}

			} else {

				// Reached on CANCELLED (server result not 1) or FAILED (exception); the refresh
				// header is closed only for queries.
				if ("queryData".equals(type)) {
					productListView.onRefreshComplete();
				}
				showToast(responDesc);
			}

			isNeedRefresh = false;

		}

		@Override
		public String getName() {
			return "";
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.good_product, container, false);
		mActivity = getActivity();
		mContext = mActivity;

		initView(view);

		return view;
	}

	/**
	 * On first visibility with an empty list it loads page 0 and records the user; otherwise it
	 * reloads only if the user changed.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			if (houseAreaList.size() <= 0) {
				getProductsList(true);
				if (SessionInfo.UserInfos != null) {

					userIdTmp = SessionInfo.UserInfos.getUserId();
				} else {
					userIdTmp = 0;

				}
			} else
				isNeedUpdatePage();
		}
	}

	/**
	 * Reloads from page 0 when the user goes from none to someone, from someone to none, or to a
	 * different id; no reload for the same user or while still logged out.
	 */
	private void isNeedUpdatePage() {
		if (userIdTmp == 0) {
			if (SessionInfo.UserInfos != null) {
				userIdTmp = SessionInfo.UserInfos.getUserId();
				getProductsList(true);
			}

		} else {

			if (SessionInfo.UserInfos != null
					&& userIdTmp == SessionInfo.UserInfos.getUserId()) {

				return;

			} else {
				if (SessionInfo.UserInfos == null) {
					userIdTmp = 0;

				} else {
					userIdTmp = SessionInfo.UserInfos.getUserId();
				}
				getProductsList(true);

			}
		}
	}

	/**
	 * Reloads unconditionally and records the current user id, or 0 when none.
	 */
	public void updateForNewUser() {
		getProductsList(true);
		if (SessionInfo.UserInfos != null) {

			userIdTmp = SessionInfo.UserInfos.getUserId();
		} else {
			userIdTmp = 0;

		}
	}

	private void initView(View view) {

		noDataTextView = (TextView) view.findViewById(R.id.noDataTipTv);
		noDataTextView.setText("暂无更多产品");
		productListView = (PullToRefreshListView) view
				.findViewById(R.id.proListv);
		// Pull-up stays disabled until the first page arrives.
		productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listAdapter = new ProductListAdapter(getActivity());
		listAdapter.setDataList(houseAreaList);
		// The adapter reports collect and raise taps back through onItemColsed.
		listAdapter.setActionLinster(this);
		productListView.getRefreshableView().setAdapter(listAdapter);

		productListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// list positions are offset by one for the refresh header
						Intent detailIntent = new Intent(mContext,
								RaiseDetailActivity.class);
						detailIntent.putExtra("projectId", Integer
								.parseInt(houseAreaList.get(position - 1)
										.getAreaId()));

						// Request code 11; the listener registered next reloads the list from page
						// 0 when onLastPageResult is called.
						mActivity.startActivityForResult(detailIntent, 11);

						((MainActivity) mActivity)
								.SetToDoSubFragment(new MainActivity.OnToDoResultListener() {

									@Override
									public void onLastPageResult(Intent data) {
										getProductsList(true);

									}
								});

					}
				});

		productListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Pull-down reloads from page 0, while pull-up below asks for the next page.
				getProductsList(true);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				getProductsList(false);
			}

		});

	}

	/**
	 * Without network it shows a toast and closes any refresh header so it does not keep spinning;
	 * otherwise it starts a query task.
	 */
	final void getProductsList(boolean isNeedRefresh) {

		if (!LocateUtil.NetWorkStatus(getActivity())) {

			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
			if (productListView != null)
				productListView.onRefreshComplete();
			return;
		}

		// Must be set before the task is constructed, because GetDataTask copies reqType in its
		// field initializer.
		reqType = "queryData";

		// The parameter hides the field, so it is stored explicitly for the task and the listener
		// to read.
		this.isNeedRefresh = isNeedRefresh;
		GetDataTask task = new GetDataTask();

		task.setListener(getLististener);
		task.execute(new TaskParams[] { new TaskParams() });
	}

	private void doCollecting(int position) {

		if (!LocateUtil.NetWorkStatus(getActivity())) {

			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
			return;
		}
		// An out-of-range position returns silently with no request.
		if (position < 0 || position >= houseAreaList.size())
			return;

		curActionIndex = position;
		reqType = "doCollection";
		GetDataTask task = new GetDataTask();

		task.setListener(getLististener);
		task.execute(new TaskParams[] { new TaskParams() });

	}

	private class GetDataTask extends GenericTask {

		/**
		 * Captured at construction, so each task keeps the branch that was current when it was
		 * created.
		 */
		final String type = reqType;

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			TaskResult result = TaskResult.OK;
			String jsonString = "";
			int reqResult = 0;

			try {

				if ("queryData".equals(type)) {

					// Refresh requests page 0; otherwise the page after curPageIndex, e.g. 2 gives
					// currentPage 3.
					int index = curPageIndex;

					if (!isNeedRefresh) {

						index = index + 1;
					} else
						index = 0;

					JSONObject tmpJson = new JSONObject();
					tmpJson.put("mobile_type", 1);
					tmpJson.put("currentPage", index);
					tmpJson.put("type", 1);

					if (SessionInfo.UserInfos == null) {

						// -1 is sent when nobody is logged in.
						tmpJson.put("userId", -1);
					} else
						tmpJson.put("userId", SessionInfo.UserInfos.getUserId());

					jsonString = HttpUtil.postRequest(getActivity(),
							RequestUrl.getProjectListUrl, tmpJson.toString(),
							false);

					reqResult = handleQueryData(jsonString);
					// Any result other than 1 leaves fetchedList unchanged, and the listener shows
					// responDesc instead.
					if (reqResult != 1) {
						result = TaskResult.CANCELLED;
					}
				} else if ("doCollection".equals(type)) {

					JSONObject tmpJson = new JSONObject();
					tmpJson.put("mobile_type", 1);
					// Reads the user directly; onItemColsed starts collecting only when UserInfos
					// is non-null.
					tmpJson.put("userId", SessionInfo.UserInfos.getUserId());
					// projectId is left out if the index no longer fits the list.
					if (curActionIndex >= 0
							&& curActionIndex < houseAreaList.size()) {
						tmpJson.put("projectId", Integer
								.valueOf(houseAreaList.get(curActionIndex)
										.getAreaId()));
					}

					jsonString = HttpUtil.postRequest(getActivity(),
							RequestUrl.collectProjectUrl, tmpJson.toString(),
							false);

					JSONObject jsonResult = new JSONObject(jsonString);
					// Missing result or desc keys throw JSONException, which the catch below turns
					// into FAILED.
					reqResult = jsonResult.getInt("result");

					responDesc = jsonResult.getString("desc");

					if (reqResult != 1) {
						result = TaskResult.CANCELLED;
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
				// Any exception, whether from the network or from JSON, becomes FAILED and
				// replaces desc with a generic message.
				result = TaskResult.FAILED;
				responDesc = "请求失败！";
			}
			return result;
		}

	}

	/**
	 * Returns the server's result code. fetchedList is set only when that code is 1.
	 */
	private int handleQueryData(String jsonString) throws Exception {

		JSONObject jsonObj = new JSONObject(jsonString);

		int reqResult = jsonObj.getInt("result");

		responDesc = jsonObj.getString("desc");

		if (reqResult == 1) {

			// Both data and projectList are required; getJSONObject and getJSONArray throw when
			// they are absent.
			JSONObject dataJson = jsonObj.getJSONObject("data");
			JSONArray jsonArray = dataJson.getJSONArray("projectList");

			// The page is collected apart and merged on the UI thread. Clearing happens only on a
			// successful refresh, so a failed refresh keeps the old items and a pull-up appends.
			List<HouseAreaBean> pageList = new ArrayList<HouseAreaBean>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemJsonObject = jsonArray.getJSONObject(i);
				HouseAreaBean bean = new HouseAreaBean();
				bean.setAreaName(itemJsonObject.optString("projectName"));
				// Progress gets a percent sign appended, e.g. 45 becomes "45%".
				bean.setFinishRate(itemJsonObject.optString("projectProgress")
						+ "%");
				try {
					// If the first amount fails to parse, the second is skipped too; the item is
					// still added.
					bean.setTotalRaiseNum(Double.valueOf(itemJsonObject
							.optString("projectAmount")));
					bean.setGainedRaiseNum(Double.valueOf(itemJsonObject
							.optString("projectSum")));

				} catch (Exception e) {
					Log.e("projectSum", "数值转换异常");
					e.printStackTrace();

				}

				bean.setRemainDays(itemJsonObject.optString("endDay"));
				bean.setAreaId(itemJsonObject.optString("projectId"));

				String projectImg = itemJsonObject.optString("projectImg");

				// Comma-separated image list split into entries, e.g. "a.jpg,b.jpg" gives two
				// logos.
				if (!TextUtils.isEmpty(projectImg))
					bean.setSmallLogo(Arrays.asList(projectImg.split(",")));

				// optInt yields 0 for a missing key, so the item is then marked not collected.
				if (itemJsonObject.optInt("collectStatus") == 1) {
					bean.setCollected(true);

				} else
					bean.setCollected(false);

				pageList.add(bean);

			}
			// Assigned as one new list to the volatile field, so the UI thread sees the finished
			// page.
			fetchedList = pageList;

		}

		return reqResult;

	}

	@Override
	public void onItemColsed(int position, String Type) {

		if ("collection".equals(Type)) {
			if (SessionInfo.UserInfos == null)
				isLogin(-1);
			else {
				doCollecting(position);
			}
		} else if ("raise".equals(Type)) {

			if (SessionInfo.UserInfos == null) {

				// The project is stored in Constants in both branches, whether a login prompt
				// (104) comes first or ZCUI starts directly.
				Constants.projectId = houseAreaList.get(position).getAreaId();
				Constants.projectName = houseAreaList.get(position)
						.getAreaName();
				isLogin(104);
			} else {

				Constants.projectId = houseAreaList.get(position).getAreaId();
				Constants.projectName = houseAreaList.get(position)
						.getAreaName();

				Intent intent = new Intent();
				intent.putExtra("projectId", Constants.projectId);
				intent.putExtra("userId", SessionInfo.UserInfos.getUserId());// 提交用户信息

				intent.setClass(mContext, ZCUI.class);
				mContext.startActivity(intent);

			}
		}

	}
}
