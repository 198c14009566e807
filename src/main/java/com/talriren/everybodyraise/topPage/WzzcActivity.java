/*
 * Screen opened by the home page's button; it only sets its content view from the activity_wzzc
 * layout.
 */
package com.talriren.everybodyraise.topPage;

import android.os.Bundle;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;

public class WzzcActivity extends BaseActivity{
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.activity_wzzc);
	}
	
}
