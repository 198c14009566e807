/*
 * A list adapter that shows an array of strings, one per row, in the lv_status_item layout. Rows
 * are reused through a ViewHolder kept in the view's tag. The text color and the left-aligned
 * layout are applied every time a row is bound, while the flag value only affects rows when they
 * are first inflated.
 */
package com.talriren.everybodyraise.project.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

public class TypeListAdapter extends BaseAdapter { 
	private Context mContext;
    private String[] typeArys;


    /**
     * 为0时设置弹窗背景
     */
    private int flag;
    
    /**
     * Defaults to R.color.somber in the constructor and is applied to every bound row, so a later
     * setTextColor takes effect on the next getView.
     */
    private int textColor;
    
    /**
     * 是否需要居左并留出内边距显示
     * 
     */
    private boolean needCenter;
    
    public void setNeedCenter(boolean needCenter) {
		this.needCenter = needCenter;
	}

	/**
	 * Must be called before the adapter is attached, because getCount and getItem read the array
	 * directly.
	 */
	public void setTypeArys(String[] typeArys) {
		this.typeArys = typeArys;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public TypeListAdapter(Context mContext,int flag) {
        super();
		this.mContext = mContext;
		this.flag = flag;
		textColor = mContext.getResources().getColor(R.color.somber);
    }

	@Override
	public int getCount() {
		return typeArys.length;
	}

	@Override
	public Object getItem(int position) {
		return typeArys[position];
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are stable only while the array is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
            // On the first inflation, the ViewHolder caches the TextView lookup and is stored as
            // the tag so recycled rows skip findViewById.
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.lv_status_item, null);// 填充布局
            holder = new ViewHolder();// 建立存放器
            holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
            if (flag == 0) {
            	convertView.setBackgroundResource(R.drawable.select_popwindow_bg);
			}
            convertView.setTag(holder);// 储存一个点视图对象
        } else {
            holder = (ViewHolder) convertView.getTag();// 更新点视图对象
        }
        holder.typeTv.setText(typeArys[position]);
        holder.typeTv.setTextColor(textColor);
		
		// When set, the text is left-aligned with a 50-pixel left padding; nothing here restores
		// the default when it is false.
		if (needCenter) {
			holder.typeTv.setGravity(Gravity.LEFT);
			holder.typeTv.setPadding(50, 0, 0, 0);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		private TextView typeTv;
	}
	
	
}
