/*
 * Shows the user's collected projects as rows of an XListView-backed list; the subclass provides
 * the loading. getView inflates item_my_collect or reuses a recycled row through a ViewHolder tag.
 * It then fills the image, progress, start amount, target count, and a name with a phase suffix.
 * The delete icon reports the row position to the CancelCollectListener registered through
 * setCanceCollcet.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 我的收藏Adapter
 */
public abstract class MyCollectAdapter extends
		BaseXListViewAdapter<ProjectInfoBean> {
	private Context mContext;
	private final KJBitmap kjb = new KJBitmap();

	public MyCollectAdapter(XListView view, Context context) {
		super(view);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// mList comes from BaseXListViewAdapter; a null entry makes getView return null.
		ProjectInfoBean project = mList.get(position);
		View view = null;
		Log.i("collcet_position", position + "");
		if (project != null) {
			ViewHolder viewHolder = null;
			// A new row is built only without a recycled view; otherwise the holder saved in the
			// tag is reused.
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_my_collect, null);
				viewHolder = new ViewHolder();

				viewHolder.proIv = (ImageView) convertView
						.findViewById(R.id.iv_propic);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.tv_prodescribe);
				viewHolder.progressTv = (TextView) convertView
						.findViewById(R.id.tv_finish_rate);
				viewHolder.deleteIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_delete);
				viewHolder.startMoneyTv = (TextView) convertView
						.findViewById(R.id.tv_startMoney);
				viewHolder.targetNumTv = (TextView) convertView
						.findViewById(R.id.tv_targetNum);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String listImageUrl = project.getListImageUrl();
			// Only the first of the comma-separated image URLs is shown; for example "a.jpg,b.jpg"
			// displays a.jpg, and a string with no comma is used whole.
			String[] imgUrls = listImageUrl.split(",");
			String imgUrl = imgUrls[0];
			kjb.display(viewHolder.proIv, imgUrl, 480, 420,
					R.drawable.icon_empty);
			long typeId = project.getTypeId();
			// Projects of type 8 show "待定" in all three figures instead of progress, amount and
			// target.
			if (typeId == 8) {
				viewHolder.progressTv.setText("待定");
				viewHolder.startMoneyTv.setText("待定");
				viewHolder.targetNumTv.setText("待定");
			} else {
				// Progress is shown with a percent sign, e.g. 35 becomes "35%"; the amount is
				// formatted by LocateUtil.doubleFormat after a "￥".
				viewHolder.progressTv.setText(project.getProgress() + "%");
				viewHolder.startMoneyTv.setText("￥"
						+ LocateUtil.doubleFormat(project.getAmount() + ""));
				viewHolder.targetNumTv.setText(project.getTargetNum() + "");
			}
			String nameStr = project.getName();
			// The status is turned into a string so the switch compares text. Values 0, 1 and 2
			// append a phase label, and any other value leaves the name bare.
			String status = project.getStatus() + "";
			String name = "";
			switch (status) {
			case "0":
				name = "·预热期";
				break;
			case "1":
				name = "·众筹期";
				break;
			case "2":
				name = "·已结束";
				break;
			default:
				break;
			}
			nameStr = nameStr + name;
			viewHolder.nameTv.setText(nameStr);

			// Listeners are set again on every bind, so a recycled row always acts for the item it
			// currently shows.
			viewHolder.targetNumTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewInject.toast(mContext, "点击了目标份额");
				}
			});

			viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing happens when no listener has been registered; otherwise the position
					// captured at bind time is passed on.
					if (cancelCollectListener != null) {
						cancelCollectListener.onCancel(position);
					}
				}
			});
			view = convertView;

		}
		return view;
	}

	public class ViewHolder {
		private ImageView proIv;
		private TextView nameTv;
		private TextView progressTv;
		private ImageView deleteIv;
		private TextView startMoneyTv;
		private TextView targetNumTv;
	}

	public CancelCollectListener cancelCollectListener;

	public void setCanceCollcet(CancelCollectListener cancelCollectListener) {
		this.cancelCollectListener = cancelCollectListener;
	}

	/**
	 * 取消收藏监听
	 * 
	 */
	public interface CancelCollectListener {
		public void onCancel(int position);
	}
}
