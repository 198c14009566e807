package com.talriren.everybodyraise.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/** True when text is a date written in pattern (SimpleDateFormat's form). */
	public static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
