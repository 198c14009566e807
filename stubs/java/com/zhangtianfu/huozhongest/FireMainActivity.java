/*
 * Stand-in for the screen of another module (com.zhangtianfu.huozhongest.FireMainActivity) that isn't part of this
 * project; the project detail's 看房 row starts it by name, with no extras. It shows its own name.
 */
package com.zhangtianfu.huozhongest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FireMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getClass().getName());
		setContentView(text);
	}
}
