/*
 * Turns bitmaps into upload data: a PNG Base64 string, a decode of a local file, or a JPEG
 * re-encode squeezed toward 100 KB; no method keeps state.
 */
package com.talriren.everybodyraise.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 上传图片用的转换与压缩
 */
public class BitmapUtils {

	/**
	 * 图片转为PNG的Base64字符串
	 */
	public static String Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Base64.DEFAULT breaks the output into lines, and PNG is lossless, so the quality of 100
		// has no effect.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 读取本地图片文件，读不到时为null
	 */
	public static Bitmap convertStringToIcon(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 按质量压缩到100K以内
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Size is counted in whole KB, so anything under 101 KB passes; quality steps 100, 90,
		// down to 10 and then stops even if the data is still larger.
		while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

}
