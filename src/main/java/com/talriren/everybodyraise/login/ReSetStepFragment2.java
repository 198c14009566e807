/*
 * Runs the second step of a password reset. It reads the secret_mobile value and the real name
 * passed by step one, and requires the new password to be non-empty and typed identically twice.
 * It then posts the password with that mobile value in a background task. On an OK result it shows
 * the server message and replaces itself with ReSetStepFragment3, passing the name on; otherwise
 * it shows the stored message. responDesc is written by the task and read by the listener.
 */
package com.talriren.everybodyraise.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;

import org.json.JSONObject;

public class ReSetStepFragment2 extends BaseFragment {
	/****step2*****/
	private Button submitBtn;		//下一步
	EditText pwdEditV;				//密码
	EditText rePwdEditV;			//确认密码
	String realName="";				//真实姓名
	/**
	 * Set from the server's desc, or to a fixed failure message when the request throws.
	 */
	String responDesc;				//请求响应信息
	private String sectMobil;
	/**
	 * Without arguments, sectMobil stays null and realName stays empty. The fragment then reports
	 * step 2 to its activity, which it casts to ReSetPasswordActivity, so it must be hosted there.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reset_pwd_step2, null);
		mActivity = getActivity();
		mContext = mActivity;
		Bundle bundle=getArguments();
		if(bundle!=null){
			sectMobil=bundle.getString("mobil");
			realName=bundle.getString("realName");
		}
		initView(v);
		bindView();
		((ReSetPasswordActivity)getActivity()).onIntoStep(2);
		return v;
	}
	private void initView(View v){
		pwdEditV = (EditText)v.findViewById(R.id.passwordEdit);
		rePwdEditV = (EditText)v.findViewById(R.id.doublePassEdit);
		submitBtn = (Button)v.findViewById(R.id.submitBtn);
	}
	private void bindView(){
		submitBtn.setOnClickListener(new OnClickListener() {	//下一步
			@Override
			public void onClick(View v) {
				// Only the first failing check is shown; no length or content rule is applied to
				// the password.
				if(TextUtils.isEmpty(pwdEditV.getText().toString())){
					showToast("请输入新密码！");
				}else if(TextUtils.isEmpty(rePwdEditV.getText().toString())){
					showToast("请输入确认密码！");
				}else if(!pwdEditV.getText().toString().equals(rePwdEditV.getText().toString())){
					showToast("两次输入的密码不一致！");
				}else{
					doSubmit();
				}
			}
		});
	}
	final void doSubmit(){
		// Without a network only a toast appears and no request is sent.
		if(!LocateUtil.NetWorkStatus(getActivity())){
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
		}else{
			GetDataTask getDataTask= new GetDataTask();
			getDataTask.setListener(getLististener);
			getDataTask.execute(new TaskParams[]{new TaskParams()});
		}
	}
	private TaskListener getLististener=new TaskAdapter() {
		@Override
		public String getName() {
			return "";
		}
		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在提交数据。。。");
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The result is OK only when the server's result is 1; CANCELLED shows the server's
			// desc, and FAILED shows the fixed failure message.
			if (TaskResult.OK == result) {
				dismissProgressDialog();
				if(!TextUtils.isEmpty(responDesc))showToast(responDesc);
				// Like step one, this pops the top back-stack entry and then replaces the
				// container without adding to the back stack.
				getFragmentManager().popBackStack();
				ReSetStepFragment3 step3 = new ReSetStepFragment3();
				Bundle bundle = new Bundle();
				bundle.putString("realName", realName);
				step3.setArguments(bundle);
				getFragmentManager().beginTransaction().replace(R.id.contentFayout, step3).commit();
			}else{
				showToast(responDesc);
			}
		}
	};
	private class GetDataTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Starts as OK and is downgraded to CANCELLED when the result is not 1, or to FAILED
			// on any exception, including a missing result key.
			TaskResult resulte=TaskResult.OK;
			JSONObject mJSONObject = null;
			try{
				JSONObject reqobj = new JSONObject();
				reqobj.put("mobile_type", 1);
				reqobj.put("newPwd", pwdEditV.getText().toString());
				// JSONObject.put with a null value removes the key, so if no arguments arrived,
				// secret_mobile is left out of the request.
				reqobj.put("secret_mobile", sectMobil);//密文手机号
				String jsonData = reqobj.toString();
				String reqUrl = RequestUrl.modifyPwdUrl;
				String requestBody = HttpUtil.postRequest(getActivity(),
						reqUrl,jsonData,false);
				mJSONObject = new JSONObject(requestBody);
				int ret = mJSONObject.getInt("result");
				responDesc = mJSONObject.optString("desc");
				if (ret != 1) {
					resulte =TaskResult.CANCELLED;
				}
			}catch (Exception e) {
				e.printStackTrace();
				resulte =TaskResult.FAILED;
				responDesc = "请求失败！";
			}
			return resulte;
		}
	}
}
