/*
 * Shows system settings: app version, cache size with a clear action, a notification on/off switch
 * stored in preferences, an update check through the Umeng update agent, and a link to About Us.
 * Clearing the cache is passed through clearHandler instead of being done directly in the click.
 * The cache size label is refreshed in initWidget, after each clear and in every onResume, so it
 * also updates after returning from another screen.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.utils.StringUtils.DataCleanManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/*
 * 系统设置
 */
public class SysSettingActivity extends TitleBarActivity  {

	@BindView(id = R.id.titleTv)
	private TextView tv_title;
	@BindView(click = true, id = R.id.rel_cleanCache)
	private RelativeLayout mRelClean;
	@BindView(click = true, id = R.id.rel_aboutUs)
	private RelativeLayout mRelAbout;
	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	@BindView(click = true, id = R.id.cb_inform_set)
	private CheckBox mCbSet;
	@BindView(id = R.id.tv_cache)
	private TextView mTvCache;

	@BindView(click = true, id = R.id.rel_versions)
	private RelativeLayout rel_versions;
	@BindView(id = R.id.tv_version)
	private TextView mTvVersion;
	private static final int CLEAR_CACHE = 0x01;

	private PackageInfo info;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sys_setting);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("系统设置");

		try {
			PackageManager manager = getApplicationContext().getPackageManager();
			// Flag 0 asks only for basic package data, which is enough for versionName; if the
			// lookup fails the version label keeps its layout text.
			info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			mTvVersion.setText("v" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			mTvCache.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 读取Preference保存值

		if (PreferenceHelper.readBoolean(this, "sysset", "informSet")) {
			mCbSet.setChecked(true);
		} else {
			mCbSet.setChecked(false);
		}
		// 保存Preference
		mCbSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PreferenceHelper.write(SysSettingActivity.this, "sysset", "informSet", true);
				} else {
					PreferenceHelper.write(SysSettingActivity.this, "sysset", "informSet", false);
				}
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.rel_versions:
			// Turning off the automatic popup leaves the listener below to choose between the
			// update dialog and the toasts. Each click installs a new listener in place of the
			// previous one.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(getApplicationContext(), updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(getApplicationContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
						break;
					case 2: // none wifi
						Toast.makeText(getApplicationContext(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});

			UmengUpdateAgent.forceUpdate(getApplicationContext());

			break;

		case R.id.backIv:
			finish();
			break;
		case R.id.rel_cleanCache:
			try {
				String size = DataCleanManager.getTotalCacheSize(getApplicationContext());
				// Relies on the exact string DataCleanManager returns for an empty cache; any
				// other formatting of zero goes through the handler and clears anyway.
				if (size.equals("0K")) {
					mTvCache.setText(size);
					ViewInject.toast("清理完成");
				} else {
					// The message is queued on the handler's looper, so the clearing runs after
					// this click handler returns, still on the thread that created clearHandler.
					Message cacheMsg = clearHandler.obtainMessage();
					cacheMsg.what = CLEAR_CACHE;
					clearHandler.sendMessage(cacheMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rel_aboutUs:
			/* 关于我们 */
			showActivity(this, AboutUsActivity.class);
			break;
		}
	}

	/**
	 * Created as a field with the no-argument constructor, so it is bound to the looper of the
	 * thread that built the activity, normally the main thread. Views can then be touched in
	 * handleMessage.
	 */
	Handler clearHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLEAR_CACHE:
				try {
					DataCleanManager.clearAllCache(getApplicationContext());
					ViewInject.toast("清理完成");
					// Reads the size again after clearing instead of assuming zero, so any
					// leftover files are shown.
					mTvCache.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mTvCache.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
