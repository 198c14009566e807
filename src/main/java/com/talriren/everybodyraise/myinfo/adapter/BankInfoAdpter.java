/*
 * Binds each MyBankBean in the list to a bank_item row through the KJAdapter base, which calls
 * convert for each row it shows. The card holder's real name is read once from the stored personal
 * info when the adapter is built, and every row shows that same name. Rows whose bind status is
 * "2" show a tappable icon. Tapping it reports the row position to the UnbindBankListener that the
 * caller registered through setUnbindBankListener.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.net.bean.MyBankBean;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 我的银行卡适配器
 */
public class BankInfoAdpter extends KJAdapter<MyBankBean>
{
	CustomProgress mCustomProgress;
	LoginResult login;
	Map<String, String> map;
	private List<MyBankBean> entities;
	private Context context;
	/**
	 * Stays empty when no personal info is stored, so the name field of every row shows blank
	 * text.
	 */
	private String realname = "";

	public BankInfoAdpter(AbsListView view, Context context,
			List<MyBankBean> entities)
	{
		super(view, entities, R.layout.bank_item);
		this.context = context;
		this.entities = entities;
		PersionInfo persionInfo = UIHelper.getPersonInfo(context);
		if (persionInfo != null)
			realname = persionInfo.getRealname();
		mCustomProgress = new CustomProgress(context);

	}

	@Override
	public void convert(AdapterHolder helper,
			final MyBankBean item, boolean isScrolling, final int position)
	{
		super.convert(helper, item, isScrolling, position);
		if (item != null)
		{
			ViewHolder holder = new ViewHolder();
			holder.bankname = (TextView) helper
					.getView(R.id.activity_bank_bankname);
			holder.icon = (ImageView) helper.getView(R.id.activity_bank_bandingimg);
			holder.name = (TextView) helper.getView( R.id.activity_bank_persionname);
			holder.bankno = (TextView) helper.getView(R.id.activity_bank_bankcount);
			// Only the getAccNo value is shown in clear, after three masked groups; for example
			// "1234" renders as "****  ****  ****  1234".
			holder.bankno.setText("****  ****  ****  "+item.getAccNo());
			holder.bankname.setText(item.getBankName());
			holder.name.setText(realname);
			if (item.getBindStatus().equals("2"))//绑卡：0：未绑定 1绑定中 2 已绑定
			{
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A tap does nothing if no listener has been registered. The position
						// passed on is the row index captured when this row was bound.
						if (unbindBankListener != null)
							unbindBankListener.unbind(position);
					}
				});
				
			} else
			{
				// INVISIBLE keeps the icon's space in the row, so the layout matches bound and
				// unbound cards.
				holder.icon.setVisibility(View.INVISIBLE);
			}
		}
	}

	class ViewHolder
	{
		TextView bankname;
		TextView name;
		TextView bankno;
		ImageView icon;
	}

	/**
	 * Stays null until setUnbindBankListener is called.
	 */
	private UnbindBankListener unbindBankListener = null;

	public void setUnbindBankListener(UnbindBankListener unbindListener)
	{
		unbindBankListener = unbindListener;
	}

	/**
	 * 解绑银行卡监听
	 * 
	 */
	public interface UnbindBankListener
	{
		public void unbind(int paream);
	}
}
