/*
 * Supplies full-screen image pages for a welcome-screen pager from a list of drawable resource
 * ids, reusing page views handed back by RecyclingPagerAdapter. With looping off, the page count
 * equals the number of ids. With looping on, the count becomes Integer.MAX_VALUE and getPosition
 * maps each page back to an id by taking the remainder.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talriren.everybodyraise.utils.ListUtils;

import java.util.List;

/**
 * 登入欢迎页面adapter
 * Specific {@link android.support.v4.view.PagerAdapter} that can
 * create endless(and recycling) views for {@link android.support.v4.view.ViewPager}. Useful
 * for banners, galleries, etc.
 *
 */
public class SplashAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<Integer> imageIdList;

    /**
     * The number of ids, taken once at construction; the remainder in getPosition relies on it, so
     * the list must keep that length afterwards.
     */
    private int size;
    private boolean isInfiniteLoop;

    public SplashAdapter(Context context, List<Integer> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        this.size = ListUtils.getSize(imageIdList);
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imageIdList);
    }

    /**
     * get really position when the adapter in the looping glide mode
     */
    private int getPosition(int position) {
        // With three images, page 7 maps to 7 % 3 = 1, the second image.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // New pages are bare ImageViews whose pictures are stretched to fill the page with
            // FIT_XY.
            view = holder.imageView = new ImageView(context);
            ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("TAG","position " + position);
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every bind sets the image again, so a recycled view never keeps the previous page's
        // picture.
        holder.imageView.setImageResource(imageIdList.get(getPosition(position)));
        return view;
    }



    private static class ViewHolder {
        ImageView imageView;
    }

    /**为true时getCount返回Integer.MAX_VALUE，位置按图片数取模循环显示
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SplashAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
