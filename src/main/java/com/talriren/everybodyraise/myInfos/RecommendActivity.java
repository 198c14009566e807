/*
 * Lets a user submit a friend's details (name, sex, phone, city, company) as a recommendation,
 * above a banner carousel. onCreate finds the views, wires the listeners, then requests the
 * banners. Both network calls go through GetDataTask, which picks its branch from the "req"
 * parameter: the banner branch fills imageList, the other branch posts the form. A matching
 * TaskListener then updates the UI on the main thread. The shared responDesc field carries the
 * server's "desc" text, or a fixed failure message, from the background work to the toasts.
 */
package com.talriren.everybodyraise.myInfos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.ImagePagerAdapter;
import com.talriren.everybodyraise.adapter.SexSelAdapter;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.ImageInfoBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.AutoScrollViewPager;
import com.talriren.everybodyraise.view.BaseDialog;
import com.talriren.everybodyraise.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网站推荐 
 */
public class RecommendActivity extends BaseActivity{
	private Button btn_submit;
	List<ImageInfoBean>imageList;
	AutoScrollViewPager viewPager;
	CirclePageIndicator indicator;
	EditText et_name,et_sex,et_phone,et_city,et_job;
	/**
	 * -1 means no sex picked yet. showSexDialog stores the list position here (0 for the first
	 * name, 1 for the second), and the submit request sends it as "sex".
	 */
	int sexCode=-1;
	/**
	 * Written by handleImageData, handleRsponData or the task's catch block in the background.
	 * Read afterwards by both listeners for their toasts.
	 */
	String responDesc="";
	private TextView tv_hello;
	private TextView tv_xy;
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		context=this;
		// Must exist before initData starts the banner request, because handleImageData appends to
		// it.
		imageList=new ArrayList<ImageInfoBean>();
		// Order matters: bindView and initData use the views that initView looks up, so calling
		// them first would hit null fields.
		initView();
		bindView();
		initData();
	}
	private void initView(){
		viewPager= (AutoScrollViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		et_name=(EditText) findViewById(R.id.et_name);
		et_sex=(EditText) findViewById(R.id.et_sex);
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_city=(EditText) findViewById(R.id.et_city);
		et_job=(EditText) findViewById(R.id.et_job);
		tv_hello=(TextView) findViewById(R.id.tv_hello);
		tv_xy=(TextView) findViewById(R.id.tv_xy);
		btn_submit=(Button) findViewById(R.id.btn_submit);
	}
	private void bindView(){
		et_sex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSexDialog();
			}
		});
		tv_xy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, RecommendXYActivity.class);
				startActivity(intent);
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: name empty, then phone empty, then phone format. The first
				// failure shows its toast and stops. Sex, city and company are not checked, so
				// empty strings and sexCode -1 can be sent.
				if(TextUtils.isEmpty(et_name.getText().toString().trim())){
					Toast.makeText(context, "请输入亲友姓名", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(et_phone.getText().toString().trim())){
					Toast.makeText(context, "请输入亲友手机号码", Toast.LENGTH_SHORT).show();
				}else if(!isMobileNO(et_phone.getText().toString().trim())){
					Toast.makeText(context, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
				}else {
					sendData();
				}
				
			}
		});
	}
	/** 
	  * 验证手机格式 
	  */  
	 public static boolean isMobileNO(String mobiles) {  
	  // 11 digits: 13x, 14x, 15x except 154, or 16x-19x, then 8 more. "13812345678" and
	  // "17012345678" pass; "15412345678" fails.
	  String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";  
	  
	  // matches() needs the whole string to fit, so surrounding spaces fail; the caller passes
	  // trimmed text.
	  return Pattern.compile(telRegex).matcher(mobiles).matches();  
}
	final void sendData(){
		// Without a network the toast shows, no task starts, and the typed form stays as it is.
		if(!LocateUtil.NetWorkStatus(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
    		return;
		}
		GetDataTask task=new GetDataTask();
		task.setListener(getListener);
		TaskParams params=new TaskParams();
		// Any value other than "BannerImage" makes GetDataTask take the submit branch.
		params.put("req", "recommend");
		task.execute(params);
	}
	private void initData(){
		// 加载广告图片
		getImages(false);
		// The greeting is replaced only when session user info exists; otherwise the layout's own
		// text stays.
		if (SessionInfo.UserInfos != null) {
			tv_hello.setText("嗨，" + SessionInfo.UserInfos.getUserName()+"，请输入亲友信息");
		}
	}
	/**
	 * 获取广告图
	 */
	private void getImages(boolean mPullRefreshScrollView) {
    	if(!LocateUtil.NetWorkStatus(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
    		return;
		}
		GetDataTask task=new GetDataTask();
		task.setListener(getImageListener);
		TaskParams params=new TaskParams();
		params.put("req", "BannerImage");
		
		task.execute(params);
				
	}
	/**
	 * 获取广告图片
	 */
	private TaskListener getImageListener=new TaskAdapter(){
		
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
			// OK only when the server returned result 1 and parsing succeeded. CANCELLED (other
			// result codes) and FAILED (exceptions) both toast responDesc.
			if (TaskResult.OK == result) {
				dismissProgressDialog();
				ImagePagerAdapter adapter = new ImagePagerAdapter(RecommendActivity.this,imageList);
				viewPager.setAdapter(adapter);
				indicator.setViewPager(viewPager);
				
				// Advances a page every 2000 ms. setCycle(true) wraps from the last image back to
				// the first.
				viewPager.setInterval(2000L);
				viewPager.setSlideBorderMode(0);
				viewPager.setCycle(true);
				viewPager.setBorderAnimation(true);
				viewPager.startAutoScroll();
			} else  {
				dismissProgressDialog();
				showToast(responDesc);
			}
		}
		
	};
	
	/**
	 * 提交推荐信息
	 */
	private TaskListener getListener=new TaskAdapter(){
		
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
			// Clearing the fields and resetting sexCode to -1 makes the next recommendation start
			// from an empty form.
			if (TaskResult.OK == result) {
				dismissProgressDialog();
				showToast(responDesc);
				et_name.setText("");
				et_sex.setText("");
				et_phone.setText("");
				et_city.setText("");
				et_job.setText("");
				sexCode=-1;
			} else  {
				dismissProgressDialog();
				showToast(responDesc);
			}
		}
		
	};
	/**
	 * 获取网络数据Task
	 */
	private class GetDataTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Result mapping: starts as OK. A server result other than 1 gives CANCELLED. Any
			// exception (HTTP, JSON parsing, a missing key) gives FAILED and sets the fixed
			// message.
			TaskResult result=TaskResult.OK;
			TaskParams param=params[0];
			try {
				String reqStr =param.getString("req");
				if(reqStr.equals("BannerImage")){
					JSONObject request=new JSONObject();
					request.put("mobile_type", 1);
					request.put("type", 2);
					String response=HttpUtil.postRequest(RecommendActivity.this, RequestUrl.getAllBannerImage, request.toString(), false);
					int resultCode=handleImageData(response);
					if(resultCode !=1){
						result=TaskResult.CANCELLED;
					}
					
				}
				else{
					JSONObject request=new JSONObject();
					request.put("mobile_type", 1);
					// If the session has no user info this line throws, and the catch below turns
					// that into FAILED.
					request.put("userId", SessionInfo.UserInfos.getUserId());
					request.put("cityName", et_city.getText().toString().trim()+"");
					request.put("userRealname", et_name.getText().toString().trim()+"");
					request.put("mobile", et_phone.getText().toString().trim()+"");
					request.put("company", et_job.getText().toString().trim()+"");
					// Sends -1 when the user never opened the sex dialog.
					request.put("sex", sexCode);
					String response=HttpUtil.postRequest(RecommendActivity.this, RequestUrl.saveUserRecommend, request.toString(), false);
					int resultCode=handleRsponData(response);
					if(resultCode !=1){
						result=TaskResult.CANCELLED;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				result=TaskResult.FAILED;
				responDesc="请求失败！";
			}
			return result;
		}
		
	}
	private int handleImageData(String respon)throws Exception{
		// getInt and getString throw when "result" or "desc" is missing; GetDataTask's catch turns
		// that into FAILED.
		JSONObject jsonRespon=new JSONObject(respon);
		int resultCode=jsonRespon.getInt("result");
		responDesc=jsonRespon.getString("desc");
		
		if(resultCode==1){
			// data.projectList is read only on result 1. opt* getters give "" or 0 for missing
			// item fields instead of throwing. Items are appended to imageList in server order.
			JSONObject dataObject=jsonRespon.getJSONObject("data");
			JSONArray jsonArray = dataObject.getJSONArray("projectList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				ImageInfoBean imageBean=new ImageInfoBean();
				imageBean.setDescription(json.optString("description"));
				imageBean.setExtendField1(json.optString("extendField1"));
				imageBean.setExtendField2(json.optString("extendField2"));
				imageBean.setExtendField3(json.optString("extendField3"));
				imageBean.setImageId(json.optInt("imageId"));
				imageBean.setImageUrl(json.optString("imageUrl"));
				imageBean.setOrderCode(json.optInt("orderCode"));
				imageList.add(imageBean);
			}
		}
	
		return resultCode;
	}
	/**
	 * Only the status matters for a submission: it returns "result" and keeps "desc" for the
	 * toast, ignoring any other payload.
	 */
	private int handleRsponData(String respon)throws Exception{
		int resultCode=0;
		JSONObject jsonRespon=new JSONObject(respon);
		resultCode=jsonRespon.getInt("result");
		responDesc=jsonRespon.getString("desc");
		return resultCode;
	}
	final void showSexDialog(){
		// Array index equals the stored sexCode: "男" is 0, "女" is 1.
		final String [] sexNames={"男","女"};
		final BaseDialog dialog = new BaseDialog(this);
		dialog.setDialogTitleView(null);
		View loginLayout = LayoutInflater.from(this).inflate(R.layout.sex_sel_pop_bg, null);
		   ListView listv = (ListView) loginLayout.findViewById(R.id.typeListv);
		   SexSelAdapter mAdapter=new SexSelAdapter(this);
		   mAdapter.setSexTypeArys(sexNames);
		   listv.setAdapter(mAdapter);
		   listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position maps straight into sexNames, so the shown text and sexCode stay
					// in step.
					et_sex.setText(sexNames[position]+"");
					sexCode=position;
					dialog.dismiss();
				}
			});
		   dialog.setDialogContentView(loginLayout);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// The width is changed after show() to 90% of the display width, e.g. 1080 px gives
			// 972 px.
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  
			p.width = (int) (display.getWidth() * 0.9);  
			dialog.getWindow().setAttributes(p);
	}

}
