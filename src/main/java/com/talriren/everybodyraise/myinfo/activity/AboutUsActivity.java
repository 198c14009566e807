/*
 * Shows the about page. initWidget reads this package's info, then getData posts a request while a
 * progress dialog is up. A response whose code matches Constant.HTTP_CODE fills the version,
 * service phone, email, home page, address and intro; any other code shows the server's message,
 * and a null body or failed request shows the network-error toast. The back icon finishes the
 * screen.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.bean.AboutResult;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class AboutUsActivity extends TitleBarActivity {


	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	@BindView(id = R.id.titleTv)
	private TextView tv_title;
	@BindView(id=R.id.tv_aboutus_version) private TextView mTvVersion;
	@BindView(id=R.id.tv_aboutus_phone) private TextView mTvPhone;
	@BindView(id=R.id.tv_aboutus_email) private TextView mTvEmail;
	@BindView(id=R.id.tv_aboutus_website) private TextView mTvWesite;
	@BindView(id = R.id.tv_aboutus_address) private TextView mTvaddress;
	@BindView(id=R.id.tv_aboutus_introduce) private TextView mTvInctoduce;
	private KJHttp kjh = new KJHttp();
	private PackageInfo info;
	private CustomProgress progress;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_aboutus);
	}
	@Override
	public void initData() {
		super.initData();
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		config.useDelayCache = false;
		// Swaps in a config with cacheTime 0 and delayed cache off on the client built at field
		// init; it is set before getData posts anything.
		kjh.setConfig(config);	
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("关于我们");

		progress=new CustomProgress(this);
		// Package info is read before getData so versionName is ready when the response arrives;
		// flag 0 asks only for the basic fields.
		try {
			PackageManager manager = this.getApplicationContext().getPackageManager();
			info = manager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			//if not found,do nothing
			e.printStackTrace();
		}
		// Must follow the progress creation above, because getData shows that dialog at once.
		getData();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获得关于我们的数据
	 * */

	public void getData(){
		// The dialog is closed in both callbacks, whatever the outcome.
		progress.show(AboutUsActivity.this, "加载中....",false, null);	
		HttpParams params = getBaseHttpParms();
		kjh.post("http://203.0.113.10:8080/zcfservice/aboutUs/get",params,new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progress.close();
				ViewInject.toast(getString(R.string.net_error));
			}
			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				progress.close();
				if (t != null) {
					String str = new String(t);

					AboutResult result = JSON.parseObject(str,AboutResult.class);
					// The code is compared with equals against Constant.HTTP_CODE.
					if(result.getCode().equals(Constant.HTTP_CODE)){
						// The label is the fixed prefix plus "v" and versionName; a versionName of
						// "1.2" gives the prefix followed by "v1.2".
						mTvVersion.setText("众筹房 v"+info.versionName);
						mTvPhone.setText(result.getData().getCustomer_service());
						mTvEmail.setText(result.getData().getCustomer_email());
						mTvWesite.setText(result.getData().getHome_page());
						mTvaddress.setText(result.getData().getCompany_address());
						// Two full-width spaces indent the first line of the intro.
						mTvInctoduce.setText("　　"+result.getData().getAbout_us());
					}else {
						ViewInject.toast(result.getMessage());
					}
				} else {
					// An empty body is reported like a network failure.
					ViewInject.toast(AboutUsActivity.this.getString(R.string.net_error));
				}

			}
		});
		
	}
}
