/*
 * Stand-in for the screen of another module (com.example.zhongchoutest.ZCUI) that isn't part of this project:
 * it shows the projectId and userId extras it was started with.
 */
package com.example.zhongchoutest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ZCUI extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		TextView text = new TextView(this);
		text.setText("projectId: " + (extras == null ? null : extras.get("projectId")) + "\nuserId: "
				+ (extras == null ? null : extras.get("userId")));
		setContentView(text);
	}
}
