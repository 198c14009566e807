/*
 * Base activity for subclasses. It registers itself with RunningActivityTask on create and removes
 * itself on destroy, keeps the screen in portrait, sends users without a session to LoginActivity,
 * and offers toast, alert and loading-dialog helpers. One NetLoadingDailog is created on first use
 * and shared by both show methods. The toast helpers also dismiss it, so showing a result ends any
 * loading indicator. ActivityManager's top-of-task activity is read both for logging and to check
 * whether this instance is in front.
 */
package com.talriren.everybodyraise.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talriren.everybodyraise.login.LoginActivity;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.NetLoadingDailog;

import java.util.List;

/**
 * 活动父类,用于限制屏幕旋转,加载提示
 */
public class BaseActivity extends Activity {
	/** 网络加载提示 */
	private NetLoadingDailog _dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the remove in onDestroy, so this activity stays in RunningActivityTask from
		// creation until destruction.
		RunningActivityTask.getInstance().put(this);
		
		Log.e("name", getRunningActivityName()+"");
	}
	
	/**
	 * Returns the class name of the top activity in the most recent task, or an empty string when
	 * there is no task or the query throws.
	 */
	private String getRunningActivityName(){
        ActivityManager activityManager=(ActivityManager)this.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        String runningActivity="";
        try {
            List<ActivityManager.RunningTaskInfo> Info = activityManager.getRunningTasks(1);
            if (Info != null && Info.size()> 0) {
                runningActivity=Info.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runningActivity;
    }
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		RunningActivityTask.getInstance().remove(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations request portrait, so a turn to landscape is sent back and the activity
		// stays portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Starts LoginActivity only when no user info is stored, passing the target code as an extra;
	 * it does not stop the caller, which carries on with its own flow.
	 */
	public void isLogin(int target) {
		if (null == SessionInfo.UserInfos) {
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("target", target);
			startActivity(i);
		}

	}

	/**
	 * 进度条显示
	 */
	public void showProgressDialog(String message) {
		// Created on first use and reused afterwards, so repeated calls show the same dialog.
		if(_dialog == null){
			_dialog = new NetLoadingDailog(this);
		}
		_dialog.loading();
	}

	/**
	 * 进度条显示
	 */
	public void showProgressParentDialog(String message) {
		if(_dialog == null){
			_dialog = new NetLoadingDailog(this);
		}
		_dialog.loading();
	}

	/**
	 * 隐藏 --进度条 对话框
	 */
	public void dismissProgressDialog() {
		if (_dialog != null) {
			_dialog.dismissDialog();
		}
	}
	
	public void showToastInThread(final String text) {
		// Posting to the main looper lets background threads call this, since a toast must be
		// built on a thread with a looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showToast(text);
			}
		});
	}

	/**
	 * toast显示
	 */
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		// Showing a toast also ends the loading dialog, so callers reporting a result or error
		// need no separate dismiss.
		dismissProgressDialog();
	}

	/**
	 * 长时间toast显示
	 */
	protected void showToastLong(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		dismissProgressDialog();
	}

	public boolean isTheRightActivity() {
		String currentActivityName = getActivityNameRunning();
		Log.e("currentClass",getClass().getCanonicalName());
		// True only when this activity's canonical class name equals the top activity's class
		// name, that is when it is in front.
		return getClass().getCanonicalName().equals(currentActivityName);
	}

	/**
	 * The name of the running activity on the top of the stack
	 */
	public String getActivityNameRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Expects at least one running task; get(0) on an empty list throws
		// IndexOutOfBoundsException.
		ComponentName currentActivity = manager.getRunningTasks(1).get(0).topActivity;
		Log.e("mabin", currentActivity.getClassName());
		return currentActivity.getClassName();
	}

	/**
	 * 返回
	 */
	public void back(View v) {
		// Takes a View so a layout can bind it directly as a click handler.
		this.finish();
	}

	/**
	 * show dialog to let users select
	 * 
	 * @param title
	 *            dialog title
	 * @param msg
	 *            msg to tell user
	 * @param titlePositiveButton
	 *            positive button text
	 * @param positiveOnClickLis
	 *            positive button listener
	 * @param titleNegativeButton
	 *            negative button text
	 * @param negativeOnClickLis
	 *            negative button listener
	 */
	public AlertDialog showAlertDialog(String title, String msg,
			String titlePositiveButton,
			DialogInterface.OnClickListener positiveOnClickLis,
			String titleNegativeButton,
			DialogInterface.OnClickListener negativeOnClickLis) {

		// Builds and shows in one step; the returned dialog lets the caller dismiss it later. A
		// null listener leaves that button simply closing the dialog.
		return new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(titlePositiveButton, positiveOnClickLis)
				.setNegativeButton(titleNegativeButton, negativeOnClickLis)
				.show();

	}

	protected AlertDialog showAlertDialog(String title, String inputMsg) {
		return new AlertDialog.Builder(this).setTitle(title)
				.setMessage(inputMsg).show();
	}

}
