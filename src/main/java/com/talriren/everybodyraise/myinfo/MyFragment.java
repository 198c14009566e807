/*
 * Drives the My tab. Login is judged only by a non-empty token: without one the tab shows the
 * logged-out view; with one it first shows the locally saved profile, then requests person/get and
 * saves and shows the reply. A reply saying the user is not logged in or the token is bad logs
 * out, clearing token and saved profile. Menu taps either open a screen directly or, for account
 * screens, only when logged in.
 */
package com.talriren.everybodyraise.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarFragment;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.activity.CommonQuestionsActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.myinfo.activity.MyCollectActivity;
import com.talriren.everybodyraise.myinfo.activity.MyMessageActivity;
import com.talriren.everybodyraise.myinfo.activity.MyOrderListActivity;
import com.talriren.everybodyraise.myinfo.activity.MyWalletActivity;
import com.talriren.everybodyraise.myinfo.activity.PersonSetActivity;
import com.talriren.everybodyraise.myinfo.activity.RecommendActivity;
import com.talriren.everybodyraise.myinfo.activity.RecommendAwardActivity;
import com.talriren.everybodyraise.myinfo.activity.RedPacketActivity;
import com.talriren.everybodyraise.myinfo.activity.RegisterActivity;
import com.talriren.everybodyraise.myinfo.activity.SysSettingActivity;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.PersonResult;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.CircleImageView;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我的：头像、昵称、认证状态、余额和积分，各功能入口，退出登录。是否登录只看本地保存的token。
 */
public class MyFragment extends TitleBarFragment {

	/**
	 * Indexed by the one-character verify status: "0" gives 未认证 and "3" gives 未通过认证.
	 */
	private static final String[] VERIFY = { "未认证", "审核中", "已认证", "未通过认证" };

	@BindView(id = R.id.my_head, click = true)
	private CircleImageView mHead;
	@BindView(id = R.id.my_name)
	private TextView mTvName;
	@BindView(id = R.id.my_verify)
	private TextView mTvVerify;
	@BindView(id = R.id.my_unlogin_layout)
	private LinearLayout mUnloginLayout;
	@BindView(id = R.id.my_login, click = true)
	private Button mBtnLogin;
	@BindView(id = R.id.my_register, click = true)
	private Button mBtnRegister;
	@BindView(id = R.id.my_amount_layout)
	private LinearLayout mAmountLayout;
	@BindView(id = R.id.my_balance)
	private TextView mTvBalance;
	@BindView(id = R.id.my_score)
	private TextView mTvScore;
	@BindView(id = R.id.my_wallet, click = true)
	private RelativeLayout mRelWallet;
	@BindView(id = R.id.my_order, click = true)
	private RelativeLayout mRelOrder;
	@BindView(id = R.id.my_collect, click = true)
	private RelativeLayout mRelCollect;
	@BindView(id = R.id.my_message, click = true)
	private RelativeLayout mRelMessage;
	@BindView(id = R.id.my_redpacket, click = true)
	private RelativeLayout mRelRedPacket;
	@BindView(id = R.id.my_recommend, click = true)
	private RelativeLayout mRelRecommend;
	@BindView(id = R.id.my_recommend_award, click = true)
	private RelativeLayout mRelRecommendAward;
	@BindView(id = R.id.my_personset, click = true)
	private RelativeLayout mRelPersonSet;
	@BindView(id = R.id.my_questions, click = true)
	private RelativeLayout mRelQuestions;
	@BindView(id = R.id.my_setting, click = true)
	private RelativeLayout mRelSetting;
	@BindView(id = R.id.my_logout, click = true)
	private Button mBtnLogout;

	private KJHttp kjh;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Inflated with a null parent, so the layout root's own layout attributes are not applied.
		return inflater.inflate(R.layout.activity_main_my, null);
	}

	@Override
	protected void initData() {
		super.initData();
		HttpConfig config = new HttpConfig();
		// cacheTime 0 so each person/get goes to the server instead of an earlier cached reply.
		config.cacheTime = 0;
		kjh = new KJHttp(config);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden tab skips refresh here; onChange refreshes it when it is shown again.
		if (!isHidden()) {
			refresh();
		}
	}

	// 切换回本页时
	@Override
	public void onChange() {
		super.onChange();
		refresh();
	}

	private boolean isLogin() {
		// Only the token is checked; the saved profile may still be missing.
		return !StringUtils.isEmpty(getToken());
	}

	/**
	 * 未登录时显示默认头像和登录、注册；已登录时先显示本地保存的个人信息，再从服务器取最新的
	 */
	private void refresh() {
		if (!isLogin()) {
			showUnlogin();
			return;
		}
		PersionInfo info = UIHelper.getPersonInfo(getActivity());
		// With no saved profile the views keep their current state until the reply arrives.
		if (info != null) {
			show(info);
		}
		getPersonInfo();
	}

	private void showUnlogin() {
		mHead.setImageResource(R.drawable.my_unlogin);
		mTvName.setText("未登录");
		mTvVerify.setText("");
		mUnloginLayout.setVisibility(View.VISIBLE);
		mAmountLayout.setVisibility(View.GONE);
		mBtnLogout.setVisibility(View.GONE);
	}

	private void show(PersionInfo info) {
		mUnloginLayout.setVisibility(View.GONE);
		mAmountLayout.setVisibility(View.VISIBLE);
		mBtnLogout.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(info.getHeaderImg())) {
			mHead.setImageResource(R.drawable.my_unlogin);
		} else {
			ImageLoader.getInstance().displayImage(info.getHeaderImg(), mHead, options);
		}
		// Falls back to the mobile number when the nickname is empty.
		mTvName.setText(StringUtils.isEmpty(info.getNickname()) ? info.getMobile() : info.getNickname());
		String status = info.getVerifyStatus();
		// Only a single character among 0 to 3 selects a label: "2" gives index 2, while null, ""
		// or "12" give -1 and a blank label.
		int i = status == null || status.length() != 1 ? -1 : "0123".indexOf(status);
		mTvVerify.setText(i < 0 ? "" : VERIFY[i]);
		mTvBalance.setText("余额：￥" + LocateUtil.doubleFormat(info.getWalletAmount() + ""));
		// An empty score is shown as 0.
		mTvScore.setText("积分：" + (StringUtils.isEmpty(info.getScore()) ? "0" : info.getScore()));
	}

	// 得到个人详情
	private void getPersonInfo() {
		kjh.post("http://203.0.113.10:8080/zcfservice/person/get", getBaseHttpParms(), new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// The callbacks can arrive after the fragment has left its activity, so both check
				// isAdded before touching resources or views.
				if (isAdded()) {
					ViewInject.toast(getString(R.string.net_error));
				}
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				if (t == null || !isAdded()) {
					return;
				}
				// Decoded with the platform default charset and parsed by fastjson into
				// PersonResult.
				PersonResult result = JSON.parseObject(new String(t), PersonResult.class);
				if (Constant.HTTP_CODE.equals(result.getCode()) && result.getData() != null) {
					PersionInfo info = result.getData();
					// person/get不带id
					info.setId(Integer.parseInt(getUserId()));
					// getUserId must give a decimal string, or parseInt above throws before
					// anything is saved.
					UIHelper.savePersonInfo(getActivity(), info);
					show(info);
				} else if (Constant.HTTP_UNLOGIN.equals(result.getCode()) || Constant.HTTP_TOKENERROR.equals(result.getCode())) {
					// The toast matches the code: not logged in or token error.
					ViewInject.toast(getString(Constant.HTTP_UNLOGIN.equals(result.getCode()) ? R.string.unlogin_text
							: R.string.token_error_text));
					logout();
				}
			}
		});
	}

	/**
	 * 退出登录：清除token和本地保存的个人信息，通知其他页面
	 */
	private void logout() {
		// Token first, then the saved profile, so isLogin and refresh both see the logged-out
		// state; the canChange broadcast goes out through the application.
		app.removeToken();
		UIHelper.deletePersonInfo(getActivity());
		app.sendBroadcast(new Intent("canChange"));
		showUnlogin();
	}

	private void showActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Stays null only on the default path, which returns before the login check.
		Class<?> target = null;
		switch (v.getId()) {
		// Login, register, questions and settings open without a login check.
		case R.id.my_login:
			showActivity(LoginActivity.class);
			return;
		case R.id.my_register:
			showActivity(RegisterActivity.class);
			return;
		case R.id.my_questions:
			showActivity(CommonQuestionsActivity.class);
			return;
		case R.id.my_setting:
			showActivity(SysSettingActivity.class);
			return;
		case R.id.my_logout:
			// Logout waits for confirmation in a dialog; cancel does nothing.
			new MyDialog(getActivity()).builder().setTitle("确定退出登录吗？")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							logout();
						}
					}).setNegativeButton("取消", null).show();
			return;
		// The avatar and the profile row lead to the same screen.
		case R.id.my_head:
		case R.id.my_personset:
			target = PersonSetActivity.class;
			break;
		case R.id.my_wallet:
			target = MyWalletActivity.class;
			break;
		case R.id.my_order:
			target = MyOrderListActivity.class;
			break;
		case R.id.my_collect:
			target = MyCollectActivity.class;
			break;
		case R.id.my_message:
			target = MyMessageActivity.class;
			break;
		case R.id.my_redpacket:
			target = RedPacketActivity.class;
			break;
		case R.id.my_recommend:
			target = RecommendActivity.class;
			break;
		case R.id.my_recommend_award:
			target = RecommendAwardActivity.class;
			break;
		default:
			return;
		}
		// Account screens need a token; without one a dialog offers the login screen instead.
		if (isLogin()) {
			showActivity(target);
		} else {
			new MyDialog(getActivity()).builder().setTitle("你还未登录，现在就登录吗？")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showActivity(LoginActivity.class);
						}
					}).setNegativeButton("取消", null).show();
		}
	}
}
