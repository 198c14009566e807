/*
 * Maps each evaluation to the nickname, date string and content for TextListAdapter's title, time
 * and content views; a null or empty value hides its view.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;

import com.talriren.everybodyraise.bean.ProjectEvaluation;

/**
 * 项目评论列表：评论人、时间、内容
 */
public class CommentListAdapter extends TextListAdapter<ProjectEvaluation> {

	public CommentListAdapter(Context context) {
		super(context);
	}

	@Override
	String[] texts(int position, ProjectEvaluation item) {
		return new String[] { item.getEvaluationerNickname(), item.getEvaluationDateStr(), item.getEvaluationContent() };
	}
}
