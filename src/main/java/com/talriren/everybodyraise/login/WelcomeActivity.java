/*
 * Startup screen that shows the installed version, checks connectivity and asks the server for the
 * latest app version before sending the user onward. onCreate reads the package info into the info
 * field; with no network it shows a blocking dialog whose button closes the activity, otherwise it
 * calls checkNewVersion. GetDataTask's _doInBackground calls getJsonData_Update, which fills
 * versionBean, and checkVersionLististener then compares that with info.versionName to either show
 * an UpdateManager dialog or call switchNextStep. goLogin opens MainActivity when a username is
 * saved and SplashActivity otherwise, finishing this activity either way.
 */
package com.talriren.everybodyraise.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.RunningActivityTask;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.VersionBean;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.LoadAppHelper;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SharedPreferencesUtil;
import com.talriren.everybodyraise.utils.UpdateManager;
import com.talriren.everybodyraise.view.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class WelcomeActivity extends BaseActivity {
	private SharedPreferencesUtil spUtil;
	private TextView info_version_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		spUtil = new SharedPreferencesUtil(this);
		try {
			// info is needed again in onPostExecute to compare the installed version name with the
			// server's, so it is filled before any version check starts.
			info = getApplicationContext().getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		info_version_tv = (TextView) findViewById(R.id.version_tv);
		if (info_version_tv != null) {
			info_version_tv.setText("版本：v" + info.versionName);
		}
		// Without a network the version check is never started; the dialog's button finishes the
		// activity, so the user cannot reach login from here.
		if (!LocateUtil.NetWorkStatus(WelcomeActivity.this)) {
			BaseDialog noNetDialog = BaseDialog.getDialog(this, "温馨提示：",
					"请确认您已开通手机上网功能，并正确设置了上网方式。", "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			noNetDialog.show();
			// Made non-cancelable so neither an outside touch nor back dismisses the dialog; the
			// button is the only way out.
			noNetDialog.setCanceledOnTouchOutside(false);
			noNetDialog.setCancelable(false);
		} else {
			new LoadAppHelper(WelcomeActivity.this);
			checkNewVersion();
		}

	}

	// 检测版本是否有更新
	VersionBean versionBean = null;
	UpdateManager updateMgr;
	boolean isForceUpdate = false;

	private void checkNewVersion() {
		if (!LocateUtil.NetWorkStatus(this)) {
			Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
		} else {
			// A single empty TaskParams is passed because _doInBackground reads params[0]; calling
			// execute with no params would fail there.
			GetDataTask g = new GetDataTask();
			g.setListener(checkVersionLististener);
			TaskParams param = new TaskParams();
			g.execute(param);
		}
	}

	PackageInfo info = null;

	// 联网获取版本信息
	public int getJsonData_Update() {
		// Returns the server's "result" code, where only 1 counts as success in GetDataTask, or 2
		// if the reply or any required key fails to parse; non-JSON exceptions from the request
		// propagate to the caller.
		int res;
		try {
			JSONObject jsonObj2 = new JSONObject();
			jsonObj2.put("mobile_type", 1);
			String resp = HttpUtil.postRequest(WelcomeActivity.this,
					RequestUrl.getAppVersionUrl, jsonObj2.toString(), false);
			Log.e("banben", resp);
			JSONObject jsonObj = new JSONObject(resp);
			res = jsonObj.getInt("result");
			responDesc = jsonObj.optString("desc");
			// getJSONObject and getString throw when "data", "version" or "appAddress" is missing,
			// so versionBean is only created once the result code has been read and the data
			// object exists.
			JSONObject dataObj = jsonObj.getJSONObject("data");
			versionBean = new VersionBean();
			versionBean.setVersionName(dataObj.getString("version"));
			versionBean.setDownloadUrl(dataObj.getString("appAddress"));
			// A fixed prompt is used as the description; nothing from the response is placed here.
			versionBean.setVersionDesc("是否需要更新？");

		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
		return res;
	}

	private String responDesc = "";

	// 检查版本更新
	private TaskListener checkVersionLististener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在检查版本更新...");
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			dismissProgressDialog();
			// OK means the server returned result 1; any other code arrives as CANCELLED and any
			// exception as FAILED.
			if (result == TaskResult.OK) {
				if (versionBean != null) {
					Constants.NEW_VERSION_NAME = versionBean.getVersionName();
					// Any difference in the version string triggers the dialog, not only a newer
					// one: installed "1.3" against server "1.2" is unequal and still prompts.
					if (versionBean != null
							&& !info.versionName.equals(versionBean
									.getVersionName())) {
						new Date().getTime();

						// 显示版本升级信息提示窗口
						Constants.APP_DOWNLOAD_URL = versionBean
								.getDownloadUrl();
						System.out.println("Constants.APP_DOWNLOAD_URL="
								+ Constants.APP_DOWNLOAD_URL);
						// isForceUpdate starts false and is not reassigned in this class.
						updateMgr = new UpdateManager(WelcomeActivity.this,
								versionBean.getVersionDesc(), isForceUpdate);
						updateMgr
								.setUpdateListener(new UpdateManager.UpdateEventListener() {
									/**
									 * @param isForceFinish
									 *            是否强行退出应用
									 */
									@Override
									public void handleEndEvent(
											boolean isForceFinish) {
										// On a forced finish this activity and every task tracked
										// by RunningActivityTask are closed; otherwise routing
										// continues to goLogin.
										if (isForceFinish) { // 强制升级
											WelcomeActivity.this.finish();
											RunningActivityTask
													.getInstance()
													.closeAllRunningTask();

										} else {
											switchNextStep();
										}
									}
								});
						updateMgr.showUpdateDialog();
					} else {
						switchNextStep();
					}

				}
			} else {
				// Both a non-1 result and a failure still route onward, so a broken version check
				// never keeps the user on this screen.
				if (result == TaskResult.CANCELLED) {
					switchNextStep();
					dismissProgressDialog();
				} else {
					switchNextStep();
					dismissProgressDialog();
				}
			}
		}

		@Override
		public String getName() {
			return "getWarnData";
		}
	};

	/**
	 * Single exit point from the welcome flow, used by every non-forced path of the version check.
	 */
	final void switchNextStep() {
		goLogin();
	}

	/** 异步处理任务类 */
	private class GetDataTask extends GenericTask {
		private String msg = "数据加载中...";

		public String getMsg() {
			return msg;
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskParams param = params[0];
			TaskResult result = TaskResult.OK;
			try {
				int res = getJsonData_Update();
				// Maps the code to a task result: 1 stays OK, anything else, including 2 from a
				// parse error, becomes CANCELLED; an exception becomes FAILED.
				if (res != 1) {
					result = TaskResult.CANCELLED;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the update dialog before teardown so it is not left attached to a destroyed
		// activity.
		if (updateMgr != null) {
			updateMgr.disMissUpdateDialog();
		}
		super.onDestroy();
	}

	private void goLogin() {
		// TextUtils.isEmpty treats both null and "" as empty, so a missing stored username leads
		// to SplashActivity.
		if (!TextUtils.isEmpty(new SharedPreferencesUtil(this).getUsername())) {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
