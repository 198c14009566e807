/*
 * Home page fragment that shows an auto-scrolling banner and a list of at most four projects, both
 * loaded from the server. Each request is a GetDataTask whose "req" parameter picks the banner,
 * list or collection branch. That branch posts JSON, parses the reply into imageList, loadedList
 * or responDesc, and returns OK, CANCELLED or FAILED. A listener chosen per request then updates
 * the pager or the list. The list is requested on every resume and whenever the fragment becomes
 * visible. Collection and raise taps come back from the adapter through onItemCollected. The
 * fields responDesc, curActionIndex and isNeedRefresh are shared between the task and its
 * listeners.
 */
package com.talriren.everybodyraise.topPage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.zhongchoutest.ZCUI;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.ImagePagerAdapter;
import com.talriren.everybodyraise.adapter.TopPageListAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.bean.ImageInfoBean;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.AutoScrollViewPager;
import com.talriren.everybodyraise.view.NoScrollListview;
import com.talriren.everybodyraise.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**  
 *   
 * 首页
 *   */
public class TopPageFragment extends BaseFragment implements View.OnClickListener ,TopPageListAdapter.OnItemCollectedLinster{
	
	// 菜单
	static final int MENU_SET_MODE = Menu.FIRST + 1;

	private LinearLayout ll_root;
	/**
	 * Shows houseAreaList through listAdapter; item clicks, collection and raise actions all use
	 * the row position as an index into houseAreaList.
	 */
	private NoScrollListview lv_zc;

	// 首页轮播
    AutoScrollViewPager viewPager;
	/**
	 * Cleared and refilled by handleImageData, then wrapped in a new ImagePagerAdapter by
	 * getImageListener.
	 */
	List<ImageInfoBean> imageList;
	CirclePageIndicator indicator;

	private Button btn_wyzc;
	

	/**
	 * Backing list of the adapter; it is only changed by the list and collect listeners, never
	 * while parsing.
	 */
	List<HouseAreaBean> houseAreaList = new ArrayList<HouseAreaBean>();

	/**
	 * Holds the "desc" of the last parsed reply, or the fixed failure text from the catch block;
	 * listeners show it as a toast.
	 */
	String responDesc = "";
	TopPageListAdapter listAdapter;
	/**
	 * Only doCollecting sets it, after a range check; the doCollection request and the collect
	 * listener both read it to pick the row.
	 */
	int curActionIndex = -1;   //当前所点item的索引
	/**
	 * True makes the list listener replace the rows instead of appending; getListData sets it
	 * before each list request.
	 */
	boolean isNeedRefresh = true;
	/**
	 * Rows parsed by the last successful list query, applied to houseAreaList on the UI thread.
	 */
	private List<HouseAreaBean> loadedList = new ArrayList<HouseAreaBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext must be set before bindView and before the banner listener, which both use it.
		mContext = getActivity();
		View baseView = inflater.inflate(R.layout.toppage_fragment, container, false);

		// Created before initData, since getImages leads to handleImageData, which clears this
		// list.
		imageList = new ArrayList<>();
		initView(baseView);
		bindView();
		initData();
		
		return baseView;
	}

	 /*当页面visible的时候加载数据*/
	  @Override
	   public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    if (isVisibleToUser) {
	    	// 向服务器查询数据
	    	getListData(true);
	    }
	  }

	  @Override
	  public void onResume() {
		  // Requests the list on each resume; both this and setUserVisibleHint pass true, so a
		  // second load replaces the rows rather than duplicating them.
		  getListData(true);
		  super.onResume();
	  }

	/**
	 * 初始化对应的占位控件
	 */
	private void initView(View view) {
		lv_zc = (NoScrollListview) view.findViewById(R.id.lv_zc);
		lv_zc.setFocusable(false);
		
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

		btn_wyzc = (Button)view.findViewById(R.id.btn_wyzc);
	}
	

	private void initData() {
		List<Long> pParent = new ArrayList<Long>();


		getImages(false);

		// The adapter is given houseAreaList. Parsing in the background fills a separate list, which
		// the post-execute listener merges into houseAreaList and hands to the adapter again.
		listAdapter = new TopPageListAdapter(getActivity(),"waiting");
		listAdapter.setDataList(houseAreaList);
		listAdapter.setClosedLinster(this);
		lv_zc.setAdapter(listAdapter);
		
		lv_zc.clearFocus();
	}

	private void bindView() {
		// Opens WzzcActivity.
		btn_wyzc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 进入自己众筹页面
				Intent intent = new Intent(mContext, WzzcActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		lv_zc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 查看详情
				Intent intent = new Intent(mContext, RaiseDetailActivity.class);
				// The position indexes houseAreaList directly; areaId holds the server's PROJECTID
				// as a string, so a PROJECTID of 12 is stored as "12" and sent back as the Integer
				// 12.
				intent.putExtra("projectId", Integer.valueOf(houseAreaList.get(position).getAreaId()));
				
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 *  设置图片
	 */
	private void getImages(boolean isNeedLoadInThread) {
		// Without a network the method only shows a toast, and no task or progress dialog starts.
		if (!LocateUtil.NetWorkStatus(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		GetDataTask task = new GetDataTask();
		task.setListener(getImageListener);
		TaskParams params = new TaskParams();
		// The "req" value selects the branch in GetDataTask._doInBackground.
		params.put("req", "BannerImage");
		task.execute(params);
	}
	
	/**
	 * 获取众筹项目列表
	 */
	public void getListData(boolean needWait){
		if (!LocateUtil.NetWorkStatus(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Set before the task starts, because its listener reads it to decide whether to clear the
		// list.
		isNeedRefresh = needWait;
		GetDataTask task = new GetDataTask();
		task.setListener(getLististener);
		TaskParams params = new TaskParams();
		params.put("req", "ListData");
		task.execute(params);
		
	}

	/**
	 * On OK, binds a new pager adapter over imageList, attaches the indicator and starts cyclic
	 * auto-scroll; otherwise it shows responDesc.
	 */
	private TaskListener getImageListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在获取数据。。。");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (TaskResult.OK == result) {
				dismissProgressDialog();
				// 启动viewpager为轮播模式

				ImagePagerAdapter adapter = new ImagePagerAdapter(mContext, imageList);
				viewPager.setAdapter(adapter);
				//开始滚动
				indicator.setViewPager(viewPager);
		        viewPager.setInterval(2000);
		        viewPager.setSlideBorderMode(0);
		        viewPager.setCycle(true);
		        viewPager.setBorderAnimation(true);
		        viewPager.startAutoScroll();
			} else {
				showToast(responDesc);
			}
		}

	};
	
	/**
	 * 填充数据宿的监听器对象
	 */
	private TaskListener getLististener = new TaskAdapter() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在获取数据...");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (TaskResult.OK == result) {
				dismissProgressDialog();
				// Only a refresh clears the list; otherwise the new rows follow the ones already in it.
				if(isNeedRefresh){
					houseAreaList.clear();
				}
				// loadedList is only replaced when a reply has result 1, and only that case
				// reaches this OK branch.
				houseAreaList.addAll(loadedList);
				listAdapter.setDataList(houseAreaList);
			} else {
				showToast(responDesc);
			}
		}

	};
	
	/**
	 * 收藏项目的监听器对象
	 */
	private TaskListener getCollectLististener = new TaskAdapter() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在获取数据...");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (TaskResult.OK == result) {
				dismissProgressDialog();
				//动态修改listview中item的收藏状态
				houseAreaList.get(curActionIndex).setCollected(true);
				listAdapter.setDataList(houseAreaList);
				if(!TextUtils.isEmpty(responDesc))
					showToast(responDesc);
			} else {    // 错误的显示
				showToast(responDesc);
			}
			// Cleared whatever the result; getListData sets it again before its next task, so this
			// only matters for a list reply that arrives afterwards.
			isNeedRefresh = false;
		}

	};

	/**
	 * "result" and "desc" are read with getInt/getString, so a missing key throws and the task
	 * reports FAILED. Any result other than 1 leaves imageList empty, because it was cleared
	 * first. Missing item fields fall back to the opt* defaults.
	 */
	private int handleImageData(String strData) throws Exception {
		imageList.clear();

		//解析数据
		JSONObject jo = new JSONObject(strData);
		int result = jo.getInt("result");
		responDesc = jo.getString("desc");

		
		if (result == 1) {
			// 获取图片
			JSONArray project_array = jo.getJSONObject("data").getJSONArray("projectList");

			//遍历集合放入容器
			for (int i = 0; i < project_array.length(); i++) {
				JSONObject project_obj = project_array.getJSONObject(i);
				ImageInfoBean imageInfo = new ImageInfoBean();
				imageInfo.setDescription(project_obj.optString("description"));
				imageInfo.setExtendField1(project_obj.optString("extendField1"));
				imageInfo.setExtendField2(project_obj.optString("extendField2"));
				imageInfo.setExtendField3(project_obj.optString("extendField3"));
				imageInfo.setImageId(project_obj.optInt("imageId"));
				imageInfo.setImageUrl(project_obj.optString("imageUrl"));
				imageInfo.setOrderCode(project_obj.optInt("orderCode"));
				
				imageList.add(imageInfo);
			}
		}

		return result;
	}
	
	/**
	 * Keeps at most the first four projects, and both branches map the fields the same way. With 7
	 * entries, indices 0 to 3 are kept; with 2 entries, both are kept. When result is not 1,
	 * loadedList keeps its previous rows.
	 */
	private int handleRsponData(String strData) throws Exception {
		//解析数据
		JSONObject jo = new JSONObject(strData);
		int result = jo.getInt("result");
		responDesc = jo.getString("desc");

		
		if (result == 1) {
			// 获取项目列表
			JSONArray project_array = jo.getJSONObject("data").getJSONArray("projectList");

			List<HouseAreaBean> pageList = new ArrayList<HouseAreaBean>();
			// 如果数据不少于4，只取前4条
			if(project_array.length() >= 4){
				//遍历集合放入容器
				for (int i = 0; i <= 3; i++) {
					
					JSONObject project_obj = project_array.getJSONObject(i);
	
					HouseAreaBean houseInfo = new HouseAreaBean();
					houseInfo.setRN(project_obj.optInt("RN"));
					houseInfo.setAreaName(project_obj.optString("PROJECTNAME"));
					houseInfo.setTotalRaiseNum(project_obj.optDouble("AGGREGATEAMOUNT"));
					// The "%" is appended to the raw text, so "45" becomes "45%".
					houseInfo.setFinishRate(project_obj.optString("PROJRESS") + "%");
					houseInfo.setAreaId("" + project_obj.optInt("PROJECTID"));
					houseInfo.setRemainDays("" + project_obj.optString("ENDDAY"));
					// A missing COLLECTSTATUS reads as 0 through optInt, so the project counts as
					// not collected.
					if(project_obj.optInt("COLLECTSTATUS") == 0){
						houseInfo.setCollected(false);
					}else {
						houseInfo.setCollected(true);
					}
					houseInfo.setCreatTime(project_obj.optLong("CREATETIME"));
					houseInfo.setCollectPersions(project_obj.optInt("COLLECTNUM"));
					houseInfo.setTakeInPersions(project_obj.optInt("JOINNUM"));
					
					// A comma-separated list such as "a,b" becomes two entries; an empty or
					// missing value leaves smallLogo unset.
					String imgPH = project_obj.optString("IMGARRSTR");
					if(!TextUtils.isEmpty(imgPH)){
						String[] splitStr = imgPH.split(",");
						houseInfo.setSmallLogo(Arrays.asList(splitStr));
					}
					
					pageList.add(houseInfo);
				}
			}else{     // 如果数据少于4
				//遍历集合放入容器
				for (int i = 0; i < project_array.length(); i++) {
					
					JSONObject project_obj = project_array.getJSONObject(i);
	
					HouseAreaBean houseInfo = new HouseAreaBean();
					houseInfo.setRN(project_obj.optInt("RN"));
					houseInfo.setAreaName(project_obj.optString("PROJECTNAME"));
					houseInfo.setTotalRaiseNum(project_obj.optDouble("AGGREGATEAMOUNT"));
					houseInfo.setFinishRate(project_obj.optString("PROJRESS") + "%");
					houseInfo.setAreaId("" + project_obj.optInt("PROJECTID"));
					houseInfo.setRemainDays("" + project_obj.optString("ENDDAY"));
					if(project_obj.optInt("COLLECTSTATUS") == 0){
						houseInfo.setCollected(false);
					}else {
						houseInfo.setCollected(true);
					}
					houseInfo.setCreatTime(project_obj.optLong("CREATETIME"));
					houseInfo.setCollectPersions(project_obj.optInt("COLLECTNUM"));
					houseInfo.setTakeInPersions(project_obj.optInt("JOINNUM"));
					
					String imgPH = project_obj.optString("IMGARRSTR");
					if(!TextUtils.isEmpty(imgPH)){
						String[] splitStr = imgPH.split(",");
						houseInfo.setSmallLogo(Arrays.asList(splitStr));
					}
					
					pageList.add(houseInfo);
				}
			}
			// Replaced as a whole, so the listener never sees a half-filled list.
			loadedList = pageList;
		}
		
		return result;
	}
	
	/**
	 * 自定义异步任务
	 */
	private class GetDataTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult resultTask = TaskResult.OK;
			// Only the first TaskParams is used.
			TaskParams param = params[0];

			try {
				String req = param.getString("req");
				if (req.equals("BannerImage")) { // 查询banner图	
					JSONObject param_json = new JSONObject();
					param_json.put("mobile_type", 1);
					param_json.put("type", 1);

					//请求服务器
					String strData = HttpUtil
							.postRequest(getActivity(), RequestUrl.getAllBannerImage, param_json.toString(), false);
					
					int result = handleImageData(strData);
					
					//判断若数据响应正确
					if (result == 1) {
						
					} else {
						resultTask = TaskResult.CANCELLED;
					}
				} else if (req.equals("ListData")) { // 获取项目列表	
					JSONObject param_json = new JSONObject();
					param_json.put("mobile_type", 1);
					// Always asks for page 0; a userId of 0 is sent when no user is logged in.
					param_json.put("currentPage", 0);
					param_json.put("status", 3);
					param_json.put("sortStatus", 0);
					if(SessionInfo.UserInfos == null){
						param_json.put("userId", 0);
					}else{
						param_json.put("userId", SessionInfo.UserInfos.getUserId());
					}

					//请求服务器
					String strData = HttpUtil
							.postRequest(getActivity(), RequestUrl.getAllProjectInfo, param_json.toString(), false);
					
					int result = handleRsponData(strData);
					
					//判断若数据响应正确
					if (result == 1) {
						
					} else {
						resultTask = TaskResult.CANCELLED;
					}
				}else if (req.equals("doCollection")) { // 收藏项目
					JSONObject param_json = new JSONObject();
					param_json.put("mobile_type", 1);
					// Reads the user without a null check; onItemCollected only reaches
					// doCollecting when UserInfos is non-null.
					param_json.put("userId", SessionInfo.UserInfos.getUserId());
					// If the index is out of range, the request is sent without a projectId.
					if(curActionIndex >= 0 && curActionIndex < houseAreaList.size())
						param_json.put("projectId", Integer.valueOf(houseAreaList.get(curActionIndex).getAreaId()));

					String strData = HttpUtil
							.postRequest(getActivity(), RequestUrl.collectProjectUrl, param_json.toString(), false);
					
					JSONObject jo = new JSONObject(strData);
					int result = jo.getInt("result");
					responDesc = jo.getString("desc");

					if(result == 1){
						
					}else {
						resultTask = TaskResult.CANCELLED;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultTask = TaskResult.FAILED;
				responDesc = "请求失败！";
			}

			return resultTask;
		}
	}

	/**
	 * Adapter callback for a row's "collection" or "raise" action; other action strings are
	 * ignored. Without a logged-in user it calls isLogin, with -1 for collection and 104 for
	 * raise.
	 */
	@Override
	public void onItemCollected(int position,String action) {
		// 1. 收藏  2.众筹
		
		if("collection".equals(action))          // 收藏
		{
			if(SessionInfo.UserInfos == null){
				isLogin(-1);
			}else{
				doCollecting(position);
			}
		}else if("raise".equals(action))      // 众筹
		{
			if(SessionInfo.UserInfos == null){
				// The chosen project is stored in Constants before isLogin too, so it is recorded
				// whether login or ZCUI comes next.
				Constants.projectId = houseAreaList.get(position).getAreaId();
				Constants.projectName = houseAreaList.get(position).getAreaName();
				isLogin(104);
			}else{
				Constants.projectId = houseAreaList.get(position).getAreaId();
				Constants.projectName = houseAreaList.get(position).getAreaName();
				Intent intent = new Intent();  
			    intent.putExtra("projectId", Constants.projectId);
			    intent.putExtra("userId", SessionInfo.UserInfos.getUserId());
			    // ZCUI receives the project id and user id as extras.
			    intent.setClass(getActivity(), ZCUI.class);
			    startActivity(intent);
			}
		}
	}
	
	/**
	 * 收藏
	 */
	private void doCollecting(int pos) {
		if (!LocateUtil.NetWorkStatus(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// An out-of-range position starts no request and leaves curActionIndex unchanged.
		if(pos < 0 || pos >= houseAreaList.size())
			return;
		else
			curActionIndex = pos;

		GetDataTask task = new GetDataTask();
		task.setListener(getCollectLististener);
		TaskParams params = new TaskParams();
		params.put("req", "doCollection");
		task.execute(params);
	}
}
