/*
 * Shows the signed-in user's finished crowdfunding projects in a pull-to-refresh list, loading
 * them one page at a time from the server. Each load runs in a background GenericTask:
 * handleRsponData parses the reply into loadedList, and the listener's onPostExecute then copies
 * it into houseAreaList on the UI thread. That listener also advances curPageIndex, stops the
 * refresh animation and switches the empty-list tip. The isNeedRefresh flag is set before each
 * task starts, and both the task and the listener read it to choose between replacing the list and
 * appending to it. Both need userIdTmp to notice when the account has changed.
 */
package com.talriren.everybodyraise.myRaise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MyRaiseListAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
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

/*
 * 已众筹
 */
public class FinishedRaiseFragment extends BaseFragment {
	/**
	 * Shown only when a successful load leaves houseAreaList empty.
	 */
	TextView noDataTextView;
	PullToRefreshListView raiseListView;
	MyRaiseListAdapter listAdapter;
	/**
	 * Backing list shared with listAdapter; it is mutated in place so the adapter keeps the same
	 * list object.
	 */
	List<HouseAreaBean> houseAreaList = new ArrayList<HouseAreaBean>();
	/**
	 * Rows parsed by the last successful query, applied to houseAreaList on the UI thread.
	 */
	private List<HouseAreaBean> loadedList = new ArrayList<HouseAreaBean>();
	/**
	 * Index of the last page appended; -1 means no page has loaded yet, so the first pull-up asks
	 * for page 0.
	 */
	int curPageIndex = -1;
	/**
	 * True for a full reload from page 0; reset to false after each task finishes.
	 */
	boolean isNeedRefresh = false;
	/**
	 * Message shown in a toast when a load fails: the server's desc field, or a fixed text on an
	 * exception.
	 */
	String responDesc = "";
	static final int MENU_SET_MODE = 2;
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * User id that the current list was loaded for; 0 means it was loaded with no signed-in user.
	 */
	private int userIdTmp = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myraise_fragment, container,
				false);
		mActivity = getActivity();
		mContext = mActivity;
		initView(view);
		bindView();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The first time the page becomes visible with an empty list it loads data; after that it
		// reloads only if the account changed.
		if (isVisibleToUser) {
			if (houseAreaList.size() <= 0) {
				getRaisedata(true);
				if (SessionInfo.UserInfos != null) {
					userIdTmp = SessionInfo.UserInfos.getUserId();
				} else {
					userIdTmp = 0;
				}
			} else {
				isNeedUpdatePage();
			}
		}

	}

	/**
	 * 如果切换了账号需重新加载数据
	 */
	private void isNeedUpdatePage() {
		// Reloads when the session moves between signed out and signed in, or to a different user
		// id. It does nothing when the user is the same.
		if (userIdTmp == 0) {
			if (SessionInfo.UserInfos != null) {
				userIdTmp = SessionInfo.UserInfos.getUserId();
				getRaisedata(true);
			}
		} else {
			if (SessionInfo.UserInfos == null) {
				userIdTmp = 0;
				getRaisedata(true);
			} else {
				if (userIdTmp != SessionInfo.UserInfos.getUserId()) {
					userIdTmp = SessionInfo.UserInfos.getUserId();
					getRaisedata(true);
				}
			}
		}

	}

	public void updateForNewUser() {
		getRaisedata(true);
		if (SessionInfo.UserInfos != null) {
			userIdTmp = SessionInfo.UserInfos.getUserId();
		} else {
			userIdTmp = 0;
		}
	}

	private void initView(View view) {
		noDataTextView = (TextView) view.findViewById(R.id.noDataTipTv);
		noDataTextView.setText("暂无已众筹的项目");
		raiseListView = (PullToRefreshListView) view
				.findViewById(R.id.raiseListv);
		raiseListView.setMode(PullToRefreshBase.Mode.BOTH);
		listAdapter = new MyRaiseListAdapter(getActivity(), "finished");
		listAdapter.setDataList(houseAreaList);
		raiseListView.getRefreshableView().setAdapter(listAdapter);
	}

	private void bindView() {
		raiseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						FinishedRaiseFragment.this.mContext,
						RaiseDetailActivity.class);
				// List positions are one ahead of houseAreaList indices, so position 1 opens item
				// 0. The areaId must be numeric text, or parseInt throws NumberFormatException.
				intent.putExtra("projectId", Integer
						.parseInt(houseAreaList.get(position - 1).getAreaId()));
				FinishedRaiseFragment.this.mContext.startActivity(intent);
			}
		});
		raiseListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新执行

						DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						getRaisedata(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						getRaisedata(false);
					}
				});

	}

	/**
	 * 获取数据
	 * 
	 * @param _isNeedRefresh
	 *            是否下拉刷新
	 */
	final void getRaisedata(boolean _isNeedRefresh) {
		if (!LocateUtil.NetWorkStatus(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
			// Stops the pull animation even though no request is sent.
			if (raiseListView != null)
				raiseListView.onRefreshComplete();
		} else {
			// Must be set before execute, since the background task and the listener read this
			// field, not a parameter.
			this.isNeedRefresh = _isNeedRefresh;
			final GetDataTask getDataTask = new GetDataTask();
			getDataTask.setListener(getLististener);
			getDataTask.execute(new TaskParams[] { new TaskParams() });

		}
	}

	/**
	 * 获取项目列表
	 */
	private class GetDataTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result = TaskResult.OK;
			try {
				int queryPage = 0;
				// A refresh always asks for page 0; a pull-up asks for the page after the last
				// loaded one. For example, with curPageIndex 2 it requests page 3.
				if (isNeedRefresh) {
					queryPage = 0;
				} else {
					queryPage = curPageIndex + 1;
				}
				JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile_type", 1);
				jsonObject.put("currentPage", queryPage);
				// With no signed-in user this throws, and the catch below reports FAILED with the
				// fixed message.
				jsonObject.put("userId", SessionInfo.UserInfos.getUserId());
				jsonObject.put("type", 1);

				String responseStr = HttpUtil.postRequest(getActivity(),
						RequestUrl.getUserProjectListUrl,
						jsonObject.toString(), false);

				int custResult = handleRsponData(responseStr);
				// A server result other than 1 gives CANCELLED, so the listener shows the server's
				// desc.
				if (custResult != 1) {
					result = TaskResult.CANCELLED;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
				responDesc = "请求失败！";
			}
			return result;
		}

	}

	private int handleRsponData(String resultStr) throws Exception {
		// result and desc are read with getInt/getString, so a reply without them throws and the
		// task fails.
		JSONObject ob = new JSONObject(resultStr);
		int result = ob.getInt("result");
		this.responDesc = ob.getString("desc");
		if (result == 1) {
			JSONObject data = ob.getJSONObject("data");
			JSONArray tenderListArr = data.getJSONArray("projectList");
			List<HouseAreaBean> pageList = new ArrayList<HouseAreaBean>();
			for (int i = 0; i < tenderListArr.length(); i++) {
				JSONObject item = tenderListArr.getJSONObject(i);
				HouseAreaBean baseHouseAreaEntity = new HouseAreaBean();
				baseHouseAreaEntity.setAreaName(item.optString("projectName"));
				// Progress text gets a percent sign, e.g. "45" becomes "45%".
				baseHouseAreaEntity
						.setFinishRate(item.optString("projectProgress") + "%");
				// A missing projectAmount gives "" from optString, and Double.valueOf then throws
				// NumberFormatException.
				baseHouseAreaEntity.setTotalRaiseNum(Double.valueOf(item
						.optString("projectAmount")));
				baseHouseAreaEntity.setRemainDays(item.optString("endDay"));
				baseHouseAreaEntity.setAreaId(item.optString("projectId"));
				String projectImgs = item.optString("projectImg");
				// projectImg holds comma-separated image paths; "a.jpg,b.jpg" becomes a two-item
				// list. When it is empty, smallLogo is left unset.
				if (!TextUtils.isEmpty(projectImgs)) {
					String[] arr = projectImgs.split(",");
					baseHouseAreaEntity.setSmallLogo(Arrays.asList(arr));
				}
				pageList.add(baseHouseAreaEntity);
			}
			// Replaces the previous page rather than adding to it; onPostExecute decides whether
			// it is appended.
			loadedList = pageList;
		}
		return result;
	}

	private TaskListener getLististener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在获取数据。。。");
		}

		@Override
		public void onPostExecute(final GenericTask task,
				final TaskResult result) {
			String desc = "";
			if (TaskResult.OK == result) {
				dismissProgressDialog();
				// The page index advances only on OK, so a failed pull-up retries the same page.
				// Only a refresh clears the list; a pull-up appends the new page.
				if (isNeedRefresh) {
					curPageIndex = 0;
					houseAreaList.clear();
				} else {
					curPageIndex = curPageIndex + 1;
				}
				houseAreaList.addAll(loadedList);
				listAdapter.setDataList(houseAreaList);
				// Call onRefreshComplete when the list has been refreshed.
				raiseListView.onRefreshComplete();

				// An empty list allows only pull-down, so a pull-up cannot request further pages
				// of nothing.
				if (houseAreaList.size() <= 0) {
					raiseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					raiseListView.setMode(PullToRefreshBase.Mode.BOTH);
				}

				if (houseAreaList.isEmpty()) {
					noDataTextView.setVisibility(View.VISIBLE);
				} else {
					noDataTextView.setVisibility(View.GONE);
				}
			} else {
				// Failures leave houseAreaList and curPageIndex as they were.
				raiseListView.onRefreshComplete();
				desc = responDesc;
				showToast(desc);
			}
			// Clears the flag so the next task is a pull-up unless getRaisedata sets it again.
			isNeedRefresh = false;
		}

		@Override
		public String getName() {
			return "";
		}
	};

}
