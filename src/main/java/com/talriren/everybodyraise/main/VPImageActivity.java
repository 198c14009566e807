/*
 * Rewrites the ProjectImg extra into plain address strings before the inherited pager screen
 * starts.
 */
package com.talriren.everybodyraise.main;

import android.os.Bundle;

import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.bean.ImageInfoBean;

import java.util.ArrayList;

/**
 * 项目图集：图片浏览界面，所给的图片（服务器上的路径）换成完整地址
 */
public class VPImageActivity extends ViewPagerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ArrayList<String> urls = new ArrayList<String>();
		// The extra must be present; a null list throws in this loop.
		for (Object image : (ArrayList<?>) getIntent().getSerializableExtra("ProjectImg")) {
			// An ImageInfoBean gets the fixed host prefixed to its path, so /a.jpg becomes host
			// plus /a.jpg; any other element must already be a String.
			urls.add(image instanceof ImageInfoBean ? "http://203.0.113.10" + ((ImageInfoBean) image).getImageUrl() : (String) image);
		}
		getIntent().putExtra("ProjectImg", urls);
		super.onCreate(savedInstanceState);
	}
}
