/*
 * Shows a list of image URLs, one per row, in the item layout that KJAdapter inflates. While the
 * list is still, each row's image is fetched at width 480; while it scrolls, only a cached copy or
 * the icon_empty placeholder is shown. setDataList swaps both this adapter's list and the
 * superclass's mDatas before redrawing.
 */
package com.talriren.everybodyraise.raise.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.talriren.everybodyraise.R;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ImgIntroductAdapter extends KJAdapter {

    /** 加载图片引擎 **/
    private final KJBitmap kjb = new KJBitmap();
    /**
     * Read by position in convert, so it must be the same list as the superclass's mDatas;
     * setDataList keeps the two in step.
     */
    private List<String> dataList;//新传入的数据

    /**
     * 传入加载数据的List列表
     * 
     */
    public ImgIntroductAdapter(AbsListView view, List<String> dataList) {
        super(view, dataList, R.layout.item_list_img_introduct);
        this.dataList = dataList;
    }

    @Override
    public void convert(AdapterHolder helper, Object items, boolean mIsScrolling, int position) {
        super.convert(helper, items, mIsScrolling, position);
        // The URL is read from dataList by position rather than from the items argument.
        String imgUrl = dataList.get(position);

        ImageView imgView = helper.getView(R.id.item_introduct_iv);
        // 当列表为非滚动状态、或者该图片在缓存中时立即加载，否则不加载该图片
        if (!mIsScrolling) {// 不滚动状态
            new KJBitmap.Builder().view(imgView).imageUrl(imgUrl).width(480).display();
        } else {
            // Scrolling path: nothing is downloaded, so fast flings do not start a fetch for every
            // row they pass.
            kjb.displayCacheOrDefult(imgView, imgUrl, R.drawable.icon_empty);
        }     
        
    }

    /**设置数据**/
    public void setDataList(List<String> dataList) {
    	// Replaces this field and the list the superclass counts, then redraws.
    	this.dataList = dataList;
    	this.mDatas = dataList;
    	this.notifyDataSetChanged();
    }
    
}
