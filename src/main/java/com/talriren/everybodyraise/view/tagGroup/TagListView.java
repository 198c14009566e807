package com.talriren.everybodyraise.view.tagGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap. Each tag is a TagView made from the layout given to initStyle.
 * A tap is told to the OnTagClickListener; setCheckedTag makes the tapped tag the only checked
 * one (single choice), which getCheckedTag then returns.
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private final List<Tag> tags = new ArrayList<Tag>();
	private OnTagClickListener listener;
	private int tagLayout;
	private int tagBackground;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The layout of a tag (a TagView) and the background it starts with. */
	public void initStyle(int layoutRes, int backgroundRes) {
		tagLayout = layoutRes;
		tagBackground = backgroundRes;
	}

	public void addTag(final Tag tag) {
		final TagView view = (TagView) LayoutInflater.from(getContext()).inflate(tagLayout, this, false);
		view.setText(tag.getTitle());
		view.setBackgroundResource(tagBackground);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTagClick(view, tag);
				}
			}
		});
		tags.add(tag);
		addView(view);
	}

	public void clearAllTag() {
		tags.clear();
		removeAllViews();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	/** The checked tag, or null when none is. */
	public Tag getCheckedTag() {
		for (Tag tag : tags) {
			if (tag.isChecked()) {
				return tag;
			}
		}
		return null;
	}

	/** Checks tag alone: its view takes checkedBg and checkedColor, the others bg and color. */
	public void setCheckedTag(TagView tagView, Tag tag, int bg, int checkedBg, int color, int checkedColor) {
		for (int i = 0; i < tags.size(); i++) {
			boolean checked = tags.get(i) == tag;
			tags.get(i).setChecked(checked);
			TagView view = (TagView) getChildAt(i);
			view.setBackgroundResource(checked ? checkedBg : bg);
			view.setTextColor(checked ? checkedColor : color);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + w > maxWidth) {
				y += rowHeight;
				x = rowHeight = 0;
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
			width = Math.max(width, x);
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + w > maxWidth) {
				y += rowHeight;
				x = rowHeight = 0;
			}
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = getPaddingTop() + y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
