/*
 * Measures and empties the app's internal and external cache folders, walking each tree
 * recursively. A null or missing folder counts as size 0 and is skipped when clearing, so either
 * folder may be absent.
 */
package com.talriren.everybodyraise.utils.StringUtils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清理
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteDir(child);
				}
				// Only the contents are removed; the cache folder itself stays, and the results of
				// the deletes are not checked.
				child.delete();
			}
		}
	}

	/**
	 * 字节数格式化为K、M、G、T，不足1K时为"0K"
	 */
	public static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = kiloByte;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Example: 1536 bytes is 1.5 KB, giving "1.50KB"; 5242880 bytes becomes "5.00MB"; sizes
		// past a TB stay in TB.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
	}

}
