/*
 * Shows the user's orders as rows of an XListView-backed list. It ignores convertView and keeps
 * one inflated row per position in lmap: the row is created the first time a position is shown,
 * and the same view is returned later. Each bind loads the first listed image and fills the
 * project name, order id, amount, yield, profit, a status label and an optional details line.
 * LoadData forwards the page index to the abstract Load, which subclasses implement.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.net.bean.OrderDetailBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.utils.StringUtils;

public abstract class OrderListAdapter extends BaseXListViewAdapter<OrderDetailBean> {
    private List<ProjectInfoBean> orderList;
    private final KJBitmap kjb = new KJBitmap();
    /**
     * Maps each list position to its row view; this class only adds entries and never removes
     * them, so each position keeps the view it was first given.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private Context mContext;
    public OrderListAdapter(Context context, XListView view) {
        super(view);
        new HashMap<>();
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        OrderDetailBean order = mList.get(position);
        ViewHolder viewHolder = null;
        // Lookup is by position, not by recycled view, so every position gets its own view
        // instance; the ViewHolder lives in that view's tag in both branches.
        if (lmap.get(position) == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_myorder_adapter, null);
            viewHolder.proNameTv = (TextView) view.findViewById(R.id.tv_proName);
            viewHolder.orderTv = (TextView) view.findViewById(R.id.tv_orderNum);
            viewHolder.amountTv = (TextView) view.findViewById(R.id.tv_raiseMoney);
            viewHolder.statusTv = (TextView) view.findViewById(R.id.tv_payStatus);
            viewHolder.proIv = (ImageView) view.findViewById(R.id.iv_proPic);
            viewHolder.rateYearTv = (TextView) view.findViewById(R.id.tv_rate_year);
            viewHolder.rateProfitTv = (TextView) view.findViewById(R.id.tv_aspire_money);
            viewHolder.raiseInfoTv = (TextView) view.findViewById(R.id.tv_raise_info);
            lmap.put(position, view);
            view.setTag(viewHolder);
        } else {
            view = lmap.get(position);
            viewHolder = (ViewHolder) view.getTag();
        }

        // Hidden on every bind so a row with no details shows no stale line; it is shown again
        // only when details are non-empty.
        viewHolder.raiseInfoTv.setVisibility(View.INVISIBLE);

        String listImageUrl = order.getListImageUrl();
        // Only the first comma-separated URL is loaded; for example "a.jpg,b.jpg" loads a.jpg.
        String[] imgUrls = listImageUrl.split(",");
        // 加载图片
        KJBitmap.Builder builder =
                new KJBitmap.Builder().view(viewHolder.proIv)
                        .imageUrl(imgUrls[0]);
        builder.display();

        viewHolder.proNameTv.setText(order.getProjectName());
        viewHolder.orderTv.setText(order.getOrderId());
        // Amount, yield and profit are each turned into a string, passed through
        // LocateUtil.doubleFormat, and then given "￥", "%" or "元".
        viewHolder.amountTv.setText("￥"+ LocateUtil.doubleFormat(order.getOrigAmount()+""));
        viewHolder.rateYearTv.setText(LocateUtil.doubleFormat(order.getYield()+"")+"%");
        viewHolder.rateProfitTv.setText(LocateUtil.doubleFormat(order.getProfit()+"")+"元");
        // Only statuses 0, 1 and 11 set a label. Any other value clears the label text.
        String status = order.getStatus()+"";
        if (status.equals("0")) {
            viewHolder.statusTv.setText("待付款");
        } else if (status.equals("1")) {
            viewHolder.statusTv.setText("已支付");
        } else if (status.equals("11")) {
            viewHolder.statusTv.setText("已签约");
        } else {
            viewHolder.statusTv.setText("");
        }
        String details = order.getDetails();
        if(!StringUtils.isEmpty(details)){
            viewHolder.raiseInfoTv.setVisibility(View.VISIBLE);
            // Details are shown after the fixed "众筹信息: " prefix.
            viewHolder.raiseInfoTv.setText("众筹信息: "+details);
        }
        return view;
    }

    @Override
    public void LoadData(int pageindex) {
        Load(pageindex);
    }

    public abstract void Load(int pindex);

    class ViewHolder {
        private TextView proNameTv;
        private TextView orderTv;
        private TextView amountTv;
        private TextView statusTv;
        private ImageView proIv;
        private TextView rateYearTv;
        private TextView rateProfitTv;
        private TextView raiseInfoTv;
    }
}
