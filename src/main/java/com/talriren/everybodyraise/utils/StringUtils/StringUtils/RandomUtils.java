/*
 * Builds a 20-digit numeric string: the last five digits of System.nanoTime(), then fifteen digits
 * drawn from a Random seeded with that same value.
 */
package com.talriren.everybodyraise.utils.StringUtils.StringUtils;

import java.util.Random;

public class RandomUtils {
	/**
	 * 获取随机数
	 */
	public static String getRandNumString() {
		String baseString = "0123456789";
		long seed = System.nanoTime();
		/**
		 * 1.获取随机数5位
		 */
		String seedString = Long.toString(seed);
		// Keeps the last five characters, e.g. seed 1234567890123 gives "90123".
		seedString = seedString.substring(seedString.length() - 5,
				seedString.length());
		/**
		 * 2.获取随机数15位
		 */
		StringBuffer stringBuffer = new StringBuffer();
		// The same seed always yields the same fifteen digits.
		Random random = new Random(seed);
		for (int i = 0; i < 15; i++) {
			stringBuffer.append(baseString.charAt(random.nextInt(baseString
					.length())));
		}

		seedString += stringBuffer;
		return seedString;
	}
}
