/*
 * Runs the first step of a password reset. It collects the real name, the certificate type and
 * number, and the phone number, and asks the server for a verification code. When the entered code
 * matches, it replaces itself with the second step. The code button validates the input, then
 * calls getTheRandomNum, which starts GetDataTask and a 60-second countdown that keeps the button
 * disabled. The task writes the server's desc, secret_mobile and sent code into fields, which the
 * listener and the next-step button read later. doNextStep hands secret_mobile and the name to
 * ReSetStepFragment2 in a bundle.
 */
package com.talriren.everybodyraise.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.CardListAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.utils.StringUtils.IdCard;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.view.BaseDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReSetStepFragment1 extends BaseFragment {
    /**step1*/
    private Button nextStepBtn;		//下一步
    private RelativeLayout cardRLayout;//证件类型Layout
    TextView cardTextView;			//证件
    Button reqCodeBtn;			//请求验证码
    EditText nameEditV;			//真实姓名
    EditText cardNumEditV;		//证件号码
    EditText telEditV;
    EditText codeEditV;
    /**
     * Chooses both which request GetDataTask sends and how the listener reacts to it;
     * getTheRandomNum sets it to getRandomNum just before starting the task.
     */
    String reqType="";
    /**
     * Holds the server's desc text, or a fixed failure message when the request throws; it is
     * written on the background thread and shown by the listener.
     */
    String responDesc="";
    /**
     * The secret_mobile value from a successful code request; doNextStep forwards it to step two
     * under the key mobil.
     */
    private String sercetMobil="";
    /**
     * The code the server reports as sent. Before any successful request it is empty, but an empty
     * input is rejected before the comparison, so nothing can match it.
     */
    String responRandom="";
    /**
     * Counts down 60 seconds in one-second ticks; each tick disables the code button and shows the
     * whole seconds left, so 42,000 ms left shows 42. onFinish restores the enabled look, and the
     * listener also calls it directly to reset early.
     */
    CountDownTimer downTimer = new CountDownTimer(60000, 1000) {  
        public void onTick(long millisUntilFinished) {
        	reqCodeBtn.setEnabled(false);
        	reqCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.random_btn_bg));
        	reqCodeBtn.setTextColor(Color.rgb(170, 170, 170));
        	reqCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }  
    	@Override  
        public void onFinish() {
    		reqCodeBtn.setEnabled(true);
    		reqCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_btn_bg_slector));
    		reqCodeBtn.setTextColor(getResources().getColor(R.color.white));
    		reqCodeBtn.setText("获取验证码");
    	}
    };
	/**
	 * initView must run before bindView, because the listeners bindView sets up use the view
	 * fields that initView assigns.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reset_pwd_step1, null);
		mActivity = getActivity();
		mContext = mActivity;
		initView(v);
		bindView();
		return v;
	}
	private void initView(View v){
		nextStepBtn = (Button)v.findViewById(R.id.nextStepBtn);
		cardRLayout = (RelativeLayout)v.findViewById(R.id.cardRLayout);
		cardTextView = (TextView)v.findViewById(R.id.cardTypeTv);
		reqCodeBtn = (Button)v.findViewById(R.id.reqCodeBtn);
		nameEditV = (EditText)v.findViewById(R.id.persionEdit);
		cardNumEditV = (EditText)v.findViewById(R.id.cardNumEdit);
		telEditV = (EditText)v.findViewById(R.id.phoneEdit);
		codeEditV = (EditText)v.findViewById(R.id.codeEdit);
	}
	private void bindView(){
		nextStepBtn.setOnClickListener(new OnClickListener() {	//下一步
			@Override
			public void onClick(View v) {
				// The checks run in order and only the first failing one is shown. The ID-card
				// check applies only when 身份证 is selected, where a non-zero isCorrect result
				// counts as invalid; for a passport, any non-empty number passes.
				if(TextUtils.isEmpty(nameEditV.getText().toString())){
					showToast("请输入您的真实姓名！");
				}else if(TextUtils.isEmpty(cardNumEditV.getText().toString())){
					showToast("请输入证件号码！");
				}else if("身份证".equals(cardTextView.getText().toString())
						&& new IdCard(cardNumEditV.getText().toString()).isCorrect()!=0){
					showToast("请输入正确的身份证号码！");
				}else if(TextUtils.isEmpty(telEditV.getText().toString())){
					showToast("请输入手机号！");
				}else if (!isMobileNO(telEditV.getText().toString().trim())) {
					showToast("请先输入正确格式的手机号码！");
				}else if(TextUtils.isEmpty(codeEditV.getText().toString())){
					showToast("请输入验证码！");
				}else if(!codeEditV.getText().toString().equals(responRandom)){
					showToast("验证码不正确！");
				}else{
					doNextStep();
				}
			}
		});
		cardRLayout.setOnClickListener(new OnClickListener() {	//证件列表框
			@Override
			public void onClick(View v) {
				showCardTypeWindow();
			}
		});
		reqCodeBtn.setOnClickListener(new OnClickListener() {	//获取验证码
			@Override
			public void onClick(View v) {
				// Runs the same checks as the next-step button except the code checks, so a code
				// is requested only for complete identity and phone input.
				if(TextUtils.isEmpty(nameEditV.getText().toString())){
					showToast("请输入您的真实姓名！");
				}else if(TextUtils.isEmpty(cardNumEditV.getText().toString())){
					showToast("请输入证件号码！");
				}else if("身份证".equals(cardTextView.getText().toString())
						&& new IdCard(cardNumEditV.getText().toString()).isCorrect()!=0){
					showToast("请输入正确的身份证号码！");
				}else if(TextUtils.isEmpty(telEditV.getText().toString())){
					showToast("请输入手机号！");
				}else if (!isMobileNO(telEditV.getText().toString().trim())) {
					showToast("请先输入正确格式的手机号码！");
				}else{
					getTheRandomNum();
				}
			}
		});
	}
	final void doNextStep(){
		// Pops the top back-stack entry first, then replaces the content container with step two
		// without adding the transaction to the back stack.
		getFragmentManager().popBackStack();
		ReSetStepFragment2 step2 = new ReSetStepFragment2();
		Bundle bundle = new Bundle();
		// These keys must match what ReSetStepFragment2 reads: mobil and realName.
		bundle.putString("mobil", sercetMobil);
		bundle.putString("realName", nameEditV.getText().toString());
		step2.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.contentFayout, step2).commit();
	}
	final void showCardTypeWindow(){
		final BaseDialog dialog = new BaseDialog(getActivity());
		dialog.setDialogTitleView(null);
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View view=layoutInflater.inflate(R.layout.card_pop_bg, null);
		//初始化内容视图
		ListView typeListv = (ListView)view.findViewById(R.id.typeListv);
		CardListAdapter adapter = new CardListAdapter(getActivity());
		// The tapped position indexes this same array that the adapter displays, so the list order
		// and the array order must stay aligned.
		final String[] cardTypes={"身份证","护照"};
		adapter.setCardTypeArys(cardTypes);
		typeListv.setAdapter(adapter);
		typeListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cardTextView.setText(cardTypes[position]);
				dialog.dismiss();
			}
		});
		dialog.setDialogContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The width is applied after show(), at 0.9 of the display width; a 1080 px display gives
		// (int)972.0 = 972.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (display.getWidth() * 0.9);
		dialog.getWindow().setAttributes(p);
	}
	/****************忘记密码获取随机数*******************/
	final void getTheRandomNum(){
		// Without a network only a toast appears; neither the task nor the timer starts.
		if(!LocateUtil.NetWorkStatus(getActivity())){
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
		}else{
			reqType="getRandomNum";
			GetDataTask getDataTask=new GetDataTask();
			getDataTask.setListener(getLististener);
			getDataTask.execute(new TaskParams[]{new TaskParams()});
			// The countdown starts as soon as the task is launched, not when the response arrives;
			// a non-OK result cancels and resets it in the listener.
			downTimer.start();
		}
	}
	private TaskListener getLististener=new TaskAdapter() {
		@Override
		public String getName() {
			return "";
		}
		@Override
		public void onPreExecute(GenericTask task) {
			// Code requests run without a progress dialog; the button countdown shows the wait
			// instead.
			if(!"getRandomNum".equals(reqType)){
				showProgressDialog("正在提交数据。。。");
			}
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (TaskResult.OK == result) {
				// On success the task has already stored secret_mobile and the code, so only the
				// dialog is dismissed here.
				if("getRandomNum".equals(reqType)){
					dismissProgressDialog();
				}else if("submit".equals(reqType)){
					dismissProgressDialog();
					if(!TextUtils.isEmpty(responDesc))showToast(responDesc);
					doNextStep();
				}
			}else{
				// Any non-OK result, whether a server result other than 1 or an exception, stops
				// the countdown. Calling onFinish directly re-enables the button at once, and then
				// responDesc is shown.
				downTimer.cancel();
				downTimer.onFinish();
				showToast(responDesc);
			}
		}
	};
	/**
	 * Sends the request chosen by reqType and maps the reply: result 1 gives OK, any other result
	 * gives CANCELLED, and any exception gives FAILED with a fixed message. Exceptions include
	 * network errors and a missing result key.
	 */
	private class GetDataTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult resulte=TaskResult.OK;
			JSONObject mJSONObject = null;
			try{
				if("getRandomNum2".equals(reqType)){
					JSONObject reqobj = new JSONObject();
					reqobj.put("mobile_type", 1);
					reqobj.put("secret_mobile", telEditV.getText().toString());
					String jsonData = reqobj.toString();
					String reqUrl = RequestUrl.getRandomNumUrl;
					String requestBody = HttpUtil.postRequest(getActivity(),
							reqUrl,jsonData,false);
					mJSONObject = new JSONObject(requestBody);
					int ret = mJSONObject.getInt("result");
					responDesc = mJSONObject.optString("desc");
					if (ret != 1) {
						resulte =TaskResult.CANCELLED;
					}
				}else if("getRandomNum".equals(reqType)){
					JSONObject reqobj = new JSONObject();
					reqobj.put("mobile_type", 1);
					// The name, card number and phone are read straight from the EditText fields
					// when the task runs, not captured when the button was tapped.
					reqobj.put("realName", nameEditV.getText().toString());
					reqobj.put("cardId", cardNumEditV.getText().toString());
					reqobj.put("secret_mobile", telEditV.getText().toString());
					String jsonData = reqobj.toString();
					String reqUrl = RequestUrl.forgetPwdUrl;
					String requestBody = HttpUtil.postRequest(getActivity(),
							reqUrl,jsonData,false);
					mJSONObject = new JSONObject(requestBody);
					int ret = mJSONObject.getInt("result");
					responDesc = mJSONObject.optString("desc");
					// Only on result 1 are secret_mobile and sendMobileCode read from data; if
					// either key is missing, getString throws and the result becomes FAILED.
					if (ret == 1) {
						mJSONObject = mJSONObject.getJSONObject("data");
						sercetMobil=mJSONObject.getString("secret_mobile");
						responRandom=mJSONObject.getString("sendMobileCode");
					}else{
						resulte =TaskResult.CANCELLED;
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				resulte =TaskResult.FAILED;
				responDesc = "请求失败！";
			}
			return resulte;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the countdown so its callbacks no longer update the button of the destroyed view.
		downTimer.cancel();
	}
	/**
	 * Matches exactly 11 digits: 1, then a second digit from 3 to 9, then any digit except that 15
	 * cannot be followed by 4, then eight more digits. For example, 13812345678 matches, while
	 * 15412345678 and 12812345678 do not. Callers trim the input first.
	 */
	public static boolean isMobileNO(String mobiles){  
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");  
		Matcher m = p.matcher(mobiles);  
		return m.matches();  
	} 
}
