/*
 * Binds each BankBean to an activity_bankset_projectitem row through KJAdapter. Each row shows the
 * bank name and the bank logo, which one shared KJBitmap loads from the bean's logo URL.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.BankBean;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BankSetAdpter extends KJAdapter<BankBean>
{

private List<BankBean> entities;
private Context context;
/**
 * A single loader instance serves every row of this adapter.
 */
private final KJBitmap kjb = new KJBitmap();

public BankSetAdpter(AbsListView view, Context context,
		List<BankBean> entities)
{
	super(view, entities, R.layout.activity_bankset_projectitem);
	this.context = context;
	this.entities = entities;
}

@Override
public void convert(AdapterHolder helper,
		BankBean item, boolean isScrolling,int position)
{
	super.convert(helper, item, isScrolling,position);
	if (item != null)
	{
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) helper.getView(R.id.activity_bankset_icon);
		holder.name = (TextView) helper.getView(R.id.activity_bankset_title);
		holder.name.setText(item.getBankName());
		// icon_bank_loading is passed in both drawable slots of doDisplay, so that one image
		// covers whichever placeholder case the loader uses before or instead of the logo from
		// getBankLogoUrl.
		kjb.doDisplay(holder.icon, item.getBankLogoUrl(), 0, 0, null, R.drawable.icon_bank_loading, null, R.drawable.icon_bank_loading, null);
	}
}

class ViewHolder
{
	ImageView icon;
	TextView name;
}

}
