/*
 * Hosts five tab fragments in one container and switches them when a bottom-bar tab is tapped or
 * when other code calls the goto methods. Every switch goes through changeFragmentByNum. It first
 * restyles the old and new tabs through changeColor, then swaps the fragment, then posts a
 * page-view count for that tab's path. Results of activities started from here are handed to one
 * registered listener, with the request and result codes added. Back is a double press: the first
 * press opens a two-second window on the main-thread handler, and a second press inside it exits
 * the whole activity stack.
 */
package com.talriren.everybodyraise.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.base.TitleBarFragment;
import com.talriren.everybodyraise.forum.ForumFragment;
import com.talriren.everybodyraise.myinfo.MyFragment;
import com.talriren.everybodyraise.project.SearchFragment;
import com.talriren.everybodyraise.raise.RaiseFragment;
import com.talriren.everybodyraise.shop.ShopFragment;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class MainActivity extends TitleBarActivity {

	private TitleBarFragment forumFragment;
	private TitleBarFragment myFragment;
	private TitleBarFragment searchFragment;
	private TitleBarFragment raiseFragment;
	private TitleBarFragment shopFragment;
	@BindView(id = R.id.txt_shequ) private TextView txt_shequ;
	@BindView(id = R.id.txt_shop) private TextView txt_shop;
	@BindView(id = R.id.txt_project) private TextView txt_project;
	@BindView(id = R.id.txt_persion) private TextView txt_persion;
	@BindView(id = R.id.img_modle) private ImageView img_modle;
	@BindView(click = true, id = R.id.btn_shequ_layout) private LinearLayout forumRtn_layout;
	@BindView(click = true, id = R.id.btn_shop_layout) private LinearLayout shopRtn_layout;
	@BindView(click = true, id = R.id.btn_project_layout) private LinearLayout searchRtn_layout;
	@BindView(click = true, id = R.id.btn_persion_layout) private LinearLayout myRtn_layout;
	@BindView(click = true, id = R.id.btn_modle_layout) private LinearLayout rasieRtn_layout;
	/**
	 * Index of the tab drawn as selected: 0 community, 1 shop, 2 home (raise), 3 project, 4 user.
	 * It starts at 2 to match the raiseFragment that initWidget shows first, so the first
	 * changeColor call unselects the raise icon.
	 */
	private Integer currentfragment = 2;
	/**
	 * True only while the two-second window after a first back press is open; cleared by
	 * onBackTimeRunnable or by the exiting second press.
	 */
	private boolean isOnKeyBacking = false;
	private static final int PERSON_INFO_OK = 1;
	private CustomProgress mCustomProgress;
	public static boolean isSearchClose = false;

	public static String  projectName="";
	private KJHttp kjh;
	private Context mContext;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_main_tabbar);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		if (toDoListener != null) {
			// With no returned intent an empty one is used, so the listener never gets null and
			// always finds "type" (the requestCode) and "resultCode".
			Intent result = data != null ? data : new Intent();
			result.putExtra("type", requestCode);
			result.putExtra("resultCode", resultCode);
			toDoListener.onLastPageResult(result);
		}
	}

	/** 旧版页面接收本界面启动的页面的结果 */
	public interface OnToDoResultListener {
		void onLastPageResult(Intent result);
	}

	private OnToDoResultListener toDoListener;

	/**
	 * Only one listener is kept; a new call replaces the old one, and passing null stops
	 * forwarding.
	 */
	public void SetToDoSubFragment(OnToDoResultListener listener) {
		toDoListener = listener;
	}

	public void gotoMainPage() {
		changeFragmentByNum(2);
	}

	public void gotoMyInfos() {
		changeFragmentByNum(4);
	}

	/**
	 * Like gotoMyInfos and the two methods below, this opens the user tab (index 4); no sub-page
	 * is chosen here.
	 */
	public void gotoMyRaisePage() {
		changeFragmentByNum(4);
	}

	public void gotoWaitingRaise() {
		changeFragmentByNum(4);
	}

	public void gotoFinishedRaise() {
		changeFragmentByNum(4);
	}

	/**
	 * For back it returns true whether it arms the window or exits, so the default back handling
	 * never runs; other keys go to the superclass. Trace: press at 0 ms arms the window and
	 * schedules the reset at 2000 ms; a press at 1500 ms cancels that reset and exits; a press at
	 * 2500 ms finds the flag cleared and arms again.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOnKeyBacking) {
				// The pending reset is cancelled so it cannot fire after the exit has started.
				mMainLoopHandler.removeCallbacks(onBackTimeRunnable);
				isOnKeyBacking = false;
				KJActivityStack.create().appExit(aty);
			} else {
				isOnKeyBacking = true;
				ViewInject.toast(mContext,"再按一次退出");
				mMainLoopHandler.postDelayed(onBackTimeRunnable, 2000);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void initData() {

		super.initData();
		app.mainActivity = this;
		// Each fragment is built once here and reused on every later tab switch, so a fragment's
		// state survives switching away and back.
		forumFragment = new ForumFragment();
		myFragment = new MyFragment();
		searchFragment = new SearchFragment();
		raiseFragment = new RaiseFragment();
		shopFragment = new ShopFragment();
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		config.useDelayCache = true;
		// Client used only by getCLicks for page-view posts.
		kjh = new KJHttp(config);
		mCustomProgress=new CustomProgress(this);
		// These screen metrics feed only the log line below; none of them is stored.
		DisplayMetrics metric=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width=metric.widthPixels;
		int height=metric.heightPixels;
		float density=metric.density;
		int denstityDpi=metric.densityDpi;
		// The back-press toast in onKeyDown uses mContext, which is set only here.
		mContext=this;
		Log.i("tester", ""+width+"屏幕密度"+height);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The first tab is shown without changeFragmentByNum, so no page-view post is sent and no
		// tab is restyled; the layout's initial look and currentfragment = 2 must already agree.
		changeFragment(raiseFragment);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_shequ_layout:
			changeFragmentByNum(0);
			break;
		case R.id.btn_shop_layout:
			changeFragmentByNum(1);
			break;
		case R.id.btn_project_layout:
			changeFragmentByNum(3);
			break;
		case R.id.btn_persion_layout:
			changeFragmentByNum(4);
			break;
		case R.id.btn_modle_layout:
			changeFragmentByNum(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Two passes: the tab at the old index goes back to its unselected drawable and gray text,
	 * then the tab at tag gets its selected drawable and title color, and tag is stored. Tab 2 is
	 * image-only, so only its icon swaps. With tag equal to the current index the tab is
	 * unselected and then reselected, ending selected. A tag outside 0..4 leaves no tab selected
	 * but is still stored.
	 */
	private void changeColor(Integer tag) {
		if (currentfragment == 0) {
			txt_shequ.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_2_bg_unselected), null, null);
			txt_shequ.setTextColor(getResources().getColor(R.color.gray_40));
		}
		if (currentfragment == 1) {
			txt_shop.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_1_bg_unselected), null, null);
			txt_shop.setTextColor(getResources().getColor(R.color.gray_40));
		}
		if (currentfragment == 2) {
			img_modle.setImageDrawable(getResources().getDrawable(R.drawable.raise_unselected));
		}
		if (currentfragment == 3) {
			txt_project.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_3_bg_unselected), null, null);
			txt_project.setTextColor(getResources().getColor(R.color.gray_40));
		}
		if (currentfragment == 4) {
			txt_persion.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_4_bg_unselected), null, null);
			txt_persion.setTextColor(getResources().getColor(R.color.gray_40));
		}


		if (tag == 0) {
			txt_shequ.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_2_bg_selected), null, null);
			txt_shequ.setTextColor(getResources().getColor(
					R.color.main_title_background));
		}
		if (tag == 1) {
			txt_shop.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_1_bg_selected), null, null);
			txt_shop.setTextColor(getResources().getColor(
					R.color.main_title_background));
		}
		if (tag == 2) {
			img_modle.setImageDrawable(getResources().getDrawable(R.drawable.raise_selected));
		}
		if (tag == 3) {
			txt_project.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_3_bg_selected), null, null);
			txt_project.setTextColor(getResources().getColor(
					R.color.main_title_background));
		}
		if (tag == 4) {
			txt_persion.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_4_bg_selected), null, null);
			txt_persion.setTextColor(getResources().getColor(
					R.color.main_title_background));
		}
		currentfragment = tag;

	}

	/**
	 * The fragment object last shown; separate from the integer index currentfragment.
	 */
	private TitleBarFragment currentFragment;

	/**
	 * Records the target, then lets the base class put it into fragment_container.
	 */
	public void changeFragment(TitleBarFragment targetFragment) {

		currentFragment = targetFragment;
		super.changeFragment(R.id.fragment_container, targetFragment);

	}

	/**
	 * 点击量相关接口
	 * @param location
	 */
	private void getCLicks(String location) {

		// Sends the tab's path with the base request parameters. A success body is only logged and
		// a failure shows the network-error toast; both close mCustomProgress.
		HttpParams params = getBaseHttpParms();
		params.put("path", location);
		kjh.post("http://203.0.113.10:8080/zcfservice/page/views", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						mCustomProgress.close();
						if (t != null) {
							String str = new String(t);
							KJLoger.debug("点击量"+str);
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						ViewInject.toast(getString(R.string.net_error));
						mCustomProgress.close();
					}
				});
	}



	/**
	 * Order is restyle, then show, then post. Example: 1 highlights the shop tab, shows
	 * ShopFragment and posts path "shop". An unknown number only runs changeColor.
	 */
	public void changeFragmentByNum(int num) {

		changeColor(num);
		switch (num) {
		case 0:
			changeFragment(forumFragment);
			getCLicks("community");
			break;
		case 1:
			changeFragment(shopFragment);
			getCLicks("shop");
			break;
		case 2:
			changeFragment(raiseFragment);
			getCLicks("home");
			break;
		case 3:
			changeFragment(searchFragment);
			getCLicks("project");
			break;
		case 4:
			changeFragment(myFragment);
			getCLicks("user");
			break;
		default:
			break;
		}

	}

	/*
	 * 双击退出逻辑
	 */
	protected final Handler mMainLoopHandler = new Handler(
			Looper.getMainLooper());
	/**
	 * Closes the double-back window; it is posted on mMainLoopHandler, tied to the main looper, so
	 * it runs on the same thread as onKeyDown.
	 */
	private final Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
		}
	};
}
