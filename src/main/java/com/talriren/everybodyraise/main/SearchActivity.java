/*
 * Runs a paged project search with keyword, sort and status filters and shows the results in a
 * pull-to-refresh list. Every search or collect request runs in a GetDataTask built after reqType
 * is set. The task's background step posts JSON and parses the reply into the fetchedList,
 * totalPages and responDesc fields. The shared listener then merges those into houseAreaList on
 * completion. A refresh restarts at page 0 and replaces the list; a pull-up asks for the next page
 * and appends to it. Collect and raise actions arrive from the adapter through onItemCollected,
 * and both check for a logged-in session.
 */
package com.talriren.everybodyraise.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.AreaSearchListAdapter;
import com.talriren.everybodyraise.adapter.CardListAdapter;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.myRaise.DoRaiseingActivity;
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

public class SearchActivity extends BaseActivity implements
		AreaSearchListAdapter.OnItemCollectedLinster
{
	private PullToRefreshBase.Mode CurrentMode;

	TextView noDataTv;
	PullToRefreshListView contentListView;
	EditText searchEdit;
	private ImageView searchImgV;
	TextView sortTextView;
	TextView stateTextView;
	TextView translaTv;
	private LinearLayout roleLayout;

	AreaSearchListAdapter listAdapter;
	/**
	 * Backing list given to the adapter and passed to it again after every change; item clicks and
	 * collect actions index into it.
	 */
	List<HouseAreaBean> houseAreaList = new ArrayList<HouseAreaBean>();
	/**
	 * Filled by handleSearchData on the background thread and read by onPostExecute. It is swapped
	 * for a new list rather than changed in place, and only when the reply's result is 1.
	 */
	private List<HouseAreaBean> fetchedList = new ArrayList<HouseAreaBean>();

	boolean isNeedRefresh = false;
	/**
	 * Index of the last page merged into the list: -1 before the first search, and reset to 0 on
	 * each refresh.
	 */
	int curPageIndex = -1;

	/**
	 * Positions picked in the sort and status popups, sent as sortStatus and status. The defaults
	 * select 时间 (first entry) and 全部 (fourth entry).
	 */
	int sortIndex = 0;
	int stateIndex = 3;

	/**
	 * Set by the background task from the reply's desc field, or to a fixed failure text on
	 * exception; the listener shows it as a toast.
	 */
	String responDesc = "";
	int totalPages = 0;
	/**
	 * Row whose collect request is in flight. It is set before the task starts and read both when
	 * building the request and when marking the row collected.
	 */
	int curActionIndex = -1;
	/**
	 * reqType and isNeedRefresh are set before a task starts. Each task takes its own copy of
	 * reqType; the background task and the listener read it to decide what the result means.
	 */
	String reqType = "";

	static final int MENU_SET_MODE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initView();
		bindView();
		// The first load runs as a refresh, so page 0 arrives before the list leaves DISABLED
		// mode.
		doSearching(true);
	}

	private void initView()
	{
		sortTextView = (TextView) findViewById(R.id.sortTv);
		stateTextView = (TextView) findViewById(R.id.stateTv);
		translaTv = (TextView) findViewById(R.id.translaTv);
		roleLayout = (LinearLayout) findViewById(R.id.roleLayout);
		searchImgV = (ImageView) findViewById(R.id.searchImg);
		searchEdit = (EditText) findViewById(R.id.keyWordEdit);
		noDataTv = (TextView) findViewById(R.id.noDataTipTv);
		contentListView = (PullToRefreshListView) findViewById(R.id.resultListv);
		contentListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listAdapter = new AreaSearchListAdapter(this);
		listAdapter.setClosedLinster(this);
		listAdapter.setDataList(houseAreaList);
		contentListView.getRefreshableView().setAdapter(listAdapter);
	}

	private void bindView()
	{
		searchImgV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The button refuses an empty keyword, but the startup search, pull gestures and
				// filter changes all send whatever is in the box, empty text included.
				if (searchEdit.getText().toString().length() <= 0)
				{
					showToast("请输入搜索关键字!");
				}
				else
				{
					doSearching(true);
				}

			}
		});

		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// the list has a header row, so positions are shifted by one
				Intent intent = new Intent(SearchActivity.this,
						RaiseDetailActivity.class);
				// areaId is held as a string and parsed here; a non-numeric id throws
				// NumberFormatException.
				intent.putExtra("projectId",
						Integer.parseInt(houseAreaList.get(position - 1)
								.getAreaId()));
				startActivity(intent);
			}
		});
		contentListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
				{

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> listView)
					{
						final String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Pull-down reloads from page 0 and replaces the list.
						doSearching(true);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> listView)
					{
						final String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Pull-up requests the page after curPageIndex and appends the result.
						doSearching(false);
					}
				});
	}

	@Override
	public void back(View view)
	{
		finish();
	}

	public void roleClick(View view)
	{

		// Both filter areas route here; the order of each array defines the index sent to the
		// server.
		if (view.getId() == R.id.sortLayout)
		{
			String[] mSortArys = {"时间", "收藏数", "参与数"};
			handleSearch(view, sortTextView, mSortArys);
		}
		else if (view.getId() == R.id.stateLayout)
		{
			String[] mStateArys = {"待启动", "众筹中", "已众筹", "全部"};
			handleSearch(view, stateTextView, mStateArys);
		}
	}

	private void handleSearch(View view, final TextView targetView,
			final String[] items)
	{
		if (null != items)
		{
			View popView = View.inflate(this, R.layout.card_pop_bg, null);

			ListView listV = (ListView) popView.findViewById(R.id.typeListv);
			listV.setPadding(0, 0, 0, 0);
			// The popup is as wide as the clicked area, so the centering offset below usually
			// comes to zero: for a 300-pixel view, -150 + 150 = 0.
			int width = view.getMeasuredWidth();
			final PopupWindow pop = new PopupWindow(popView, width,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			CardListAdapter adapter = new CardListAdapter(this);
			adapter.setNeedCenter(true);
			adapter.setCardTypeArys(items);
			adapter.setTextColor(getResources().getColor(
					R.color.search_condition_text));
			listV.setAdapter(adapter);
			listV.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					// Picking an entry closes the popup, writes the label into the filter text,
					// stores the position as the new index and reruns the search from page 0.
					pop.dismiss();
					targetView.setText(items[position]);
					if (targetView == sortTextView)
					{
						sortIndex = position;
					}
					else if (targetView == stateTextView)
					{
						stateIndex = position;
					}
					doSearching(true);
				}
			});
			// The background drawable, outside-touchable and focusable settings together let a
			// touch outside or the back key dismiss the popup.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			if (pop.isShowing())
			{
				pop.dismiss();
			}
			else
			{
				// center the popup horizontally under the clicked view
				int pwX = -pop.getWidth() / 2 + view.getWidth() / 2;

				pop.showAsDropDown(view, pwX, 0);
				Drawable drawable = getResources().getDrawable(
						R.drawable.up_arrow);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				// The arrow points up while the popup is open; the dismiss listener turns it back
				// down.
				targetView.setCompoundDrawables(null, null, drawable, null);
			}
			// translaTv stays visible while the popup is open and is hidden again in onDismiss.
			translaTv.setVisibility(View.VISIBLE);
			pop.setOnDismissListener(new PopupWindow.OnDismissListener()
			{

				@Override
				public void onDismiss()
				{
					Drawable drawable = getResources().getDrawable(
							R.drawable.down_arrow);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					targetView.setCompoundDrawables(null, null, drawable, null);
					translaTv.setVisibility(View.GONE);
				}
			});
		}
	}

	final void doSearching(boolean isRefresh)
	{

		// Without a network no request is sent, and any running pull animation is stopped so the
		// list does not stay in a refreshing state.
		if (!LocateUtil.NetWorkStatus(getApplicationContext()))
		{
			Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
			contentListView.onRefreshComplete();
		}
		else
		{
			reqType = "search";
			// isNeedRefresh stays set until onPostExecute clears it. Both the background page
			// choice and the merge step read it.
			isNeedRefresh = isRefresh;
			GetDataTask task = new GetDataTask();
			task.setListener(getLististener);
			TaskParams params = new TaskParams();
			task.execute(params);
		}
	}

	private TaskListener getLististener = new TaskAdapter()
	{
		@Override
		public String getName()
		{
			return "";
		}

		@Override
		public void onPreExecute(GenericTask task)
		{
			showProgressDialog("正在获取数据...");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result)
		{
			String type = ((GetDataTask) task).type;
			if (TaskResult.OK == result)
			{
				dismissProgressDialog();
				if ("search".equals(type))
				{
					if (isNeedRefresh)
					{
						// Refresh: the list is emptied and page 0 becomes current before the new
						// rows are appended.
						curPageIndex = 0;
						houseAreaList.clear();
					}
					else
					{
						// Load more, for example: with totalPages 3 and curPageIndex 1, the task
						// fetched page 2. Since 1 >= 2 is false, the index becomes 2. On the next
						// pull, 2 >= 2 is true, so the last-page toast shows and the index stays
						// at 2.
						if (curPageIndex >= totalPages - 1)
						{
							showToast("已经是最后一页！");
						}
						else
						{
							curPageIndex++;
						}
					}
					// fetchedList is appended in both cases, after the branch above.
					houseAreaList.addAll(fetchedList);
					listAdapter.setDataList(houseAreaList);
					contentListView.onRefreshComplete();
					// An empty list allows only pull-down; a non-empty one allows both directions.
					if (houseAreaList.isEmpty())
					{
						contentListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					else
					{
						contentListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					if (houseAreaList.size() <= 0)
					{
						noDataTv.setVisibility(View.VISIBLE);
					}
					else
					{
						noDataTv.setVisibility(View.GONE);
					}
				}
				else if ("collect".equals(type))
				{
					// Marks only the row recorded in curActionIndex and redraws it through
					// setDataList; the server's desc text is shown when present.
					houseAreaList.get(curActionIndex).setCollected(true);
					listAdapter.setDataList(houseAreaList);
					if (!TextUtils.isEmpty(responDesc))
					{
						showToast(responDesc);
					}
				}
			}
			else
			{
				// Both CANCELLED (a result other than 1) and FAILED (an exception) land here and
				// show responDesc.
				contentListView.onRefreshComplete();
				showToast(responDesc);
			}
			// Cleared after every result, so the next task reads the flag that doSearching sets
			// fresh.
			isNeedRefresh = false;

		}
	};

	@Override
	public void onItemCollected(int position, String action)
	{
		if ("collection".equals(action))
		{
			if (null == SessionInfo.UserInfos)
			{
				// Collecting needs a user; without one, isLogin(-1) is called and nothing is sent.
				isLogin(-1);
			}
			else
			{
				doCollecting(position);

			}
		}
		else if ("raise".equals(action))
		{
			if (null == SessionInfo.UserInfos)
			{
				// The project id and name go into shared statics in both branches, so they are set
				// before either the login flow or DoRaiseingActivity starts.
				Constants.projectId = houseAreaList.get(position).getAreaId();
				Constants.projectName = houseAreaList.get(position).getAreaName();
				isLogin(124);
			}
			else
			{
				Constants.projectId = houseAreaList.get(position).getAreaId();
				Constants.projectName = houseAreaList.get(position).getAreaName();
				startActivity(new Intent(this, DoRaiseingActivity.class));
			}
		}
	}

	private void doCollecting(int index)
	{
		if (!LocateUtil.NetWorkStatus(getApplicationContext()))
		{
			Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			// An out-of-range index is dropped with no request and no toast.
			if (index >= 0 && index < houseAreaList.size())
			{
				reqType = "collect";
				curActionIndex = index;
				GetDataTask task = new GetDataTask();
				task.setListener(getLististener);
				TaskParams params = new TaskParams();
				params.put("reqType", "doCollection");
				task.execute(params);
			}
		}
	}

	private class GetDataTask extends GenericTask
	{

		final String type = reqType;

		@Override
		protected TaskResult _doInBackground(TaskParams... params)
		{
			TaskResult result = TaskResult.OK;
			try
			{
				if ("search".equals(type))
				{
					// Page to request: 0 on refresh, otherwise one past the last merged page.
					int pageIndex = 0;
					if (isNeedRefresh)
					{
						pageIndex = 0;
					}
					else
					{
						pageIndex = curPageIndex + 1;
					}

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("mobile_type", 1);
					jsonObject.put("currentPage", pageIndex);
					jsonObject.put("status", stateIndex);
					jsonObject.put("sortStatus", sortIndex);
					jsonObject.put("condition", searchEdit.getText().toString());
					// userId is 0 when there is no session, otherwise the logged-in user's id.
					if (null == SessionInfo.UserInfos)
					{
						jsonObject.put("userId", 0);
					}
					else
					{
						jsonObject
								.put("userId", SessionInfo.UserInfos.getUserId());
					}

					String json = HttpUtil.postRequest(SearchActivity.this,
							RequestUrl.searchProjectUrl, jsonObject.toString(),
							false);

					// handleSearchData returns the reply's result code; anything but 1 makes the
					// task CANCELLED.
					int isOk = handleSearchData(json);
					if (isOk != 1)
						result = TaskResult.CANCELLED;

				}
				else if ("collect".equals(type))
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("mobile_type", 1);
					// This path is reached only through doCollecting, which onItemCollected calls
					// only when SessionInfo.UserInfos is set.
					jsonObject.put("userId", SessionInfo.UserInfos.getUserId());
					if (curActionIndex >= 0
							&& curActionIndex < houseAreaList.size())
					{
						jsonObject.put(
								"projectId",
								Integer.valueOf(houseAreaList.get(curActionIndex).getAreaId()));
					}
					String json = HttpUtil.postRequest(SearchActivity.this,
							RequestUrl.collectProjectUrl, jsonObject.toString(),
							false);

					JSONObject jsonMes = new JSONObject(json);
					int resultNum = jsonMes.getInt("result");
					// desc is stored before the result check so the listener can show it on
					// success and on failure.
					responDesc = jsonMes.getString("desc");

					if (resultNum != 1)
						result = TaskResult.CANCELLED;
				}

			}
			catch (Exception e)
			{
				// Any exception here, including a missing result or desc key, ends as FAILED with
				// a fixed message replacing responDesc.
				e.printStackTrace();
				result = TaskResult.FAILED;
				responDesc = "请求失败！";
			}

			return result;
		}
	}

	/**
	 * Parses a search reply on the background thread. result and desc are required keys, since
	 * getInt and getString throw when they are absent, while totalPage defaults to 0 through
	 * optInt. Rows are built only when result is 1.
	 */
	private int handleSearchData(String jsonMsg) throws Exception
	{
		JSONObject jsonMes = new JSONObject(jsonMsg);
		int resultNum = jsonMes.getInt("result");
		responDesc = jsonMes.getString("desc");
		totalPages = jsonMes.optInt("totalPage");
		if (resultNum == 1)
		{
			JSONObject jsonData = jsonMes.getJSONObject("data");

			JSONArray jsonArray = jsonData.getJSONArray("projectList");

			List<HouseAreaBean> fetched = new ArrayList<HouseAreaBean>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HouseAreaBean bean = new HouseAreaBean();
				bean.setRN(jsonObject.optInt("RN"));
				bean.setAreaName(jsonObject.optString("PROJECTNAME"));
				bean.setTotalRaiseNum(jsonObject.optDouble("AGGREGATEAMOUNT"));
				// PROJRESS becomes display text: 45 turns into "45%", and a missing key gives just
				// "%".
				bean.setFinishRate(jsonObject.optString("PROJRESS") + "%");
				bean.setAreaId(jsonObject.optString("PROJECTID"));

				// Only COLLECTSTATUS 1 counts as collected; a missing key reads as 0.
				if (jsonObject.optInt("COLLECTSTATUS") == 1)
				{
					bean.setCollected(true);
				}
				else
				{
					bean.setCollected(false);
				}
				bean.setCreatTime(jsonObject.optLong("CREATETIME"));
				bean.setCollectPersions(jsonObject.optInt("COLLECTNUM"));
				bean.setTakeInPersions(jsonObject.optInt("JOINNUM"));
				// ENDDAY is stored as text, so 12 becomes "12".
				bean.setRemainDays(jsonObject.optInt("ENDDAY") + "");

				String logoStr = jsonObject.optString("IMGARRSTR");
				if (!TextUtils.isEmpty(logoStr))
				{
					// IMGARRSTR is comma-separated, so "a.jpg,b.jpg" gives two entries.
					// Arrays.asList wraps the array in a fixed-size list.
					String[] logoArys = logoStr.split(",");
					List<String> smalllogos = Arrays.asList(logoArys);
					bean.setSmallLogo(smalllogos);
				}
				fetched.add(bean);
			}
			// The new list replaces fetchedList only after every row has parsed, so an exception
			// mid-loop leaves the previous list in place.
			fetchedList = fetched;
		}
		return resultNum;
	}
}
