/*
 * Shows one question and its answer, taken from the "question" and "answer" extras of the
 * launching Intent, with a back button that closes the screen.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;

import org.kymjs.kjframe.ui.BindView;

public class QuestionDetailActivity extends TitleBarActivity {

	@BindView(id = R.id.titleTv)
	private TextView titleTv;
	@BindView(id = R.id.tv_question)
	private TextView questionTv;
	@BindView(id = R.id.tv_answer)
	private TextView answerTv;
	@BindView(id = R.id.backIv, click = true)
	private ImageView backIv;
	
	private String question;
	private String answer;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_myinfos_questiondetail);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Extras are read in initData so they are ready before initWidget fills the views.
		Intent questionInt = getIntent();
		question = questionInt.getStringExtra("question");
		answer = questionInt.getStringExtra("answer");
		
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		titleTv.setText("问题详细");
		// Both extras must be present; if either is missing, both text views keep their layout
		// text instead of showing half a pair.
		if (question != null && answer != null) {
			questionTv.setText(question);
			answerTv.setText(answer);
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backIv:
			this.finish();
			break;

		default:
			break;
		}
	}
}
