/*
 * Holds static state shared by the image-picking screens (a base folder, a screen to return to,
 * the chosen bitmaps) and small helpers for files under that folder, bitmap framing and string
 * arrays. The fields are plain mutable statics, so a change made by one screen is seen by every
 * other.
 */
package com.talriren.everybodyraise.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用工具：图片目录、本地图片、字符串数组
 */
public class CommonUtil {

	/** 裁剪后的头像等图片保存的目录 */
	public static String SDPATH = "/sdcard/DCIM/Photo_IMG/";

	/** 选图完成后回到的界面 */
	public static Class<?> activity;

	/** 已选的图片 */
	public static List<Bitmap> bitmap = new ArrayList<Bitmap>();

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		// The result of mkdirs is not checked, so the File is returned whether or not the folder
		// now exists.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 读取本地图片，读不到时为null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片缩放到x*y并做成圆角，outerRadiusRat为圆角半径
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		if (image == null) {
			return null;
		}
		return PhotoUtil.toRoundCorner(Bitmap.createScaledBitmap(image, x, y, true), outerRadiusRat);
	}

	public static String join(List<String> list, String separator) {
		return TextUtils.join(separator, list);
	}

	/**
	 * 在数组末尾追加一项，返回新数组
	 */
	public static String[] insertStr(String[] array, String str) {
		// Example: ["a","b"] with "c" gives a new array ["a","b","c"], and the input array stays
		// as it was.
		String[] result = Arrays.copyOf(array, array.length + 1);
		result[array.length] = str;
		return result;
	}

}
