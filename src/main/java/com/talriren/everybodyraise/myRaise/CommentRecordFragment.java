/*
 * Shows a list of project evaluations passed in the fragment arguments and starts a background
 * fetch as soon as the view is created. The list from the "ProjectEvaluation" argument goes to the
 * adapter in initView, and CommentListListener gives it to the adapter again when the task
 * succeeds. curPageIndex and isNeedRefresh are shared with that listener: getRaisedata sets the
 * refresh flag, the task reads both fields, and the listener then updates the index and clears the
 * flag.
 */
package com.talriren.everybodyraise.myRaise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.CommentListAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.ProjectEvaluation;
import com.talriren.everybodyraise.view.NoScrollListview;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;

import java.util.ArrayList;

public class CommentRecordFragment extends BaseFragment {
	CommentListAdapter listAdapter;// 列表适配
	ArrayList<ProjectEvaluation> evaluations= new ArrayList<ProjectEvaluation>();
	static final int MENU_SET_MODE = 2;
	private NoScrollListview raiseListView;
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * -1 means no page loaded yet; the listener sets 0 after a refresh and adds one after each
	 * successful next-page fetch.
	 */
	int curPageIndex = -1;
	/* 是否需要刷新 */
	boolean isNeedRefresh = false;
	private TaskListener getLististener = new CommentListListener(CommentRecordFragment.this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.record_fragment, container, false);
		this.mActivity = getActivity();
		this.mContext = mActivity;
		// Replaces the empty list from the field initialiser; the cast requires the argument to be
		// an ArrayList of ProjectEvaluation.
		evaluations = (ArrayList<ProjectEvaluation>) getArguments().getSerializable("ProjectEvaluation");
		initView(v);
		bindView();
		// Passing true makes the first successful fetch reset curPageIndex to 0.
		getRaisedata(true);

		return v;
	}

	private void initView(View v) {
		raiseListView = (NoScrollListview) v.findViewById(R.id.raiseListv);
		listAdapter = new CommentListAdapter(getActivity());
		listAdapter.setDataList(evaluations);
		raiseListView.setAdapter(listAdapter);
	}

	
	private void bindView() {
		
	}

	// 获取数据
	private void getRaisedata(boolean needRefresh) {
		// Set before execute so that both the background step and the listener know which mode
		// this fetch is in.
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
				// Page to ask for: the current one on refresh, the next one otherwise, e.g.
				// curPageIndex 0 with no refresh gives 1.
				int pageIndex = curPageIndex;
				if (!isNeedRefresh) {
					pageIndex++;
				}

				// Any exception in this block, including an interrupt during the 500 ms pause,
				// turns the result into FAILED, which the listener reports with a toast.
				Thread.sleep(500);

			} catch (Exception e) {
				e.printStackTrace();
				resp = TaskResult.FAILED;
			}

			return resp;
		}

	}

}
