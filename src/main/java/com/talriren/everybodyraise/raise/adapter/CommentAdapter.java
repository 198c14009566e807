/*
 * Builds the rows of a pageable list that mixes comments and replies to comments. A DiscussBean
 * gets the comment layout with a round avatar loaded through ImageLoader, and any other entity
 * gets the reply layout, which only a DiscussReplyBean fills. Each row is inflated once per
 * position and kept in lmap, so convertView is ignored and later calls only rebind text. clearData
 * empties that cache before calling the superclass's clearData, and page requests reach the
 * subclass through LoadData and Load.
 */
package com.talriren.everybodyraise.raise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.net.bean.DiscussBean;
import com.talriren.everybodyraise.net.bean.DiscussReplyBean;
import com.talriren.everybodyraise.view.CircleImageView;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.HashMap;

public abstract class CommentAdapter<T> extends BaseXListViewAdapter<T> {
	/**
	 * Position-to-row cache: a row stays here until clearData, and its holder fields match the
	 * layout chosen when it was first built.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private Context context;
	private DisplayImageOptions options;
	private String noteTag;
	public CommentAdapter(XListView listview,Context ctx,DisplayImageOptions options,String noteTag) {
		super(listview);
		this.noteTag = noteTag;
		this.context = ctx;
		this.options = options;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		T entity = mList.get(position);
		// The layout is picked from the entity's type only when a position is first built; a
		// cached row keeps its layout and holder.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			if(entity instanceof DiscussBean){//如果是评论
				view = LayoutInflater.from(context).inflate(R.layout.item_list_comment, null);
				holder.view_divider = view.findViewById(R.id.view_divider);
				holder.headIv = (CircleImageView) view.findViewById(R.id.iv_ct_flag);
				holder.timeTv = (TextView) view.findViewById(R.id.tv_ct_time);
				holder.phoneTv = (TextView) view.findViewById(R.id.tv_ct_phone);
				holder.contentTv = (TextView) view.findViewById(R.id.tv_ct_content);
				// noteTag must be non-null here; only comment rows read it, and the value
				// "project" hides the divider.
				if (noteTag.equals("project")){//(from)项目
					holder.view_divider.setVisibility(View.GONE);
				}
			}else{//评论过的回复
				view = LayoutInflater.from(context).inflate(R.layout.item_list_discuss_reply, null);
				holder.nameTv =  (TextView) view.findViewById(R.id.tv_reply_name);
				holder.reply_contentTv =  (TextView) view.findViewById(R.id.tv_reply_content);
				holder.dateTv =  (TextView) view.findViewById(R.id.tv_date);
			}
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		if(entity instanceof DiscussBean){
			DiscussBean discussBean = (DiscussBean) entity;
			holder.timeTv.setText(discussBean.getCreateTime());
			holder.phoneTv.setText(discussBean.getUserNickname());
			holder.contentTv.setText(discussBean.getContent());
			ImageLoader.getInstance().displayImage(discussBean.getUserHeaderImg(),holder.headIv, options);
		}else if(entity instanceof DiscussReplyBean){
			DiscussReplyBean replyBean = (DiscussReplyBean) entity;
			holder.nameTv.setText(replyBean.getUserNickname());
			holder.dateTv.setText(replyBean.getCreateTime());
			// The reply is prefixed with the replied-to name, e.g. name "X" and content "hi" give
			// "@X: hi".
			holder.reply_contentTv.setText("@"+replyBean.getDiscussName()+": "+replyBean.getContent());
		}
		return view;
	}
	class ViewHolder {
		private View view_divider;
		private CircleImageView headIv;
		private TextView timeTv;
		private TextView phoneTv;
		private TextView contentTv;
		private TextView nameTv;
		private TextView reply_contentTv;
		private TextView dateTv;
	}
	// a refreshed list may put a comment where a reply was drawn, so the cached rows go with the data
	@Override
	public void clearData() {
		lmap.clear();
		super.clearData();
	}
	@Override
	public void LoadData(int pageindex) {
		// Paging from the base adapter is forwarded unchanged to the subclass's Load.
		Load(pageindex);
	}
	/**
	 * Subclasses fetch the given page here.
	 */
	public abstract void Load(int pageindex);
}
