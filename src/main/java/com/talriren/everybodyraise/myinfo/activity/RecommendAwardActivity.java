/*
 * Shows the signed-in user's invite code, how many people they have invited, and the invite reward
 * rules. initData builds the context, progress dialog and HTTP client that initWidget then uses:
 * it opens the dialog, fills the code from the stored profile, and starts two separate requests.
 * Only the rules request closes the dialog, on success or failure.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.bean.InviteResultBean;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.PersonInviteBean;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 推荐赢话费
 * 
 */
public class RecommendAwardActivity extends TitleBarActivity {

	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	
	@BindView(id = R.id.titleTv)
	private TextView titleTv;

	@BindView(id = R.id.tv_invite_code)
	private TextView inviteCodeTv;
	
	@BindView(id = R.id.tv_invite_num)
	private TextView inviteNumTv;
	
	@BindView(id = R.id.tv_award_rules)
	private TextView awardTv;
	private Context mContext;
	private CustomProgress mCustomProgress ;
	/**
	 * Created in initData with a zero cache time; initWidget's requests need initData to have run
	 * first, since kjh and the dialog are both made there.
	 */
	private KJHttp kjh;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_recommend_award);
	}

	@Override
	public void initData() {
		super.initData();
		mContext = this ;
		mCustomProgress = new CustomProgress(mContext);
	
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		kjh = new KJHttp(config);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		mCustomProgress.show(mContext, "", true, null);
		PersionInfo persionInfo = UIHelper.getPersonInfo(mContext); 
		if(persionInfo != null){
			inviteCodeTv.setText(persionInfo.getInviteCode());
		}else{
			// Without a stored profile the invite code field is blanked.
			inviteCodeTv.setText("");
		}
		titleTv.setText("推荐赢话费");
		
		getInviteNums();
		getInviteDetails();
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求推荐好友数
	 */
	private void getInviteNums(){
		HttpParams param = getBaseHttpParms();
		kjh.post(HttpUrls.GET_USER_INVITE, param,new HttpCallBack(){

			@Override
			public void onSuccess(byte[] t) {
				super.onSuccess(t);
				if(t != null){
					String str = new String(t);
					PersonInviteBean pInviteBean = JSON.parseObject(str, PersonInviteBean.class);
					if(pInviteBean != null){
						// The code becomes text with +"" before being compared to
						// Constant.HTTP_CODE; a non-matching code leaves the label as it is and
						// shows nothing.
						String code = pInviteBean.getCode()+"";
						String msg = pInviteBean.getMessage();
						if(code.equals(Constant.HTTP_CODE)){
							int inviteNum = pInviteBean.getInviteNum();
							// Replaces every "0" in the label's current text with the count, so
							// the label must carry a 0 where the number goes; e.g. a count of 12
							// turns "0" into "12".
							inviteNumTv.setText(inviteNumTv.getText().toString().replace("0", inviteNum+""));
						}
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast(mContext, mContext.getString(R.string.net_error));
			}
			
		});
	}
	
	/**
	 * 请求活动细则
	 */
	private void getInviteDetails(){
		HttpParams params = getBaseHttpParms(false);
		kjh.post(HttpUrls.GET_INVITE_RULES,params,new HttpCallBack(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mCustomProgress.close();
				// This callback gets the body already as a string and parses it directly, closing
				// the dialog before parsing.
				InviteResultBean inviteBean = JSON.parseObject(t, InviteResultBean.class) ;
				String code = inviteBean.getCode()+"";
				String msg = inviteBean.getMessage();
				
				if(code.equals(Constant.HTTP_CODE)){
					String awardRules = inviteBean.getData().getInvite_rules();
					// A null or empty rules string shows a fixed fallback message instead.
					if(!TextUtils.isEmpty(awardRules)){
						awardTv.setText(awardRules);
					}else{
						awardTv.setText("暂无活动细则内容");
					}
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
