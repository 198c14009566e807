/*
 * Shows a paged FAQ list in a pull-to-refresh view and opens the ask-question screen. getFAQList
 * records whether the call is a refresh and starts GetDataTask. The task derives the page number
 * from curPageIndex, posts the request, and parses the reply through handleFAQData into
 * loadedList, totalPages and responDesc. FAQTaskListener then merges loadedList into faqList,
 * moves curPageIndex and clears isNeedRefresh. Both pull gestures from FAQRefreshListener end in
 * getFAQList.
 */
package com.talriren.everybodyraise.myInfos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.FaqListAdapter;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.FAQBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FAQAcitvity extends BaseActivity {
	FaqListAdapter listAdapter;
	PullToRefreshListView faqListView;
	TextView noDataTextView;

	/**
	 * List the adapter displays; FAQTaskListener clears it and appends to it after each OK reply.
	 */
	List<FAQBean> faqList = new ArrayList<FAQBean>();
	/**
	 * Entries parsed by the last reply with result 1, applied to faqList on the UI thread.
	 */
	List<FAQBean> loadedList = new ArrayList<FAQBean>();

	/**
	 * totalPages comes from the last reply with result 1. curPageIndex is the last page merged and
	 * is -1 before any load.
	 */
	int totalPages = 0;
	int curPageIndex = -1;
	/**
	 * Set just before each request and cleared by the listener afterwards. The background task
	 * reads it to choose the page, and the listener to decide whether to clear the list.
	 */
	boolean isNeedRefresh = false;

	String responDesc = "";

	private TaskListener getLististener = new FAQTaskListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_acvitity);
		initView();
		// The first load is a refresh, so it asks for page 0, and on OK the listener sets
		// curPageIndex to 0.
		getFAQList(true);

	}

	private void initView() {
		noDataTextView = (TextView) findViewById(R.id.noDataTipTv);
		faqListView = (PullToRefreshListView) findViewById(R.id.faqListv);
		faqListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listAdapter = new FaqListAdapter(this);
		listAdapter.setDataList(faqList);
		faqListView.setAdapter(listAdapter);
		faqListView.getRefreshableView().setAdapter(listAdapter);
		faqListView
		        .setOnRefreshListener(new FAQRefreshListener(this));
	}

	final void getFAQList(boolean isRefresh) {
		if (!(LocateUtil.NetWorkStatus(getApplicationContext()))) {
			Toast.makeText(getApplicationContext(), "请检查网络状态",
			        Toast.LENGTH_SHORT).show();
			// No task runs on this path, so the pull animation is ended here instead of by the
			// listener.
			if (faqListView != null)
				faqListView.onRefreshComplete();
		} else {
			isNeedRefresh = isRefresh;
			GetDataTask task = new GetDataTask();
			task.setListener(getLististener);
			task.execute(new TaskParams());
		}
	}

	private int handleFAQData(String result) throws Exception {
		JSONObject root = new JSONObject(result);
		int repres = root.getInt("result");
		// getString throws when desc is missing, so such a reply makes the task FAILED even when
		// result is 1.
		responDesc = root.getString("desc");
		if (repres == 1) {
			JSONObject dataObj = root.getJSONObject("data");
			// optInt gives 0 when totalPage is absent, and then every load-more takes the
			// listener's last-page branch.
			totalPages = dataObj.optInt("totalPage");
			JSONArray faqArray = dataObj.getJSONArray("projectList");
			List<FAQBean> pageList = new ArrayList<FAQBean>();

			// Entries are kept in reply order.
			for (int i = 0; i < faqArray.length(); i++) {
				JSONObject tmpObj = faqArray.getJSONObject(i);
				FAQBean projectBean = new Gson().fromJson(tmpObj.toString(),
				        FAQBean.class);
				pageList.add(projectBean);
			}
			// Only a result of 1 replaces loadedList. Otherwise the previous page stays here, but
			// the task returns CANCELLED and the listener does not merge it.
			loadedList = pageList;
		}
		return repres;
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.backBtn) {
			finish();
		} else if (v.getId() == R.id.arskTv) {
			Intent intent = new Intent(FAQAcitvity.this,
			        AskQuestionActivity.class);
			startActivity(intent);
		}
	}

	private class GetDataTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result = TaskResult.OK;
			try {
				int pageIndex = curPageIndex;
				// 用于刷新数据
				if (isNeedRefresh) {
					pageIndex = 0;
				} else {
					pageIndex = pageIndex + 1;
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mobile_type", 1);
				jsonObject.put("question_type", 0);
				jsonObject.put("currentPage", pageIndex);
				jsonObject.put("userId", SessionInfo.UserInfos.getUserId());
				String tmpStr = HttpUtil.postRequest(FAQAcitvity.this,
				        RequestUrl.getFAQUrl, jsonObject.toString(), false);
				int repres = handleFAQData(tmpStr);
				if (repres != 1) {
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
}
