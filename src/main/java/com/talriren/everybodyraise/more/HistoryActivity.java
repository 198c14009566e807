/*
 * Shows the signed-in user's project browsing history in a pull-to-refresh list that loads pages
 * from the server and lets the user delete an entry after a confirmation dialog. Querying and
 * deleting both run through GetDataTask and the shared getLististener, which talk only through the
 * activity's fields: reqType picks the request and the result branch, isNeedRefresh picks reload
 * versus append, curDelIndex names the row to delete, and responDesc carries the server or error
 * message. Each request sets these fields before the task starts, and onPostExecute applies the
 * outcome to houseAreaList.
 */
package com.talriren.everybodyraise.more;

import android.content.DialogInterface;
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
import com.talriren.everybodyraise.view.BaseDialog;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 功能描述：浏览记录类
 * 
 */
public class HistoryActivity extends BaseActivity
{
	PullToRefreshListView historyListView;
	HistoryListAdapter listAdapter;
	TextView noDataTextView;
	/**
	 * houseAreaList is the list the adapter shows; loadedList holds only the page parsed by the
	 * last successful query, and onPostExecute merges it in.
	 */
	List<HouseAreaBean> houseAreaList = new ArrayList<HouseAreaBean>();
	List<HouseAreaBean> loadedList = new ArrayList<HouseAreaBean>();
	/**
	 * Starts at -1 and becomes 0 after the first successful query, so page numbers follow the
	 * pages actually received.
	 */
	int curPageIndex=-1;
	int curDelIndex = -1;
	boolean isNeedRefresh=false;
	String responDesc="";
	String reqType="query";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		// Runs before initView, so historyListView can still be null here, which is why the
		// offline path in getHistoryList checks for null.
		getHistoryList(true);
		initView();
	}
	
	private void initView()
	{
		noDataTextView=(TextView)findViewById(R.id.noDataTipTv);
		historyListView=(PullToRefreshListView)findViewById(R.id.historyListv);
		historyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		listAdapter = new HistoryListAdapter(HistoryActivity.this);
		// The adapter gets the same list instance, so later changes to houseAreaList followed by
		// setDataList show up in the list.
		listAdapter.setDataList(houseAreaList); 
		historyListView.setAdapter(listAdapter);
		historyListView.getRefreshableView().setAdapter(listAdapter);
		
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent detailIntent=new Intent(HistoryActivity.this, RaiseDetailActivity.class);
				// List positions are one ahead of houseAreaList, so position 1 opens element 0;
				// the string areaId is parsed to an int and sent as "projectId".
				detailIntent.putExtra("projectId", Integer.parseInt(houseAreaList.get(position-1).getAreaId()));
				startActivity(detailIntent);
			}
		});
		
		historyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  
			@Override   
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,  int position, long arg3) {  
				// Any position that maps outside houseAreaList, such as 0 giving -1, is ignored by
				// showDelTip.
				showDelTip(position-1);
				return true;   
			}  
		}); 
		
		historyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				// Pulling down reloads from page 0 and replaces the list; pulling up asks for the
				// next page and appends it.
				getHistoryList(true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				getHistoryList(false);
			}
		});
	}
	
	final void getHistoryList(boolean isNeedRefresh)
	{
		// When offline, only a toast is shown and the refresh animation is stopped; no field
		// changes and no request is sent.
		if (!LocateUtil.NetWorkStatus(getApplicationContext()))
		{
			Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
			if (historyListView != null)
				historyListView.onRefreshComplete();
		}
		else
		{
			// These fields must be set before execute because the task reads them to build its
			// request.
			reqType="query";
			this.isNeedRefresh=isNeedRefresh;
			GetDataTask getHistoryTask=new GetDataTask();
			getHistoryTask.setListener(getLististener);
			getHistoryTask.execute(new TaskParams[]{new TaskParams()});
		}
	}
	final void deleteHistory(int index)
	{
		if (!LocateUtil.NetWorkStatus(getApplicationContext()))
			Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
		else
		{
			reqType="delete";
			// The stored index lets the task look up the row's projectId and lets the listener
			// remove that same row.
			curDelIndex=index;
			GetDataTask delHistoryTask=new GetDataTask();
			delHistoryTask.setListener(getLististener);
			delHistoryTask.execute(new TaskParams[]{new TaskParams()});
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
				// A refresh resets curPageIndex to 0 and clears the list, and paging increments
				// it; after the first load (0), a pull-up that succeeds sets it to 1.
				if ("query".equals(reqType))//查询浏览记录
				{
					if (isNeedRefresh)
					{
						curPageIndex=0;  
						houseAreaList.clear();
					}
					else
						curPageIndex++;	
					houseAreaList.addAll(loadedList);
					listAdapter.setDataList(houseAreaList);  
					historyListView.onRefreshComplete();
					// With no rows, only pull-down stays enabled; once rows exist BOTH allows
					// pull-up paging.
					if (houseAreaList.size()<=0)
					{
						historyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						if (isNeedRefresh&&!TextUtils.isEmpty(responDesc))
							showToast(responDesc);
					}
					else
						historyListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				else if ("delete".equals(reqType))//删除浏览记录
				{
					// The index is checked again before removal so an out-of-range value does not
					// throw.
					if ((curDelIndex >= 0) && (curDelIndex < houseAreaList.size()))
					{
						houseAreaList.remove(curDelIndex);
						listAdapter.setDataList(houseAreaList);
					}
					if (!TextUtils.isEmpty(responDesc))
						showToast(responDesc);
					else
						showToast("删除成功！");
					
				}
				// The empty-state text is updated after both queries and deletes.
				if (houseAreaList.isEmpty())
					noDataTextView.setVisibility(View.VISIBLE);
				else
					noDataTextView.setVisibility(View.GONE);
			} else {
				// Covers CANCELLED, where the server result was not 1 and responDesc is its desc,
				// and FAILED, where responDesc is the generic failure text.
				historyListView.onRefreshComplete();
				showToast(responDesc);
			}
			isNeedRefresh=false;
		}

		@Override
		public String getName() {
			return "";
		}
	};

	private class GetDataTask extends GenericTask
	{
		@Override
		protected TaskResult _doInBackground(TaskParams... params)
		{
			TaskResult result = TaskResult.OK;
			try
			{
				if ("query".equals(reqType))//查询浏览记录
				{
		            // curPageIndex only advances on success, so a failed pull-up asks for the same
		            // page again; with curPageIndex 2 this requests page 3.
		            int pageIndex=isNeedRefresh?0:curPageIndex+1;
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("mobile_type", 1);
					jsonObj.put("currentPage", pageIndex);
					jsonObj.put("userId", SessionInfo.UserInfos.getUserId());
					String post = jsonObj.toString();
					String respRs = HttpUtil.postRequest(HistoryActivity.this,RequestUrl.getHistorysUrl, post,false);
					int resultFlag = handleQueryData(respRs);
					// Any server result other than 1 becomes CANCELLED, which sends onPostExecute
					// to its error branch.
					if (resultFlag!=1)
						result = TaskResult.CANCELLED;
				}
				else if ("delete".equals(reqType))//删除浏览记录
				{
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("mobile_type", 1);
					// Sends the areaId of the row chosen in showDelTip as the projectId to delete.
					jsonObj.put("projectId", Integer.valueOf(houseAreaList.get(curDelIndex).getAreaId()));
					jsonObj.put("userId", SessionInfo.UserInfos.getUserId());
					String post = jsonObj.toString();
					String respRs = HttpUtil.postRequest(HistoryActivity.this,RequestUrl.deleteHistoryUrl, post,false);
					JSONObject jsonObject = new JSONObject(respRs);
					int resultFlag = jsonObject.getInt("result");
					responDesc = jsonObject.getString("desc");
					if (resultFlag!=1)
						result = TaskResult.CANCELLED;
				}
			}
			catch (Exception e)
			{
				// Network errors, bad JSON, missing keys and number parse failures all end here as
				// FAILED with one generic message.
				e.printStackTrace();
				result = TaskResult.FAILED;
				responDesc = "请求失败！";
			}

			return result;
		}
	}
		
	/**
	 * Parses a history response and returns its "result" flag; only a flag of 1 replaces
	 * loadedList with a new page, and otherwise loadedList keeps its old contents, which
	 * onPostExecute does not use.
	 */
	private int handleQueryData(String jsonString)
		throws Exception
	{
		JSONObject jsonObject = new JSONObject(jsonString);
		// getInt and getString throw if "result" or "desc" is missing, which fails the whole task.
		int resultFlag = jsonObject.getInt("result");
		responDesc = jsonObject.getString("desc");
		if(resultFlag == 1){//操作成功
			JSONObject data = jsonObject.getJSONObject("data");
			JSONArray projectInfoArrays = data.getJSONArray("projectList");
			loadedList = new ArrayList<HouseAreaBean>();
			for (int i = 0; i < projectInfoArrays.length(); i++) {
				JSONObject projectInfoJSON = projectInfoArrays.getJSONObject(i);
				HouseAreaBean houseArea=new HouseAreaBean();
				houseArea.setAreaName(projectInfoJSON.optString("projectName"));
				// A progress of "45" is stored as "45%".
				houseArea.setFinishRate(projectInfoJSON.optString("projectProgress")+"%");
				// optString gives "" for a missing key, and Double.valueOf("") throws, so one item
				// without an amount fails the whole page.
				houseArea.setTotalRaiseNum(Double.valueOf(projectInfoJSON.optString("projectAmount")));
				houseArea.setGainedRaiseNum(Double.valueOf(projectInfoJSON.optString("projectSum")));
				houseArea.setRemainDays(projectInfoJSON.optString("endDay"));
				houseArea.setAreaId(projectInfoJSON.optString("projectId"));
				String projectImg = projectInfoJSON.optString("projectImg");
				// A value like "a.jpg,b.jpg" becomes a two-item list; an empty value leaves the
				// small logo unset.
				if(!TextUtils.isEmpty(projectImg))
					houseArea.setSmallLogo(Arrays.asList(projectImg.split(",")));
				loadedList.add(houseArea);
			}
		}
		return resultFlag;
	}
	
	/**
	 * 
	 * 方法描述：删除浏览记录确认提示 <br />
	 *
	 */
	final void showDelTip(final int curIndex)
	{
		// Out-of-range indexes, such as -1 from the first list position, show no dialog.
		if ((curIndex >= 0) && (curIndex < houseAreaList.size()))
		{
			final BaseDialog tipDialog = BaseDialog.getDialog(HistoryActivity.this, "删除提示：",
					"确定删除该条浏览记录？",
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							deleteHistory(curIndex);
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			// The dialog can be closed only through its two buttons, not by back or by tapping
			// outside.
			tipDialog.setCancelable(false);
			tipDialog.setCanceledOnTouchOutside(false);
			tipDialog.show();
		}
	}
	
	@Override
	public void back(View v) {
		finish();
	}
}
