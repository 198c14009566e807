/*
 * Shows the final step of the password reset: a success message addressed to the real name from
 * its arguments. It reports step 3 to the hosting ReSetPasswordActivity and closes that activity
 * when the return button is tapped.
 */
package com.talriren.everybodyraise.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseFragment;

public class ReSetStepFragment3 extends BaseFragment {
	/**step3*/
	private Button returnBtn;		//返回
	private TextView tipTextView;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reset_pwd_step3, null);
		initView(v);
		bindView();
		((ReSetPasswordActivity)getActivity()).onIntoStep(3);
		return v;
	}
	private void initView(View v){
		returnBtn = (Button)v.findViewById(R.id.returnBtn);
		tipTextView = (TextView)v.findViewById(R.id.tipTextView);
		// With no arguments, the tip keeps its layout text; a bundle without realName still sets
		// the text, with the word null in place of the name.
		Bundle bun = getArguments();
		if(bun!=null){
			String name = bun.getString("realName");
			tipTextView.setText("亲爱的"+name+"，您的密码修改成功！");
		}
	}
	private void bindView(){
		returnBtn.setOnClickListener(new OnClickListener() {	//返回
			@Override
			public void onClick(View v) {
				// Finishes the whole activity rather than returning to an earlier step.
				getActivity().finish();
			}
		});
	}
}
