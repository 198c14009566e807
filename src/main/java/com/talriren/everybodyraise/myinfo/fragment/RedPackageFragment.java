/*
 * Shows a paged list of the user's cash coupons, filtered by the status argument. newInstance
 * packs type and status into the fragment arguments. onCreateView inflates the list, builds a
 * KJHttp with caching off, attaches a PacketAdapter and refreshes it. LoadData posts the
 * activity's base parameters plus status, page and pageSize. It then stops the list indicators and
 * hands the parsed GetCouponData list to appendData, or toasts the server or network error.
 */
package com.talriren.everybodyraise.myinfo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.adapter.CouponAdapter;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.GetCouponData;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 现金券列表：newInstance(type, status)，status "1" 未使用、"2" 已使用
 */
public class RedPackageFragment extends Fragment {
	/**
	 * Sent as pageSize and also passed to appendData, so the request and the adapter use the same
	 * count of 10 rows.
	 */
	private static final int PAGE_SIZE = 10;
	private XListView couponLv;
	private KJHttp kjh;

	public static RedPackageFragment newInstance(String type, String status) {
		RedPackageFragment fragment = new RedPackageFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("status", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_xlistview_layout, container, false);
		HttpConfig config = new HttpConfig();
		// Each fragment builds its own KJHttp with cacheTime 0, so list pages are not served from
		// KJHttp's response cache.
		config.cacheTime = 0;
		kjh = new KJHttp(config);
		couponLv = (XListView) view.findViewById(R.id.lv_bbss);
		couponLv.setPullRefreshEnable(true);
		couponLv.setPullLoadEnable(true);
		PacketAdapter adapter = new PacketAdapter();
		couponLv.setAdapter(adapter);
		// Refreshes as soon as the adapter is attached, before the view is returned.
		adapter.onRefresh();
		return view;
	}

	private class PacketAdapter extends CouponAdapter {

		PacketAdapter() {
			// couponLv is already assigned at this point, because onCreateView sets it before
			// constructing the adapter.
			super(couponLv, getActivity());
		}

		@Override
		public void LoadData(final int page) {
			// Requires the host activity to be a TitleBarActivity; any other host throws
			// ClassCastException here. The base parameters are fetched first, and this request's
			// fields are added to them.
			HttpParams params = ((TitleBarActivity) getActivity()).getBaseHttpParms();
			params.put("status", getArguments().getString("status"));
			// page + "" turns the int into text; for example, 2 becomes "2".
			params.put("page", page + "");
			params.put("pageSize", PAGE_SIZE + "");
			kjh.post(HttpUrls.BASE_URL + "person/coupon/page/get", params, new ZcfHttpCallBack(getActivity()) {
				@Override
				public void onSuccess(String t) {
					// Both indicators stop before the body is parsed, so they stop even if parsing
					// then throws.
					couponLv.stopRefresh();
					couponLv.stopLoadMore();
					JSONObject result = JSON.parseObject(t);
					// The comparison starts from the constant, so a missing code yields false and
					// falls through to the message toast instead of throwing.
					if (Constant.HTTP_CODE.equals(result.getString("code"))) {
						appendData(result.getJSONObject("data").getJSONArray("list").toJavaList(GetCouponData.class),
								page, PAGE_SIZE, "暂无现金券");
					} else {
						ViewInject.toast(mContxt, result.getString("message"));
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					// super logs the failure through ZcfHttpCallBack before the indicators stop
					// and the network-error toast shows.
					super.onFailure(errorNo, strMsg);
					couponLv.stopRefresh();
					couponLv.stopLoadMore();
					ViewInject.toast(mContxt, mContxt.getString(R.string.net_error));
				}
			});
		}
	}
}
