/*
 * Binds one project row in a list: a logo image, the name, a "￥"-prefixed amount, a target number,
 * and either a yield panel or a progress panel. The panel is chosen by the tag string given to the
 * constructor. While the list is scrolling the image comes from the cache-or-default call, and
 * once it stops the image is loaded by the full display call.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class RaiseListAdapter extends KJAdapter<ProjectInfoBean> {
    private List<ProjectInfoBean> dataList;
    private final KJBitmap kjb = new KJBitmap();
    private Context mContext;
    private Context context;
    private String tag;

    public RaiseListAdapter(Context mContext, AbsListView view, List<ProjectInfoBean> dataList, String tag) {
        super(view, dataList, R.layout.raise_list_item);
        this.dataList = dataList;
        this.tag = tag;
        this.mContext = mContext;
    }

    @Override
    public void convert(AdapterHolder helper, ProjectInfoBean item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        // Row data is read from the list passed to the constructor at this position, not from the
        // item argument.
        ProjectInfoBean infoBean = dataList.get(position);
        ImageView areaIv = helper.getView(R.id.img_areaImg);
        // With no logo URL the image view shows the placeholder.
        if (infoBean.getSmallLogo() != null && infoBean.getSmallLogo().size() > 0) {
            String imageUrl = infoBean.getSmallLogo().get(0);
            // While scrolling, only a cached image or the placeholder is shown; when idle, the
            // first small-logo URL is loaded at 480 by 420, with the placeholder until it arrives.
            if (isScrolling) {
                kjb.displayCacheOrDefult(areaIv, imageUrl, R.drawable.icon_empty);
            } else {
                kjb.display(areaIv, imageUrl, 480, 420, R.drawable.icon_empty);
            }
        } else {
            areaIv.setImageResource(R.drawable.icon_empty);
        }

        // Appending "" turns a null name into the text "null" rather than throwing.
        helper.setText(R.id.tv_name, infoBean.getName() + "");

        helper.setText(R.id.tv_amount, "￥" + LocateUtil.doubleFormat(infoBean.getAmount() + ""));
        helper.setText(R.id.tv_targetNum, LocateUtil.doubleFormat(infoBean.getTargetNum() + ""));

        // Any tag other than "yield" or "progress" leaves both panels as the row already had them;
        // in progress mode a value of 60 shows as "60%".
        if ("yield".equals(tag)) {
            helper.getView(R.id.rel_yield).setVisibility(View.VISIBLE);
            helper.getView(R.id.rel_progress).setVisibility(View.GONE);
            helper.setText(R.id.tv_yield, infoBean.getYield() + "");
        } else if ("progress".equals(tag)) {
            helper.getView(R.id.rel_progress).setVisibility(View.VISIBLE);
            helper.getView(R.id.rel_yield).setVisibility(View.GONE);
            helper.setText(R.id.tv_progress, infoBean.getProgress() + "%");

        }

    }
}
