/*
 * Runs the launch screen's version check and then routes to the next screen. When the network is
 * up, a background thread waits one second and posts to the config endpoint, which returns the
 * server's Android version, download URL and release notes. If that version is newer than the
 * installed versionName, an UpdateManager dialog is shown; its end event either closes every
 * running activity (forced) or continues. Every other outcome (no network, request failure, an
 * unexpected code, an empty version, no newer version) calls switchNextStep. The check relies on
 * initData having already set kjh, mContext and currVersion.
 */
package com.talriren.everybodyraise.welcome;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.RunningActivityTask;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.constants.ConstantValue;
import com.talriren.everybodyraise.login.SplashActivity;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.net.bean.ConfigBean;
import com.talriren.everybodyraise.net.bean.ConfigDataBean;
import com.talriren.everybodyraise.utils.UpdateManager;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class AppStartActivity extends TitleBarActivity {
	
	/**
	 * Preference file name under which goLogin reads and writes the "isFirst" flag.
	 */
	public static String startTag = "appstart";

	private Context mContext;
	private CustomProgress mProgress;
	
	private KJHttp kjh;
	
	/**
	 * Set from the response before compareVersion runs, because compareVersion reads its
	 * description and download URL to build the dialog.
	 */
	protected ConfigDataBean configData;

	String code;
	/**
	 * Passed to every UpdateManager built here; nothing in this class sets it to true.
	 */
	boolean isForceUpdate = false;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_app_start);
	}

	/**
	 * currVersion stays "" if the package lookup fails, and webVersion stays "" until a successful
	 * response; either one being empty skips the comparison.
	 */
	private PackageInfo info =null;
	private String responDesc="";
	private String currVersion="";
	private String webVersion="";
	
	@Override
	public void initData() {
		super.initData();
		HttpConfig config = new HttpConfig();
        config.cacheTime = 5 * 60;
        config.useDelayCache = false;
		kjh = new KJHttp(config);
		
		
		mContext = this;

		MobclickAgent.setDebugMode(true);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		
		 mProgress = new CustomProgress(mContext);
         
		 PackageManager manager = getApplicationContext().getPackageManager();
		 // On NameNotFoundException, currVersion keeps its empty default, so checkNewVersion skips
		 // comparing and goes straight on.
		 try {
		     info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
		     currVersion = info.versionName;
		   } catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		  }
	}

	@Override
	public void initWidget() {
		super.initWidget();

		if (SystemTool.checkNet(mContext)) {
			// The sleep and request run off the UI thread; the one-second pause keeps the start
			// layout on screen before the check begins.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1 * 1000);
						checkNewVersion();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			
		} else {
			// Without a network the check is skipped entirely and routing happens at once.
			ViewInject.toast(mContext, "请连接网络");
			switchNextStep();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 友盟统计
		 */
		MobclickAgent.onPageStart("com.talriren.everybodyraise");
		MobclickAgent.onResume(mContext);
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("com.talriren.everybodyraise");
		MobclickAgent.onPause(mContext);
		JPushInterface.onPause(mContext);
	}

	private UpdateManager updateMgr;
	
	public void checkNewVersion() {

		HttpParams params = getBaseHttpParms();
		
		kjh.post("http://203.0.113.10:8080/zcfservice/config/android/get", params,
				new HttpCallBack() {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						ViewInject.toast(mContext,
								getResources().getString(R.string.net_error));
						switchNextStep();
					}

					@Override
					public void onSuccess(byte[] t) {
						super.onSuccess(t);
						if (t == null) {
							return;
						}
						// Decodes the body with the platform default charset before parsing it as
						// a ConfigBean.
						String responseText = new String(t);
						Log.e("devtag", "checkNewVersion==" + responseText);

						
						ConfigBean configBean = JSON.parseObject(responseText, ConfigBean.class);
						// The code is concatenated onto "" so it can be compared as text with
						// Constant.HTTP_CODE, whatever its field type.
						if((""+configBean.getCode()).equals(Constant.HTTP_CODE)){
							
							configData = configBean.getData();
							// The download URL goes into the shared static ConstantValue before
							// any dialog is created.
							ConstantValue.APP_DOWNLOAD_URL = configData.getAndroid_app();
							webVersion = configData.getAndroid_version();
							String verDesc = configData.getVersionDesc();
							// Gives the dialog a default prompt when the server sends no
							// description.
							if(StringUtils.isEmpty(verDesc)){
								configData.setVersionDesc("是否需要更新？");
							}
							
							if (!TextUtils.isEmpty(currVersion) &&
									!TextUtils.isEmpty(webVersion)) {//后台版本号为空字符串，不更新
								compareVersion(currVersion,webVersion);
							} else {
								switchNextStep();
							}
							
						}else{
							ViewInject.toast(mContext, "版本更新异常");
							switchNextStep();
						}
						
					}
				});

	}
	
	/**
	 * Chooses how to compare by the number of dots in each string. When both have one dot, it
	 * compares major.minor. When both have two dots, it compares three parts in order. When the
	 * server has two dots and the local version one, it always prompts. Any other mix continues
	 * without a prompt. Each part goes through Integer.parseInt, so a non-numeric part such as
	 * "0-beta" throws NumberFormatException.
	 */
	public void compareVersion(String currVersion,String webVersion) {
		
		String currVer = currVersion;
		String webVer = webVersion;

		/**
		 * === 比较版本号类似 0.0.1、0.1、1.0.1这种形式一样
		 */
		int count = subCounter(webVer, ".");//判断网络返回版本号的.数量
		int count_local = subCounter(currVer, ".");//判断当前apk版本号的.数量
		Log.e("devtag", currVer + "checkNewVersion==" + webVer);
		
		if (count ==1 && count_local == 1) {
            
            String[] curParts = currVer.split("\\.");
            String[] webParts = webVer.split("\\.");
            int curMajor = Integer.parseInt(curParts[0]);
            int curMinor = Integer.parseInt(curParts[1]);
            int webMajor = Integer.parseInt(webParts[0]);
            int webMinor = Integer.parseInt(webParts[1]);
            
            // The comparison is numeric, not on strings: local 1.9 against server 1.10 gives 10 >
            // 9, so the dialog is shown.
            if(webMajor > curMajor || (webMajor == curMajor && webMinor > curMinor)){
    			Date d = new Date();
    			@SuppressWarnings("unused")
    			long timeNow = d.getTime();
    			
    				ConstantValue.APP_DOWNLOAD_URL = configData.getAndroid_app();
    				
    				// The listener decides what happens after the dialog ends: a forced update
    				// closes all running activities through RunningActivityTask, otherwise routing
    				// continues.
    				updateMgr = new UpdateManager(mContext, configData.getVersionDesc(), isForceUpdate);
    				
    				updateMgr.setUpdateListener(new UpdateManager.UpdateEventListener() {
    					@Override
    					public void handleEndEvent(boolean forcedUpdate) {
    						if(forcedUpdate){
    							RunningActivityTask.getInstance().closeAllRunningTask();
    						}else{
    							switchNextStep();
    						}
    					}
    				});
    				
    				updateMgr.showUpdateDialog();

    		}else{
    			switchNextStep();
    		}
            
            
        } else if (count ==2 && count_local == 2) {
        	// Parts are compared left to right and the first difference decides. Local 1.2.3
        	// against server 1.2.10 reaches the third part, where 10 > 3 prompts. Server 1.1.9
        	// against local 1.2.0 matches none of the branches and continues.
        	String[] local = currVer.split("\\.");
        	String[] net = webVer.split("\\.");
        	
        	/***========== 当前版本号分成数组 =============**/  
        	//第一个.
        	int localtoInt_f = Integer.parseInt(local[0]);
        	//第二个.
        	int localtoInt_s = Integer.parseInt(local[1]);
        	//第三个.
        	int localtoInt_t = Integer.parseInt(local[2]);
        	
        	/**======== 网络版本号 分成数组 ==========**/
        	//第一个.
        	int net_f = Integer.parseInt(net[0]);
        	//第二个.
        	int net_s = Integer.parseInt(net[1]);
        	//第三个.
        	int net_t = Integer.parseInt(net[2]);
        	
        	/**========= 第一道比较 .第一个数值比较======**/
        	if(net_f > localtoInt_f){
        		Date d = new Date();
    			@SuppressWarnings("unused")
    			long timeNow = d.getTime();
    			
    				updateMgr = new UpdateManager(mContext, configData.getVersionDesc(), isForceUpdate);
    				
    				updateMgr.setUpdateListener(new UpdateManager.UpdateEventListener() {
    					@Override
    					public void handleEndEvent(boolean forcedUpdate) {
    						if(forcedUpdate){
    							RunningActivityTask.getInstance().closeAllRunningTask();
    						}else{
    							switchNextStep();
    						}
    					}
    				});
    				
    				updateMgr.showUpdateDialog();

        	}else if(net_f == localtoInt_f && net_s > localtoInt_s){/**========= 第二道比较 .第二个数值比较======**/
        		Date d = new Date();
    			@SuppressWarnings("unused")
    			long timeNow = d.getTime();
    			
    				updateMgr = new UpdateManager(mContext, configData.getVersionDesc(), isForceUpdate);
    				
    				updateMgr.setUpdateListener(new UpdateManager.UpdateEventListener() {
    					@Override
    					public void handleEndEvent(boolean forcedUpdate) {
    						if(forcedUpdate){
    							RunningActivityTask.getInstance().closeAllRunningTask();
    						}else{
    							switchNextStep();
    						}
    					}
    				});
    				
    				updateMgr.showUpdateDialog();

    		}else if(net_f == localtoInt_f && net_s == localtoInt_s){
    			if(net_t > localtoInt_t){
    				Date d = new Date();
	    			@SuppressWarnings("unused")
	    			long timeNow = d.getTime();
	    			
    				updateMgr = new UpdateManager(mContext, configData.getVersionDesc(), isForceUpdate);
    				
    				updateMgr.setUpdateListener(new UpdateManager.UpdateEventListener() {
    					@Override
    					public void handleEndEvent(boolean forcedUpdate) {
    						if(forcedUpdate){
    							RunningActivityTask.getInstance().closeAllRunningTask();
    						}else{
    							switchNextStep();
    						}
    					}
    				});
    				
    				updateMgr.showUpdateDialog();
    			}else{
    				switchNextStep();
    			}
    		}else{
    			switchNextStep();
    		}
        } else if (count ==2 && count_local == 1) {
        	Date d = new Date();
			@SuppressWarnings("unused")
			long timeNow = d.getTime();
			
			updateMgr = new UpdateManager(mContext, configData.getVersionDesc(), isForceUpdate);
			
			updateMgr.setUpdateListener(new UpdateManager.UpdateEventListener() {
				@Override
				public void handleEndEvent(boolean forcedUpdate) {
					if(forcedUpdate){
						RunningActivityTask.getInstance().closeAllRunningTask();
					}else{
						switchNextStep();
					}
				}
			});
			
			updateMgr.showUpdateDialog();
        } else {
        	switchNextStep();
        }
	}

	/**
	 * Slides a window the length of searchText along sourceText and counts case-insensitive
	 * matches, overlapping ones included. For example, "1.2.3" with "." gives 2. A source shorter
	 * than the search text gives 0.
	 */
	public static int subCounter(String sourceText, String searchText) {
		int counter = 0;
		for (int i = 0; i <= sourceText.length() - searchText.length(); i++) {
			if (sourceText.substring(i, searchText.length() + i)
					.equalsIgnoreCase(searchText)) {
				counter++;
			}
		}
		return counter;
	}

	/**
	 * Single exit point for every path that does not end in a forced update.
	 */
	private void switchNextStep() {

		goLogin();

        
	}

	private void goLogin(){
		
		// On first launch the flag is absent, so the splash screen opens and "no" is written,
		// which sends later launches to MainActivity. finish removes this screen in both cases.
		String isFirst = PreferenceHelper.readString(mContext, startTag, "isFirst");
		
		if(isFirst != null && isFirst.equals("no")){
			showActivity(this, MainActivity.class);
			finish();
		}else{
			showActivity(this, SplashActivity.class);
			PreferenceHelper.write(mContext, startTag, "isFirst", "no");
			finish();
		}
		
	}
	
}
