/*
 * Builds the rows of a product list of fundraising projects, each showing name, progress, target
 * and gained amounts, days left, an image, and collect and raise buttons. setDataList copies the
 * beans in and refreshes the list, and getView binds each new or recycled row to its bean. Button
 * clicks go to the listener set through setActionLinster, which reuses MyRaiseListAdapter's
 * callback with the actions "collection" and "raise".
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
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.HouseAreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表adapter
 */
public class ProductListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Null until the first setDataList; getCount treats that as an empty list.
     */
    List<HouseAreaBean> dataList;
    /**
     * May stay null, in which case the buttons do nothing on click apart from the
     * already-collected toast.
     */
    MyRaiseListAdapter.OnItemClosedLinster actionLinster;
    public ProductListAdapter(Context context){
        this.mContext = context;
    }
    public void setDataList(List<HouseAreaBean> dataList) {
        // The list is created once, then cleared and refilled with the caller's items.
        if (this.dataList == null){
            this.dataList = new ArrayList<HouseAreaBean>();
        }else{
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }
    public void setActionLinster(MyRaiseListAdapter.OnItemClosedLinster actionLinster) {
        this.actionLinster = actionLinster;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        // The row view and its ViewHolder are built once and reused through the view tag; every
        // call then rebinds all fields to the bean at i.
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_list_itme,null);
            holder = new ViewHolder();
            holder.areaImagV = (ImageView) convertView.findViewById(R.id.areaImg);
            holder.areaNameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.targRaiseNumTv = (TextView) convertView.findViewById(R.id.targAraiseNumTv);
            holder.gainedRaiseNumTv = (TextView) convertView.findViewById(R.id.gainedRaiseNumTv);
            holder.remainDaysTv = (TextView) convertView.findViewById(R.id.remainingDayTv);
            holder.doRaiseingTv = (TextView) convertView.findViewById(R.id.doRaisedTv);
            holder.doCollectionTv = (TextView) convertView.findViewById(R.id.doCollectionTv);
            holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final HouseAreaBean bean = dataList.get(i);
        holder.areaNameTv.setText(bean.getAreaName());
        // The rate is parsed the same way as in the raise list: "80%" gives progress 80 and the
        // label "80%", and a fraction such as 99.9 is truncated to 99.
        final String rateStr = bean.getFinishRate().replaceAll("%","");
        final double rateDuble = Double.valueOf(rateStr);
        holder.progressBar.setProgress((int) rateDuble);
        holder.tv_progress.setText(String.valueOf((int)rateDuble) + "%");
        holder.targRaiseNumTv.setText(String.valueOf((int)bean.getTotalRaiseNum()) + "元");
        // Both amounts are truncated to whole yuan, so a gained sum of 350.75 shows as "350元".
        holder.gainedRaiseNumTv.setText(String.valueOf((int)bean.getGainedRaiseNum()) + "元");
        holder.remainDaysTv.setText(bean.getRemainDays());
        // Cancelling any pending load on a recycled image view and showing the placeholder first
        // keeps an earlier bean's image from appearing on this row.
        Picasso.with(mContext).cancelRequest(holder.areaImagV);
        holder.areaImagV.setImageResource(R.drawable.noimage);
        if(bean.getSmallLogo()!=null && bean.getSmallLogo().size()>0){
            String url = "http://203.0.113.10" + bean.getSmallLogo().get(0);
            Picasso.with(mContext).load(url)
                    .resize(500, 500)
                    .error(R.drawable.noimage)
                    .into(holder.areaImagV);
        }


        // Both the text and the selected state are set in each branch, because a recycled view
        // keeps the previous row's values.
        if(bean.isCollected()){
            holder.doCollectionTv.setText("  已收藏");
            holder.doCollectionTv.setSelected(true);
        }else{
            holder.doCollectionTv.setText("  收藏");
            holder.doCollectionTv.setSelected(false);
        }
        holder.doCollectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collected flag is read again from the list at click time. Items already
                // collected only show a toast and never reach the listener.
                if(!dataList.get(i).isCollected()){
                    if(actionLinster != null){
                        actionLinster.onItemColsed(i, "collection");
                    }
                }else {
                    Toast.makeText(mContext,"该产品已收藏！",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.doRaiseingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raise clicks are always forwarded, whatever the collected state.
                if(actionLinster != null){
                    actionLinster.onItemColsed(i,"raise");
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    class ViewHolder {
        private ImageView areaImagV;
        private TextView areaNameTv;
        private ProgressBar progressBar;
        private TextView gainedRaiseNumTv;
        private TextView targRaiseNumTv;
        private TextView remainDaysTv;
        private TextView doRaiseingTv;
        private TextView doCollectionTv;
        private TextView tv_progress;
    }


}
