/*
 * Renders recommended people in a pull-to-refresh list, each row showing real name, mobile number
 * and a visit label, and leaves page fetching to a subclass. getView builds one row per position
 * and hands back that same view on later calls for that position. The base adapter's LoadData call
 * forwards the page index to the abstract Load.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.net.bean.AboutBean;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.HashMap;

public abstract class RecommendAdapter extends BaseXListViewAdapter<AboutBean.reList> {
    private Context context;

    public RecommendAdapter(XListView listview,Context context) {
        super(listview);
        this.context = context;
    }

    class ViewHolder {
        private TextView tv_state;
        private TextView tv_phone;
        private TextView tv_name;
    }

    /**
     * Maps a list position to its inflated row; entries are never removed, so one view is kept for
     * every position shown, and getView's recycled-view parameter is not used.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    @Override
    public View getView(int position, View helper, ViewGroup parent) {

        View view = null;
        ViewHolder holder;
        // mList is the base adapter's data, and position must be a valid index into it.
        AboutBean.reList info = mList.get(position);

        if (lmap.get(position) == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.activity_recommenlist_item, null);
            holder.tv_name =  (TextView) view.findViewById(R.id.tv_itemName);
            holder.tv_phone = (TextView) view.findViewById(R.id.tv_itemPhone);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_itemState);

            lmap.put(position, view);
            view.setTag(holder);

        } else {
            view = lmap.get(position);
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_name.setText(info.getRealname());
        holder.tv_phone.setText(info.getMobile());

        // Only verifyStatus 0 gives the second label; every other value, such as 1 or 2, shows the
        // first.
        String state = "已到访";
        if(info.getVerifyStatus() == 0)
            state = "未到访";
        holder.tv_state.setText(state);

        return view;
    }

    @Override
    public void LoadData(int pageindex) {
        Load(pageindex);
    }

    /**
     * Subclasses supply the request for the given page here.
     */
    public abstract void Load(int pageindex);

}
