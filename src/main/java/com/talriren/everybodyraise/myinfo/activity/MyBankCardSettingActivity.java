/*
 * Collects what is needed to bind a bank card: a bank chosen in MyBankCardSelectActivity, a typed
 * card number and an SMS code, with the holder's name, ID number and phone taken from
 * UIHelper.getPersonInfo. Choosing a bank fills bankId and bankName through onActivityResult. The
 * code button checks both bank and card number, then sendSms posts them and, on success, starts a
 * countdown that disables the button. The bind button posts only the typed code and, on success,
 * shows a dialog that either opens RaiseChooseActivity with the passed project data or just
 * finishes.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.constants.ConstantValue;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.MyBankBean;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.net.bean.SimpleResultBean;
import com.talriren.everybodyraise.raise.activity.RaiseChooseActivity;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @category 填写银行卡信息
 *
 */
public class MyBankCardSettingActivity extends TitleBarActivity{
	/**
	 * Request code matched in onActivityResult; the select activity's own result code is not
	 * compared.
	 */
	private static final int BANK_SELECT_REQUEST = 1;
	@BindView(id = R.id.titleTv)
	private TextView mTvTitle;
	@BindView(click=true, id = R.id.backIv)
	private ImageView mReturn;	
	@BindView(id=R.id.tv_banksetinfo_username)//客户名
	private TextView mTvUserName;
	@BindView(id=R.id.tv_bankset_Phone)//银行预留电话
	private TextView mTvPhone;
	@BindView(id=R.id.tv_banksetting_bankname)//银行名称
	private TextView mTvBankName;
	@BindView(id=R.id.tv_banksetinfo_cardno)//身份证号
	private TextView mTvUserCardNumber;
	@BindView(click=true, id=R.id.btn_bankset_add)//添加
	private Button mBtnAdd;
	@BindView(id=R.id.ed_bankset_banknum)//银行卡号
	private EditText mEdCardNum;
	@BindView(id=R.id.et_bankset_smsCode)//验证码
	private EditText mEdSms;
	@BindView(click=true, id = R.id.tv_bankset_smscode)
    private TextView mTvSmsCode;//验证码
    @BindView(click=true, id = R.id.activity_bankinfo_setting)//选择银行
    private RelativeLayout mBankSetting;
    
	private Context mContext;
	private CustomProgress mCustomProgress;

	private Map<String,String> map;
	
    private String smsEtStr;
    /**
     * These start empty so the StringUtils.isEmpty checks block the SMS request until a bank has
     * been picked and a number typed.
     */
    private String bankId="";
    private String bankName="";
    private String bankNumber="";
    
    private ArrayList<MyBankBean> bankList = new ArrayList<MyBankBean>(0);
    private KJHttp kjh;
    private static final int SEND_MSG = 1;
    private static final int ADD_CARD_MSG = 2;
    private ProjectInfoBean data;
    /**
     * Defaults to an empty string so the equals call in the success dialog works when no extra was
     * passed.
     */
    private String fromWhere ="";
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_bankinfo);
	}

	@Override
	public void initData() {
		super.initData();
		Intent getIntent= getIntent();
		// Both extras are read only when fromWhere is present; otherwise data stays null and the
		// success dialog just finishes.
		if(getIntent.hasExtra("fromWhere")){
			 fromWhere=getIntent.getStringExtra("fromWhere");
			 data = (ProjectInfoBean) getIntent.getSerializableExtra("raiseData");
		}
		HttpConfig config=new HttpConfig();
        config.cacheTime=0;//设置缓存时间，小于等于0不缓存
        config.useDelayCache = false;//是否读取延时缓存
        kjh = new KJHttp(config);
		mContext = MyBankCardSettingActivity.this;
		mCustomProgress=new CustomProgress(mContext);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		fillUI();
	}
	
	
	@Override
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case BANK_SELECT_REQUEST:
			// data is null when the select screen is left with back, since it finishes without
			// setting a result, so the earlier choice is kept.
			if(data!=null){
				String bankId = data.getStringExtra("bankId");
				String bankName = data.getStringExtra("bankName");
				this.bankId = bankId;
				this.bankName =bankName;
				mTvBankName.setText(bankName);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.activity_bankinfo_setting:
			Intent intent = new Intent(this,MyBankCardSelectActivity.class);
			startActivityForResult(intent, BANK_SELECT_REQUEST );
			break;
		case R.id.tv_bankset_smscode:
			
			if(StringUtils.isEmpty(bankName)){
				ViewInject.toast(mContext, "请先选择银行");
				return;
			}
			// The card number is captured here, at SMS time, and sent with bankId; later edits to
			// the field are not picked up until the code is requested again.
			bankNumber = mEdCardNum.getText().toString();
			if(StringUtils.isEmpty(bankNumber)){
				ViewInject.toast(mContext, "请填写银行卡号");
				return;
			}
			sendSms();
			break;
		case R.id.btn_bankset_add:
			// Only the code is checked here; addCard does not send bankId or the card number
			// again.
			smsEtStr = mEdSms.getText().toString();
			if(StringUtils.isEmpty(smsEtStr)){
				ViewInject.toast(mContext, "请输入短信验证码");
				return;
			}
			addCard();
			break;
		case R.id.backIv:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 短信发送成功以后开始倒计时
	 */
	private CountDownTimer downTimer = new CountDownTimer(ConstantValue.SMSCOUNTTIME, 1000) {
        // Ticks every second over ConstantValue.SMSCOUNTTIME milliseconds; with 45000 ms left the
        // label reads 45 followed by the retry text, and the button stays disabled until onFinish.
        @Override
        public void onTick(long millisUntilFinished) {
            mTvSmsCode.setEnabled(false);
            mTvSmsCode.setTextColor(getResources().getColor(R.color.blues));
            mTvSmsCode.setText((millisUntilFinished/1000)+"秒后重新获取");
        }

        @Override
        public void onFinish() {
            mTvSmsCode.setEnabled(true);
            mTvSmsCode.setTextColor(getResources().getColor(R.color.blues));
            mTvSmsCode.setText("获取验证码");
        }
    };
    
    
    @Override
    protected void onDestroy() {
        // Cancelled before super so no further ticks update views of a destroyed activity.
        downTimer.cancel();
        super.onDestroy();
    }

    public void fillUI(){
    	// When no person info is returned the three holder fields keep their layout text and only
    	// the title is set.
    	PersionInfo pInfo = UIHelper.getPersonInfo(mContext);
    	if(pInfo!=null){
    		mTvUserName.setText(pInfo.getRealname());
    		mTvUserCardNumber.setText(pInfo.getCertCode());
    		mTvPhone.setText(pInfo.getMobile());
    	}
    	mTvTitle.setText("填写银行卡信息");
    }

    
    
    public void sendSms(){//发送短信请求
		mCustomProgress.show(mContext, "正在发送验证码...", true,null);
		HttpParams params= getBaseHttpParms();
		params.put("bankId", bankId);
		params.put("accNo", bankNumber);
		kjh.post("http://203.0.113.10:8080/zcfservice/wallet/cpcn/bind/sms", params,new ZcfHttpCallBack(mContext) {
			
			@Override
			public void onSuccess(byte[] t) {
				super.onSuccess(t);
				if(t==null){
					mCustomProgress.close();
				}else{
					String str=new String(t);
					SimpleResultBean result= JSON.parseObject(str, SimpleResultBean.class);
					// Appending an empty string turns the code into a String whatever type getCode
					// returns, so it can be compared with Constant.HTTP_CODE and the literal codes
					// below.
					String code=result.getCode()+"";
					result.getMessage();
					if(code.equals(Constant.HTTP_CODE)){
						Message msg =bankSetHandler.obtainMessage();
						msg.what=SEND_MSG;
						bankSetHandler.sendMessage(msg);
					}else{
						// Code 20125 gets its own toast; every other non-success code shares a
						// generic failure toast.
						if(code.equals("20125")){
							ViewInject.toast(mContext, "账户未通过实名认证");
						}else{
							ViewInject.toast(mContext, "银行卡绑定短信发送失败");
						}
					}
					// Closed on every parsed reply; on success the handler closes it again before
					// starting the timer.
					mCustomProgress.close();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mCustomProgress.close();
				ViewInject.toast(mContext, mContext.getString(R.string.net_error));
			}
		});
	}
	
    
    	
	/*
	**页面加载handle
	*/
	private Handler bankSetHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SEND_MSG:
				//发送短信
				mCustomProgress.close();
				ViewInject.toast(mContext,"短信已发送，请查收");
				// The timer starts only after the server accepted the SMS request, so a failed
				// request leaves the button enabled.
				downTimer.start();
				break;
			case ADD_CARD_MSG:
				mCustomProgress.close();
				ViewInject.toast(mContext,"银行卡绑定成功");
				finish();
				break;
			default:
				break;
			}

		};
	};
    
    
    public void addCard(){//请求添加银行卡
		mCustomProgress.show(mContext, "正在绑定银行卡...", true,null);
		HttpParams params= getBaseHttpParms();
		params.put("validCode", smsEtStr);
		kjh.post("http://203.0.113.10:8080/zcfservice/wallet/cpcn/bind", params,new ZcfHttpCallBack(mContext) {
			
			@Override
			public void onSuccess(byte[] t) {
				super.onSuccess(t);
				if(t!=null){
					String str=new String(t);
					SimpleResultBean result= JSON.parseObject(str, SimpleResultBean.class);
					String code=result.getCode()+"";
					result.getMessage();
					// On success the activity stays open until the dialog's button is pressed,
					// which decides where the user goes next.
					if(code.equals(Constant.HTTP_CODE)){
						mCustomProgress.close();
						new MyDialog(mContext).builder().setTitle("提示")
	                    .setMsg("恭喜您绑定成功!").setPositiveButton("我知道了", new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                        	// Coming from the raise flow with project data, the user continues
	                        	// to RaiseChooseActivity carrying the same raiseData; otherwise
	                        	// the screen just closes.
	                        	if(fromWhere.equals("raise")&&data!=null){
	                        		Intent intent = new Intent(mContext, RaiseChooseActivity.class);
		                            intent.putExtra("raiseData", data);
		                            startActivity(intent);
		                            finish();
	                        	}else{
		                            finish();
	                        	}
	                        }
	                    }).show();
					}else{
						// Each known failure code gets its own toast; any other code only closes
						// the progress dialog with no message.
						if(code.equals("20301")){
							mCustomProgress.close();
							ViewInject.toast(mContext,"银行卡绑定失败");
						}else if(code.equals("20302")){
							mCustomProgress.close();
							ViewInject.toast(mContext,"银行卡绑定处理中");
						}else if(code.equals("20303")){
							mCustomProgress.close();
							ViewInject.toast(mContext,"验证码未通过");
						}else if(code.equals("20304")){
							mCustomProgress.close();
							ViewInject.toast(mContext,"验证码超时");
						}else{
							mCustomProgress.close();
						}
					}
				}else{
					// A null body closes the dialog without a message, as in sendSms.
					mCustomProgress.close();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mCustomProgress.close();
				ViewInject.toast(mContext, mContext.getString(R.string.net_error));
			}
		});
	}
}
