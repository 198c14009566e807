/*
 * List adapter that shows one image per row, taking each row's URL from the "imgUrl" key of its
 * map and loading it through the shared image loader. Rows are recycled with a ViewHolder kept in
 * the view's tag. Building the adapter also writes the screen width in pixels into the app-wide
 * Constant.SCREEN_WIDTH.
 */
package com.talriren.everybodyraise.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.constants.Constant;

import java.util.List;
import java.util.Map;

public class WebImgLoadAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, String>> imgList = null;
    private int screenWidthPx;
    private int screenWidthDp;
    private ImageLoader imageLoader;

    public WebImgLoadAdapter(List<Map<String, String>> saDetails, Context context) {
        imgList = saDetails;
        mContext = context;
        Constant.SCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;// 获取屏幕分辨率宽度
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Only swaps the backing list; the caller must notify the adapter for rows to redraw.
     */
    public void setList(List<Map<String, String>> myArray) {
        imgList = myArray;
    }

    /**
     * getCount and getItem read imgList directly, so the list passed in must not be null.
     */
    public int getCount() {
        return imgList.size();
    }

    public Object getItem(int position) {
        return imgList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and tags a row only when no recycled view is given; otherwise it reuses the holder
     * stored on that view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_model_img, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_model);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imgUrl = imgList.get(position).get("imgUrl");
        // An empty URL skips loading and clears the image a recycled row showed before. The
        // value must not be null.
        if (!imgUrl.equals("")) {
            imageLoader.displayImage(imgUrl, holder.iv);
        } else {
            imageLoader.cancelDisplayTask(holder.iv);
            holder.iv.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
    }

}
