package com.talriren.everybodyraise.view.tagGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The view of one tag: the root of the tag layout that TagListView.initStyle names. */
public class TagView extends TextView {

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
