/*
 * Renders wallet order records in a pull-to-refresh list. Each row shows the project name, a
 * "￥"-prefixed original amount, the order id, the creation time and a status label mapped from a
 * numeric code, and the label picks the status color. Rows reuse the recycled view and its
 * ViewHolder, so text, line limits and color are set again on every bind. The class is abstract
 * and leaves loading to subclasses through the base adapter.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.net.bean.OrderDetailBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.xlistview.XListView;

public abstract class WalletRecordAdapter<T> extends BaseXListViewAdapter<OrderDetailBean> {
    private Context mcontext;
    public WalletRecordAdapter(Context mContext,XListView view) {
        super(view);
        this.mcontext = mContext;
    }
    /**
     * Caches the row's text views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder{
        private TextView nameTv,tradeMoneyTv,tradeIdTv,dateTv,tradeStateTv,statusTv;
    }
    @Override
    public View getView(int position, View helper, ViewGroup viewGroup) {

        OrderDetailBean orderFinisedDetailBean = mList.get(position);
        // A null entry produces a null row view instead of a filled one.
        if(orderFinisedDetailBean == null){
            return null;
        }else {
            WalletRecordAdapter<T>.ViewHolder holder;
            // helper is the row offered for reuse; when it is null a new row is inflated and its
            // holder is stored as the tag, otherwise the stored holder is read back.
            if (helper == null) {
                holder = new ViewHolder();
                helper = LayoutInflater.from(mcontext).inflate(R.layout.item_list_wallet_record,null);
                holder.nameTv= (TextView) helper.findViewById(R.id.tv_proName);
                holder.tradeMoneyTv= (TextView) helper.findViewById(R.id.tv_trade_money);
                holder.tradeIdTv= (TextView) helper.findViewById(R.id.tv_tradeId);
                holder.dateTv= (TextView) helper.findViewById(R.id.tv_date);
                holder.tradeStateTv= (TextView) helper.findViewById(R.id.tv_trade_money);
                holder.statusTv= (TextView) helper.findViewById(R.id.tv_trad_state);
                helper.setTag(holder);
            }else {
                holder= (ViewHolder) helper.getTag();
            }
            String proAmount = "￥"+ LocateUtil.doubleFormat(orderFinisedDetailBean.getOrigAmount()+"");
            String orderId = orderFinisedDetailBean.getOrderId();
            String createTime = orderFinisedDetailBean.getCreateTime();
            int tradeStatus = orderFinisedDetailBean.getStatus();
            String status = "";
            // Codes other than 0, 1, 2, 3, 4, 31 and 32 keep the empty label.
            switch (tradeStatus){
                case 0:
                    status = "未付款";
                    break;
                case 1:
                    status = "已付款";
                    break;
                case 2:
                    status = "已完结";
                    break;
                case 3:
                    status = "已关闭";
                    break;
                case 4:
                    status = "已删除";
                    break;
                case 31:
                    status = "超时关闭";
                    break;
                case 32:
                    status = "他人已支付,关闭";
                    break;
            }
            String proName = orderFinisedDetailBean.getProjectName();
            holder.nameTv.setText(proName);
            TextPaint paint = holder.nameTv.getPaint();
            // measureText gives the name's unwrapped width in pixels; above 800, for example 850,
            // the name is fixed at two lines, otherwise the limits are cleared so a reused row
            // drops an earlier two-line setting.
            if (proName!=null&&(int) paint.measureText(proName)> 800){
                holder.nameTv.setLines(2);
            }else {
                holder.nameTv.setMinLines(0);
                holder.nameTv.setMaxLines(Integer.MAX_VALUE);
            }
            holder.tradeMoneyTv.setText(proAmount);
            holder.tradeIdTv.setText(orderId);
            holder.dateTv.setText(createTime);
            holder.statusTv.setText(status);
            // Status 1's label gets green, status 0's gets red, and everything else, including the
            // empty label, gets light grey; setting it every time stops a recycled row from
            // keeping the previous color.
            if (status.equals("已付款")){
                holder.statusTv.setTextColor(mcontext.getResources().getColor(R.color.green));
            }else if (status.equals("未付款")){
                holder.statusTv.setTextColor(mcontext.getResources().getColor(R.color.red));
            }else {
                holder.statusTv.setTextColor(mcontext.getResources().getColor(R.color.lightgrey));
            }


            return helper;
        }
    }


}
