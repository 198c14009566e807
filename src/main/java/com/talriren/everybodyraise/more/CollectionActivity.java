/*
 * Shows a pull-to-refresh list of the user's saved projects, loaded page by page from the server
 * and opened in RaiseDetailActivity on tap. getCollectionList records whether the request is a
 * full refresh in the shared isNeedRefresh field and then starts GetDataTask. The task posts the
 * page request, and handleQueryData parses the reply into houseAreaList. The listener's
 * onPostExecute then advances curPageIndex, hands the list to the adapter and switches pull modes.
 * The list, page index and refresh flag are shared between the background task and the UI
 * callbacks, and isNeedRefresh is reset only after each request completes.
 */
package com.talriren.everybodyraise.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.HistoryListAdapter;
import com.talriren.everybodyraise.base.BaseActivity;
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

/**
 * 说明： 我的收藏。 与我的历史记录复用
 */
public class CollectionActivity extends BaseActivity {
	PullToRefreshListView collectionListView;
	HistoryListAdapter listAdapter;
	List<HouseAreaBean> houseAreaList = new ArrayList<HouseAreaBean>();
	/**
	 * Last page loaded successfully; -1 means none yet, so the first load-more after a refresh
	 * asks for curPageIndex + 1.
	 */
	int curPageIndex = -1;
	/**
	 * Set before each request and read by both the background task and onPostExecute, so a new
	 * request must not overwrite it while one is running.
	 */
	boolean isNeedRefresh = false;
	/**
	 * Holds the server's "desc" text or a local failure message, shown as a toast when a request
	 * fails or a refresh comes back empty.
	 */
	String responDesc = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		initView();
		getCollectionList(true);

	}

	private void initView() {
		((TextView) findViewById(R.id.titleTextView)).setText("我的收藏");
		collectionListView = (PullToRefreshListView) findViewById(R.id.historyListv);
		// Starts with pull-up disabled; onPostExecute enables BOTH once at least one item has
		// loaded.
		collectionListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listAdapter = new HistoryListAdapter(this);
		listAdapter.setDataList(houseAreaList);
		collectionListView.setAdapter(listAdapter);
		collectionListView.getRefreshableView().setAdapter(listAdapter);

		collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CollectionActivity.this,
						RaiseDetailActivity.class);
				// Indexes the list with position minus one, so the first data row must arrive as
				// position 1; projectId must parse as an int or parseInt throws.
				intent.putExtra("projectId", Integer
						.parseInt(houseAreaList.get(position - 1).getAreaId()));
				startActivity(intent);

			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		collectionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				getCollectionList(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Pull-up asks for the next page and appends it rather than replacing the list.
				getCollectionList(false);
			}
		});
	}

	final void getCollectionList(boolean isNeedRefresh) {
		// Without a network, the pull spinner is stopped here because no task will reach
		// onPostExecute to stop it.
		if (!LocateUtil.NetWorkStatus(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
			if (collectionListView != null)
				collectionListView.onRefreshComplete();
			return;
		}
		this.isNeedRefresh = isNeedRefresh;
		GetDataTask task = new GetDataTask();
		task.setListener(getLististener);
		task.execute(new TaskParams[] { new TaskParams() });
	}

	private class GetDataTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result = TaskResult.OK;
			try {
				// Refresh always asks for page 0; otherwise one past the last successful page,
				// e.g. curPageIndex 2 requests page 3.
				int pageIndex = curPageIndex;
				boolean isNeedRefresh = CollectionActivity.this.isNeedRefresh;
				if (!isNeedRefresh) {
					pageIndex = pageIndex + 1;
				} else {
					pageIndex = 0;
				}

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mobile_type", 1);
				jsonObject.put("currentPage", pageIndex);
				jsonObject.put("userId", SessionInfo.UserInfos.getUserId());

				String responStr = HttpUtil.postRequest(
						CollectionActivity.this,
						RequestUrl.getHistorysUrl, jsonObject.toString(), false);
				int ret = handleQueryData(responStr);
				// A parsed reply whose result is not 1 is reported as CANCELLED, so onPostExecute
				// toasts the server's desc.
				if (ret != 1) {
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

	private TaskListener getLististener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在获取数据。。。");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (TaskResult.OK == result) {
				dismissProgressDialog();
				// The page index moves only on success, so after a failed load-more the same page
				// is requested again.
				if (isNeedRefresh) {
					curPageIndex = 0;
				} else {
					curPageIndex++;
				}
				listAdapter.setDataList(houseAreaList);
				collectionListView.onRefreshComplete();
				// An empty list disables pull-up, and the toast is shown only for an empty refresh
				// with a non-empty desc.
				if (houseAreaList.size() <= 0) {
					collectionListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					if (isNeedRefresh && !TextUtils.isEmpty(responDesc)) {
						showToast(responDesc);
					}
				} else {
					collectionListView
							.setMode(PullToRefreshBase.Mode.BOTH);
				}

			} else {
				collectionListView.onRefreshComplete();
				showToast(responDesc);
			}
			// Cleared after every outcome, so a later call must pass true explicitly to reset
			// paging.
			isNeedRefresh = false;
		}

		@Override
		public String getName() {
			return "";
		}

	};

	/**
	 * Returns the server's result code; only code 1 changes houseAreaList, clearing it first on
	 * refresh and appending otherwise.
	 */
	private int handleQueryData(String jsonStr) throws Exception {
		JSONObject jsonObj = new JSONObject(jsonStr);
		int ret = jsonObj.getInt("result");
		
		// getString throws when "desc" is missing, which fails the whole request even when result
		// is 1.
		responDesc = jsonObj.getString("desc");
		if (ret == 1) {
			JSONObject dataObject = jsonObj.getJSONObject("data");
			JSONArray collectionArray = dataObject.getJSONArray("projectList");
			if (isNeedRefresh) {
				houseAreaList.clear();
			}

			for (int i = 0; i < collectionArray.length(); i++) {
				JSONObject itemObject = (JSONObject) collectionArray
						.getJSONObject(i);
				HouseAreaBean houseAreaBean = new HouseAreaBean();
				houseAreaBean.setAreaName(itemObject.optString("projectName"));
				// The progress value gets a percent sign appended, e.g. "45" becomes "45%".
				houseAreaBean.setFinishRate(itemObject
						.optString("projectProgress") + "%");
				houseAreaBean.setTotalRaiseNum(Double
						.valueOf(itemObject.optString("projectAmount")));
				houseAreaBean.setGainedRaiseNum(Double
						.valueOf(itemObject.optString("projectSum")));
				houseAreaBean.setRemainDays(itemObject.optString("endDay"));
				houseAreaBean.setAreaId(itemObject.optString("projectId"));
				String logoUrlStr = itemObject.optString("projectImg");
				// A comma-separated image field such as "a.jpg,b.jpg" becomes a two-element logo
				// list; an empty field leaves the bean's logo unset.
				if (!TextUtils.isEmpty(logoUrlStr)) {
					List<String> logoUrlList = Arrays.asList(logoUrlStr
							.split(","));
					houseAreaBean.setSmallLogo(logoUrlList);
				}

				houseAreaList.add(houseAreaBean);
			}
		}
		return ret;
	}

	@Override
	public void back(View v) {
		finish();
	}
}
