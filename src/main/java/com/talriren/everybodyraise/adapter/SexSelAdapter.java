/*
 * Shows an array of option strings, one text row each, all drawn in a shared color that starts as
 * the black color resource and can be changed with setTextColor. The array must be set through
 * setSexTypeArys before the list asks for its count, because getCount reads its length directly.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

public class SexSelAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Holds the given array itself rather than a copy; setting it does not notify the list.
     */
    private String[] sexTypeArys;
    private int textColor;

    public SexSelAdapter(Context context) {
        this.mContext = context;
        textColor = mContext.getResources().getColor(R.color.black);
    }

    public void setSexTypeArys(String[] sexTypeArys) {
        this.sexTypeArys = sexTypeArys;
    }

    /**
     * The color is applied on each bind, so rows drawn after the change pick up the new color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return sexTypeArys.length;
    }

    @Override
    public Object getItem(int position) {
        return sexTypeArys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sex_list_ltem,null);
            holder = new ViewHolder();
            holder.sexNameTv = (TextView) convertView.findViewById(R.id.sexTypeTv);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sexNameTv.setText(sexTypeArys[position]);
        holder.sexNameTv.setTextColor(textColor);
        return convertView;
    }

    class ViewHolder {
        private TextView sexNameTv;
    }
}
