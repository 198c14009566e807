/*
 * Feeds a grid with picked images plus a trailing add cell. The count is size plus one until the
 * list holds MAX_IMAGE_SIZE items, when the add cell disappears. Each image cell has a delete icon
 * that removes its item from the shared list and refreshes the grid, which brings the add cell
 * back.
 */
package com.talriren.everybodyraise.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.constants.CustomConstants;
import com.talriren.everybodyraise.entity.FourImageItem;
import com.talriren.everybodyraise.utils.ImageDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {

    private Context mContext;
    private List<FourImageItem> mDataList = new ArrayList<FourImageItem>();

    public ImagePublishAdapter(Context mContext,
                               List<FourImageItem> mDataList) {
        super();
        this.mContext = mContext;
        // The caller's list is kept, not copied, so deletions here change the caller's list too.
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // Null list gives 1 (only the add cell); a full list gives MAX_IMAGE_SIZE; otherwise size
        // + 1, so three images give four cells.
        int count = 0;
        if (mDataList == null) {
            count = 1;
        } else if (mDataList.size() == CustomConstants.MAX_IMAGE_SIZE) {
            count = CustomConstants.MAX_IMAGE_SIZE;
        } else {
            count = mDataList.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // Returns null for the add cell's position, since it has no backing item.
        if (mDataList != null && mDataList.size() == CustomConstants.MAX_IMAGE_SIZE) {
            object = mDataList.get(position);
        } else {
            if (mDataList != null && position >= 0
                    && position < mDataList.size()) {
                object = mDataList.get(position);
            }
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //用item_publish布局文件为每一个节点创建一个View对象
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_publish, null);
        //获得两个控件: 添加的小图片和删除小图标
        ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
        ImageView imageDetel = (ImageView) view
                .findViewById(R.id.item_grid_detel);

        // When the list is full, the count equals the size, so no position matches and no add cell
        // is drawn.
        if (isShowAddItem(position)) {
            imageDetel.setVisibility(View.GONE);
            Bitmap bitmap = null;
            bitmap = readBitMap(mContext, R.drawable.icon_addpic_focused);
            imageIv.setImageBitmap(bitmap);
        } else {
            final FourImageItem item = mDataList.get(position);
            // 使用显示图片
            ImageDisplayer
                    .getInstance(mContext)
                    .displayBmp(imageIv, item.thumbnailPath, item.sourcePath);
            // 删除按钮的点击事件
            imageDetel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the first element equal to this item; the refresh redraws every
                    // cell.
                    mDataList.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for the add icon.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                // Runs even when decoding throws; a failed close is ignored.
                is.close();
            } catch (IOException e) {
                // 关闭资源流失败时忽略
            }
        }
    }

    /**
     * 该位置是列表末尾的添加图片节点时返回 true
     */
    private boolean isShowAddItem(int position) {
        // A null list counts as size 0, so position 0 becomes the add cell.
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }

}
