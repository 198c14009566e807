/* Stand-in for KJFrame's StringUtils (org.kymjs.kjframe.utils): the blank check the app calls. */
package org.kymjs.kjframe.utils;

public final class StringUtils {

	private StringUtils() {
	}

	/** True for null, "" or only spaces, tabs, CR and LF. */
	public static boolean isEmpty(CharSequence input) {
		if (input == null) {
			return true;
		}
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}
}
