/*
 * Turns a list of HouseAreaBean records into list rows, using the tag given at construction to
 * choose one of two bindings over the same toppage_list_item layout, or a blank View for any other
 * tag. setDataList copies the caller's items into a list the adapter owns and refreshes the list
 * view. getView then binds each row through a ViewHolder kept in the row's tag. Rows built for the
 * "waiting" tag also show the action area and report taps on its two buttons to the listener set
 * with setClosedLinster.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TopPageListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Set once in the constructor, so every row comes from the same branch of getView and a
	 * recycled row always carries the kind of holder that branch expects.
	 */
	private String fragTag;
	private List<HouseAreaBean> dataList;
	/**
	 * May stay null; the click handlers then ignore taps.
	 */
	OnItemCollectedLinster closedLinster;

	public TopPageListAdapter(Context context, String title) {
		this.mContext = context;
		this.fragTag = title;
	}

	/**
	 * Copies the items instead of keeping the caller's list, so later changes to that list appear
	 * only after another call; a null argument makes addAll throw.
	 */
	public void setDataList(List<HouseAreaBean> _dataList) {
		if (dataList == null)
			dataList = new ArrayList<HouseAreaBean>();
		else
			dataList.clear();
		dataList.addAll(_dataList);
		notifyDataSetChanged();
	}
	
	public void setClosedLinster(OnItemCollectedLinster closedLinster){
		this.closedLinster = closedLinster;
	}

	@Override
	public int getCount() {
		// Zero until setDataList first runs, so the list does not ask getItem or getView for rows
		// before data exists.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever setDataList changes the order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;

		if ("finished".equals(fragTag)) {
			view = makeFinishedListItem(position, convertView, parent);
		} else if ("waiting".equals(fragTag)) {
			view = makeWaitingListItem(position, convertView, parent);
		} else {
			// Any other tag gives an empty placeholder row with no content.
			view = new View(mContext);
		}

		return view;
	}

	private View makeFinishedListItem(int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder = null;

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in the holder through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.toppage_list_item, null);
			holder = new ViewHolder();
			holder.areaImagV = (ImageView) convertView
					.findViewById(R.id.areaImg);
			holder.areaNameTv = (TextView) convertView
					.findViewById(R.id.nameTv);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress);
			holder.raiseNumTv = (TextView) convertView
					.findViewById(R.id.targAraiseNumTv);
			holder.remainDaysTv = (TextView) convertView
					.findViewById(R.id.remainingDayTv);
			holder.tv_progress = (TextView) convertView
					.findViewById(R.id.tv_progress);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HouseAreaBean bean = dataList.get(position);
		holder.areaNameTv.setText(bean.getAreaName());
		// The finish rate arrives as text with a percent sign: "45.8%" becomes 45.8, and the int
		// casts then show 45 on the bar and "45%" in the label. Text that is not a number once %
		// is removed throws NumberFormatException.
		double ratecount = Double.valueOf(bean.getFinishRate().replaceAll("%",
				""));
		holder.progressBar.setProgress((int) ratecount);
		holder.tv_progress.setText(String.valueOf((int) ratecount) + "%");
		holder.raiseNumTv
				.setText(String.valueOf((int) bean.getTotalRaiseNum()) + "元");
		holder.remainDaysTv.setText(String.valueOf(bean.getRemainDays()) + "天");
		// A recycled row may still have a Picasso load pending for its previous item; cancelling
		// it and resetting the placeholder keeps that old image from landing on this row.
		Picasso.with(mContext).cancelRequest(holder.areaImagV);
		holder.areaImagV.setImageResource(R.drawable.noimage);
		// Only the first small logo is loaded; with none, the placeholder stays.
		if (bean.getSmallLogo() != null && bean.getSmallLogo().size() > 0) {
			String imageUrl = "http://203.0.113.10"
					+ bean.getSmallLogo().get(0);
			Picasso.with(mContext).load(imageUrl).resize(500, 500)
					.error(R.drawable.noimage).into(holder.areaImagV);
		}

		return convertView;
	}

	private View makeWaitingListItem(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.toppage_list_item, null);
			holder = new ViewHolder();
			holder.areaImagV = (ImageView) convertView
					.findViewById(R.id.areaImg);
			holder.areaNameTv = (TextView) convertView
					.findViewById(R.id.nameTv);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress);
			holder.raiseNumTv = (TextView) convertView
					.findViewById(R.id.targAraiseNumTv);
			holder.remainDaysTv = (TextView) convertView
					.findViewById(R.id.remainingDayTv);
			holder.doRaiseingTv = (TextView) convertView
					.findViewById(R.id.doRaisedTv);
			holder.tv_progress = (TextView) convertView
			.findViewById(R.id.tv_progress);
			holder.doCollectionTv = (TextView) convertView
					.findViewById(R.id.doCollectionTv);
			// The action area is made visible only for waiting rows; finished rows keep whatever
			// visibility the layout declares.
			convertView.findViewById(R.id.actionLayout).setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HouseAreaBean bean = dataList.get(position);
		holder.areaNameTv.setText(bean.getAreaName());
		double ratecount = Double.valueOf(bean.getFinishRate().replaceAll("%",
		"")) ;
		holder.progressBar.setProgress((int)ratecount);
		holder.tv_progress.setText(String.valueOf((int)ratecount)+"%");
		holder.raiseNumTv
				.setText(String.valueOf((int) bean.getTotalRaiseNum()) + "元");
		holder.remainDaysTv.setText(bean.getRemainDays());
		// The selected state follows the collected flag together with the label, so
		// state-dependent drawables on the button can reflect it.
		if (bean.isCollected()) {
			holder.doCollectionTv.setText("  已收藏");
			holder.doCollectionTv.setSelected(true);
		} else {
			holder.doCollectionTv.setText("  收藏");
			holder.doCollectionTv.setSelected(false);
		}
		Picasso.with(mContext).cancelRequest(holder.areaImagV);
		holder.areaImagV.setImageResource(R.drawable.noimage);
		if (bean.getSmallLogo() != null && bean.getSmallLogo().size() > 0) {
			String imageUrl = "http://203.0.113.10"
					+ bean.getSmallLogo().get(0);
			Picasso.with(mContext).load(imageUrl).resize(500, 500)
					.error(R.drawable.noimage).into(holder.areaImagV);
		}

		// Listeners are replaced on every bind so a recycled row reports its current position; the
		// flag "raise" or "collection" tells the receiver which button was tapped.
		holder.doRaiseingTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(closedLinster!=null){
					closedLinster.onItemCollected(position,"raise");
				}
			}
		});
		
		holder.doCollectionTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(closedLinster!=null){
					closedLinster.onItemCollected(position,"collection");
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; in finished rows doRaiseingTv
	 * and doCollectionTv stay null.
	 */
	class ViewHolder {
		private ImageView areaImagV;
		private TextView areaNameTv, raiseNumTv, remainDaysTv, doRaiseingTv,tv_progress;
		private TextView doCollectionTv;
		private ProgressBar progressBar;
	}

	/**
	 * Callback for taps on a waiting row's buttons, given the row position and a flag naming the
	 * button.
	 */
	public interface OnItemCollectedLinster{
		public void onItemCollected(int pos, String flag);
	}
}
