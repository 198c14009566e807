/*
 * Registration screen that collects the user's details, checks them on the client, then posts
 * either an SMS code request or the registration itself. Both requests run through one background
 * task. The shared field reqType picks which branch the task takes and how the listener reacts,
 * and responDesc carries the server's message back to the listener. After a code request,
 * downTimer locks the code button for up to 60 seconds. A successful registration returns the
 * phone number to the calling screen and closes this one.
 */
package com.talriren.everybodyraise.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.CardListAdapter;
import com.talriren.everybodyraise.adapter.SexSelAdapter;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.myRaise.Html5Activity;
import com.talriren.everybodyraise.utils.StringUtils.IdCard;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.view.BaseDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends  BaseActivity{
	Context mContext;
	 //昵称
	EditText nameEditV;
	//密码
	EditText pwdEditV;
	//重复密码
	EditText rePwdEditV;
	//证件类型
	private RelativeLayout cardRLayout;
	TextView cardTextView;
	//证件号码
	EditText cardNumEditV;
	//手机号码
	EditText telEditV;
	//验证码
	EditText codeEditV;

	//获取验证码
	Button reqCodeBtn;
	
	//读取服务协议
	private TextView protocolTv;
	//同意协议
	private Button agreeBtn;
	
	//电子邮箱
	EditText et_email;
	//性别
	EditText et_sex;
	/**
	 * Minus one means no sex has been chosen yet, and the agree button rejects that. Otherwise it
	 * holds the list position picked in showSexDialog (0 or 1) and is sent as "sex".
	 */
	int sexCode=-1;
	//证件类型数组
	String [] cardTypeArys=new String[]{"身份证","护照"};
	
	/**
	 * Set just before each task is started and read again later by both the background work and
	 * the listener. Each step therefore acts on whichever request type was set most recently.
	 */
	String reqType="";
	/**
	 * Server "desc" text, or a generic failure text, that is written in the background and shown
	 * later in onPostExecute.
	 */
	String responDesc="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		mContext=RegisterActivity.this;

		initView();
		bindView();
	}
	
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer change reqCodeBtn once the screen is
		// being destroyed.
		downTimer.cancel();
		super.onDestroy();
	}
	private void initView(){
		//昵称
		nameEditV=(EditText)findViewById(R.id.persionEdit);
		
		//电子邮箱
		et_email=(EditText)findViewById(R.id.et_email);
		//性别
		et_sex=(EditText)findViewById(R.id.et_sex);
		
		//密码
		pwdEditV=(EditText)findViewById(R.id.passwordEdit);
		//重复密码
		rePwdEditV=(EditText)findViewById(R.id.doublePassEdit);
		//证件类型
		cardRLayout=(RelativeLayout)findViewById(R.id.cardRLayout);
		cardTextView=(TextView)findViewById(R.id.cardTypeTv);
		//证件号码
		cardNumEditV=(EditText)findViewById(R.id.cardNumEdit);
		//手机号码
		telEditV=(EditText)findViewById(R.id.phoneEdit);
		//验证码
		codeEditV=(EditText)findViewById(R.id.codeEdit);
		//获取验证码
		reqCodeBtn=(Button)findViewById(R.id.reqCodeBtn);
		
		//协议
		protocolTv=(TextView)findViewById(R.id.rolesTextView);
		//同意
		agreeBtn=(Button)findViewById(R.id.agrreRolesBtn );
		
	}
	/**
	 * Opens a list dialog with the two sex labels. A tap stores both the label shown and its
	 * index: picking position 1 puts ss[1] into et_sex and sets sexCode to 1.
	 */
	final void showSexDialog(){
		final String []ss={"男","女"};
		final BaseDialog dialog = new BaseDialog(this);
		
		dialog.setDialogTitleView(null);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.sex_sel_pop_bg, null);
		ListView typeListv=(ListView)view.findViewById(R.id.typeListv);
		SexSelAdapter sexSelAdapter=new SexSelAdapter(RegisterActivity.this);
		sexSelAdapter.setSexTypeArys(ss);
		typeListv.setAdapter(sexSelAdapter);
		typeListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				et_sex.setText(""+ss[position]);
				sexCode=position;
				dialog.dismiss();
			}
			
		});
		
		
		dialog.setDialogContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Display display = this.getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// Widens the dialog to 90% of the screen width, so a 1080 px wide display gives 972 px.
		lp.width = (int) (display.getWidth() * 0.9); 
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Wires the click handlers; initView must run first or every field here is still null.
	 */
	private void bindView(){
		
		//选择性别
		et_sex.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSexDialog();
			}
		});
		
		//证件类型选择dialog
		cardRLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCardTypeWindow();
			}
		});
		//获取验证码
		reqCodeBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks for empty input before the pattern test so an empty field and a badly
				// formed number get different messages.
				if(telEditV.getText().toString().length()>0){
					if(isMobileNO(telEditV.getText().toString().trim())){
						getTheRandomNum();
					}else{
						showToast("请先输入正确格式的手机号码！");
					}
				}else{
					showToast("请先输入手机号码！");
				}
			}
		});
		//协议
		protocolTv.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegisterActivity.this,Html5Activity.class);
				mContext.startActivity(intent);
				//进入协议内容
			}
		});
		//同意并注册
		agreeBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order, and the first one that fails shows its toast
				// and stops the chain. agreeAndRegister is reached only when every check passes.
				if(TextUtils.isEmpty(nameEditV.getText().toString())){
					showToast("请输入您的真实姓名！");
				}else if(TextUtils.isEmpty(et_email.getText().toString())){
					showToast("请输入您的邮箱地址！");
				}else if(!isEmail(et_email.getText().toString().trim())){
					showToast("请输入正确格式的邮箱地址！");
				}else if(sexCode==-1){
					showToast("请选择姓别");
				}else if(TextUtils.isEmpty(pwdEditV.getText().toString())){
					showToast("请设置密码！");
				}else if(TextUtils.isEmpty(rePwdEditV.getText().toString())){
					showToast("请输入确认密码！");
				}else if(!pwdEditV.getText().toString().equals(rePwdEditV.getText().toString())){
					showToast("两次输入的密码不一致！");
				}else if(TextUtils.isEmpty(cardNumEditV.getText().toString())){
					showToast("请输入证件号码！");
				}else if("身份证".equals(cardTextView.getText().toString())&&(new IdCard(cardNumEditV
						.getText().toString()).isCorrect()!=0)){
					showToast("请输入正确的身份证号码！");
				}else if(TextUtils.isEmpty(telEditV.getText().toString())){
					showToast("请输入手机号！");
				}else if(!isMobileNO(telEditV.getText().toString().trim())){
					showToast("请先输入正确格式的手机号码！");
				}else if(TextUtils.isEmpty(codeEditV.getText().toString())){
					showToast("请输入验证码！");
				}else{
					agreeAndRegister();
				}
				
			}
		});
		
		
	}
	
	//检验邮箱地址
	public static boolean isEmail(String email){
        // Requires word characters, then "@", then a host followed by at least one "." and a
        // suffix. A value with no dot after the "@" does not match.
        String str="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";//电子邮件 
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
	
	//检验手机号
	public static boolean isMobileNO(String mobiles){
        // Examples: 13812345678 and 18112345678 pass, while 15412345678 fails. Exactly eight
        // digits must follow the three-digit prefix.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
	
	/**
	 * Stops with a toast when there is no network. Otherwise it starts the countdown as soon as
	 * the request is sent, without waiting for the reply; a failed reply later resets the button
	 * in the listener.
	 */
	final void getTheRandomNum(){
		if (!LocateUtil.NetWorkStatus(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),"请检查网络状态", Toast.LENGTH_SHORT).show();
			return;
		}else{
			reqType="getRandomNum";
			GetDataTask task=new GetDataTask();
			task.setListener(getLististener);
			task.execute(new TaskParams());
			downTimer.start();
		}
	}
	/**
	 * Same network guard as the code request, but starts no countdown.
	 */
	final void agreeAndRegister(){
		if (!LocateUtil.NetWorkStatus(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),"请检查网络状态", Toast.LENGTH_SHORT).show();
			return;
		}else{
			reqType="register";
			GetDataTask task=new GetDataTask();
			task.setListener(getLististener);
			task.execute(new TaskParams());
		}
	}
	 private class GetDataTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The result starts as OK. A reply whose "result" is not 1 becomes CANCELLED. Any
			// exception, such as a failed post, unparsable JSON or a missing "result" key (getInt
			// throws), becomes FAILED with a generic message.
			TaskResult taskResult=TaskResult.OK;
			try {
				if("getRandomNum".equals(reqType)){
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("mobile_type", 1);
					jsonObject.put("secret_mobile", telEditV.getText().toString());
					String respons=HttpUtil.postRequest(RegisterActivity.this, RequestUrl.getRandomNumUrl, jsonObject.toString(), false);
					JSONObject login = new JSONObject(respons);
					int result = login.getInt("result");
					// optString yields an empty string when "desc" is absent, which the listener
					// treats as "no server message".
					responDesc=login.optString("desc");
					if(result != 1){
						taskResult=TaskResult.CANCELLED;
					}
				}else if("register".equals(reqType)){
					//注册接口
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("mobile_type", 1);
					jsonObject.put("username", nameEditV.getText().toString());
					jsonObject.put("password", pwdEditV.getText().toString());
					jsonObject.put("secret_mobile", telEditV.getText().toString());
					jsonObject.put("secret_mail", et_email.getText().toString());
					// Sends the dialog's list index, not the label text.
					jsonObject.put("sex", sexCode);
					jsonObject.put("sendMobileCode", codeEditV.getText().toString());
					jsonObject.put("cardNo", cardNumEditV.getText().toString());
					String respons=HttpUtil.postRequest(RegisterActivity.this, RequestUrl.regesterUrl, jsonObject.toString(), false);
					JSONObject login = new JSONObject(respons);
					int result = login.getInt("result");
					responDesc=login.optString("desc");
					if(result != 1){
						taskResult=TaskResult.CANCELLED;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				taskResult=TaskResult.FAILED;
				responDesc="请求失败！";
			}
			return taskResult;
		}
		 
	 }

	 private TaskListener getLististener=new TaskAdapter() {

			@Override
			public String getName() {
				return "";
			}

			@Override
			public void onPreExecute(GenericTask task) {
				// Code requests show no progress dialog; only registration does.
				if("getRandomNum".equals(reqType)){
				}else{
					showProgressDialog("正在处理。。。");
				}
			}

			@Override
			public void onPostExecute(GenericTask task, TaskResult result) {
				if (TaskResult.OK == result){
					if("getRandomNum".equals(reqType)){
						dismissProgressDialog();
					}else if("register".equals(reqType)){
						// The server's own message wins; the fixed success text is shown only when
						// "desc" came back empty.
						if(!TextUtils.isEmpty(responDesc)){
							showToast(responDesc);
						}else{
							showToast("注册成功，请返回登录页面登录！");
						}
						String tel=telEditV.getText().toString();
						// Reuses the launching intent when there is one and adds "tel", so the
						// caller gets RESULT_OK with the registered phone number.
						Intent data=getIntent();
						if(data==null)data=new Intent();
						data.putExtra("tel", tel);
						setResult(RESULT_OK,data);
						finish();
					}
					
				}else{
					if("getRandomNum".equals(reqType)){
						// cancel() alone does not run onFinish, so it is called directly to
						// re-enable the button and restore its label straight away.
						downTimer.cancel();
						downTimer.onFinish();
						showToast(responDesc);
					}else if("register".equals(reqType)){
						showToast(responDesc);
					}
				}
			}
		};
	    
		/**
		 * Runs 60 seconds in 1-second ticks. Each tick keeps the button disabled and greyed, and
		 * shows whole seconds left: 59000 ms remaining displays 59.
		 */
		CountDownTimer downTimer=new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				reqCodeBtn.setEnabled(false);
				reqCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.random_btn_bg));
				reqCodeBtn.setTextColor(Color.rgb(170, 170, 170));
				
				reqCodeBtn.setText((millisUntilFinished/1000)+"秒后重新获取");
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
		 * Same dialog layout as showSexDialog, but for the card types. The chosen label goes into
		 * cardTextView, which the agree-button check compares to decide whether the ID-number
		 * check applies.
		 */
		final void showCardTypeWindow(){
			final BaseDialog dialog = new BaseDialog(this);
			dialog.setDialogTitleView(null);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.card_pop_bg, null);
			ListView typeListv=(ListView)view.findViewById(R.id.typeListv);
			CardListAdapter cardListAdapter=new CardListAdapter(RegisterActivity.this);
			cardListAdapter.setCardTypeArys(cardTypeArys);
			typeListv.setAdapter(cardListAdapter);
			typeListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					cardTextView.setText(cardTypeArys[position]);
					dialog.dismiss();
				}
				
			});
			
			
			dialog.setDialogContentView(view);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Display display = this.getWindowManager().getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.width = (int) (display.getWidth() * 0.9); 
			dialog.getWindow().setAttributes(lp);
		}
	 
		/**
		 * Closes the screen without returning any result.
		 */
		@Override
		public void back(View view) {
			finish();
		}
}
