/*
 * Shows a paged list of projects fetched from the server and lets the user collect a project or
 * start a raise from a row. Pulling down reloads page 0, and pulling up fetches the next page.
 * Every request runs in a GetDataTask, which copies reqType when it is created; one shared
 * listener then updates the list on completion. The fields reqType, isNeedRefresh, curPageIndex,
 * curActionIndex, loadedList and responDesc carry state between the caller, the background task
 * and the listener. userIdTmp records which user the list was loaded for, so the list is fetched
 * again when the logged-in user changes.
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

/**
 * Row buttons report back through onItemColsed, because this fragment is registered as the
 * adapter's action listener.
 */
public class GoodProtFragment extends BaseFragment implements MyRaiseListAdapter.OnItemClosedLinster {

	ProductListAdapter listAdapter;

	PullToRefreshListView productListView;
	private PullToRefreshBase.Mode CurrentMode;
	TextView noDataTextView;

	/**
	 * The rows on screen. A refresh clears it and each next page is appended to it, and both the
	 * click handlers and the collect request index into it.
	 */
	List<HouseAreaBean> houseAreaList = new ArrayList<HouseAreaBean>();
	/**
	 * Stays -1 until the first successful load. It becomes 0 after a refresh and goes up by one
	 * after each next-page load, so a pull-up asks for curPageIndex + 1. With pages 0 and 1 loaded
	 * it is 1, and the next pull-up requests page 2.
	 */
	int curPageIndex = -1;
	/**
	 * 当前操作位置
	 */
	int curActionIndex = -1;
	/**
	 * 是否需要下拉刷新
	 */
	boolean isNeedRefresh = false;
	/**
	 * 请求操作类型（queryData 或 doCollection）
	 */
	String reqType = "";

	/**
	 * Holds the server's desc from the latest response, or a fixed failure text set by the task;
	 * the listener shows it in toasts.
	 */
	String responDesc = "";

	/**
	 * 后台解析出的当前页数据
	 */
	List<HouseAreaBean> loadedList = new ArrayList<HouseAreaBean>();

	static final int MENU_SET_MODE = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.good_product, container, false);
		// The item-click handler later uses mActivity and mContext, so they must be set before
		// initView registers it.
		mActivity = getActivity();
		mContext = mActivity;
		initView(view);
		return view;
	}

	/**
	 * The user id the list was last loaded for; 0 means it was loaded with no logged-in user.
	 */
	private int userIdTmp = 0;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// An empty list means nothing has loaded yet, so it is fetched here; otherwise the
			// list is fetched again only if the user has changed.
			if (houseAreaList.size() <= 0) {
				getProductsList(true);
				// 记录用户Id（用于切换用户时刷新列表）
				if(SessionInfo.UserInfos != null){
					userIdTmp = SessionInfo.UserInfos.getUserId();
				}else{
					userIdTmp = 0;
				}
			}else{
				// 为了防止切换页面时重新登录，数据需要重新拉取
				isNeedUpdatePage();
			}
		}
	}
	
	/**
	 * 是否需要更新数据页
	 */
	private void isNeedUpdatePage(){
		// Was loaded logged out: fetch again only if someone has since logged in.
		if(userIdTmp == 0){
			if(SessionInfo.UserInfos != null){
				userIdTmp = SessionInfo.UserInfos.getUserId();
				getProductsList(true);
			}
		}else{
			// Same user as before: keep the list. Logout or a different id: record the new state
			// and reload page 0.
			if(SessionInfo.UserInfos != null && userIdTmp == SessionInfo.UserInfos.getUserId()){
				//无操作，保持原样
			}else{
				//说明切换了用户
				if(SessionInfo.UserInfos == null){
					userIdTmp = 0;
				}else{
					userIdTmp = SessionInfo.UserInfos.getUserId();
				}
				getProductsList(true);
			}
		}
	}
	
	/**
	 * 重新拉取列表并记录当前用户Id
	 */
	public void updateForNewUser(){
		getProductsList(true);
		// 记录用户Id（用于切换用户时刷新列表）
		if(SessionInfo.UserInfos != null){
			userIdTmp = SessionInfo.UserInfos.getUserId();
		}else{
			userIdTmp = 0;
		}
	}

	private void initView(View view) {
		noDataTextView = (TextView) view.findViewById(R.id.noDataTipTv);
		noDataTextView.setText("暂无精品产品");

		productListView = (PullToRefreshListView) view
				.findViewById(R.id.proListv);
		// Only pull-down is allowed until data arrives; the listener switches to BOTH once the
		// list has rows.
		productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listAdapter = new ProductListAdapter(getActivity());
		listAdapter.setDataList(houseAreaList);
		listAdapter.setActionLinster(GoodProtFragment.this);
		productListView.getRefreshableView().setAdapter(listAdapter);

		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, RaiseDetailActivity.class);
				// 传递项目Id
				intent.putExtra("projectId", Integer
						.parseInt(houseAreaList.get(position - 1).getAreaId()));
				// The callback registered with MainActivity reloads page 0 when the detail page
				// returns a result.
				mActivity.startActivityForResult(intent, 10);
				((MainActivity) mActivity)
						.SetToDoSubFragment(new MainActivity.OnToDoResultListener() {

							@Override
							public void onLastPageResult(Intent intent) {
								getProductsList(true);
							}
						});
			}

		});

		// Set a listener to be invoked when the list should be refreshed.
		productListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Pull-down: reload from page 0 and replace the list.
						getProductsList(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Pull-up: fetch the next page and append it.
						getProductsList(false);
					}
				});
	}

	/**
	 * 获取精品列表
	 * 
	 */
	final void getProductsList(boolean isNeedRefresh) {
		if (!LocateUtil.NetWorkStatus(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
			// The null check covers calls made before initView has run. Ending the refresh keeps
			// the pull gesture from spinning forever.
			if (productListView != null)
				productListView.onRefreshComplete();
		} else {
			// reqType must be set before the task is constructed, because GetDataTask copies it
			// into its type field.
			reqType = "queryData";
			this.isNeedRefresh = isNeedRefresh;
			final GetDataTask task = new GetDataTask();
			task.setListener(getLististener);
			task.execute(new TaskParams());
		}
	}

	/**
	 * 进行收藏
	 * 
	 * @param position
	 */
	private void doCollecting(int position) {
		if (!LocateUtil.NetWorkStatus(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
		} else {
			// Positions outside the list are ignored without a message.
			if (position >= 0 && position < houseAreaList.size()) {
				curActionIndex = position;
				reqType = "doCollection";
				final GetDataTask task = new GetDataTask();
				task.setListener(getLististener);
				task.execute(new TaskParams());
			}
		}
	}

	/**
	 * 处理获取到的数据
	 * 
	 * @param content
	 * @throws Exception
	 */
	private int handleQueryData(String content) throws Exception {

		JSONObject json = new JSONObject(content);

		// A result of 1 means success. For any other value the data is not parsed, loadedList
		// keeps its old contents and the caller marks the task CANCELLED.
		int result = json.getInt("result");
		responDesc = json.getString("desc");
		if (result == 1) {
			JSONObject dataObject = json.getJSONObject("data");
			JSONArray array = dataObject.getJSONArray("projectList");

			List<HouseAreaBean> pageList = new ArrayList<HouseAreaBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject sonObject = array.getJSONObject(i);
				HouseAreaBean bean = new HouseAreaBean();

				bean.setAreaName(sonObject.optString("projectName"));
				bean.setFinishRate(sonObject.optString("projectProgress") + "%");
				// Both amounts share one try, so a bad projectAmount also skips projectSum. A
				// missing field gives "" from optString, which Double.valueOf rejects, and the row
				// is still added without totals.
				try {
					bean.setTotalRaiseNum(Double.valueOf(sonObject
							.optString("projectAmount")));

					bean.setGainedRaiseNum(Double.valueOf(sonObject
							.optString("projectSum")));
				} catch (Exception e) {
					Log.e("projectSum", "数值转换异常");
					e.printStackTrace();
				}
				bean.setRemainDays(sonObject.optString("endDay"));
				bean.setAreaId(sonObject.optString("projectId"));

				// 图片处理
				String logoUrl = sonObject.optString("projectImg");
				if (!TextUtils.isEmpty(logoUrl)) {
					// A comma-separated value such as "a.jpg,b.jpg" becomes a two-element list; an
					// empty value leaves the logo unset.
					String[] strLogo = logoUrl.split(",");
					List<String> logoArr = Arrays.asList(strLogo);
					bean.setSmallLogo(logoArr);
				}

				// A missing collectStatus reads as 0 through optInt, so the row is shown as not
				// collected.
				if (sonObject.optInt("collectStatus") == 1) {
					bean.setCollected(true);
				} else {
					bean.setCollected(false);
				}
				
				pageList.add(bean);
			}
			// This is replaced only on success; the listener appends it to houseAreaList on the UI
			// thread.
			loadedList = pageList;
		}
		return result;
	}

	@Override
	public void onItemColsed(int position, String action) {
		if ("collection".equals(action)) {
			// 收藏
			if(SessionInfo.UserInfos == null){
				// Without a logged-in user, collecting goes to isLogin with -1 and raising with
				// 104.
				isLogin(-1);
			}else{
				doCollecting(position);
			}
		} else if ("raise".equals(action)) {
			 if(SessionInfo.UserInfos == null){
				 // The project id and name are stored in Constants in both branches before login
				 // or launch.
				 Constants.projectId = houseAreaList.get(position).getAreaId();
				 Constants.projectName = houseAreaList.get(position).getAreaName();
				 isLogin(104);
			 }else{
				 Constants.projectId = houseAreaList.get(position).getAreaId();
				 Constants.projectName = houseAreaList.get(position).getAreaName();
				 Intent intent = new Intent();
				 // 传值
				 intent.putExtra("projectId", Constants.projectId);
				 intent.putExtra("userId", SessionInfo.UserInfos.getUserId());
				 intent.setClass(mContext, ZCUI.class);
				 mContext.startActivity(intent);
			 }
		}
	}

	private TaskListener getLististener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask mTask) {
			// isNeedRefresh and curActionIndex are read from the fields when the task runs, not
			// captured at start; the request type is captured when the task is created.
			if ("queryData".equals(reqType)) {
				showProgressDialog("正在获取数据。。。");
			} else if ("doCollection".equals(reqType)) {
				showProgressDialog("正在处理。。。");
			}
		}

		@Override
		public void onPostExecute(GenericTask mTask, TaskResult result) {
			// The type comes from the finished task rather than reqType, because a later request
			// may already have changed reqType.
			String type = ((GetDataTask) mTask).type;

			// Non-OK is CANCELLED when the server result is not 1, or FAILED after an exception;
			// both show responDesc.
			if (TaskResult.OK != result) {
				dismissProgressDialog();
				productListView.onRefreshComplete();
				showToast(responDesc);
			} else {
				dismissProgressDialog();
				if ("queryData".equals(type)) {
					// 确定页码
					if (isNeedRefresh) {
						curPageIndex = 0;
						houseAreaList.clear();
					} else {
						curPageIndex++;
					}
					houseAreaList.addAll(loadedList);
					listAdapter.setDataList(houseAreaList);
					productListView.onRefreshComplete();

					// Pull-up for more pages is enabled only once there is at least one row.
					if (houseAreaList.size() <= 0) {
						productListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						productListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					if (houseAreaList.isEmpty()) {
						noDataTextView.setVisibility(View.VISIBLE);
					} else {
						noDataTextView.setVisibility(View.GONE);
					}
				} else if ("doCollection".equals(type)) {
					// After the server reports success, the row is marked collected locally
					// instead of reloading the list.
					houseAreaList.get(curActionIndex).setCollected(true);
					listAdapter.setDataList(houseAreaList);
					if (!TextUtils.isEmpty(responDesc)) {
						showToast(responDesc);
					}
				}
			}
			// This is reset after every completion, including failures; getProductsList sets it
			// again before each query.
			isNeedRefresh = false;
		}

		public String getName() {
			return "";
		}
	};

	/**
	 * Runs one request off the UI thread. It returns OK, returns CANCELLED when the server result
	 * is not 1, and returns FAILED on any exception.
	 */
	private class GetDataTask extends GenericTask {

		final String type = reqType;

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			TaskResult result = TaskResult.OK;
			String requestUrl = "";
			try {
				if ("queryData".equals(type)) {
					// With curPageIndex = 3, a pull-up sends 4 and a refresh sends 0.
					int pageIndex = curPageIndex;
					if (!isNeedRefresh) {
						pageIndex++;
					} else {
						pageIndex = 0;
					}

					JSONObject json = new JSONObject();
					json.put("mobile_type", 1);
					json.put("currentPage", pageIndex);
					json.put("type", 0);
					if(SessionInfo.UserInfos == null){
						// -1 stands in for the user id when nobody is logged in.
						json.put("userId", -1);
					}else{
						json.put("userId", SessionInfo.UserInfos.getUserId());
					}
					String jsonString = json.toString();
					requestUrl = RequestUrl.getProjectListUrl;
					String content = HttpUtil.postRequest(
							getActivity(), requestUrl, jsonString, false);
					// Parsing happens here in the background and leaves the page in loadedList for
					// the listener.
					int resultSign = handleQueryData(content);
					if (resultSign != 1) {
						result = TaskResult.CANCELLED;
					}

				} else if ("doCollection".equals(type)) {
					JSONObject json = new JSONObject();
					json.put("mobile_type", 1);
					// A null UserInfos here throws; the catch below turns that into FAILED.
					json.put("userId", SessionInfo.UserInfos.getUserId());
					// 获取项目id
					if (curActionIndex >= 0
							&& curActionIndex < houseAreaList.size()) {
						json.put("projectId",
								Integer.valueOf(houseAreaList.get(curActionIndex).getAreaId()));
					}

					String jsonString = json.toString();
					requestUrl = RequestUrl.collectProjectUrl;
					String content = HttpUtil.postRequest(
							getActivity(), requestUrl, jsonString, false);
					JSONObject resultObj = new JSONObject(content);
					int resultSign = resultObj.getInt("result");
					responDesc = resultObj.getString("desc");
					if (resultSign != 1) {
						result = TaskResult.CANCELLED;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
				responDesc = "请求失败！";
			}
			return result;
		}
	}
}
