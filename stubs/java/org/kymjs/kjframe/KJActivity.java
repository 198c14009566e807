/*
 * Stand-in for KJFrame's KJActivity (org.kymjs.kjframe), the base of the current screens: the template order
 * setRootView, @BindView binding, initData, initWidget; onClick goes on to widgetClick; changeFragment swaps tabs.
 */
package org.kymjs.kjframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.SupportFragment;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

	public Activity aty;
	private SupportFragment currentSupportFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// first, so that initWidget may commit fragments
		super.onCreate(savedInstanceState);
		aty = this;
		KJActivityStack.create().addActivity(this);
		setRootView();
		AnnotateUtil.initBindView(this);
		initData();
		initWidget();
	}

	@Override
	protected void onDestroy() {
		KJActivityStack.create().removeActivity(this);
		super.onDestroy();
	}

	public abstract void setRootView();

	public void initData() {
	}

	public void initWidget() {
	}

	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void showActivity(Activity aty, Class<?> cls) {
		aty.startActivity(new Intent(aty, cls));
	}

	/** Shows the fragment in resView (adding it once, tagged by its class name) and hides the visible current one. */
	public void changeFragment(int resView, SupportFragment targetFragment) {
		if (targetFragment.equals(currentSupportFragment)) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!targetFragment.isAdded()) {
			transaction.add(resView, targetFragment, targetFragment.getClass().getName());
		}
		if (targetFragment.isHidden()) {
			transaction.show(targetFragment);
			targetFragment.onChange();
		}
		if (currentSupportFragment != null && currentSupportFragment.isVisible()) {
			transaction.hide(currentSupportFragment);
		}
		currentSupportFragment = targetFragment;
		transaction.commit();
	}
}
