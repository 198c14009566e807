/*
 * Shows the signed-in user's collected projects in a paged pull-to-refresh list, and lets the user
 * drop a project from it after confirming. initData builds the no-cache HTTP client and progress
 * dialog, and initWidget wires the list to a CollectAdapter whose LoadData forwards each page
 * number to getCollectData. getCollectData posts the page request and appends the parsed projects.
 * The adapter reports a cancel tap through onCancel, which posts the cancel request and removes
 * that row on success. getCollectData uses kjh and mProgress, so initData must have run before
 * initWidget starts the first load.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.adapter.MyCollectAdapter;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.ProjectDataBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.net.bean.ProjectResult;
import com.talriren.everybodyraise.net.bean.SimpleResultBean;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 描述: 我的收藏
 */
public class MyCollectActivity extends TitleBarActivity implements MyCollectAdapter.CancelCollectListener{
	private static final int GET_COLLECT_DATA = 1 ;//获取收藏列表数据
	@BindView(id = R.id.titleTv)
	private TextView titleTv ;
	@BindView(id = R.id.backIv ,click = true)
	private ImageView backIv ;
	/**
	 * Shared by page loads and cancel requests; set up in initData with caching turned off.
	 */
	private KJHttp kjh ;
	private Context mContext ;
	private CollectAdapter collectAdapter ;
	/**
	 * Both are overwritten from each successful response's page data; a totalPage of 0 means the
	 * server reported no pages.
	 */
	private int curPageIndex = 1 ;
	private int totalPage = 0 ;
	private int retCode ;
	private CustomProgress mProgress ;
	private ImageLoader imageLoader ;

	/**
	 * 收藏列表
	 */
	private XListView collectLv ;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_collect);
	}

	@Override
	public void initData() {
		super.initData();
		HttpConfig config = new HttpConfig();
		// With cacheTime 0 and no delay cache, each refresh asks the server, so rows cancelled
		// elsewhere do not reappear from a stored response.
		config.cacheTime = 0;
		config.useDelayCache = false;
		kjh = new KJHttp(config);
		mContext = this ;
		mProgress = new CustomProgress(mContext) ;

	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleTv.setText("我的收藏");
		collectLv = (XListView)findViewById(R.id.nslv_collect);
		collectAdapter = new CollectAdapter(collectLv,mContext);
		collectLv.setAdapter(collectAdapter);
		collectLv.setPullLoadEnable(true);
		collectLv.setPullRefreshEnable(true);
		// Starts the initial load once the list and adapter are wired, before the cancel listener
		// is registered in bindView.
		collectAdapter.onRefresh();
		bindView();
	}
	private void bindView() {
		// Registers this activity so the adapter's cancel action reaches onCancel.
		collectAdapter.setCanceCollcet(this);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backIv:
			finish() ;
			break;

		default:
			break;
		}
	}

	/**
	 * Supplies MyCollectAdapter's loading step by forwarding every requested page number to
	 * getCollectData.
	 */
	public class CollectAdapter extends MyCollectAdapter{

		public CollectAdapter(XListView xlistview, Context context) {
			super(xlistview, context);
		}

		@Override
		public void LoadData(int pageIndex) {
			getCollectData(pageIndex);

		}
		
	}
	/** 
	 * 描述:获取我的收藏列表数据
	 * @param pageIndex 页码
	 */
	private void getCollectData(final int pageIndex){
		// The dialog is shown before the token check, so the not-logged-in branch closes it
		// itself.
		mProgress.show(mContext, getResources().getString(R.string.loading), true, null);
		if(StringUtils.isEmpty(getToken())){
			ViewInject.toast(mContext, getString(R.string.unlogin_text));
			mProgress.close();
		}else{
			HttpParams collectParams = getBaseHttpParms();
			collectParams.put("page", pageIndex+"");
			// The page size here matches the 10 passed to appendData; change both together.
			collectParams.put("pageSize", "10");
			collectParams.put("collectStatus", "1");
			
			kjh.post(HttpUrls.GET_USER_PROJECT_LIST, collectParams, new ZcfHttpCallBack(mContext) {
				
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					mProgress.close();
					// Page 1 comes from a pull-to-refresh and later pages from load-more, so the
					// indicator stopped depends on the page asked for.
					if(pageIndex == 1){
						collectLv.stopRefresh();
					}else{
						collectLv.stopLoadMore();
					}
					ViewInject.toast(getString(R.string.net_error));
				}
				
				@Override
				public void onSuccess(Map<String, String> headers, byte[] t) {
					super.onSuccess(headers, t);
					if (t != null) {
						String str = new String(t) ;
						ProjectResult projectResult = JSON.parseObject(str, ProjectResult.class) ;
						String retCode = projectResult.getCode() ;
						String resMsg = projectResult.getMessage() ;
						
						// The refresh indicator is stopped on page 1 whatever code the server
						// returns.
						if(pageIndex == 1){
							collectLv.stopRefresh();
							
						}
						
						if(retCode.equals(Constant.HTTP_CODE)){
							ProjectDataBean proInfoData = projectResult.getData() ;
							if(proInfoData != null){
								totalPage = proInfoData.getTotalPage() ;
								curPageIndex = proInfoData.getCurrentPage() ;
								List<ProjectInfoBean> proList = proInfoData.getList() ;
								mProgress.close();
								// With totalPage 3, a request for page 4 only stops load-more and
								// appends nothing. A totalPage of 0 skips this check, so an empty
								// first page still reaches appendData with the empty-list message.
								if(pageIndex > totalPage && totalPage !=0){
									collectLv.stopLoadMore();
								}else{
									// Appends using the page number the server reports rather than
									// the one requested.
									collectAdapter.appendData(proList, curPageIndex, 10, "暂无收藏数据") ;
								}
								
							}else{
								// A success code with no data is handled like the end of the list.
								mProgress.close();
								collectLv.stopLoadMore();
							}
							
						}else{
							mProgress.close();
							collectLv.stopLoadMore();
							// On a non-success code the server's own message is shown.
							ViewInject.toast(mContext, resMsg);
						}
						
					}
					
				}
			});
		}
		
		
	}
	/** 
	* 描述: 取消收藏回调
	* (non-Javadoc)
	* @see com.talriren.everybodyraise.myinfo.adapter.MyCollectAdapter.CancelCollectListener#onCancel(int)
	*/
	@Override
	public void onCancel(final int position) {
		// position is the row's index in the adapter's list; it is captured by the dialog and used
		// again when the response arrives.
		MyDialog myDialog = new MyDialog(mContext);
		myDialog.builder().setTitle("你确定取消该项目收藏吗?").
		setPositiveButton("确认", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StringUtils.isEmpty(getToken())){
					ViewInject.toast(mContext, getResources().getString(R.string.unlogin_text));
				}else{
					mProgress.show(mContext, "", true, null);
					String projectId = "";
					// The success handler removes the row from this captured list and then
					// notifies the adapter.
					final List<ProjectInfoBean> collectList = collectAdapter.getList() ;
					if(collectList != null){
						// If the adapter has no list, projectId stays empty and the request is
						// still sent.
						projectId = collectList.get(position).getId()+"";
					}
					HttpParams params = getBaseHttpParms() ;
					Map<String, String> map = new HashMap<>() ;
					params.put("projectId", projectId);
					kjh.post(HttpUrls.CLOSE_PROJECT_COLLECT, params, new HttpCallBack(){
						
						@Override
						public void onSuccess(byte[] t) {
							super.onSuccess(t);
							if (t != null) {
								String str = new String(t) ;
								SimpleResultBean cancelResult = JSON.parseObject(str, SimpleResultBean.class) ;
								String code = cancelResult.getCode()+"" ;
								String message = cancelResult.getMessage() ;
								mProgress.close();
								// A success code removes the row, a token-error code shows the
								// token message, and any other code shows a generic failure toast.
								if(code.equals(Constant.HTTP_CODE)){
									ViewInject.toast(mContext, "取消收藏成功");
									collectList.remove(position) ;
									collectAdapter.notifyDataSetChanged();
								}else if(code.equals(Constant.HTTP_TOKENERROR)){
									ViewInject.toast(mContext, getResources().getString(R.string.token_error_text));
								}else{
									ViewInject.toast(MyCollectActivity.this, "取消收藏失败");
								}
								
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							mProgress.close();
							ViewInject.toast(getString(R.string.net_error));

						}
					});
				}
				
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}

		}).show() ;
		
	}

	private Handler getCollectHandler =  new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what ;
		}
		
	};
}
