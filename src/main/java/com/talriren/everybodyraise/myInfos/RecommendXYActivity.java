/*
 * Shows the recommendation agreement screen that RecommendActivity opens from its tv_xy link.
 * onCreate inflates the recommend_xy layout, then looks up its text view before initData runs.
 */
package com.talriren.everybodyraise.myInfos;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;

/**
 * 网站协议
 */
public class RecommendXYActivity extends BaseActivity implements View.OnClickListener {
   private Context context;
   private TextView tv_recommend_xy;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_xy);
		context=this;
		initView();
		initData();
	}
	private void initView(){
		tv_recommend_xy=(TextView) findViewById(R.id.tv_recommend_xy);
	}
	private void initData(){
	}
	@Override
	public void onClick(View v) {
		
	}

}
