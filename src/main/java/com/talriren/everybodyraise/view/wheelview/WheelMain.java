package com.talriren.everybodyraise.view.wheelview;

import android.view.View;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.view.wheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The date picker in a pop-up view that holds three wheelview.WheelViews with the ids year, month
 * and day. getTime() gives the chosen date as yyyy-MM-dd.
 */
public class WheelMain {
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	/** Set by the caller from ScreenInfo; the wheels size their text by the display density. */
	public int screenheight;
	private final WheelView yearWv;
	private final WheelView monthWv;
	private final WheelView dayWv;

	public WheelMain(View view) {
		yearWv = (WheelView) view.findViewById(R.id.year);
		monthWv = (WheelView) view.findViewById(R.id.month);
		dayWv = (WheelView) view.findViewById(R.id.day);
	}

	/** Shows the date; month counts from 0 as in Calendar. */
	public void initDateTimePicker(int year, int month, int day) {
		yearWv.setViewAdapter(new ArrayWheelAdapter<Integer>(yearWv.getContext(), numbers(START_YEAR, END_YEAR)));
		yearWv.setCurrentItem(year - START_YEAR);
		monthWv.setViewAdapter(new ArrayWheelAdapter<Integer>(monthWv.getContext(), numbers(1, 12)));
		monthWv.setCurrentItem(month);
		fillDays();
		dayWv.setCurrentItem(day - 1);
		OnWheelChangedListener refill = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				fillDays();
			}

			@Override
			public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
			}
		};
		yearWv.addChangingListener(refill);
		monthWv.addChangingListener(refill);
	}

	/** The day wheel holds the days of the chosen month; a day past its end moves to the last day. */
	private void fillDays() {
		int days = new GregorianCalendar(START_YEAR + yearWv.getCurrentItem(), monthWv.getCurrentItem(), 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = dayWv.getCurrentItem();
		dayWv.setViewAdapter(new ArrayWheelAdapter<Integer>(dayWv.getContext(), numbers(1, days)));
		dayWv.setCurrentItem(Math.min(Math.max(day, 0), days - 1));
	}

	private static Integer[] numbers(int from, int to) {
		Integer[] numbers = new Integer[to - from + 1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = from + i;
		}
		return numbers;
	}

	public String getTime() {
		return String.format("%d-%02d-%02d", START_YEAR + yearWv.getCurrentItem(), monthWv.getCurrentItem() + 1,
				dayWv.getCurrentItem() + 1);
	}
}
