/*
 * Builds the rows of a list of fundraising projects in one of two modes chosen by the tag given at
 * construction. "finished" rows show name, progress, amount, days left and an image, while
 * "waiting" rows also reveal an action area with raise and close buttons. Callers fill the adapter
 * through setDataList, which copies the items and refreshes the list, and getView then routes each
 * row to the builder for the mode. The raise button records the project in static fields of
 * Constants and opens ZCUI, while the close button reports the row position to the listener set by
 * setClosedLinster.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zhongchoutest.ZCUI;
import com.squareup.picasso.Picasso;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我筹款的
 */
public class MyRaiseListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The adapter's own copy of the rows; it stays null until the first setDataList, which is why
     * getCount checks for null.
     */
    private List<HouseAreaBean> dataList;
    /**
     * Chooses the row style in getView; only "finished" and "waiting" produce real rows.
     */
    private String fragTag;
    /**
     * Receives close clicks from waiting rows; it may be left null, in which case those clicks do
     * nothing.
     */
    OnItemClosedLinster closedLinster;

    public MyRaiseListAdapter(Context context,String fragTag){
        mContext = context;
        this.fragTag = fragTag;
    }

    public void setDataList(List<HouseAreaBean> dataList) {
        // The list is created once and then cleared and refilled, so later changes to the caller's
        // list do not show here until setDataList is called again.
        if (this.dataList == null){
            this.dataList = new ArrayList<HouseAreaBean>();
        }else{
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setClosedLinster(OnItemClosedLinster closedLinster) {
        this.closedLinster = closedLinster;
    }

    @Override
    public int getCount() {
        // Reports zero rows before any data is set, so the list can be attached before loading
        // finishes.
        return dataList == null ? 0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids can point to different beans after a new
        // setDataList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // The comparison is made on the literal, so a null tag falls through to the blank view
        // instead of throwing.
        if("finished".equals(fragTag)) {
           view = makeFinishedListItem(position, convertView, parent);
        }else if("waiting".equals(fragTag)){
            view = makeWaitingListItem(position, convertView, parent);
        }else {
            // Any other tag gives a plain empty View for every row; because the tag is fixed per
            // adapter, a recycled view always comes from the same builder and its tag holds the
            // holder that builder expects.
            view = new View(mContext);
        }
        return view;
    }

    /**
     * 已完结列表项
     */
    private View makeFinishedListItem(final int position, View convertView, ViewGroup parent) {
        // The shared row layout is inflated on first use and its child views are cached in a
        // ViewHolder stored as the view's tag; recycled views skip the lookups and are only
        // rebound to the bean at position.
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myraise_list_item,null);
            holder = new ViewHolder();
            holder.areaImagV = (ImageView) convertView.findViewById(R.id.areaImg);
            holder.areaNameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.raiseNumTv = (TextView) convertView.findViewById(R.id.targAraiseNumTv);
            holder.remainDaysTv = (TextView) convertView.findViewById(R.id.remainingDayTv);
            holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final HouseAreaBean bean = dataList.get(position);
        holder.areaNameTv.setText(bean.getAreaName());

        // The finish rate is text such as "45.6%": the percent sign is stripped and the rest
        // parsed, so 45.6 gives progress 45 and the label "45%". Text that is not a number after
        // stripping makes Double.valueOf throw NumberFormatException.
        final String rateStr = bean.getFinishRate().replaceAll("%", "");
        final double rateDuble = Double.valueOf(rateStr);

        holder.progressBar.setProgress((int) rateDuble);
        holder.tv_progress.setText(String.valueOf((int)rateDuble) + "%");
        // The total is truncated to whole units before the yuan suffix, so 12000.0 shows as
        // "12000元".
        holder.raiseNumTv.setText(String.valueOf((int)bean.getTotalRaiseNum()) + "元");
        holder.remainDaysTv.setText(bean.getRemainDays());
        // A recycled row may still have a load pending for an earlier bean; cancelling it and
        // resetting to the placeholder keeps that image from landing on this row.
        Picasso.with(mContext).cancelRequest(holder.areaImagV);
        holder.areaImagV.setImageResource(R.drawable.noimage);
        // Only the first small logo is used, appended to a fixed server prefix. Without logos the
        // placeholder stays, and a failed load also falls back to it.
        if(bean.getSmallLogo()!=null && bean.getSmallLogo().size()>0){
            String url = "http://203.0.113.10" + bean.getSmallLogo().get(0);
            Picasso.with(mContext).load(url)
                    .resize(500, 500)
                    .error(R.drawable.noimage)
                    .into(holder.areaImagV);
        }
        return convertView;
    }

    /**
     * 等待中的列表的item
     */
    private View makeWaitingListItem(final int position, View convertView, ViewGroup parent) {
        // Binds the same fields as the finished row, then adds the raise and close buttons.
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myraise_list_item,null);
            holder = new ViewHolder();
            holder.areaImagV = (ImageView) convertView.findViewById(R.id.areaImg);
            holder.areaNameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.raiseNumTv = (TextView) convertView.findViewById(R.id.targAraiseNumTv);
            holder.remainDaysTv = (TextView) convertView.findViewById(R.id.remainingDayTv);
            holder.doRaiseingTv = (TextView) convertView.findViewById(R.id.doRaisedTv);
            holder.doCloseTv = (TextView) convertView.findViewById(R.id.doColseTv);
            holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);

            // The action area is made visible only when the row is inflated. That is enough
            // because a recycled view here always comes from this same builder.
            convertView.findViewById(R.id.actionLayout).setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final HouseAreaBean bean = dataList.get(position);
        holder.areaNameTv.setText(bean.getAreaName());
        final String rateStr = bean.getFinishRate().replaceAll("%", "");
        final double rateDuble = Double.valueOf(rateStr);
        holder.progressBar.setProgress((int) rateDuble);
        holder.tv_progress.setText(String.valueOf((int)rateDuble) + "%");
        holder.raiseNumTv.setText(String.valueOf((int)bean.getTotalRaiseNum()) + "元");
        holder.remainDaysTv.setText(bean.getRemainDays());
        Picasso.with(mContext).cancelRequest(holder.areaImagV);
        holder.areaImagV.setImageResource(R.drawable.noimage);
        if(bean.getSmallLogo()!=null && bean.getSmallLogo().size()>0){
            String url = "http://203.0.113.10" + bean.getSmallLogo().get(0);
            Picasso.with(mContext).load(url)
                    .resize(500, 500)
                    .error(R.drawable.noimage)
                    .into(holder.areaImagV);
        }

        // Listeners are set again on every bind, replacing the old ones, so a recycled row's
        // buttons always act on the bean it now shows.
        holder.doRaiseingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project is also kept in static fields of Constants, which stay set after the
                // activity starts.
                Constants.projectId = bean.getAreaId();
                Constants.projectName = bean.getAreaName();
                Intent intent = new Intent();
                intent.putExtra("projectId", Constants.projectId);
                intent.putExtra("userId", SessionInfo.UserInfos.getUserId());
                intent.setClass(mContext, ZCUI.class);
                mContext.startActivity(intent);
            }
        });
        holder.doCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(closedLinster != null){
                    // Only the position is reported, with an empty action string; the listener
                    // decides what closing means and reads the item by position.
                    closedLinster.onItemColsed(position,"");
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for row actions, given the row position and an action string. Here the string is
     * empty for close, and ProductListAdapter passes "collection" or "raise".
     */
    public interface OnItemClosedLinster{
        void onItemColsed(int position,String actionStr);
    }

    /**
     * Cached child views of one row; the raise and close fields stay null in finished rows.
     */
    class ViewHolder {
        private ImageView areaImagV;
        private TextView areaNameTv;
        private ProgressBar progressBar;
        private TextView raiseNumTv;
        private TextView remainDaysTv;
        private TextView doRaiseingTv;
        private TextView doCloseTv;
        private TextView tv_progress;
    }
}
