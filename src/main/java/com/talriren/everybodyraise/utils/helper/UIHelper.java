/*
 * Sets up a WebView and keeps a PersionInfo record in a KJDB database, mirrored in a static cache.
 * savePersonInfo and deletePersonInfo change both the database and the cache. updatePersonInfo
 * writes only to the database. getPersonInfo serves the cache when it is set and otherwise loads
 * the first stored row.
 */
package com.talriren.everybodyraise.utils.helper;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talriren.everybodyraise.net.bean.LoginInfo;
import com.talriren.everybodyraise.net.bean.PersionInfo;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class UIHelper {
	private static LoginInfo loginInfo = null;
	
	/**
	 * Null means nothing has been loaded yet, or it was deleted.
	 */
	private static PersionInfo personInfo = null;

	/*** 初始化WEBVIEW **/
	public static void initWebView(WebView wv) {
		/*** 允许访问文件 **/
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		wv.getSettings().setDisplayZoomControls(false);
		wv.getSettings().setUseWideViewPort(true);

		wv.getSettings().setLoadWithOverviewMode(true);

		// Every page load goes to the network instead of the cache.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		wv.getSettings().setDatabaseEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		wv.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}


	

	/** 保存个人信息 **/
	public static void savePersonInfo(Context cxt, PersionInfo p) {
		KJDB kjdb = KJDB.create(cxt);
		kjdb.deleteByWhere(PersionInfo.class, "");
		// The cache takes the new object even before the save call runs.
		personInfo = p;
		kjdb.save(p);
	}

	
	/***
	 * 删除个人信息
	 */
	public static void deletePersonInfo(Context cxt) {
		KJDB kjdb = KJDB.create(cxt);
		kjdb.deleteByWhere(PersionInfo.class, "");
		personInfo = null;
	}
	
	
	/**
	 * 更新个人信息
	 */
	public static void updatePersonInfo(Context cxt,PersionInfo show,String _where){
		KJDB kjdb = KJDB.create(cxt);
		// The cache is left as it is, so a previously loaded object can still be returned
		// afterwards.
		kjdb.update(show, _where);
	}
	
	
	
	

	/**
	 * 获取个人信息
	 */
	public static PersionInfo getPersonInfo(Context cxt) {
		if (personInfo != null) {
			return personInfo;
		}
		KJDB kjdb = KJDB.create(cxt);
		List<PersionInfo> datas = kjdb.findAll(PersionInfo.class);
		// With no stored rows, null is returned and the next call queries the database again.
		if (datas != null && datas.size() > 0) {
			personInfo = datas.get(0);
		}
		return personInfo;
	}

}
