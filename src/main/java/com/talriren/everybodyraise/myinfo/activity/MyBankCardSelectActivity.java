/*
 * Lets the user pick a bank from a list fetched from the server and returns the choice to the
 * activity that started it. getBankList posts the request with a progress dialog shown. On a
 * non-empty reply it stores the parsed beans in bankList and signals bankSelectHandler, which
 * wraps that list in a BankSetAdpter for the ListView. Tapping a row reads the same bankList by
 * position and returns its bankId and bankName with result code 2, then finishes.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.myinfo.adapter.BankSetAdpter;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.BankBean;
import com.talriren.everybodyraise.net.bean.BankListResult;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class MyBankCardSelectActivity extends TitleBarActivity implements AdapterView.OnItemClickListener{
	/**
	 * Result code set on the returned intent; MyBankCardSettingActivity reads the extras without
	 * comparing it.
	 */
	private static final int BANK_SELECT_RESULT = 2;
	@BindView(id = R.id.titleTv)
	private TextView mTvTitle;
	@BindView(click=true, id = R.id.backIv)
	private ImageView mReturn;	
    @BindView(id=R.id.activity_bank_selectListview)//银行卡列表
    private ListView mBanklistview;
	private Context mContext;
	private CustomProgress mCustomProgress;
	
	private Map<String,String> map;
	private ImageView mTvAddCard;
	
	/**
	 * Filled from the network reply and shared by the adapter and onItemClick, so row positions
	 * index straight into it.
	 */
	private List<BankBean> bankList;
	private BankSetAdpter banksetadapter;
	private static final int GET_BANK_DATA = 1;
	private KJHttp kjh;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_bank_card_select);
	}

	@Override
	public void initData() {
		super.initData();
		 HttpConfig config=new HttpConfig();
         config.cacheTime=0;//设置缓存时间，小于等于0不缓存
         config.useDelayCache = false;//是否读取延时缓存
         // getBankList uses kjh and mCustomProgress, so both must be created before fillUI runs
         // from initWidget.
         kjh = new KJHttp(config);
		mContext = MyBankCardSelectActivity.this;
		mCustomProgress=new CustomProgress(mContext);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		fillUI();
		mBanklistview.setOnItemClickListener(this);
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
	
	
	public void fillUI(){
		mTvTitle.setText("选择银行卡");
		getBankList();
	}
	
	
	/*
	**用于获取银行卡列表
	*/
	private Handler bankSelectHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			int what = msg.what;
			switch (what) {
			// The handler was created with the activity on its main thread, so building the
			// adapter and touching the ListView happen there rather than in the HTTP callback.
			case GET_BANK_DATA:
				mCustomProgress.close();
				banksetadapter = new BankSetAdpter(mBanklistview, MyBankCardSelectActivity.this, bankList);
				//添加并且显示  
				mBanklistview.setAdapter(banksetadapter); 
				break;

			default:
				break;
			}
		};
	};
	

	
	
	public void getBankList(){//请求银行信息列表
		mCustomProgress.show(mContext, getResources().getString(R.string.loading), true,null);
		HttpParams params= getBaseHttpParms();
		kjh.post("http://203.0.113.10:8080/zcfservice/wallet/cpcn/bank/list/get", params,new ZcfHttpCallBack(this) {
			
			@Override
			public void onSuccess(byte[] t) {
				super.onSuccess(t);
				// A null body only dismisses the dialog; the list stays empty and no error is
				// shown.
				if(t==null){
					mCustomProgress.close();
				}else{
					String str=new String(t);
					BankListResult bankListResultist = JSON.parseObject(str, BankListResult.class);
					bankList = bankListResultist.getData();
					// An empty or missing data list also just closes the dialog, so the handler,
					// which closes it otherwise, is signalled only when there are rows to show.
					if(bankList!=null && bankList.size()>0){
						Message bankMsg=bankSelectHandler.obtainMessage();
						bankMsg.what=GET_BANK_DATA;
						bankSelectHandler.sendMessage(bankMsg);
					}else{
						mCustomProgress.close();
					}
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mCustomProgress.close();
				ViewInject.toast(mContxt, MyBankCardSelectActivity.this.getResources().getString(R.string.net_error));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position maps one to one onto bankList because the adapter was built from that same
		// list.
		BankBean bankItem =bankList.get(position);
		if(bankItem!=null){
			Intent intent = new Intent(this,MyBankCardSettingActivity.class);
			intent.putExtra("bankId", bankItem.getBankId());
			intent.putExtra("bankName", bankItem.getBankName());
			// Leaving with back finishes without a result intent, so only this path delivers bank
			// data.
			setResult(BANK_SELECT_RESULT, intent);
			finish();
		}
	}
}
