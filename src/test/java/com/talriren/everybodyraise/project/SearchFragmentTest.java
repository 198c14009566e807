/*
 * Drives the search tab of MainActivity against the stub store. open() starts the activity, taps
 * the tab button and finds the fragment by a tag equal to its class name, so every test calls it
 * before touching search. ids() reads the project ids the list adapter holds, and pick() taps a
 * filter header, finds the list in the newest popup and chooses a row. The tests cover a name
 * search, the support count after a new search, the type, status and city filters, and paging.
 */
package com.talriren.everybodyraise.project;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.raise.RaiseFragmentTest;
import com.talriren.everybodyraise.raise.activity.UnKnownProjectActivity;
import com.talriren.everybodyraise.raise.adapter.RaiseAdapter;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The search tab, reached from the tab bar of MainActivity. */
public class SearchFragmentTest extends AppTestCase {
	private MainActivity main;
	private SearchFragment search;

	private void open() {
		main = start(MainActivity.class);
		click(main, R.id.btn_project_layout);
		// The lookup uses a tag equal to the class name, and the result stays null if the tab
		// button did not add the fragment under that tag.
		search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
	}

	/**
	 * Ids come out in adapter order, so comparing them with List.of checks order as well as
	 * membership.
	 */
	private List<Integer> ids() {
		List<Integer> ids = new ArrayList<Integer>();
		for (ProjectInfoBean p : ((RaiseAdapter) rows(search.xListView)).getList()) {
			ids.add(p.getId());
		}
		return ids;
	}

	private void pick(int layout, int row) {
		search.getView().findViewById(layout).performClick();
		PopupWindow popup = Shadows.shadowOf(app()).getLatestPopupWindow();
		// The city popup keeps its first list under listview1, while the type and status popups
		// share typeListv.
		ListView list = (ListView) popup.getContentView().findViewById(layout == R.id.cityLayout ? R.id.listview1 : R.id.typeListv);
		list.performItemClick(null, row, row);
		// settle() runs after the item click so that the reload caused by the filter is in the
		// adapter before ids() reads it.
		settle();
	}

	@Test
	public void searchesByName() {
		open();
		// Before any search the store's four projects are listed by id.
		assertEquals(List.of(1, 2, 3, 4), ids());
		search.getView().findViewById(R.id.btn_search).performClick();
		assertEquals("请输入要搜索的项目名称", toast());
		((EditText) search.getView().findViewById(R.id.ed_searchName)).setText("待定");
		click(search.getView().findViewById(R.id.btn_search));
		assertEquals(List.of(4), ids());
		// Project 4, the only result, opens UnKnownProjectActivity rather than the detail screen,
		// and its id is passed in projectId.
		search.xListView.performItemClick(null, 1, 1);
		Intent pending = started(UnKnownProjectActivity.class);
		assertEquals(4, pending.getIntExtra("projectId", 0));
	}

	@Test
	public void aNewSearchShowsNoSupportCountOfTheRowsEarlierProject() {
		open();
		assertEquals("支持数：35", text(row(search.xListView, 0), R.id.tv_supportNum));
		((EditText) search.getView().findViewById(R.id.ed_searchName)).setText("天河");
		click(search.getView().findViewById(R.id.btn_search));
		assertEquals(List.of(3), ids());
		// After the search the first row holds project 3, and its support-count text is empty
		// instead of the 35 shown for the row's earlier project.
		assertEquals("", text(row(search.xListView, 0), R.id.tv_supportNum));
	}

	@Test
	public void filtersByTypeStatusAndCity() {
		open();
		// Type row 2 is matched only by project 3, and row 0 then clears the type filter before
		// the status filter is tried.
		pick(R.id.typeLayout, 2);
		assertEquals("商铺", text(search.getView(), R.id.tv_type));
		assertEquals(List.of(3), ids());
		pick(R.id.typeLayout, 0);
		pick(R.id.statusLayout, 2);
		// Status row 2 keeps projects 1 and 2, and row 0 resets it.
		assertEquals(List.of(1, 2), ids());
		pick(R.id.statusLayout, 0);
		// A province fills the second list; a city there filters.
		pick(R.id.cityLayout, 3);
		// Province row 3 fills listview2 with two cities, and city row 1 keeps only project 4.
		ListView cities = (ListView) Shadows.shadowOf(app()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview2);
		assertEquals(2, cities.getAdapter().getCount());
		cities.performItemClick(null, 1, 1);
		settle();
		assertEquals(List.of(4), ids());
		// City row 0 drops the place filter and brings all four projects back.
		pick(R.id.cityLayout, 0);
		assertEquals(List.of(1, 2, 3, 4), ids());
	}

	@Test
	public void pagesTheResults() {
		// Twelve extra projects with homeShow 0 make sixteen in all, so the first page holds ten
		// and the footer tap loads the other six.
		RaiseFragmentTest.addProjects(12, false);
		open();
		assertEquals(10, ids().size());
		click(search.xListView.getFooter());
		assertEquals(16, ids().size());
	}
}
