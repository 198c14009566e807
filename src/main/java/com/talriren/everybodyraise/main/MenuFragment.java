/*
 * Builds the side menu as a list of five fixed entries and sends each tap to a screen.
 * onCreateView inflates the layout and runs three steps in order: initData fills menuDatas,
 * initView hands that same list to a MenuListAdapter, and bindView attaches the click handler. The
 * handler matches the tapped entry by its label and toggles the sliding menu. For history,
 * recommend and favorites it first checks SessionInfo.UserInfos; when no user is set, it calls
 * isLogin with a code instead of opening the screen.
 */
package com.talriren.everybodyraise.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MenuListAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.bean.MenuBean;
import com.talriren.everybodyraise.more.HistoryActivity;
import com.talriren.everybodyraise.myInfos.RecommendActivity;
import com.talriren.everybodyraise.slidingMenu.SlidingMenu;
import com.talriren.everybodyraise.utils.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the extra constructor that takes a SlidingMenu. Only that
 * constructor sets slidingMenu, which every click branch toggles.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends BaseFragment
{

	// 数据
	List<MenuBean> menuDatas;

	// view
	private ListView menuListView;
	private MenuListAdapter listAdapter;

	// 其他
	private View rootView;

	SlidingMenu slidingMenu;

	public MenuFragment()
	{
		menuDatas = new ArrayList<MenuBean>();
	}

	public MenuFragment(SlidingMenu mSlideMenu)
	{
		menuDatas = new ArrayList<MenuBean>();
		this.slidingMenu = mSlideMenu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.menu_fragment, container, false);
		initData();
		initView();
		bindView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	private void initData()
	{
		// Cleared first so each onCreateView rebuilds exactly five entries instead of appending to
		// the earlier ones.
		menuDatas.clear();

		MenuBean bean = new MenuBean();
		// These labels are also the keys the click handler compares against, so a renamed label
		// must be changed in both places.
		bean.setMenuName("首页");
		bean.setSmallImgResId(R.drawable.icon_home);
		menuDatas.add(bean);

		MenuBean bean2 = new MenuBean();
		bean2.setMenuName("浏览历史");
		bean2.setSmallImgResId(R.drawable.icon_history);
		menuDatas.add(bean2);

		MenuBean bean3 = new MenuBean();
		bean3.setMenuName("推荐他人");
		bean3.setSmallImgResId(R.drawable.icon_recommend);
		menuDatas.add(bean3);

		MenuBean bean4 = new MenuBean();
		bean4.setMenuName("查看积分");
		bean4.setSmallImgResId(R.drawable.icon_jifen);
		menuDatas.add(bean4);

		MenuBean bean5 = new MenuBean();
		bean5.setMenuName("已收藏");
		bean5.setSmallImgResId(R.drawable.icon_favorite);
		menuDatas.add(bean5);
	}

	private void initView()
	{
		menuListView = (ListView) rootView.findViewById(R.id.menuListview);
		listAdapter = new MenuListAdapter(getActivity());
		listAdapter.setMenuDataList(menuDatas);
		menuListView.setAdapter(listAdapter);
	}

	private void bindView()
	{
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Positions follow insertion order in initData: 0 home, 1 history, 2 recommend, 3
				// points, 4 favorites.
				MenuBean menu = menuDatas.get(position);
				if ("首页".equals(menu.getMenuName()))
				{
					// Home and points switch pages in MainActivity with no login check; the menu
					// is toggled before the switch.
					slidingMenu.toggle();
					((MainActivity) getActivity()).gotoMainPage();
				}
				else if ("浏览历史".equals(menu.getMenuName()))
				{
					slidingMenu.toggle();
					if (SessionInfo.UserInfos == null)
					{
						// With no user in the session, isLogin gets a per-entry code (107 here,
						// 106 for recommend, 109 for favorites) and the target screen is not
						// started.
						isLogin(107);
					}
					else
					{
						Intent intent = new Intent(getActivity(),
								HistoryActivity.class);
						startActivity(intent);
					}
				}
				else if ("推荐他人".equals(menu.getMenuName()))
				{
					slidingMenu.toggle();
					if (SessionInfo.UserInfos == null)
					{
						isLogin(106);
					}
					else
					{
						Intent intent = new Intent(getActivity(),
								RecommendActivity.class);
						startActivity(intent);
					}

				}
				else if ("查看积分".equals(menu.getMenuName()))
				{
					slidingMenu.toggle();
					((MainActivity) getActivity()).gotoMyInfos();
				}
				else if ("已收藏".equals(menu.getMenuName()))
				{
					slidingMenu.toggle();
					if (SessionInfo.UserInfos == null)
					{
						isLogin(109);
					}
					else
					{
						((MainActivity) getActivity()).gotoWaitingRaise();
					}
				}
			}
		});
	}
}
