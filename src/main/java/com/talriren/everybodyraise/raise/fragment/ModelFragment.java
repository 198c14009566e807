/*
 * Shows a project's mode-introduction images as a fixed list taken from the fragment arguments,
 * with no network loading. init copies the string array stored under datas into imgList.
 * ModelAdapter's fillUI hands that whole list to the adapter as one page. Tapping a row opens
 * ViewPagerActivity on the same list, and an empty array shows the no-data text instead.
 */
package com.talriren.everybodyraise.raise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.base.ViewPagerBaseFragment;
import com.talriren.everybodyraise.raise.adapter.IntroduceAdapter;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpConfig;

public class ModelFragment extends ViewPagerBaseFragment {
	View view;
	/**
	 * The argument key for the image string array; init reads its length, so the array must not be
	 * null.
	 */
	public static String datas = "datas";
	public static XListView lv_bbs;
	public ModelAdapter listAdapter;

	public ArrayList<String> imgList = new ArrayList<>();
	Activity aty;
	private TextView nodata;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_xlistview_layout, null);
		aty = getActivity();
		nodata = (TextView) view.findViewById(R.id.txt_nodata);
		nodata.setText("暂无模式介绍");
		init(view);
		return view;
	}

	public void init(View view) {
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		config.useDelayCache = false;
		lv_bbs = (XListView) view.findViewById(R.id.lv_bbss);
		// Load-more and pull-to-refresh are both off, since every item already comes from the
		// arguments.
		lv_bbs.setPullLoadEnable(false);
		lv_bbs.setPullRefreshEnable(false);
		Bundle bundle = getArguments();
		String[] imgs = bundle.getStringArray(datas);
		Log.i("devtag","imgs=="+imgs.length);
		// An empty array leaves imgList empty and makes the no-data text visible; the adapter is
		// still attached below.
		if (imgs.length !=0){
			for (int i = 0; i < imgs.length; i++) {
				imgList.add(imgs[i]);
			}
		}else {
			nodata.setVisibility(View.VISIBLE);
		}
		listAdapter = new ModelAdapter(lv_bbs, options, aty);
		lv_bbs.setAdapter(listAdapter);
		listAdapter.onRefresh();
		lv_bbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (imgList !=null ){
					Intent intent_gallery = new Intent(aty, ViewPagerActivity.class);
					intent_gallery.putExtra("ProjectImg", imgList);
					// The list position is one above the image index, so tapping position 1 sends
					// 0, the first image in imgList.
					intent_gallery.putExtra("position", position - 1);
					startActivity(intent_gallery);
				}
			}
		});
	}


	@Override
	public XListView getListView() {
		return lv_bbs;
	}

	public class  ModelAdapter extends IntroduceAdapter{
		public ModelAdapter(XListView listview, DisplayImageOptions options, Activity aty) {
			super(listview, options, aty);
		}
		@Override
		public void fillUI(int pageindex) {
			if (imgList != null){
				// The whole imgList is sent as a single page with a page size of 100 and the
				// no-mode-introduction text for the empty case.
				listAdapter.appendData(imgList, pageindex, 100, "暂无模式介绍");
			}
		}
	}
}
