/*
 * Static fields that older screens set and read to pass the current project along, plus the camera
 * folder path.
 */
package com.talriren.everybodyraise.utils;

import com.talriren.everybodyraise.constants.ConstantValue;

/**
 * 旧版界面之间传递的项目信息；版本信息与ConstantValue共用同一份（APP_DOWNLOAD_URL、NEW_VERSION_NAME）
 */
public class Constants extends ConstantValue {

	public static String projectId;

	public static String projectName;

	public static String IMG_SD_PATH = "/sdcard/DCIM/Camera/";

}
