/*
 * Base support-library fragment that gives subclasses helpers for toasts, logging, activity
 * launches, alert dialogs, the login check and a loading dialog. Most helpers go through the
 * public mContext and mView fields, which this class never assigns, so a subclass must set them
 * before calling those helpers. The loading dialog is built from getActivity() on first use and
 * then reused. showToast dismisses it after showing the message.
 */
package com.talriren.everybodyraise.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talriren.everybodyraise.login.LoginActivity;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.NetLoadingDailog;

/**
 * Fragment父类,提供提示、跳转及加载提示
 * 
 * @ClassName: BaseFragment
 * 
 */
public class BaseFragment extends Fragment {
    /**	网络加载提示	 **/
    private NetLoadingDailog _dialog = null;
    /**
     * Used for toasts, dialogs and launches; null until a subclass sets it, and the helpers that
     * use it throw until then.
     */
    public Context mContext;
    public Activity mActivity;
    /**
     * Root view searched by findViewById; it must be set before that call, or findViewById throws
     * NullPointerException.
     */
    public View mView;

    protected View findViewById(int id) {
        return mView.findViewById(id);
    }

    protected void showShortToast(int resId) {
        // getString needs the fragment attached to an activity, otherwise it throws
        // IllegalStateException.
        Toast.makeText(mContext, getString(resId), Toast.LENGTH_SHORT).show();
    }

    protected void showShortToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(int resId) {
        Toast.makeText(mContext, getString(resId), Toast.LENGTH_LONG).show();
    }

    protected void showLongToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    protected void showLogDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    protected void showLogError(String tag, String msg) {
        Log.e(tag, msg);
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * Extras are copied only when a bundle is given; null means a bare launch of the class.
     */
    protected void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    protected void startActivity(String action) {
        startActivity(action, null);
    }

    /**
     * Implicit launch by action; if no activity handles it, startActivity throws
     * ActivityNotFoundException.
     */
    protected void startActivity(String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    protected AlertDialog showAlertDialog(String title, String inputMsg) {
        return new AlertDialog.Builder(mContext).setTitle(title)
                .setMessage(inputMsg).show();
    }

    /**
     * Same as the overload below, with an added icon resource id.
     */
    protected AlertDialog showAlertDialog(String title, String msg, int icon,
                                          String titlePositiveButton,
                                          DialogInterface.OnClickListener positiveOnClickLis,
                                          String titleNegativeButton,
                                          DialogInterface.OnClickListener negativeOnClickLis) {

        return new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(icon)
                .setPositiveButton(titlePositiveButton, positiveOnClickLis)
                .setNegativeButton(titleNegativeButton, negativeOnClickLis)
                .show();

    }

    protected AlertDialog showAlertDialog(String title, String msg,
                                          String titlePositiveButton,
                                          DialogInterface.OnClickListener positiveOnClickLis,
                                          String titleNegativeButton,
                                          DialogInterface.OnClickListener negativeOnClickLis) {

        return new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(titlePositiveButton, positiveOnClickLis)
                .setNegativeButton(titleNegativeButton, negativeOnClickLis)
                .show();

    }

    /**
     * Does nothing when a session exists. Otherwise it calls the fragment's own
     * startActivity(Intent), not the Class or String helpers above, since an Intent matches
     * neither; getActivity() must be non-null, so the fragment has to be attached.
     */
    public void isLogin(int target) {
        if (null == SessionInfo.UserInfos) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            i.putExtra("target", target);
            startActivity(i);
        }

    }

    /**
     * 进度条显示
     */
    public void showProgressDialog(String message) {
    	// Bound to the activity present at first use and reused afterwards; first use while
    	// detached would pass a null context.
    	if(_dialog == null){
			_dialog = new NetLoadingDailog(getActivity());
		}
		_dialog.loading();
    }

    /**
     * 进度条显示
     */
    protected void showProgressParentDialog(String message) {
    	if(_dialog == null){
			_dialog = new NetLoadingDailog(getActivity());
		}
		_dialog.loading();
    }

    /**
     * 隐藏 --进度条 对话框
     */
    public void dismissProgressDialog() {
        if (_dialog != null) {
            _dialog.dismissDialog();
        }
    }

    /**
     * toast显示
     */
    public void showToastInThread(final String text) {
        // Posts to the main looper so background threads can show toasts; the toast reads mContext
        // when it runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(text);
            }
        });
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        // Dismisses any loading dialog, so showing a result also ends the loading state.
        dismissProgressDialog();
    }

}
