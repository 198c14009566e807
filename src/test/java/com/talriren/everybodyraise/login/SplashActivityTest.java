/*
 * Checks the guide pager: its start button stays hidden until the last page, and tapping it opens
 * the main screen and finishes the guide.
 */
package com.talriren.everybodyraise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.main.MainActivity;

public class SplashActivityTest extends AppTestCase {

	@Test
	public void theLastGuidePageOpensTheMainScreen() {
		SplashActivity guide = start(SplashActivity.class);
		View start = guide.findViewById(R.id.startBtn);
		assertEquals(View.GONE, start.getVisibility());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		// Jumps to the last page using the adapter's count, so the test holds however many pages
		// there are.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		started(MainActivity.class);
		assertTrue(guide.isFinishing());
	}
}
