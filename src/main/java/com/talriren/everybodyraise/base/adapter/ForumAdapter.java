/*
 * Shows forum posts in XListView rows, each with an avatar, name, time, title, content, view,
 * reply and like counts, a pinned label and up to three thumbnails. getView builds or fetches the
 * row for a position, and setData fills it from the post. Fresh click listeners pass row taps to
 * NoteDetailShowListener and like-icon taps to LikeListener, each with the position. updateView
 * changes only the three counters on a row already shown, and paging requests from the base
 * adapter reach the subclass through LoadData, which calls Load.
 */
package com.talriren.everybodyraise.base.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.ForumInfoBean;
import com.talriren.everybodyraise.view.CircleImageView;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.HashMap;

import org.kymjs.kjframe.utils.KJLoger;

public abstract class ForumAdapter extends BaseXListViewAdapter<ForumInfoBean> {
	/**
	 * Inflated row views keyed by list position. getView ignores convertView and reuses only the
	 * view it built earlier for the same position.
	 */
	HashMap<Integer, View> lmap = new HashMap<>();
	Activity aty;
	/**
	 * Holds a row's child views. It is stored as the row's tag and passed to LikeListener together
	 * with the position.
	 */
	public class ViewHolder {
		private CircleImageView bbs_head_img;
		private TextView tv_bbsName;
		private TextView tv_bbsTime;
		private TextView tv_bbsTitle;
		private TextView tv_bbsContent;
		public TextView tv_bbsLookNum;
		public TextView tv_bbsCommentNum;
		public ImageView img_bbs_a;
		public ImageView img_bbs_b;
		public ImageView img_bbs_c;
		private TextView img_stick;
		public TextView tv_bbsLikeNum;
		private LinearLayout topForumLay;
		private LinearLayout middleForumLay;
		public ImageView likeIv;
	}
	protected DisplayImageOptions dioptions;
	protected DisplayImageOptions head_options;
	public ForumAdapter(XListView listview, Activity aty){
		super(listview);
		this.aty = aty;
		// For thumbnails, the sq_0 drawable shows while loading, on failure and for an empty URI,
		// and images are cached in memory and on disk as RGB_565. Avatars follow the same pattern
		// with my_unlogin as the placeholder.
		dioptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.sq_0)
		.showImageOnFail(R.drawable.sq_0)
		.showImageForEmptyUri(R.drawable.sq_0)
		.showStubImage(R.drawable.sq_0)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		head_options=new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.my_unlogin)
		.showImageOnFail(R.drawable.my_unlogin)
		.showImageForEmptyUri(R.drawable.my_unlogin) 
		.showStubImage(R.drawable.my_unlogin)
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.build();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ForumInfoBean entity = mList.get(position);
		final ViewHolder holder;
		final View view;
		// The first call for a position inflates the layout, looks up each child view and caches
		// both the view and its holder. Later calls for that position take them from lmap.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(aty).inflate(R.layout.forum_list_item,
					null);
			holder.bbs_head_img=  (CircleImageView) view.findViewById(R.id.bbs_head_img);
			holder.tv_bbsName = (TextView) view.findViewById(R.id.tv_bbsName);
			holder.tv_bbsTime = (TextView) view.findViewById(R.id.tv_bbsTime);
			holder.tv_bbsTitle = (TextView) view.findViewById(R.id.tv_bbsTitle);
			holder.tv_bbsContent = (TextView) view
					.findViewById(R.id.tv_bbsContent);
			holder.tv_bbsLookNum = (TextView) view
					.findViewById(R.id.tv_bbsLookNum);
			holder.tv_bbsCommentNum = (TextView) view
					.findViewById(R.id.tv_bbsCommentNum);
			holder.img_bbs_a = (ImageView) view.findViewById(R.id.img_bbs_a);
			holder.img_bbs_b = (ImageView) view.findViewById(R.id.img_bbs_b);
			holder.img_bbs_c = (ImageView) view.findViewById(R.id.img_bbs_c);
			holder.img_stick = (TextView) view.findViewById(R.id.img_stick);
			holder.tv_bbsLikeNum = (TextView) view
					.findViewById(R.id.tv_bbslikeNum);
			holder.topForumLay = (LinearLayout) view.findViewById(R.id.lay_forum_top);
			holder.middleForumLay = (LinearLayout) view.findViewById(R.id.lay_forum_middle);
			holder.likeIv = (ImageView)view.findViewById(R.id.iv_like);
			view.setTag(holder);
			lmap.put(position, view);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		// Tagging these two TextViews with the holder lets updateView accept either of them, as
		// well as the row view itself.
		holder.tv_bbsLikeNum.setTag(holder);
		holder.tv_bbsTitle.setTag(holder);
		setData(entity, holder);
		// Listeners are set again on each call, so the captured position matches this row. Both
		// layouts fire the same detail callback, and while no listener is set a tap does nothing.
		holder.middleForumLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(noteShowListener != null){
					noteShowListener.onLayClick(position);
				}
			}
		});
		holder.likeIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(likeListener != null){
					likeListener.onLikeClick(holder,position);
				}
				
			}
		});
		holder.topForumLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(noteShowListener != null){
					noteShowListener.onLayClick(position);
				}
			}
		});
		return view;
	}
	/**
	 * 局部刷新帖子评论数、点赞数、查看数
	 * 参数：view：item的显示View
	 */
	public void updateView(View view,String commentNum,String liNum,String loNum) {
		// Reads the holder from the given view's tag. liNum goes to the like count, commentNum to
		// the comment count and loNum to the view count. A null view, or a view whose tag is null,
		// is ignored.
		KJLoger.debug("view=="+view);
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {
				holder.tv_bbsLikeNum.setText(liNum);
				holder.tv_bbsCommentNum.setText(commentNum);
				holder.tv_bbsLookNum.setText(loNum);
			}
		}
	}
	private void setData(ForumInfoBean infoBean,ViewHolder holder) {
		// Visibility is reset first so that a value from an earlier bind of this row does not
		// carry over. Only stick == 1 shows the pinned label.
		holder.img_stick.setVisibility(View.GONE);
		if (infoBean.getStick() == 1) {
			holder.img_stick.setVisibility(View.VISIBLE);
		}
		KJLoger.debug(infoBean.getUserHeaderImg()+infoBean.getUserNickname());
		ImageLoader.getInstance().displayImage(infoBean.getUserHeaderImg(),
				holder.bbs_head_img,head_options);
		int likeStatus  = infoBean.getUserLikeStatus();
		// A like status of 1 shows the pressed icon, and any other value shows the normal one.
		if(likeStatus == 1){
			holder.likeIv.setImageDrawable(aty.getResources().getDrawable(R.drawable.icon_like_press));
		}else{
			holder.likeIv.setImageDrawable(aty.getResources().getDrawable(R.drawable.icon_like_normal));
		}
		holder.tv_bbsName.setText(""+infoBean.getUserNickname());
		holder.tv_bbsTime.setText(""+infoBean.getCreateTime());
		holder.tv_bbsTitle.setText(infoBean.getTitle());
		KJLoger.debug("title==="+infoBean.getTitle());
		holder.tv_bbsContent.setText(""+infoBean.getContent());
		holder.tv_bbsLookNum.setText(""+infoBean.getViews());
		holder.tv_bbsCommentNum.setText(""+infoBean.getReplyNum());
		holder.tv_bbsLikeNum.setText(""+infoBean.getLikes());
		// All thumbnails start hidden, so a post with an empty image list shows none.
		holder.img_bbs_a.setVisibility(View.GONE);
		holder.img_bbs_b.setVisibility(View.GONE);
		holder.img_bbs_c.setVisibility(View.GONE);
		if (infoBean.getImageList().size() > 0) {
			// A single image fills only img_bbs_a and, unlike the other cases, loads with the
			// loader's default options rather than dioptions.
			if (infoBean.getImageList().size() == 1) {
				holder.img_bbs_a.setVisibility(View.VISIBLE);
				holder.img_bbs_b.setVisibility(View.GONE);
				holder.img_bbs_c.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(infoBean.getImageList().get(0).getUrl(), holder.img_bbs_a);
			} else if (infoBean.getImageList().size() == 2) {
				holder.img_bbs_a.setVisibility(View.VISIBLE);
				holder.img_bbs_b.setVisibility(View.VISIBLE);
				holder.img_bbs_c.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(infoBean.getImageList().get(0).getUrl(),holder.img_bbs_a, dioptions);
				ImageLoader.getInstance().displayImage(infoBean.getImageList().get(1).getUrl(),holder.img_bbs_b, dioptions);
			}else {
				holder.img_bbs_a.setVisibility(View.VISIBLE);
				holder.img_bbs_b.setVisibility(View.VISIBLE);
				holder.img_bbs_c.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(infoBean.getImageList().get(0).getUrl(), holder.img_bbs_a, dioptions);
				ImageLoader.getInstance().displayImage(infoBean.getImageList().get(1).getUrl(), holder.img_bbs_b, dioptions);
				ImageLoader.getInstance().displayImage(infoBean.getImageList().get(2).getUrl(), holder.img_bbs_c, dioptions);
			}
		}
	}
	
	private NoteDetailShowListener noteShowListener;
	public void setNoteDetailShowListener(NoteDetailShowListener noteShowListener){
		this.noteShowListener = noteShowListener;
	}
	public interface NoteDetailShowListener{
		public void onLayClick(int position);
	}
	
	private  LikeListener likeListener;
	public void setLikeListener(LikeListener likeListener){
		this.likeListener = likeListener;
	}
	public interface LikeListener{
		public void onLikeClick(ViewHolder viewHolder,int position);
	}
	/**
	 * Subclasses fetch a page here. LoadData passes on the base adapter's page index, and the page
	 * counter moves only when the rows come back through appendData with that index.
	 */
	public abstract void Load(int pageindex);
	@Override
	public void LoadData(int index) {
		this.Load(index);
	}
	
}
