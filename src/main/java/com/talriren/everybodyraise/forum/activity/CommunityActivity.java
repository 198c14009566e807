/*
 * Lets the user write a forum post with a title, body text and attached images, then publish it.
 * Images picked from the camera or an album go into the static mDataList and appear in a grid,
 * while typed text is mirrored into Constant fields so onResume can restore the form after other
 * screens return. Pressing finish validates the form and checks the login token. It then uploads
 * each image as a Base64 PNG on background work, collects the returned URLs in mList, and once
 * every image has a URL, noteHandler calls finshCommunity to post the title, content and
 * comma-joined URLs. On success, or on back or cancel, the shared static state and the saved
 * preference entry are cleared before the screen finishes.
 */
package com.talriren.everybodyraise.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.ImagePublishAdapter;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.constants.CustomConstants;
import com.talriren.everybodyraise.entity.AddImageResult;
import com.talriren.everybodyraise.entity.FourImageItem;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.utils.BitmapUtils;
import com.talriren.everybodyraise.utils.CommonUtil;
import com.talriren.everybodyraise.utils.img.util.Res;
import com.talriren.everybodyraise.utils.netutils.NetUtil;
import com.talriren.everybodyraise.view.dialog.ActionSheetDialog;
import com.talriren.everybodyraise.view.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.talriren.everybodyraise.view.dialog.ActionSheetDialog.SheetItemColor;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 社区
 */
public class CommunityActivity extends TitleBarActivity implements
		OnClickListener {
	/**
	 * Request code for the camera intent; it must differ from requestImgCode so onActivityResult
	 * can tell the two apart.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final  int UPLOAD_IMG_OK=1;
	EditText et_title;
	EditText et_comment;
	TextView tvFinsh;
	/**
	 * Static so the selected images outlive this instance; it is set to null on close and on back,
	 * and onResume recreates it when it is null.
	 */
	public static List<FourImageItem> mDataList = new ArrayList<FourImageItem>();
	private ImagePublishAdapter mAdapter;
	private GridView mGridView;
	private Context mContext;
	
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private TextView mTextView = null;
	/**
	 * Budget for the body text in weighted units from calculateLength, so 300 allows up to 600
	 * ASCII characters or 300 wider characters.
	 */
	private final int MAX_COUNT = 300;
	List<String> mList = null;
	/**
	 * Result code handed to setResult when the screen is closed through closeActivity.
	 */
	private int noteResultCode = 2;
	TextView tv_fish;
	private KJHttp kjh;
	public static Bitmap bimap;
	TextView tv_backIv;
	private CustomProgress mCustomProgress;
	int postion;
	private static final int  requestImgCode = 1;//img code

	/**
	 * 设置布局
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.detail_community);
		Log.i("kestrel", "community==setRootView");
	}

	

	@Override
	public void initData() {
		super.initData();
		/**
		 * 初始化图片资源
		 */
		Res.init(this);
		// Caching is turned off for this client so the publish post is not answered from a cached
		// response.
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		config.useDelayCache = false;
		kjh = new KJHttp(config);
		getTempFromPref();
		mContext = this;
		
		//设置该Activity 对应关系
		CommonUtil.activity =CommunityActivity.class;
		// Images passed in by the starting intent are appended to whatever the static list already
		// holds, not swapped in for it.
		List<FourImageItem> incomingDataList=(List<FourImageItem>) getIntent().getSerializableExtra("image_list");
		if(incomingDataList!=null){
			mDataList.addAll(incomingDataList);
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		mList = new ArrayList<String>();
		mCustomProgress=new CustomProgress(this);
		et_title = (EditText) findViewById(R.id.et_title);
		et_title.addTextChangedListener(mTitle);
		et_comment = (EditText) findViewById(R.id.et_comment);
		et_comment.addTextChangedListener(mTextWatcher);
		mTextView = (TextView) findViewById(R.id.count);
		setLeftCount();
		tv_fish = (TextView) findViewById(R.id.tv_fish);
		tv_fish.setOnClickListener(this);
		tv_backIv=(TextView) findViewById(R.id.tv_backIv);
		tv_backIv.setOnClickListener(OnCancle);
		mGridView=(GridView) findViewById(R.id.noScrollgridview);
		mAdapter = new ImagePublishAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter's extra last cell is the add button, so a position equal to the list
				// size opens the camera/album sheet and any smaller position opens that image in
				// the zoom screen.
				if (position == getDataSize()) {
					new ActionSheetDialog(CommunityActivity.this)
							.builder()
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("拍照", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											takePhoto();
										}
									})
							.addSheetItem("相册", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(CommunityActivity.this, ImageBucketChooseActivity.class);
											// Tells the album picker how many more images may be
											// added, so the picker can stop at the overall limit.
											intent.putExtra("can_add_image_size", getAvailableSize());
											startActivity(intent);
										}
									}).show();

				} else {
					Intent intent = new Intent(CommunityActivity.this, ImageZoomActivity.class);
					// The list is sent as a Serializable extra, which gives the zoom screen its
					// own copy through the Intent.
					intent.putExtra("image_list",(Serializable)mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});
	}
	
	/***
	 * 图片全部上传后发布帖子
	 */
	Handler noteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created while the activity is constructed on the main thread, so
			// finshCommunity runs there even when the last upload completes on a background
			// thread.
			switch(msg.what) {
			case UPLOAD_IMG_OK:
				finshCommunity();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 返回按钮点击事件
	 */
	public OnClickListener OnCancle=new OnClickListener() {
		@Override
		public void onClick(View v) {
			closeActivity();
			}
	};

	/**
	 * 标题输入监听
	 */
	public TextWatcher mTitle = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The watcher is removed while the title is copied and then re-added, so the copy step
			// cannot re-trigger this same callback.
			et_title.removeTextChangedListener(mTitle);
			Constant.TITLE = s.toString();
			et_title.addTextChangedListener(mTitle);
		}
	};

	/**
	 * 内容输入监听，更新剩余字数
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editEnd;
		private int editStart;

		@Override
		public void afterTextChanged(Editable s) {
			// Keeping the body text in a static field lets onResume put it back after the picker
			// or login screens return.
			Constant.CONTENET = s.toString();
			setLeftCount();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	
	/**
	 * 返回退出
	 */
	public void closeActivity(){
		// Clears every piece of shared static form state and the saved image preference, so the
		// next time this screen opens it starts empty.
		mDataList=null;
		Constant.CONTENET="";
		Constant.TITLE="";
		mList=null;
		removeTempFromPref();
		Constant.list=null;
		// Gives the caller result code 2, wrapped in an intent that targets MainActivity.
		setResult(noteResultCode, new Intent(mContext,MainActivity.class));
		finish();
	}
	/**
	 *输入的字数获取
	 * @param c
	 * @return
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		// Characters with codes 1 to 126 count as half a unit and all others as one. For example,
		// "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which Math.round turns into 2.
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}
	/**
	 * 超过字数变色
	 */
	private void setLeftCount() {
		// The counter turns orange once the remaining budget drops below zero. The text shows the
		// signed remainder, so an overflow of 3 units is shown as -3.
		if (MAX_COUNT - getInputCount() < 0) {
			mTextView.setTextColor(getResources()
					.getColor(R.color.orange));
		}
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}
	
	private long getInputCount() {
		// Leading and trailing spaces are trimmed before weighing, so they do not use up the
		// budget.
		return calculateLength(et_comment.getText().toString().trim());
	}
	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	private int getAvailableSize() {
		int availSize = 0;
		if (mDataList == null) {
			availSize = CustomConstants.MAX_IMAGE_SIZE;
		} else {
			// If the list is larger than the limit, the result is clamped to 0 instead of going
			// negative.
			availSize = CustomConstants.MAX_IMAGE_SIZE - mDataList.size();
			if (availSize < 0) {
				availSize = 0;
			}
		}
		return availSize;
	}
	 public String getString(String s) {
	        String path = null;
	        if (s == null)
	            return "";
	        for (int i = s.length() - 1; i > 0; i++) {
	            s.charAt(i);
	        }
	        return path;
	    }
	    @Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			saveTempToPref();
		}

		private void saveTempToPref() {
			SharedPreferences sp = getSharedPreferences("myApp",
					Context.MODE_PRIVATE);
			// Writes the current image list as a fastjson string into the private "myApp"
			// preferences under pref_temp_images.
			String prefStr = JSON.toJSONString(mDataList);
			sp.edit().putString("pref_temp_images", prefStr).commit();
		}

		private void getTempFromPref() {
		}

		private void removeTempFromPref() {
			SharedPreferences sp = getSharedPreferences("myApp",
					Context.MODE_PRIVATE);
			if (sp != null && "pref_temp_images" != null) {
				sp.edit().remove("pref_temp_images").commit();
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// After a close or back press nulls the static list, a fresh empty list is made here
			// before anything is appended.
			if (mDataList == null) {
				mDataList = new ArrayList<FourImageItem>();
			}
			// Images handed over through Constant.list are appended once, and the field is then
			// nulled so a later resume does not add them again.
			List<FourImageItem> incomingDataList=Constant.list;
			if (incomingDataList != null) {
				mDataList.addAll(incomingDataList);
				Constant.list = null;
			}
			
			// Text is restored from the static copies, and the cursor is moved to the end of each
			// field.
			et_comment.setText(Constant.CONTENET);
			et_comment.setSelection(et_comment.length());
			
			et_title.setText(Constant.TITLE);
			et_title.setSelection(et_title.length());
			
			// A new adapter is built because mDataList may now be a different list object from the
			// one the old adapter held.
			mAdapter = new ImagePublishAdapter(this, mDataList);
			mGridView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			
		}
		 
		/**
		 * 发布评论
		 */
		public void finshCommunity(){
			
			 // The token is checked again at publish time, and without one the user is sent to
			 // login.
			 if(getToken().equals("")){
				 ViewInject.longToast(this, "请登录");
					startActivity(new Intent(this,
							LoginActivity.class));
			 }else{
				 HttpParams params = this.getBaseHttpParms();
				 params.put("title", et_title.getText().toString());
				 params.put("content", et_comment.getText().toString());
				 if(mList!=null){
					 // Image URLs are added only when mList exists, and are joined with commas in
					 // the order their upload responses arrived.
					 params.put("imageUrlList", CommonUtil.join(mList, ","));
				 }
				 kjh.post("http://203.0.113.10:8080/zcfservice/bbs/add", params,
						 new ZcfHttpCallBack(mContext) {
							 
						 @Override
						 public void onFailure(int errorNo, String strMsg) {
							 super.onFailure(errorNo, strMsg);
							 mCustomProgress.close();
							 ViewInject.longToast(CommunityActivity.this, getString(R.string.net_error));
						 }
						 
						 @Override
						 public void onSuccess(java.util.Map<String, String> headers,
						  byte[] t) {
							 super.onSuccess(headers, t);
							 String str =null;
							 if(t != null){
								  str = new String(t);
							 }else{
								 return ;
							 }
							 
							 Log.i("kestrel", "finshCommunity==="+str);
							 // The reply is parsed as an AddImageResult, and success is decided by
							 // comparing its code with Constant.HTTP_CODE.
							 AddImageResult imageresult=JSON.parseObject(str, AddImageResult.class);
							 if(imageresult.getCode().equals(Constant.HTTP_CODE)){
								 ViewInject.longToast(CommunityActivity.this, "发布成功");
								 mCustomProgress.close();
								 closeActivity();
							 }else{
								 mCustomProgress.close();
								 ViewInject.longToast(CommunityActivity.this, "发布失败");
							 }
						 }
						  });
			 }
		}
		@Override
		public void onBackPressed() {
			// While the publish progress dialog is showing, back only brings up a notice whose two
			// buttons do nothing, so leaving is blocked until the request finishes.
			if(mCustomProgress.isShowing()){
				new MyDialog(this).builder()
				.setTitle("正在发布中,不可取消")
				.setPositiveButton(
						"确认",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								}
							})
				.setNegativeButton(
						"取消",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
				return;
			}
			// The same state is cleared as in closeActivity, but no result code is set on this
			// path.
			mDataList=null;
			Constant.CONTENET="";
			Constant.TITLE="";
			mList=null;
			Constant.list = null;
			removeTempFromPref();
			this.finish();
			super.onBackPressed();
			
		
		}
		
		public void uploadImg(){
			// Clears URLs from an earlier attempt so that the completion count in uploadImgPic
			// starts from zero.
			if(mList!=null){
				mList.clear();
			}
			Log.e("帖子", "上传数据");
			NetUtil.startPendingRequests(getApplicationContext());
			// This runs on the worker thread started from onClick, so decoding and compressing
			// happen off the main thread, and each image is then sent by its own AsyncTask.
			for (int i = 0; i < mDataList.size(); i++) {
				postion=i;
				Bitmap bmp = BitmapUtils.convertStringToIcon(mDataList.get(i).sourcePath);
				// If an image cannot be decoded, the progress dialog is closed and no further
				// images are started, but uploads already started keep running.
				if(bmp==null){
					mCustomProgress.close();
					break;
				}
				bmp = BitmapUtils.compressImage(bmp);
				String img = Bitmap2Bytes(bmp);
				Map<String, String> textMap = new HashMap<String, String>();
				textMap.put("type", "png");
				textMap.put("base64Code", img);
				// The bitmap is recycled once its Base64 text has been made, since only the string
				// is sent from here on.
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
				// Each task has its own textMap, so concurrent uploads do not share parameter
				// maps.
				new UploadUtilsAsync(this,
						"http://203.0.113.10:8080/zcfservice/bbs/image/add",textMap).execute();
			}
		}
		/**
		 * 图片上传
		 */
		public void uploadImgPic(Map<String, String> textMap,String fileSrc){
			NetUtil.sendJsonObjectRequest(CommunityActivity.this,
					"http://203.0.113.10:8080/zcfservice/bbs/image/add",
				    new Response.Listener<JSONObject>() {
					  @Override
					  public void onResponse(JSONObject response) {
						  // Each successful response adds one URL, and reaching a count equal to
						  // the number of selected images is what starts the post publish.
						  AddImageResult imageresult=JSON.parseObject(response.toString(), AddImageResult.class);
						  String retCode = imageresult.getCode();
						  imageresult.getMessage();
						  if (retCode.equals(Constant.HTTP_CODE)) {
							String imgUrl = imageresult.getData().getUrl();
							Log.e("successs_up_img_url", imgUrl);																		
							mList.add(imgUrl);
							// When this count equals mDataList.size(), a message with what = 1
							// (UPLOAD_IMG_OK) goes to noteHandler.
							int count = mList.size();
							//全部上传之后，发送上传新闻接口
							if(count==mDataList.size()){
								Message msg = new Message();
								msg.what = 1;
								noteHandler.sendMessage(msg);
							}
						} else if (retCode.equals(Constant.HTTP_UNLOGIN)){
							ViewInject.longToast(CommunityActivity.this,
									CommunityActivity.this.getResources().getString(R.string.token_text));
							mCustomProgress.close();
						} else if (retCode.equals(Constant.HTTP_TOKENERROR)){
							ViewInject.longToast(CommunityActivity.this,
									CommunityActivity.this.getResources().getString(R.string.login_text));
							mCustomProgress.close();
						} else {
							// On any other code, the remaining queued requests are cancelled so
							// the other images stop uploading.
							mCustomProgress.close();
							NetUtil.cancelPendingRequests(CommunityActivity.this);
							ViewInject.longToast(CommunityActivity.this, "发布失败");
						}
				}
			}, 
			new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A network error closes the dialog and cancels the other queued uploads.
			mCustomProgress.close();
			NetUtil.cancelPendingRequests(CommunityActivity.this);
			ViewInject.longToast(CommunityActivity.this, "网络异常，请稍后再试");
		}
	}, textMap);
	}
		
		
		
		/**
		 * Wraps one image upload so doInBackground hands the stored map to uploadImgPic off the
		 * main thread.
		 */
		public class UploadUtilsAsync extends AsyncTask<Void,Integer,Void>{
			private Context context;
			private Map<String, String> paramMap;
			private long totalSize;
			private String url;
			
			public UploadUtilsAsync(Context context,String url,Map<String, String> paramMap){
				this.context = context;
				this.url = url;
				this.paramMap = paramMap;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				uploadImgPic(paramMap, url);
				return null;
			}
		}
		public static String Bitmap2Bytes(Bitmap bm) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT also adds
			// line breaks to the encoded text.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			String photo = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			try {
				baos.close();
			} catch (IOException e) {
			}
			return photo;
		}

		public void takePhoto(){
	          /**
	           *  ACTION_IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE";
	           * 打开照相机的Intent
	           */
	          Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	          /**
	           * 用于保存照相图片的路径
	           */
	          File vFile = new File(Environment.getExternalStorageDirectory()  
	             + "/zcfimage/", String.valueOf(System.currentTimeMillis())  
	             + ".jpg");  
	          // Creates the folder when the target file is missing, and removes an old file with
	          // the same timestamp name otherwise.
	          if(!vFile.exists())  
	          {  
	            File vDirPath = vFile.getParentFile();  
	            vDirPath.mkdirs();  
	          }  
	          else  
	          {  
	            if(vFile.exists())  
	            {  
	              vFile.delete();  
	            }  
	          }  
	          // The path is stored in a field because the camera returns its result later in
	          // onActivityResult, which reads it back from here.
	          path = vFile.getPath();  
	          Uri cameraUri = Uri.fromFile(vFile);  
	          // EXTRA_OUTPUT makes the camera write the full image to this file, so the result
	          // intent is not read for image data.
	          openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);  
	          startActivityForResult(openCameraIntent, TAKE_PICTURE);  
		}
		private String path="";
		@Override  
		protected void onActivityResult(int requestCode,int resultCode,Intent data)  
		{  
		  switch(requestCode)  
		  {  
		    case TAKE_PICTURE:  
		      /**
		       * 判断图片数量是否超过上限
		       */
		      if(mDataList.size() < CustomConstants.MAX_IMAGE_SIZE && resultCode == RESULT_OK)  
		      {  
		    	  // A photo is added only if the camera reported RESULT_OK, the list is still
		    	  // under the image limit, and a path was recorded.
		    	  if(!TextUtils.isEmpty(path)){
		    		  FourImageItem item=new FourImageItem();
		    		  item.sourcePath=path;
		    		  mDataList.add(item);
		    	  }
		    	   
		      	}  
		      break;  
		    // This request code is matched but causes no action.
		    case requestImgCode:  
		      break;
		  }  
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_fish://完成点击
					 // Checks in order: the title is not empty or blank, then the title is at most
					 // 20 chars by String.length, then the body is not blank, then the body is
					 // within MAX_COUNT weighted units. The first failing check shows a toast and
					 // stops.
					 if (et_title.getText().toString().length() <= 0) {
							ViewInject.longToast(this, "标题不能为空");
							mCustomProgress.close();
							break;
						} else if (et_title.getText().toString().trim().isEmpty()) {
							ViewInject.longToast(this, "标题不能为空");
							mCustomProgress.close();
							break;
						}else if (et_title.getText().toString().length() > 20) {
							ViewInject.longToast(this,"标题请设置在20字之内");
							mCustomProgress.close();
							break;
						}else if (et_comment.getText().toString().trim().isEmpty()) {
							ViewInject.longToast(this, "内容不能为空");
							mCustomProgress.close();
							break;
						}else if (calculateLength(et_comment.getText().toString().trim()) > MAX_COUNT) {
							ViewInject.longToast("内容字数超过限制!");
							break;
						}
						// The progress dialog is shown before the token check, and it is closed
						// again if the user turns out not to be logged in.
						mCustomProgress.show(this, "发布中...",false, null);
						if (getToken().equals("")) {
							mCustomProgress.close();
							 new MyDialog(this).builder()
				                 .setTitle("你还未登录，现在就登录吗？")
				                 .setPositiveButton("确认",new OnClickListener() {
				                         @Override
				                         public void onClick(View v) {
				                             startActivity(new Intent(CommunityActivity.this, LoginActivity.class));
				                         }
				                     })
				                 .setNegativeButton("取消",new OnClickListener() {
				                         @Override
				                         public void onClick(View v) {
				                         }
				                     }).show();
						} else {
							Log.e("帖子", "判断");
							// With images attached, uploadImg runs on a new thread and publishing
							// waits for every upload. Without images, the handler is messaged at
							// once to publish the text alone.
							if (mDataList.size() > 0 ) {//存在图片
								new Thread(new Runnable() {
									@Override
									public void run() {
										uploadImg();
									}
								}).start();
							} else {
								Message msg = new Message();
								msg.what = UPLOAD_IMG_OK;
								noteHandler.sendMessage(msg);
							}
						}
				break;
			}
		}
	}
