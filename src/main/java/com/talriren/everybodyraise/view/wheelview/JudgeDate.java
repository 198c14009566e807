/*
 * Strict date check: true only when the whole text parses under a non-lenient SimpleDateFormat
 * with the given pattern.
 */
package com.talriren.everybodyraise.view.wheelview;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/** True when text is a date written in pattern (SimpleDateFormat's form). */
	public static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing refuses out-of-range fields, such as month 13, instead of rolling
		// them over.
		format.setLenient(false);
		try {
			format.parse(text);
			ParsePosition position = new ParsePosition(0);
			format.parse(text, position);
			// parse(String) accepts trailing text, so a valid date followed by extra characters
			// fails only through this end-index test.
			return position.getIndex() == text.length();
		} catch (ParseException e) {
			return false;
		}
	}
}
