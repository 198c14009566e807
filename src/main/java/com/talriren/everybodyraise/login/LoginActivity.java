/*
 * Runs the login screen: it checks that name and password are non-empty and that the network is
 * up, then runs a background task that posts the credentials as JSON to the login URL and, on
 * result 1, stores the returned user in SessionInfo.UserInfos. The task and its listener share
 * responDesc: the task writes the server's message or a failure text, and the listener shows it.
 * On success the listener saves or clears the remembered username, routes by the "target" extra
 * received at launch, applies the stored push setting and closes the screen. Registration returns
 * a phone number through request code 300, which prefills the name field.
 */
package com.talriren.everybodyraise.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.example.zhongchoutest.ZCUI;
import com.google.gson.Gson;
import com.talriren.everybodyraise.ZcfApplication;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.UserInfoBean;
import com.talriren.everybodyraise.more.HistoryActivity;
import com.talriren.everybodyraise.myInfos.FAQAcitvity;
import com.talriren.everybodyraise.myInfos.FeedBackActivity;
import com.talriren.everybodyraise.myInfos.NotifyActivity;
import com.talriren.everybodyraise.myInfos.OnlineServiceActivity;
import com.talriren.everybodyraise.myInfos.RecommendActivity;
import com.talriren.everybodyraise.myRaise.DoRaiseingActivity;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.utils.SharedPreferencesUtil;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	EditText persionEditTv, passwordEditTv;
	CheckBox rememberBox;
	private Button loginBtn;
	private TextView forgetTv, registerTv;
	/**
	 * Taken from the launch intent; it defaults to -1 when absent, which matches no case in the
	 * routing switch, so success then just closes this screen.
	 */
	int target;
	SharedPreferencesUtil spUtil;
	private String projectId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Must be created before initView, which reads the saved remember flag and username from
		// it.
		spUtil = new SharedPreferencesUtil(LoginActivity.this);
		target = getIntent().getIntExtra("target", -1);
		projectId = getIntent().getStringExtra("projectId");
		initView();
		bindView();
	}

	private void initView() {
		persionEditTv = (EditText) findViewById(R.id.persionEdit);
		passwordEditTv = (EditText) findViewById(R.id.passwordEdit);
		rememberBox = (CheckBox) findViewById(R.id.rememberAccountBtn);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		forgetTv = (TextView) findViewById(R.id.forgetTv);
		registerTv = (TextView) findViewById(R.id.registerTv);
		boolean isSaveUser = spUtil.getSaveUserEnable();
		rememberBox.setChecked(isSaveUser);
		String username = spUtil.getUsername();
		// The name field is prefilled only when remembering is on and a non-empty name is stored.
		if (isSaveUser && !TextUtils.isEmpty(username)) {
			persionEditTv.setText(username);
		}
	}

	private void bindView() {
		registerTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				// Request code 300 is the one onActivityResult checks to take the registered phone
				// number back.
				startActivityForResult(intent, 300);
			}
		});
		forgetTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ReSetPasswordActivity.class);
				startActivity(intent);
			}
		});
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checks length, so a name or password made of spaces still passes to the
				// server.
				if (persionEditTv.getText().toString().length() <= 0) {
					showToast("请输入用户名！");
				} else if (passwordEditTv.getText().toString().length() <= 0) {
					showToast("请输入密码！");
				} else {
					doLogining();
				}
			}
		});
	}

	final void doLogining() {
		// When offline only a toast is shown; no task runs and no progress dialog appears.
		if (!LocateUtil.NetWorkStatus(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "请检查网络状态",
					Toast.LENGTH_SHORT).show();
		} else {
			GetDataTask task = new GetDataTask();
			// getLististener supplies the progress dialog and the result handling for this task.
			task.setListener(getLististener);
			task.execute(new TaskParams());
		}

	}

	private class GetDataTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			TaskResult result = TaskResult.OK;
			try {
				JSONObject bodyObject = new JSONObject();

				bodyObject.put("mobile_type", 1);
				bodyObject.put("name", persionEditTv.getText().toString());
				bodyObject.put("password", passwordEditTv.getText().toString());
				String response = HttpUtil.postRequest(LoginActivity.this,
						RequestUrl.loginUrl, bodyObject.toString(), false);
				JSONObject jsonObject = new JSONObject(response);
				// optString yields an empty string when "desc" is missing, so the listener then
				// falls back to its own success text.
				responDesc = jsonObject.optString("desc");
				// getInt throws when "result" is missing or not a number, which sends control to
				// the catch and gives FAILED.
				int yesorno = jsonObject.getInt("result");
				if (yesorno == 1) {
					String userjson = jsonObject.getJSONObject("data")
							.getJSONObject("loginUser").toString();
					Gson gson = new Gson();
					// The session user is only replaced on a successful reply; case 104 below
					// reads its user id.
					SessionInfo.UserInfos = gson.fromJson(userjson,
							UserInfoBean.class);

				} else {
					result = TaskResult.CANCELLED;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
				responDesc = "登录失败！";
			}
			return result;
		}
	}

	/**
	 * Written by every task run before it returns, either from the reply's "desc" or in the catch,
	 * so a previous attempt's message never lingers.
	 */
	String responDesc = "";

	private TaskListener getLististener = new TaskAdapter() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在登录。。。");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Any non-OK result (CANCELLED or FAILED) only shows responDesc and leaves the screen
			// open for another try.
			if (TaskResult.OK == result) {
				if (!TextUtils.isEmpty(responDesc)) {
					showToast(responDesc);
				} else {
					showToast("登录成功！");
				}

				// The remember choice is stored only after a successful login, so a failed attempt
				// leaves the saved username unchanged.
				if (rememberBox.isChecked()) {
					spUtil.setSaveUserEnable(true);
					spUtil.setUsername(persionEditTv.getText().toString());
				} else {
					spUtil.setSaveUserEnable(false);
					spUtil.removeUsername();
				}
				
				// Targets 101, 102, 112 and 109 switch pages through the main activity held by
				// ZcfApplication; the other cases open a new screen. Unknown targets open nothing.
				switch (target) {
				case 101:
					((ZcfApplication) getApplication()).mainActivity
							.gotoMyInfos();
					break;
				case 102:
					((ZcfApplication) getApplication()).mainActivity
							.gotoMyRaisePage();
					break;
				case 112:
					((ZcfApplication) getApplication()).mainActivity
							.gotoFinishedRaise();
					break;
				case 109:
					((ZcfApplication) getApplication()).mainActivity
							.gotoWaitingRaise();
					break;
				case 104:
					Intent intent3 = new Intent();
					// Uses the project id held in Constants and the user id from the session user
					// just parsed by the task.
					intent3.putExtra("projectId", Constants.projectId);
					intent3.putExtra("userId",
							SessionInfo.UserInfos.getUserId());
					intent3.setClass(LoginActivity.this, ZCUI.class);
					startActivity(intent3);
					break;
				case 107: {
					Intent intent = new Intent(LoginActivity.this,
							HistoryActivity.class);
					startActivity(intent);
					break;
				}
				case 108: {
					Intent intent = new Intent(LoginActivity.this,
							NotifyActivity.class);
					startActivity(intent);
				}
					break;
				case 105: {
					Intent intent = new Intent(LoginActivity.this,
							OnlineServiceActivity.class);
					startActivity(intent);
					break;
				}
				case 110: {
					Intent intent = new Intent(LoginActivity.this,
							FAQAcitvity.class);
					startActivity(intent);
					break;
				}
				case 106: {
					Intent intent = new Intent(LoginActivity.this,
							RecommendActivity.class);
					startActivity(intent);
					break;
				}
				case 111: {
					Intent intent = new Intent(LoginActivity.this,
							FeedBackActivity.class);
					startActivity(intent);
					break;
				}
				case 124:
					Intent intent = new Intent(LoginActivity.this,
							DoRaiseingActivity.class);
					startActivity(intent);
					break;
				}
				// The stored push preference is applied after every successful login, stopping or
				// resuming push work to match it.
				if (!spUtil.getPushEnable()) {
					PushManager.stopWork(getApplicationContext());
				} else {
					PushManager.resumeWork(getApplicationContext());
				}
				// Closes the login screen after routing, so going back from the opened page does
				// not return here.
				finish();
			} else {
				showToast(responDesc);
			}
		}
	};

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the register screen started with code 300 fills the name
		// field with the "tel" extra.
		if (requestCode == 300 && resultCode == RESULT_OK) {
			String tel = data.getStringExtra("tel");
			persionEditTv.setText(tel);
		}
	}

}
