/*
 * Builds rows for a pageable list of projects: the first small logo, name, support count, amount
 * and target, plus either a yield block or a progress block chosen by tag. Each row is inflated
 * once per position and cached in lmap, so convertView is ignored and later calls only rebind
 * values. clearData empties that cache before calling the superclass's clearData, and page
 * requests are forwarded to the subclass's Load.
 */
package com.talriren.everybodyraise.raise.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.HashMap;

import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public abstract class RaiseAdapter extends BaseXListViewAdapter<ProjectInfoBean> {
	/**
	 * Position-to-row cache, filled on first display of each position and emptied only by
	 * clearData.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	Activity aty;// 上下文
	/**
	 * Expected values are "yield" and "progress"; any other value leaves both blocks as the layout
	 * or an earlier bind left them.
	 */
	private String tag;//标识进度、收益界面
	public DisplayImageOptions options;// 图片显示配置
	public RaiseAdapter(XListView listview, Activity aty,String tag,DisplayImageOptions options) {
		super(listview);
		this.aty = aty;
		this.tag = tag;
		this.options = options;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		//获取当前的entity
		ProjectInfoBean infoBean = mList.get(position);
		// Views are cached per position and convertView is ignored; clearData drops them with the data.
		if (lmap.get(position) == null) {// 如果历史记录中没有保存该view
			holder = new ViewHolder();
			view = LayoutInflater.from(aty).inflate(R.layout.raise_list_item, null);
			// /初始化控件
			holder.areaIv = (ImageView) view.findViewById(R.id.img_areaImg);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);//名称
			holder.tv_supportNum = (TextView) view.findViewById(R.id.tv_supportNum);//支持数
			holder.tv_targetNum = (TextView) view.findViewById(R.id.tv_target);//目标
			holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);//金额
			holder.tv_yield = (TextView) view.findViewById(R.id.tv_yield);//收益
			holder.tv_progress = (TextView) view.findViewById(R.id.tv_progress);//进度
			holder.rel_yield = (RelativeLayout) view.findViewById(R.id.rel_yield);//收益父布局
			holder.rel_progress= (RelativeLayout) view.findViewById(R.id.rel_progress);//进度父布局
			lmap.put(position, view);
			view.setTag(holder);
		} else {// 如果历史记录中已经保存了该view
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		//获取图片进行显示
		if (infoBean.getSmallLogo() != null && infoBean.getSmallLogo().size() > 0) {
			// 获取第一张图片url
			String imageUrl = infoBean.getSmallLogo().get(0);
			// Only the first URL is used; with a null or empty list, the image view keeps whatever
			// it already showed.
			ImageLoader.getInstance().displayImage(imageUrl, holder.areaIv, options);
		}
		// The empty-string prefix turns a null name into the text "null" rather than failing.
		holder.tv_name.setText(""+infoBean.getName());
		int supportNum = infoBean.getSupportNum();
		// A support count of 0 leaves the text from the layout.
		if (supportNum !=0) holder.tv_supportNum.setText("支持数："+supportNum);
		//===受入类型为 8时
		int typeId = infoBean.getTypeId();
		// For type 8, amount and target both show "待定" instead of numbers.
		if (typeId==8) {//项目类型
			holder.tv_amount.setText("待定");
			holder.tv_targetNum.setText("待定");
		}else {
			// Amount and target are first turned into their string form and then passed to
			// LocateUtil.doubleFormat; the amount also gets a "￥" prefix.
			holder.tv_amount.setText("￥"+LocateUtil.doubleFormat(""+infoBean.getAmount()));//金额
			holder.tv_targetNum.setText(LocateUtil.doubleFormat(""+infoBean.getTargetNum()));
		}
		// The constant is the receiver, so a null tag just falls through both branches.
		if("yield".equals(tag)){//是收益列表
			holder.rel_yield.setVisibility(View.VISIBLE);
			holder.rel_progress.setVisibility(View.GONE);
			holder.tv_yield.setText(""+infoBean.getYield());
			//是否存在进入收益页面但收益值为0的情况
			if(!StringUtils.isEmpty(infoBean.getYield()) && infoBean.getYield().equals("0%")){
				holder.rel_yield.setVisibility(View.GONE);
			}
			KJLoger.debug(infoBean.getName()+"getYield=="+"getProgress"+infoBean.getYield());
		}else if("progress".equals(tag)){//是进度列表
			holder.rel_progress.setVisibility(View.VISIBLE);
			holder.rel_yield.setVisibility(View.GONE);
			// The number gets a percent sign, e.g. 45 shows as "45%"; exactly 0 hides the whole
			// progress block.
			holder.tv_progress.setText(infoBean.getProgress()+"%");
			if(infoBean.getProgress()==0){
				holder.rel_progress.setVisibility(View.GONE);
			}
		}
		return view;
	}
	// a new search or a refresh may put another project in a row, so the cached rows go with the data
	@Override
	public void clearData() {
		// The cached rows are dropped first, then the superclass clears the data.
		lmap.clear();
		super.clearData();
	}
	@Override
	public void LoadData(int pageindex) {
		// Paging from the base adapter is forwarded unchanged to the subclass's Load.
		Load(pageindex);
	}
	class ViewHolder {
		private ImageView areaIv;//主图
		private TextView tv_name;// 名称
		private TextView tv_supportNum;//支持人数
		private TextView tv_targetNum;//目标金额
		private TextView tv_amount;//实际金额
		private TextView tv_yield;//实际收益
		private TextView tv_progress;//实际进度
		private RelativeLayout rel_yield;
		private RelativeLayout rel_progress;
	}
	/**加载数据,填充列表，子类需要重写次方法，在该方法里加载自己的访问数据**/
	public abstract void Load(int pageindex);
}
