/*
 * Shows the account page: nickname, score, raised amount, project count, sign-in state and avatar,
 * all read from the static SessionInfo.UserInfos, which is null while logged out. Each network
 * action (queryInfo, signIn, updatePhoto) starts a GetDataTask with a "req" key and its own
 * listener. The background work writes into SessionInfo and the fields responDesc and newPhoneUrl,
 * and the listener reads them when the task completes. A new avatar goes from camera or gallery to
 * a crop, is saved to fileParth, then uploaded. The results reach onLastPageResult through
 * MainActivity, not onActivityResult.
 */
package com.talriren.everybodyraise.myInfos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.squareup.picasso.Picasso;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.login.LoginActivity;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.more.HistoryActivity;
import com.talriren.everybodyraise.utils.ActionSheet;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.PhotoUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的帐户
 * 
 */
public class MyInfosFragment extends BaseFragment implements View.OnClickListener,
		MainActivity.OnToDoResultListener, ActionSheet.ActionSheetListener {
	/**
	 * Its label also holds state: onClick compares the text with "登录" to choose between opening
	 * the login page and logging out.
	 */
	private Button btn_submit;// 登录注销
	Context context;
	private TextView tv_recommend;
	private TextView tv_online;
	private TextView tv_setting;
	CircleImageView persionPhoto;
	TextView tv_person_name;// 昵称
	TextView tv_person_score;// 积分
	TextView tv_raise_money;// 金额
	TextView tv_raise_num;// 项目数
	private TextView tv_history;
	Button sign_in;
	private LinearLayout ll_my_raise;
	/**
	 * Server "desc" text written by the background task and shown by the listeners. On an
	 * exception it is replaced by a fallback message.
	 */
	String responDesc = "";
	private String checkState = "";
	// 响应requestCode
	private static final int IMAGE_REQUEST_CODE = 7;
	private static final int CAMERA_REQUEST_CODE = 8;
	private static final int RESULT_REQUEST_CODE = 9;
	// 照片url
	String newPhoneUrl = "";

	/**
	 * 标识是否是拍照获取的照片
	 */
	boolean isFromCamera = false;

	/**
	 * Rotation read by PhotoUtil.readPictureDegree from the captured file. saveCropAvator applies
	 * it only when isFromCamera is set.
	 */
	int degree = 0;

	/**
	 * 原图
	 */
	private Bitmap bitmap = null;
	/**
	 * 临时裁剪图片路径
	 */
	File fileParth = new File(Constants.IMG_SD_PATH + "/", "tmp_pic_"
			+ SystemClock.currentThreadTimeMillis() + ".jpg");
	/**
	 * Set to fileParth's absolute path by photo() and loadImage() and read by the updatePhoto
	 * branch of GetDataTask. fileParth's name is fixed once per fragment instance, because it is
	 * built when the field is initialised, from thread CPU time.
	 */
	public String filePath = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_info, container, false);
		mActivity = this.getActivity();
		mContext = mActivity;
		context = getActivity();
		// initView must run first, because bindView attaches listeners to the widget fields that
		// initView assigns.
		initView(view);
		bindView();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible() is false until the view is attached, so this keeps the code from touching
		// widget fields before onCreateView has set them.
		if (this.isVisible() && isVisibleToUser) {
			if (SessionInfo.UserInfos != null) {
				getData();
				btn_submit.setText("注销");
			} else {
				tv_person_score.setText("众筹积分：" + 0 + "分");
				tv_person_name.setText("未登录");
				tv_raise_num.setText("0");
				tv_raise_money.setText("0元");
				btn_submit.setText("登录");
				sign_in.setText("签到");
				persionPhoto.setImageResource(R.drawable.persion);
			}
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back to this page with a session set reloads the profile
		// from the server.
		if (SessionInfo.UserInfos != null) {
			getData();
			btn_submit.setText("注销");
		} else {
			tv_person_score.setText("众筹积分：" + 0 + "分");
			tv_person_name.setText("未登录");
			tv_raise_num.setText("0");
			tv_raise_money.setText("0元");
			btn_submit.setText("登录");
			sign_in.setText("签到");
			persionPhoto.setImageResource(R.drawable.persion);
		}
		super.onResume();
	}

	final void getData() {
		// When offline, only a toast is shown and no task runs, so no listener callback fires.
		boolean NetWorkStatus = LocateUtil.NetWorkStatus(getActivity());
		if (!NetWorkStatus) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
		} else {
			GetDataTask task = new GetDataTask();
			task.setListener(getInfoLististener);
			TaskParams params = new TaskParams();
			// The "req" value selects the branch in GetDataTask._doInBackground; it must match one
			// of the three strings compared there.
			params.put("req", "queryInfo");
			task.execute(params);
		}
	}

	// 签到
	private void signIn() {
		boolean NetWorkStatus = LocateUtil.NetWorkStatus(getActivity());
		if (!NetWorkStatus) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
		} else {
			GetDataTask task = new GetDataTask();
			task.setListener(getSignLististener);
			TaskParams params = new TaskParams();
			params.put("req", "signIn");
			task.execute(params);
		}
	}

	private void updateUserPhoto() {
		boolean NetWorkStatus = LocateUtil.NetWorkStatus(getActivity());
		if (!NetWorkStatus) {
			Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT)
					.show();
		} else {
			GetDataTask task = new GetDataTask();
			task.setListener(getuploadLististener);
			TaskParams params = new TaskParams();
			params.put("req", "updatePhoto");
			task.execute(params);
		}
	}

	private void bindView() {
		tv_recommend.setOnClickListener(this);
		tv_online.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		persionPhoto.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		sign_in.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		ll_my_raise.setOnClickListener(this);

	}

	private void initView(View view) {
		tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
		tv_online = (TextView) view.findViewById(R.id.tv_online);
		tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
		tv_person_score = (TextView) view.findViewById(R.id.tv_person_score);
		tv_raise_money = (TextView) view.findViewById(R.id.tv_raise_money);
		tv_raise_num = (TextView) view.findViewById(R.id.tv_raise_num);
		tv_history = (TextView) view.findViewById(R.id.tv_history);
		sign_in = (Button) view.findViewById(R.id.sign_in);
		ll_my_raise = (LinearLayout) view.findViewById(R.id.ll_my_raise);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		persionPhoto = (CircleImageView) view.findViewById(R.id.persionPhoto);
	}

	// 处理签到后的响应数据
	private int handleSignRsponData(String result) throws Exception {
		// Reads only "result" and "desc". getInt and getString throw when a key is missing, and
		// the task turns that into FAILED.
		JSONObject jsonObject = new JSONObject(result);
		int result02 = jsonObject.getInt("result");
		responDesc = jsonObject.getString("desc");
		return result02;
	}

	private int handleRsponData(String result) throws Exception {
		JSONObject jsonObject = new JSONObject(result);
		int result02 = jsonObject.getInt("result");
		responDesc = jsonObject.getString("desc");
		// Only result 1 copies the profile. getJSONObject throws if "data" or "projectInfo" is
		// absent. The opt* getters give 0 or "" for missing fields, so those fields are
		// overwritten with defaults rather than kept.
		if (result02 == 1) {
			JSONObject object = jsonObject.getJSONObject("data");
			JSONObject projectInfo = object.getJSONObject("projectInfo");
			if (projectInfo != null) {
				SessionInfo.UserInfos.setUserScore(projectInfo
						.optInt("userScore"));
				SessionInfo.UserInfos.setUserName(projectInfo
						.optString("userName"));
				SessionInfo.UserInfos.setUserHead(projectInfo
						.optString("userHead"));
				SessionInfo.UserInfos.setUnReadMessage(projectInfo
						.optInt("unReadMessage"));
				SessionInfo.UserInfos.setProjectSum(projectInfo
						.optLong("projectSum"));
				SessionInfo.UserInfos.setProjectCount(projectInfo
						.optInt("projectCount"));
				SessionInfo.UserInfos.setCheckState(projectInfo
						.optInt("checkState"));
			}
		}
		return result02;
	}

	/**
	 * One task class serves all three requests. A server result of 1 maps to OK, any other result
	 * to CANCELLED, and any exception to FAILED. Every branch reads
	 * SessionInfo.UserInfos.getUserId(), so a null session also ends in the catch as FAILED.
	 */
	private class GetDataTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result = TaskResult.OK;
			TaskParams myParams = params[0];
			String req = "";
			try {
				req = myParams.getString("req");
				if ("queryInfo".equals(req)) {
					JSONObject jsonObject = new JSONObject();// Json数据
					jsonObject.put("mobile_type", 1);
					jsonObject.put("userId", SessionInfo.UserInfos.getUserId());
					String get = HttpUtil.postRequest(getActivity(),
							RequestUrl.getUserInfo, jsonObject.toString(), false);
					int result02 = handleRsponData(get);
					if (result02 != 1) {// 获取数据失败
						result = TaskResult.CANCELLED;
					}
				} else if ("updatePhoto".equals(req)) {
					// Multipart upload: the form fields go in params02, and the file at filePath
					// goes under the part name "headImg".
					Map<String, Object> params02 = new HashMap<String, Object>();
					params02.put("mobile_type", 1);
					params02.put("userId", SessionInfo.UserInfos.getUserId());
					File param = new File(filePath);
					Map<String, File> fileParams = new HashMap<String, File>();
					fileParams.put("headImg", param);
					String get = HttpUtil.uploadFile(
							RequestUrl.uploadUserPhotoUrl, params02, fileParams);
					JSONObject jsonObject = new JSONObject(get);
					int reslut = jsonObject.getInt("result");
					responDesc = jsonObject.optString("desc");
					// "data" is read before the result check. A response without it throws, and
					// responDesc becomes "头像上传失败！" instead of the server's text.
					JSONObject data = jsonObject.getJSONObject("data");
					newPhoneUrl = data.optString("headImg");
					if (reslut != 1) {// 获取数据失败
						result = TaskResult.CANCELLED;
					}
				} else if ("signIn".equals(req)) {// 签到
					JSONObject jsonObject = new JSONObject();// Json数据
					jsonObject.put("mobile_type", 1);
					jsonObject.put("userId", SessionInfo.UserInfos.getUserId());
					String get = HttpUtil.postRequest(getActivity(),
							RequestUrl.checkIn, jsonObject.toString(), false);
					int result02 = handleSignRsponData(get);
					if (result02 != 1) {// 获取数据失败
						result = TaskResult.CANCELLED;
					}
				}
			} catch (Exception e) {
				// Only queryInfo and updatePhoto get fallback texts. A failed signIn keeps
				// whatever responDesc held before.
				e.printStackTrace();
				result = TaskResult.FAILED;
				if ("queryInfo".equals(req)) {
					responDesc = "请求失败！";
				} else if ("updatePhoto".equals(req)) {
					responDesc = "头像上传失败！";
				}

			}
			return result;
		}
	}

	private TaskListener getInfoLististener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在获取数据。。。");
		}

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (TaskResult.OK == result) {// 获取数据成功
				dismissProgressDialog();
				tv_person_name.setText(SessionInfo.UserInfos.getUserName());// 昵称
				tv_person_score.setText("众筹积分：" + SessionInfo.UserInfos.getUserScore()
						+ "分");// 积分
				// getProjectSum is a long, so the division truncates: 125000 shows as "12万元", and
				// 9999 as "0万元".
				tv_raise_money.setText((SessionInfo.UserInfos.getProjectSum() / 10000)
						+ "万元");// 金额
				tv_raise_num.setText(SessionInfo.UserInfos.getProjectCount()
						+ "");// 项目数
				// A checkState of 0 means not yet signed in. Any other value shows "已签到", and
				// onClick relies on that label to refuse another sign-in.
				if (SessionInfo.UserInfos.getCheckState() == 0) {
					sign_in.setText("签到");
				} else {
					sign_in.setText("已签到");
				}
				// The avatar URL is the fixed server prefix plus the relative userHead path. The
				// image is scaled to 500×500, and the default drawable is shown if loading fails.
				Picasso.with(context)
						.load("http://203.0.113.10"
								+ SessionInfo.UserInfos.getUserHead()).resize(500, 500)
						.error(R.drawable.persion).into(persionPhoto);
				Log.e("persionPhoto",
						"http://203.0.113.10"
								+ SessionInfo.UserInfos.getUserHead());
			} else {
				showToast(responDesc + "");
			}
		}

	};

	private TaskListener getSignLististener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("签到中。。。");
		}

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// After a successful sign-in the profile is queried again, but only when the server
			// sent a non-empty desc. That requery refreshes the score and the button label.
			if (TaskResult.OK == result) {// 签到成功
				dismissProgressDialog();
				if (!TextUtils.isEmpty(responDesc)) {
					showToast(responDesc);
					getData();
				}
			} else {
				showToast(responDesc + "");
			}
		}

	};
	private TaskListener getuploadLististener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			showProgressDialog("正在上传。。。");
		}

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (TaskResult.OK == result) {// 上传成功
				dismissProgressDialog();
				// newPhoneUrl comes from the upload response's "headImg". It is stored with
				// setHeadImg, a different setter from the setUserHead that queryInfo fills.
				if (!TextUtils.isEmpty(newPhoneUrl)) {
					if (SessionInfo.UserInfos != null) {
						SessionInfo.UserInfos.setHeadImg(newPhoneUrl);
						Picasso.with(context).load("http://203.0.113.10" + newPhoneUrl)
								.resize(500, 500)
								.error(R.drawable.persion).into(persionPhoto);
					}

				}
				if (!TextUtils.isEmpty(responDesc)) {
					showToast(responDesc);
				}

			} else {
				showToast(responDesc + "");
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Compares the button's current label, set in onResume, setUserVisibleHint, logout and
			// the reset blocks, to decide login or logout.
			if (btn_submit.getText().equals("登录")) {
				Intent submitIntent = new Intent(context, LoginActivity.class);
				startActivity(submitIntent);
			} else {// 注销
				// Clearing the static session makes every other null check treat the user as
				// logged out. PushManager.stopWork stops push delivery for this device.
				SessionInfo.UserInfos = null;
				PushManager.stopWork(context);
				tv_person_score.setText("众筹积分：" + 0 + "分");
				tv_person_name.setText("未登录");
				tv_raise_num.setText("0");
				tv_raise_money.setText("0元");
				btn_submit.setText("登录");
				sign_in.setText("签到");
				persionPhoto.setImageResource(R.drawable.persion);
			}

			break;
		case R.id.persionPhoto:
			if (SessionInfo.UserInfos == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				// The activity theme is switched before the sheet is built from that same
				// activity.
				getActivity().setTheme(R.style.ActionSheetStyleIOS7);
				showActionSheet();
			}
			break;
		case R.id.sign_in: // 签到
			if (sign_in.getText().equals("签到")) {
				if (SessionInfo.UserInfos == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					signIn();
				}
			} else {
				showToast("您今天已签到过");
			}
			break;
		case R.id.ll_my_raise:// 我的项目
			if (SessionInfo.UserInfos == null) {
				isLogin(112);
			} else {
				((MainActivity) getActivity()).gotoFinishedRaise();// 进入"我的项目"界面
			}
			break;
		case R.id.tv_recommend:
			if (SessionInfo.UserInfos == null) {
				isLogin(106);
			} else {
				Intent intent02 = new Intent(context, RecommendActivity.class);
				startActivity(intent02);
			}
			break;
		case R.id.tv_history:
			if (SessionInfo.UserInfos == null) {
				isLogin(107);
			} else {
				Intent intent = new Intent(context, HistoryActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_setting:
			Intent intent01 = new Intent(context, SettingActivity.class);
			startActivity(intent01);

			break;
		case R.id.tv_online:
			if (SessionInfo.UserInfos == null) {
				isLogin(105);
			} else {
				Intent intent = new Intent(context, OnlineServiceActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	// 弹出对话框
	public void showActionSheet() {
		// The other buttons are indexed in order: "拍照" is 0 and "从相册选择" is 1, as
		// onOtherButtonClick expects.
		ActionSheet
				.createBuilder(getActivity(), getActivity()
						.getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从相册选择")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet) {

	}

	@Override
	public void onCancel(ActionSheet actionSheet) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The parent directory of fileParth must exist before the camera writes there or the
		// cropped bitmap is saved there.
		File file = new File(fileParth.getParent());
		if (!file.exists()) {
			file.mkdirs();
		}
		// Any other index does nothing.
		if (index == 0) {
			photo();
		} else if (index == 1) {
			loadImage();
		}
	}

	// 调用相机拍照
	private void photo() {
		((MainActivity) mActivity).SetToDoSubFragment(this);
		// The registration just above lets MainActivity pass the camera result on to
		// onLastPageResult. The camera writes the full-size picture straight to fileParth through
		// EXTRA_OUTPUT.
		filePath = fileParth.getAbsolutePath();
		Uri imageUri = Uri.fromFile(fileParth);
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		getActivity().startActivityForResult(openCameraIntent,
				CAMERA_REQUEST_CODE);
	}

	// 调用系统相册选取
	private void loadImage() {
		((MainActivity) mActivity).SetToDoSubFragment(this);
		// filePath points at fileParth even for a gallery pick, because the cropped bitmap is
		// later saved there and the upload reads that path.
		filePath = fileParth.getAbsolutePath();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		getActivity().startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	/**
	 * Rounds the corners with radius 10, then rotates by degree only for camera photos whose
	 * degree is non-zero.
	 */
	private void saveCropAvator(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			bitmap = extras.getParcelable("data");
			Log.i("life", "avatar - bitmap = " + bitmap);
			if (bitmap != null) {
				// 设置圆角
				bitmap = PhotoUtil.toRoundCorner(bitmap, 10);
				if (isFromCamera && degree != 0) {
					bitmap = PhotoUtil.rotaingImageView(degree, bitmap);
				}
				persionPhoto.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * The crop returns the bitmap in the "data" extra, because startImageAction sets return-data.
	 * If there are no extras nothing is written, and the later upload sends whatever fileParth
	 * already holds.
	 */
	private void setPicToView(Intent picdata) throws IOException {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			saveMyBitmap("bxf", photo);
		}
	}

	/**
	 * Overwrites fileParth with PNG data, whatever the file's extension. The quality value 100 has
	 * no effect for lossless PNG.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		fileParth.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(fileParth);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 截取图片
	 * 
	 */
	private void startImageAction(Uri uri, int outputX, int outputY,
			int requestCode, boolean isCrop) {
		Intent intent = null;
		// isCrop picks the system crop action or a plain content picker. Both receive the same
		// crop extras.
		if (isCrop) {
			// 剪切图片
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect with the given output size gives a square; callers pass 200×200. Setting
		// return-data brings the result back in the intent extras, not as a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);

		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		getActivity().startActivityForResult(intent, requestCode);
	}

	/**
	 * 获取一个裁切图片文件的路径
	 * 
	 * @return 图片文件路径
	 */
	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * 获取一个裁切图片文件
	 * 
	 * @return 图片文件
	 */
	private File getTempFile() {
		// Returns null when external storage is not mounted. Otherwise it creates a new empty
		// file, named from the current thread's CPU time.
		File file = null;
		if (isSDCARDMounted()) {
			file = new File(Constants.IMG_SD_PATH + "/", "tmp_pic_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	// 判断是否存在存储卡
	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	@Override
	public void onLastPageResult(Intent result) {
		// MainActivity sends the request and result codes as extras. The defaults −1 and −20 match
		// no case and are not RESULT_OK, so a missing extra does nothing.
		int requestCode = result.getIntExtra("type", -1);
		int resultCode = result.getIntExtra("resultCode", -20);
		switch (requestCode) {
		case IMAGE_REQUEST_CODE: // 从相册选取图片后返回的数据
			if (result != null) {
				if (resultCode == getActivity().RESULT_OK) {
					Uri uri = result.getData();
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						showToast("SD不可用");
					} else {
						// Gallery images skip the rotation step in saveCropAvator.
						isFromCamera = false;
						startImageAction(uri, 200, 200, RESULT_REQUEST_CODE,
								true);
					}
				} else {
					showToast("照片获取失败");
				}
			}

			break;
		case CAMERA_REQUEST_CODE: // 从照相机获取图片
			if (resultCode == getActivity().RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					showToast("SD不可用");
					return;
				}
				isFromCamera = true;
				File file = new File(filePath);
				// The rotation is read from the file the camera just wrote at filePath, before it
				// is sent to the crop.
				degree = PhotoUtil.readPictureDegree(file.getAbsolutePath());
				Log.i("life", "拍照后的角度：" + degree);
				startImageAction(Uri.fromFile(file), 200, 200,
						RESULT_REQUEST_CODE, true);
			}
			break;
		// Crop result: the bitmap is saved to fileParth, then uploaded. A save failure shows the
		// same toast as a failed upload.
		case RESULT_REQUEST_CODE: // 取得裁剪后的图片
			if (result != null) {
				try {
					setPicToView(result);
					updateUserPhoto();
				} catch (Exception e) {
					e.printStackTrace();
					showToast("头像上传失败！");
				}
			}
			break;
		}
	}
}
