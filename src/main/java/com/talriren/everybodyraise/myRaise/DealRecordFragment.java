/*
 * Lists the orders passed in the "OrderList" argument through a DealRecordListAdapter. Unlike the
 * comment fragment, onCreateView starts no fetch. When getRaisedata is called, it sets
 * isNeedRefresh and runs GetDataTask with DealListListener, and the listener then moves
 * curPageIndex and clears the flag.
 */
package com.talriren.everybodyraise.myRaise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.DealRecordListAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.OrderBean;
import com.talriren.everybodyraise.view.NoScrollListview;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;

import java.util.ArrayList;

public class DealRecordFragment extends BaseFragment {
	private ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
	static final int MENU_SET_MODE = 2;
	private NoScrollListview raiseListView;
	private PullToRefreshBase.Mode CurrentMode;
	private DealRecordListAdapter listAdapter;
	/* 当前页 */
	int curPageIndex = -1;
	/* 是否需要刷新 */
	boolean isNeedRefresh = false;
	/**
	 * Built from this during field initialisation; the listener only keeps the reference and reads
	 * the fragment's fields when the task reports.
	 */
	private TaskListener getLististener = new DealListListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.record_fragment, container, false);
		this.mActivity = getActivity();
		this.mContext = mActivity;
		// Overwrites the empty list from the field; if the argument is missing, getSerializable
		// gives null and that null is what the adapter receives.
		orderBeans = (ArrayList<OrderBean>) getArguments().getSerializable("OrderList");
		initView(v);
		bindView();

		return v;
	}

	private void initView(View v) {
		raiseListView = (NoScrollListview) v.findViewById(R.id.raiseListv);
		listAdapter = new DealRecordListAdapter(getActivity());
		listAdapter.setDataList(orderBeans);
		raiseListView.setAdapter(listAdapter);
	}

	private void bindView() {

	}

	// 获取数据
	private void getRaisedata(boolean needRefresh) {
		// Must be set before execute so the background step and the listener see whether this
		// fetch is a refresh or a next page.
		isNeedRefresh = needRefresh;
		GetDataTask getDataTask = new GetDataTask();
		getDataTask.setListener(getLististener);

		TaskParams params = new TaskParams();
		getDataTask.execute(params);

	}

	// 后台获取数据线程
	private class GetDataTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult resp = TaskResult.OK;
			try {
				// With curPageIndex at -1 and no refresh this gives 0, the first page; on a
				// refresh the current index is kept.
				int pageIndex = curPageIndex;
				if (!isNeedRefresh) {
					pageIndex++;
				}

				// Any exception here, including an interrupt of this 500 ms pause, turns the
				// result into FAILED.
				Thread.sleep(500);

			} catch (Exception e) {
				e.printStackTrace();
				resp = TaskResult.FAILED;
			}

			return resp;
		}

	}

}
